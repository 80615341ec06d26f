/*
 * Models one twinkling star, drawn as a small cross or plus, with a circle added for larger sizes.
 * Its alpha climbs to a brightness limit and back down. Background stars start at a random spot in
 * the surface, and after four alpha reversals they respawn elsewhere with a new shape, size and
 * wait. Touch stars sit at a given point and instead flag themselves done, so the engine's
 * drawStars removes them. Each draw call advances one frame, after a random initial wait.
 */
package com.valneno.android.livewallpaper.stars;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.Random;

public class Star {
	private boolean isCross = false;
	
	private boolean deleteAfterDone = false;
	private boolean isDone = false;
	
	/**
	 * A col of -1 requests a random colour per star. Any other value is used with its alpha forced
	 * opaque.
	 */
	private int col = 0;
	private int color = 0;
	private int blue = 0;
	private int green = 0;
	private int red = 0;
	
	private int alpha = 0;
	private int alphaStep = 10;
	private int brightness = 0;
	/**
	 * Counts the sign flips of alphaStep. More than 3 flips ends a twinkle cycle.
	 */
	private int counter = 0;
	private int size = 0;
	
	private int waitCounter = 0;
	
	private int height = 0;
	private int width = 0;
	
	private float pointX = 0.0f;
	private float pointY = 0.0f;
	
	private Paint paint = null;
	
	private Random random = null;
	
	/**
	 * Picks a uniform position from 0 up to the given width and height.
	 */
	public Star(final int height, final int width, final int brightness, final int col, final Random random) {
		this(brightness, col, random);
		this.height = height;
		this.width = width;
		
		this.pointX = this.random.nextFloat() * this.width;
		this.pointY = this.random.nextFloat() * this.height;
		centerShader();
	}
	
	public Star(final float pointX, final float pointY, final int brightness, final int col, final Random random) {
		this(brightness, col, random);
		// Marks the star as one-shot: when its cycle ends it is flagged done instead of being
		// moved.
		this.deleteAfterDone = true;
		this.pointX = pointX;
		this.pointY = pointY;
		centerShader();
	}
	
	private Star(final int brightness, final int col, final Random random) {
		super();
		
		// initialize our random number generator
		this.random = random;
		
		// set the color
		this.col = col;
		
		// store the brightness
		this.brightness = brightness;
		
		// determine color values
		this.blue = (int)(this.random.nextDouble() * 255);
		// Each channel is nextDouble() * 255 truncated, giving 0 to 254. The channels are used
		// only when col is -1.
		this.green = (int)(this.random.nextDouble() * 255);
		this.red = (int)(this.random.nextDouble() * 255);
		
		this.isCross = this.random.nextBoolean();
		
        // Gives sizes 1 to 6, because nextDouble() * 6.0 truncates to 0 through 5 before the plus
        // one. The wait gives 1 to 50 frames.
        this.size = (int)(this.random.nextDouble() * 6.0) + 1;
        this.waitCounter = (int)(this.random.nextDouble() * 50) + 1;
        
        // determine color
        if (this.col == -1) {
	        this.color = Color.rgb(this.red, this.green, this.blue);
        } else {
        	// Rebuilding from the red, green and blue parts drops col's alpha, so fading comes
        	// from the paint alpha.
        	this.color = Color.rgb(Color.red(this.col), Color.green(this.col), Color.blue(this.col));
        }
        
        // create a paint
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Starts fully transparent. draw raises it by alphaStep on each visible frame.
        this.paint.setAlpha(this.alpha);
        this.paint.setMaskFilter(new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.NORMAL));
        
        // Half the stars fade from white to their colour and half from their colour to gray.
        // MIRROR repeats the rings beyond radius size * 1.5.
        if (this.random.nextBoolean()) {
	        this.paint.setShader(new RadialGradient(this.pointX, 
	        															this.pointY, 
	        															this.size * 1.5f, 
	        															Color.WHITE, 
	        															this.color, 
	        															Shader.TileMode.MIRROR));
        } else {
            this.paint.setShader(new RadialGradient(this.pointX, 
                        																this.pointY, 
                        																this.size * 1.5f, 
                        																this.color, 
                        																Color.GRAY, 
                        																Shader.TileMode.MIRROR));
        }
        
        this.paint.setStrokeWidth((this.random.nextBoolean() ? 1 : 2));   // 1 or 2
	}
	
	private void centerShader() {
		// The private constructor builds the gradient before the position is set, so it is moved
		// onto the star here.
		final Matrix matrix = new Matrix();
		matrix.setTranslate(this.pointX, this.pointY);
		this.paint.getShader().setLocalMatrix(matrix);
	}
	
	public void draw(final Canvas c) {
		// Until the wait runs out, the star draws nothing and its alpha stays put.
		if (this.waitCounter > 0) {
			this.waitCounter--;
		} else {
	        if (this.isCross) {
	        	// draw cross
	            c.drawLine(this.getPointX() + this.size, 
	            					this.getPointY() - this.size, 
	            					this.getPointX() - this.size, 
	            					this.getPointY() + this.size,
	            					this.paint);
	            c.drawLine(this.getPointX() - this.size, 
	            					this.getPointY() - this.size, 
	            					this.getPointX() + this.size, 
	            					this.getPointY() + this.size,
	            					this.paint);
	        } else {
	        	// draw plus
	            c.drawLine(this.getPointX() + this.size, 
	            					this.getPointY(), 
	            					this.getPointX() - this.size, 
	            					this.getPointY(),
	            					this.paint);
	            c.drawLine(this.getPointX(), 
	            					this.getPointY() - this.size, 
	            					this.getPointX(), 
	            					this.getPointY() + this.size,
	            					this.paint);
	        }
            
            // Only sizes 4 to 6 get a circle, with a radius of size - 2, that is 2 to 4.
            if (this.size > 3) {
            	// draw circle
                c.drawCircle(this.getPointX(), 
                                     this.getPointY(), 
                                     this.size - 2, 
                                     this.paint);
            }
	        
			this.alpha += this.alphaStep;
			this.paint.setAlpha(this.alpha);
			
			// With brightness 100, alpha climbs 10, 20 and on to 110, then flips (counter 1). It
			// falls to 0 and flips again (counter 2). Two more flips bring counter to 4.
			if (this.alpha <= 0 || this.alpha > this.brightness) {
				this.alphaStep *= -1;
				this.counter++;
			}
		}
		
		if (this.counter > 3) {
			if (this.deleteAfterDone) {
				this.isDone = true;
			} else {
				this.setPointX(this.random.nextFloat() * this.width);
				this.setPointY(this.random.nextFloat() * this.height);
				this.counter = 0;
				this.isCross = this.random.nextBoolean();
		        this.size = (int)(this.random.nextDouble() * 6.0) + 1;
		        this.waitCounter = (int)(this.random.nextDouble() * 50) + 1;
		        // The new gradient is centred directly on the new point, replacing the translated
		        // one. Respawns keep the star's colour and always use the white-to-colour variant.
		        this.paint.setShader(new RadialGradient(this.getPointX(), 
                        															this.getPointY(), 
                        															this.size * 1.5f, 
                        															Color.WHITE, 
                        															this.color, 
                        															Shader.TileMode.MIRROR));
			}
		}
	}
	
	public int getBrightness() {
		return this.brightness;
	}
	
	public float getPointX() {
		return this.pointX;
	}
	
	public float getPointY() {
		return this.pointY;
	}
	
	/**
	 * The engine drops the star from its list once this returns true.
	 */
	public boolean isDone() {
		return this.isDone;
	}
	
	public void setBrightness(final int brightness) {
		this.brightness = brightness;
	}
	
	public void setPointX(final float pointX) {
		this.pointX = pointX;
	}
	
	public void setPointY(final float pointY) {
		this.pointY = pointY;
	}
}
