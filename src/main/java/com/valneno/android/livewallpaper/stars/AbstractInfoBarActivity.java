package com.valneno.android.livewallpaper.stars;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * <p>
 * <code>AbstractInfoBarActivity</code> that handles the infobar.
 * </p>
 */
public abstract class AbstractInfoBarActivity extends Activity {
	
	/**
	 * The <code>ImageButton</code> to go to the Google+ page.
	 */
	private ImageButton gplusImageButton = null;
	
	/**
	 * The <code>ImageButton</code> to go to the home website.
	 */
	private ImageButton homeImageButton = null;
	
	/**
	 * The <code>ImageButton</code> to go to the market search.
	 */
	private ImageButton marketImageButton = null;
	
	/**
	 * The <code>ImageButton</code> to go to the Twitter page.
	 */
	private ImageButton twitterImageButton = null;
	
	/**
	 * <p>
	 * Get the id value of the content view as <code>int</code>.
	 * </p>
	 * 
	 * @return the content view id.
	 */
	protected abstract int getContentViewId();
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set the content view. Must be before finding view.
		setContentView(getContentViewId());
		
		// Home image button
		homeImageButton = (ImageButton) findViewById(R.id.homeButton);
		// findViewById returns null if the layout lacks this id, and this call would then throw.
		homeImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_VIEW hands the URI to whichever app handles it. If none is installed,
				// startActivity throws ActivityNotFoundException.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.exampledev.example")));
			}
		});
		
		// Google+ image button
		gplusImageButton = (ImageButton) findViewById(R.id.gplusButton);
		gplusImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/000000000000000000000/posts")));
			}
		});
		
		// Google play store image button
		marketImageButton = (ImageButton) findViewById(R.id.marketButton);
		marketImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/search?q=exampledev")));
			}
		});
		
		// Twitter image button
		twitterImageButton = (ImageButton) findViewById(R.id.twitterButton);
		twitterImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/exampledev")));
			}
		});
	}
	
}
