/*
 * Builds the background shaders offered for the wallpaper. Each index maps either to no shader or
 * to a radial gradient that runs from the given background colour at its centre to black at its
 * radius, with CLAMP keeping black beyond it. Both the wallpaper engine and the preview adapter
 * pass in the size of the area to fill, so the gradient geometry scales with the surface or the
 * preview.
 */
package com.valneno.android.livewallpaper.stars;

import android.graphics.Color;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * 
 * Factory to get a specific shader
 * 
 */
public final class ShaderFactory {
	
	/**
	 * hidden constructor
	 */
	private ShaderFactory() { }
	
	/**
	 * Get the number of available shaders
	 */
	public static int getNumberOfShaders() {
		// Must match the cases in getShader, because the preview gallery creates one item for each
		// index from 0 up to this value minus one.
		return 6;
	}
	
	/**
	 * Returns null for index 0 and for any index outside 1 to 5. Callers then fill with the
	 * paint's plain colour.
	 */
	public static Shader getShader(final int shaderIndex, final int backgroundColor, final int height, final int width) {
		// create a shader
		Shader shader = null;
		
		switch (shaderIndex) {
		case 0:
			shader = getDefaultShader();
			break;
		case 1:
			shader = getBottomShader(backgroundColor, height, width);
			break;
		case 2:
			shader = getCentralShader(backgroundColor, height, width);
			break;
		case 3:
			shader = getTopShader(backgroundColor, height, width);
			break;
		case 4:
			shader = getTopLeftShader(backgroundColor, height, width);
			break;
		case 5:
			shader = getTopRightShader(backgroundColor, height, width);
			break;
		default:
			shader = getDefaultShader();
			break;
		}
		
		return shader;
	}
	
	private static Shader getBottomShader(final int backgroundColor, final int height, final int width) {
		// The centre sits on the bottom edge, centred horizontally. A 96 by 96 preview gets centre
		// (48, 96) and radius 48.
		return new RadialGradient(width / 2, 
											height, 
											height / 2, 
											backgroundColor, 
											Color.BLACK,
											Shader.TileMode.CLAMP);
	}
	
	private static Shader getCentralShader(final int backgroundColor, final int height, final int width) {
		// The radius is the full width, so at the left and right edges the gradient is only
		// halfway to black.
		return new RadialGradient(width / 2, 
										height / 2, 
										width, 
										backgroundColor, 
										Color.BLACK, 
										Shader.TileMode.CLAMP);
	}
	
	private static Shader getDefaultShader() {
		return null;
	}
	
	private static Shader getTopShader(final int backgroundColor, final int height, final int width) {
		return new RadialGradient(width / 2, 
												0.0f, 
												height / 2, 
												backgroundColor, 
												Color.BLACK, 
												Shader.TileMode.CLAMP);
	}

	private static Shader getTopLeftShader(final int backgroundColor, final int height, final int width) {
		return new RadialGradient(width / 4, 
												height / 4, 
												height / 4, 
												backgroundColor, 
												Color.BLACK, 
												Shader.TileMode.CLAMP);
	}
	
	private static Shader getTopRightShader(final int backgroundColor, final int height, final int width) {
		// Integer division runs before the multiply: a width of 96 gives 96 / 4 = 24 and then 72,
		// mirroring the top-left centre at x = 24.
		return new RadialGradient(width / 4 * 3, 
												height / 4, 
												height / 4, 
												backgroundColor, 
												Color.BLACK, 
												Shader.TileMode.CLAMP);
	}
}
