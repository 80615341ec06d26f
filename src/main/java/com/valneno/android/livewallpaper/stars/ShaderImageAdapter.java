/*
 * Supplies the shader chooser's gallery items. The adapter position doubles as the shader index,
 * and each item is a freshly drawn bitmap filled by the matching ShaderFactory shader over the
 * given colour.
 */
package com.valneno.android.livewallpaper.stars;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ShaderImageAdapter extends BaseAdapter {
	
	private Context context = null;
	
	/**
	 * Holds the first GalleryTheme attribute, used as each item's background. It is 0 when the
	 * theme does not set that attribute.
	 */
	private int backgroundResourceId = -1;
	
	private int numberOfItems = 0;
	
	private int color = 0;
	
	private int height = 0;
	
	private int width = 0;
	
	private Paint paint = null;
	
	/**
	 * Constructor
	 */
	public ShaderImageAdapter(final Context context, final int numberOfItems, final int color, final int height, final int width) {
		this.context = context;
		this.numberOfItems = numberOfItems;
		this.color = color;
		this.height = height;
		this.width = width;
		// One paint serves every item. getView replaces its shader before each fill, so no earlier
		// item's shader carries over.
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setColor(color);
		
        TypedArray typedArray = context.obtainStyledAttributes(R.styleable.GalleryTheme);
        backgroundResourceId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
	}

	public int getCount() {
		return numberOfItems;
	}

	/**
	 * Both the item and its id are simply the position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		// No recycling: every call builds a new ImageView and bitmap, and the passed-in view is
		// ignored.
		ImageView imageView = new ImageView(context);
		
		// RGB_565 has no alpha channel, so every preview is opaque.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(bitmap);
		Shader shader = ShaderFactory.getShader(position, color, height, width);
		paint.setShader(shader);
		// Fills the whole bitmap. With a null shader (index 0) the fill is the given colour.
		c.drawPaint(paint);
		
        imageView.setBackgroundResource(backgroundResourceId);
		imageView.setImageBitmap(bitmap);
		// FIT_XY stretches the bitmap to whatever size the gallery gives the view.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	    
	    return imageView;
	}
}
