package com.valneno.android.livewallpaper.stars;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * <p>
 * Abstract class handling the color picker to be used on preference dialog.
 * </p>
 */
public abstract class AbstractColorDialogPreference extends DialogPreference {
	
	/**
	 * The color coarse value.
	 */
	private int colorCoarse = 0;
	
	/**
	 * The color fine value.
	 */
	private int colorFine = 0;
	
	/**
	 * The pixel density of a display.
	 */
	private float density = 1.0f;
	
	/**
	 * The listener used to check of the color within the dialog has changed.
	 */
	private OnColorChangedListener dialogColorChangedListener = null;
	
	/**
	 * <p>
	 * Interface for a callback when the color changed via color picker.
	 * </p>
	 */
	public interface OnColorChangedListener {
		
		/**
		 * <p>
		 * Called when the color is changed.
		 * </p>
		 * 
		 * @param colorCoarse
		 *            the coarse color.
		 * @param colorFine
		 *            the fine color.
		 */
		void colorChanged(int colorCoarse, int colorFine);
		
	}
	
	/**
	 * <p>
	 * Default Constructor.
	 * </p>
	 * 
	 * @param context
	 *            the current context.
	 * @param attrs
	 *            the attributes.
	 */
	@SuppressWarnings("synthetic-access")
	public AbstractColorDialogPreference(Context context, AttributeSet attrs) {
		// The density is read once here and reused to scale every size of the picker view built
		// later.
		super(context, attrs);
		
		// Get the density of the display that is going to provide the wallpaper
		final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		final DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		
		// For example, a density of 1.5 gives a 30 px border, a 60 px stroke and a 412 x 300 px
		// picker.
		density = metrics.density;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.preference.DialogPreference#onDialogClosed(boolean)
	 */
	@Override
	protected void onDialogClosed(boolean save) {
		// Save the selected values
		if (save) {
			// Values are written only when the dialog closes positively. A cancelled dialog leaves
			// the stored keys untouched, even though touches have already updated the fields.
			final SharedPreferences.Editor editor = getSharedPreferences().edit();
			editor.putInt(getColorCoarseName(), colorCoarse);
			editor.putInt(getColorFineName(), colorFine);
			// The commit is synchronous, so the values are stored before the base class finishes
			// closing the dialog.
			editor.commit();
		}
		
		super.onDialogClosed(save);
	}
	
	/**
	 * The stored values are reloaded each time the dialog opens, so a pick from a cancelled
	 * session is discarded.
	 */
	@Override
	// suppress anonymous class warnings
	@SuppressWarnings("synthetic-access")
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// Set an anonymous class to process the color selected from picker
		dialogColorChangedListener = new OnColorChangedListener() {
			@Override
			public void colorChanged(int colorCoarse, int colorFine) {
				AbstractColorDialogPreference.this.colorCoarse = colorCoarse;
				AbstractColorDialogPreference.this.colorFine = colorFine;
			}
		};
		
		// Set the selected colors
		// Use red as default color since zero is black
		colorCoarse = getSharedPreferences().getInt(getColorCoarseName(), Color.RED);
		colorFine = getSharedPreferences().getInt(getColorFineName(), Color.RED);
		
		// Set the dialog content view to custom view
		builder.setView(new ColorPickerView(getContext(), dialogColorChangedListener, colorCoarse, colorFine));
		
		// The custom view is set before the base class fills in the rest of the builder.
		super.onPrepareDialogBuilder(builder);
	}
	
	/**
	 * <p>
	 * <code>View</code> that handles the color picker.
	 * </p>
	 */
	private class ColorPickerView extends View {
		
		/**
		 * The border surrounding the <code>View</code> objects in pixels.
		 */
		private static final int BORDER = 20;
		
		/**
		 * The center circle radius.
		 */
		private static final int CENTER_RADIUS = 32;
		
		/**
		 * The <code>View</code> height in pixels.
		 */
		private static final int HEIGHT = 200;
		
		/**
		 * The stroke value of the color gradients.
		 */
		private static final int STROKE = 40;
		
		/**
		 * The <code>View</code> width in pixels.
		 */
		private static final int WIDTH = 275;
		
		/**
		 * The colors for the rainbow.
		 */
		private final int[] COLORS = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
		
		/**
		 * The center color.
		 */
		private Paint centerPaint = null;
		
		/**
		 * The listener told of every picked color.
		 */
		private OnColorChangedListener listener = null;
		
		/**
		 * The Paint for the coarse color.
		 */
		private Paint paintCoarse = null;
		
		/**
		 * The Paint for the fine color.
		 */
		private Paint paintFine = null;
		
		/**
		 * The x-axis for the center of the circle.
		 */
		private int centerX = 100;
		
		/**
		 * The y-axis for the center of the circle.
		 */
		private int centerY = 100;
		
		/**
		 * The radius of the circle.
		 */
		private float radius = 0.0f;
		
		/**
		 * The fine sweep gradient.
		 */
		private int[] colorsFine = null;
		
		/**
		 * The color coarse value.
		 */
		private int colorCoarse = 0xFFFF0000;
		
		/**
		 * The color fine value.
		 */
		private int colorFine = 0;
		
		/**
		 * The offset border for the <code>View</code> objects in pixels.
		 */
		private float border = 0.0f;
		
		/**
		 * The center circle radius.
		 */
		private float centerRadius = 0.0f;
		
		/**
		 * That stroke value of the color gradients.
		 */
		private float stroke = 0;
		
		/**
		 * The height of the <code>View</code>.
		 */
		private float height = 0.0f;
		
		/**
		 * The width of the <code>View</code>.
		 */
		private float width = 0.0f;
		
		/**
		 * <p>
		 * Default Constructor.
		 * </p>
		 * 
		 * @param c
		 *            the <code>Context</code> to use.
		 * @param listener
		 *            the on color changed listener.
		 * @param colorCoarse
		 *            the coarse color.
		 * @param colorFine
		 *            the fine color.
		 */
		ColorPickerView(Context c, OnColorChangedListener listener, int colorCoarse, int colorFine) {
			super(c);
			
			// Apply density to values
			border = BORDER * density;
			centerRadius = CENTER_RADIUS * density;
			// The 100 px base comes from the field initializer, so the scaled center is 100 *
			// density.
			centerX = (int) (centerX * density);
			centerY = (int) (centerY * density);
			stroke = STROKE * density;
			height = HEIGHT * density;
			width = WIDTH * density;
			
			// Set the listener and the selected colors
			this.listener = listener;
			this.colorCoarse = colorCoarse;
			this.colorFine = colorFine;
			
			// Center color to be used
			centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			centerPaint.setAlpha(128);
			centerPaint.setColor(colorFine);
			centerPaint.setStrokeWidth(5);
			centerPaint.setStyle(Paint.Style.FILL);
			
			// Coarse color to be used
			paintCoarse = new Paint(Paint.ANTI_ALIAS_FLAG);
			paintCoarse.setStyle(Paint.Style.STROKE);
			paintCoarse.setStrokeWidth(stroke);
			
			// Fine color to be used
			paintFine = new Paint(Paint.ANTI_ALIAS_FLAG);
			paintFine.setStyle(Paint.Style.STROKE);
			paintFine.setStrokeWidth(stroke);
			
			// The drawing cache is needed because touches pick a color by reading the rendered
			// pixel at the touch point.
			setDrawingCacheEnabled(true);
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.view.View#onDraw(android.graphics.Canvas)
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			// Half of the center offset plus the border
			radius = (centerY + border) / 2;
			
			// Translate to center canvas
			canvas.translate(centerX, centerY);
			
			// Fine colors run from the coarse color through black and white back to the coarse color
			colorsFine = new int[] { colorCoarse, 0xFF000000, 0xFFFFFFFF, colorCoarse };
			
			// With null positions the four colors are spread evenly around the ring. It starts and
			// ends on the coarse color, so there is no visible seam.
			paintFine.setShader(new SweepGradient(0, 0, colorsFine, null));
			// Draw the circle horizontal on canvas
			canvas.drawOval(new RectF(-radius, -radius, radius, radius), paintFine);
			
			// Change the color of the center circle
			centerPaint.setColor(colorFine);
			// Draw the center circle
			canvas.drawCircle(0, 0, centerRadius, centerPaint);
			
			// Reverse translation to center canvas
			canvas.translate(-centerX, -centerY);
			
			// Move to the x axis starting point of the coarse color bar
			canvas.translate(WIDTH * density - border * 2, border);
			
			// At density 1 the bar sits at x = 275 - 40 = 235, and its gradient runs from 0 to the
			// view height minus 40. The stroke is centered there, so it covers 215 to 255 px.
			paintCoarse.setShader(new LinearGradient(0, 0, 0, getHeight() - border * 2, COLORS, null, Shader.TileMode.CLAMP));
			// Draw the vertical coarse color bar
			canvas.drawLine(0, 0, 0, getHeight() - border * 2, paintCoarse);
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.view.View#onMeasure(int, int)
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Scale the values based screen density
			setMeasuredDimension((int) width, (int) height);
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Get touched points
			final float x = event.getX();
			final float y = event.getY();
			
			// The view redraws on every touch event, including those that select nothing.
			invalidate();
			
			// Check range for the vertical color rectangle
			if (x >= getWidth() - border - stroke && x < getWidth() - border && y >= border && y < getHeight() - border) {
				// Handle the touch action
				switch (event.getAction()) {
					// The hit test above matches the drawn bar. At density 1 it accepts x from 275
					// - 20 - 40 = 215 up to 255.
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						// The range check keeps x and y inside the view, so the pixel read stays
						// within the cache bitmap.
						colorCoarse = getDrawingCache().getPixel((int) x, (int) y);
						listener.colorChanged(colorCoarse, colorFine);
						invalidate();
						break;
					case MotionEvent.ACTION_UP:
						// The outer field, which is what gets saved, is updated on every pick.
						AbstractColorDialogPreference.this.colorCoarse = colorCoarse;
						break;
					default:
						break;
				}
			} else {
				// Squared distance of the touched point from the center
				final double distance = Math.pow(centerX - x, 2) + Math.pow(centerY - y, 2);
				
				// If touched point is not within circle range, return (don't do anything)
				if (distance > (radius + stroke / 2) * (radius + stroke / 2) || distance <= stroke * stroke) {
					// Squared distances are compared to avoid a square root. At density 1 (radius
					// 60, stroke 40), only 1600 < d <= 6400 is accepted, the drawn ring, so the
					// center circle is ignored. The event is still consumed.
					return true;
				}
				
				// Handle the touch action
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						// The fine color reflects the sweep gradient as currently drawn, which
						// depends on the present coarse color.
						colorFine = getDrawingCache().getPixel((int) x, (int) y);
						listener.colorChanged(colorCoarse, colorFine);
						invalidate();
						break;
					case MotionEvent.ACTION_UP:
						AbstractColorDialogPreference.this.colorFine = colorFine;
						break;
					default:
						break;
				}
				
			}
			
			// Returning true for every event keeps the following MOVE and UP events coming to this
			// view.
			return true;
		}
	}
	
	/**
	 * <p>
	 * Get the name of the color variable defined in <code>SharedPreferences</code> for coarse color.
	 * </p>
	 * 
	 * @return the variable name.
	 */
	protected abstract String getColorCoarseName();
	
	/**
	 * <p>
	 * Get the name of the color variable defined in <code>SharedPreferences</code> for fine color.
	 * </p>
	 * 
	 * @return the variable name.
	 */
	protected abstract String getColorFineName();
	
}
