package com.valneno.android.livewallpaper.stars;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;

import java.util.Random;

/**
 * <p>
 * <code>FallingStar</code> class to generate a star moving diagonally along the screen at a 45 degrees angle.
 * </p>
 */
public class FallingStar {
	
	/**
	 * The alpha transparency.
	 */
	private int alpha = 0;
	
	/**
	 * The brightness.
	 */
	private int brightness = 0;
	
	/**
	 * The color of the star.
	 */
	private int color = 0;
	
	/**
	 * The size of the star.
	 */
	private int size = 0;
	
	/**
	 * Counter of wait iterations.
	 */
	private int waitCounter = 0;
	
	/**
	 * The <code>View</code> height in pixels.
	 */
	private int height = 0;
	
	/**
	 * The <code>View</code> width in pixels.
	 */
	private int width = 0;
	
	/**
	 * The horizontal pixel coordinate for next draw call.
	 */
	private float pointX = 0.0f;
	
	/**
	 * The vertical pixel coordinate for next draw call.
	 */
	private float pointY = 0.0f;
	
	/**
	 * The paint to be used.
	 */
	private Paint paint = null;
	
	/**
	 * The randomiser.
	 */
	private Random random = null;
	
	/**
	 * <p>
	 * Default Constructor.
	 * </p>
	 * 
	 * @param height
	 *            the screen height.
	 * @param width
	 *            the screen width.
	 * @param brightness
	 *            the brightness of the star.
	 * @param color
	 *            the colour of the star.
	 * @param random
	 *            the randomiser.
	 */
	public FallingStar(int height, int width, int brightness, int color, Random random) {
		super();
		
		// Store the Falling star info
		this.color = color;
		this.brightness = brightness;
		this.random = random;
		this.height = height;
		this.width = width;
		
		// Brightness doubles as the paint alpha, which takes values from 0 to 255.
		alpha = brightness;
		
		// Start Falling star on left side of screen
		pointX = 0.0f;
		
		// Add some variation to vertical position
		pointY = (int) ((random.nextDouble() * height) / 2);
		
		size = 2;
		
		// nextDouble is in [0, 1), so the counter starts between 1 and 500 inclusive.
		waitCounter = (int) (random.nextDouble() * 500) + 1;
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAlpha(alpha);
		paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
		// Color.rgb drops the alpha of the given color, so the outer gradient color is always
		// opaque.
		paint.setShader(new RadialGradient(pointX, pointY, size, 0xFFFFFFFF, Color.rgb(Color.red(color), Color.green(color),
				Color.blue(color)), Shader.TileMode.MIRROR));
		paint.setStrokeWidth(2);
	}
	
	/**
	 * <p>
	 * Draw Falling star on <code>Canvas</code>.
	 * </p>
	 * 
	 * @param c
	 *            the <code>Canvas</code> to draw.
	 */
	public void draw(Canvas c) {
		// Draw while the wait counter has not run out, otherwise start a new wait period
		if (waitCounter >= 0) {
			// Each call moves the star 25 px along both axes, keeping the 45 degree path. Once it
			// passes the right or bottom edge it restarts at the left edge in the upper half.
			if (pointX <= width && pointY <= height) {
				c.drawOval(new RectF(pointX, pointY, pointX + size, pointY + size), paint);
				Log.d("Falling star", "X: " + pointX);
				Log.d("Falling star", "Y: " + pointY);
				pointX += 25;
				pointY += 25;
			} else {
				pointX = 0;
				pointY = (int) ((random.nextDouble() * height) / 2);
			}
			
			// The counter drops on every call, whether the star moved or restarted. A counter of 3
			// gives four calls, at 3, 2, 1 and 0.
			waitCounter--;
		} else {
			// When the counter is below zero, this call only reloads it and draws nothing.
			waitCounter = (int) (random.nextDouble() * 500) + 1;
		}
	}
	
	/**
	 * <p>
	 * Get brightness of <code>Star</code>.
	 * </p>
	 * 
	 * @return the brightness.
	 */
	public int getBrightness() {
		return brightness;
	}
	
	/**
	 * <p>
	 * Get x-axis point of <code>Star</code>.
	 * </p>
	 * 
	 * @return the pixel.
	 */
	public float getPointX() {
		return pointX;
	}
	
	/**
	 * <p>
	 * Get y-axis point of <code>Star</code>.
	 * </p>
	 * 
	 * @return the pixel.
	 */
	public float getPointY() {
		return pointY;
	}
	
	/**
	 * <p>
	 * Set brightness of <code>Star</code>.
	 * </p>
	 * 
	 * @param brightness
	 *            the brightness to set.
	 */
	public void setBrightness(int brightness) {
		// Only the stored value changes; the paint alpha set in the constructor keeps its old
		// value.
		this.brightness = brightness;
	}
	
	/**
	 * <p>
	 * Set x-axis pixel coordinate of <code>Star</code>.
	 * </p>
	 * 
	 * @param pixel
	 *            the pixel to set.
	 */
	public void setPointX(float pixel) {
		this.pointX = pixel;
	}
	
	/**
	 * <p>
	 * Set y-axis pixel coordinate of <code>Star</code>.
	 * </p>
	 * 
	 * @param pixel
	 *            the pixel to set.
	 */
	public void setPointY(float pixel) {
		this.pointY = pixel;
	}
	
}
