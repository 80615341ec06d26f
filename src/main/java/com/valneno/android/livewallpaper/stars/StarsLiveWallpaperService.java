package com.valneno.android.livewallpaper.stars;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.valneno.android.livewallpaper.stars.utils.StarsConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Stars Live Wallpaper Service
 *
 */
public class StarsLiveWallpaperService extends WallpaperService {
	
	/**
	 * Schedules the redraw runnable for every engine of this service.
	 */
	private Handler handler = null;
	
	/**
	 * Constructor
	 */
	public StarsLiveWallpaperService() {
		this.handler = new Handler();
	}

	/*
	 * (non-Javadoc)
	 * @see android.service.wallpaper.WallpaperService#onCreateEngine()
	 */
	@Override
	public Engine onCreateEngine() {
		return new StarsLiveWallpaperEngine();
	}
	
	/**
	 * Draws the background and stars on a timed loop while visible, and adds stars where the
	 * screen is touched.
	 */
	private class StarsLiveWallpaperEngine extends WallpaperService.Engine 
																													implements SharedPreferences.OnSharedPreferenceChangeListener {
		private boolean visible = false;
		
		private List<Star> listStars = new ArrayList<Star>();
		
		private FallingStar fallingStar = null;
		
		private int height = 0;
		
		private int width = 0;
		
		private int backgroundColor = 0;
		
		private int brightness = 0;
		
		private int color = Color.WHITE;
		
		private int density = 0;
		
		private int shader = 0;
		
		private int speed = 0;
		
		private final Random random = new Random();
		
		private Paint backgroundPaint = null;
		
		private Drawable drawableWallpaper = null;
		
		private SharedPreferences sharedPreferences = null;
		
		/**
		 * 
		 * Constructor
		 */
		public StarsLiveWallpaperEngine() {
			super();
			
			// obtain a reference to the shared preferences
			this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(StarsLiveWallpaperService.this);
			// Any preference change calls initialize, which rereads every setting and replaces the
			// background paint.
			this.sharedPreferences.registerOnSharedPreferenceChangeListener(this);
			
			// initialize the live wallpaper
			initialize();
		}
		
		private void createBackground(final Canvas c, final int color) {
			// The shader is built once per background paint and surface size.
			// With shader 0 it stays null and this check repeats every frame.
			if (this.backgroundPaint.getShader() == null) {
				this.backgroundPaint.setShader(ShaderFactory.getShader(this.shader, color, this.height, this.width));
			}
			
			// draw the paint on the canvas
			c.drawPaint(this.backgroundPaint);
		}
		
		private void drawStars() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			
			try {
				// lockCanvas can return null when the surface is not ready. Drawing is then
				// skipped, but the next frame is still scheduled.
				canvas = holder.lockCanvas();
				
				if (canvas != null) {					
					// draw or create the background
					if (this.drawableWallpaper != null) {
						this.drawableWallpaper.setBounds(0, 0, this.width, this.height);
						this.drawableWallpaper.draw(canvas);
					} else {
						// create a background
						createBackground(canvas, this.backgroundColor);
					}
					
					// draw the stars
					for (Iterator<Star> iteratorStars = this.listStars.iterator(); iteratorStars.hasNext();) {
						Star star = iteratorStars.next();
						
						if (star.isDone()) {
							// remove it from the list of stars
							iteratorStars.remove();
						} else {
							star.draw(canvas);
						}
					}
					
					// draw the falling star
					if (this.fallingStar != null) {
						this.fallingStar.draw(canvas);
					}
				}
			} finally {
				// Unlocks only a canvas that was locked. The finally block posts the frame even if
				// drawing throws.
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			
			// remove the runnable from the handler
			StarsLiveWallpaperService.this.handler.removeCallbacks(this.runnableStars);
			
			// check if the surface is still visible
			if (this.visible) {
				// The delay is 500 - speed ms. The default speed preference of 160 gives speed 320
				// and a 180 ms delay.
				StarsLiveWallpaperService.this.handler.postDelayed(this.runnableStars, 500 - this.speed);
			}
		}
		
		private void initialize() {
			// When this is set the system wallpaper is drawn instead, and shader and
			// backgroundColor are not reread.
			boolean hasBackground = this.sharedPreferences.getBoolean(StarsConstants.HAS_BACKGROUND, false);
			
			// initialize our shader paint
			this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			
			if (hasBackground) {
				this.drawableWallpaper = WallpaperManager.getInstance(getApplicationContext()).peekDrawable();
			} else {
				this.drawableWallpaper = null;
				
				// determine the shader
				this.shader = this.sharedPreferences.getInt(StarsConstants.SHADER, StarsConstants.SHADER_DEFAULT);
				
				// determine the background color
				this.backgroundColor = this.sharedPreferences.getInt(StarsConstants.BACKGROUNDCOLOR, StarsConstants.BACKGROUNDCOLOR_DEFAULT);
				// With shader 0 the background is filled with this colour
				this.backgroundPaint.setColor(this.backgroundColor);
			}
			
			// determine the brightness
			this.brightness = (int)(this.sharedPreferences.getInt(StarsConstants.BRIGHTNESS, StarsConstants.BRIGHTNESS_DEFAULT) * 2.4);
			
			// check if random colors have to be used
			if (this.sharedPreferences.getBoolean(StarsConstants.RANDOMCOLORS, true)) {
				// -1 tells Star to pick a random colour for each star.
				this.color = -1;
			} else {
				// get the color from the shared preferences
				this.color = this.sharedPreferences.getInt(StarsConstants.COLOR, StarsConstants.COLOR_DEFAULT);
			}
			
			// determine the density
			this.density = this.sharedPreferences.getInt(StarsConstants.DENSITY, StarsConstants.DENSITY_DEFAULT);
			
			// determine the delay factor
			this.speed = this.sharedPreferences.getInt(StarsConstants.SPEED, StarsConstants.SPEED_DEFAULT) * 2;
			
			// allow touch events
			setTouchEventsEnabled(true);
		}
		
		private void initializeStars() {
			// clear the current stars
			this.listStars.clear();
			
			// determine the number of stars
			Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			
			// fill the metrics
			display.getMetrics(dm);
			
			// calculate the number of stars
			final int numberOfStars = dm.densityDpi * 2 * this.density / 100;
			
			// check if we have a valid height and width
			if (this.height > 0 && this.width > 0) {
				for (int i = 0; i < numberOfStars; i++) {
					this.listStars.add(new Star(this.height, this.width, this.brightness, this.color, this.random));
				}
				
				// create the falling star
				this.fallingStar = new FallingStar(this.height, this.width, this.brightness, this.color, this.random);
			}
		}

		/*
		 * (non-Javadoc)
		 * @see android.service.wallpaper.WallpaperService.Engine#onDestroy()
		 */
		@Override
		public void onDestroy() {
			// Stops further frames once the engine is gone.
			super.onDestroy();
			
			// remove the runnable from the handler
			StarsLiveWallpaperService.this.handler.removeCallbacks(this.runnableStars);
			
			// stop listening to the preferences
			this.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
		}

		/*
		 * (non-Javadoc)
		 * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences, java.lang.String)
		 */
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,	String key) {
			// we have to reinitialize the live wallpaper
			initialize();
		}

		/*
		 * (non-Javadoc)
		 * @see android.service.wallpaper.WallpaperService.Engine#onSurfaceChanged(android.view.SurfaceHolder, int, int, int)
		 */
		@Override
		public void onSurfaceChanged(final SurfaceHolder holder,	final int format, final int width, final int height) {
			super.onSurfaceChanged(holder, format, width, height);
			
			// store the height and width
			this.height = height;
			// Used by the next initializeStars and by the shader, rebuilt for the new size; existing
			// stars keep their old bounds.
			this.width = width;
			this.backgroundPaint.setShader(null);
		}

		/*
		 * (non-Javadoc)
		 * @see android.service.wallpaper.WallpaperService.Engine#onTouchEvent(android.view.MotionEvent)
		 */
		@Override
		public void onTouchEvent(final MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
				float x = event.getX(0);
				float y = event.getY(0);
				
				// Places the new star within ±12.5 pixels of the touch point.
				float offsetX = this.random.nextFloat() - 0.5f;
				float offsetY = this.random.nextFloat() - 0.5f;
				
				x += 25 * offsetX;
				y += 25 * offsetY; 
				
				// Touch stars get double brightness and are removed after their fade cycles.
				this.listStars.add(new Star(x, y, (this.brightness * 2), this.color, this.random));
			}
			super.onTouchEvent(event);
		}

		/*
		 * (non-Javadoc)
		 * @see android.service.wallpaper.WallpaperService.Engine#onVisibilityChanged(boolean)
		 */
		@Override
		public void onVisibilityChanged(final boolean visible) {
			super.onVisibilityChanged(visible);
			
			this.visible = visible;
			
			// check the current visibility
			if (visible) {
				// Becoming visible rebuilds every star, which drops touch stars, and then starts
				// the draw loop.
				initializeStars();
				drawStars();
			} else {
				// Stops the loop while hidden; drawStars also stops rescheduling once visible is
				// false.
				StarsLiveWallpaperService.this.handler.removeCallbacks(this.runnableStars);
			}
		}

		// runnable for the stars
		private final Runnable runnableStars = new Runnable() {
			public void run() {
				drawStars();
			}
		};
	}
}
