/*
 * Checks the rules behind each frame against a Random that always answers the same: a twinkling
 * star's fade, the respawn of a sky star, the falling star's steps and restart, and which gradient
 * each shader index gives. Every draw goes onto one 100 by 1000 bitmap, and only positions and
 * states are checked.
 */
package com.valneno.android.livewallpaper.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the wallpaper's frames rest on: a star's fading, the falling star's path and the shader indices. */
@RunWith(RobolectricTestRunner.class)
public class SkyRulesTest {

	/** Answers the same numbers every time, so that a star's wait, size and places are known. */
	private static final class FixedRandom extends Random {
		/**
		 * Setting these fields between calls changes what the next star placement sees.
		 */
		float nextFloat = 0.5f;
		double nextDouble = 0.0;

		@Override
		public float nextFloat() {
			return nextFloat;
		}

		@Override
		public double nextDouble() {
			return nextDouble;
		}

		@Override
		public boolean nextBoolean() {
			return false;
		}
	}

	/**
	 * Shared by the first two tests. Its pixels are never checked.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 1000, Bitmap.Config.ARGB_8888));

	@Test
	public void fourFlipsEndTouchStarAndRespawnSkyStar() {
		FixedRandom random = new FixedRandom();
		// A star made with a point keeps that point. isDone later tells when it has finished.
		Star touchStar = new Star(10f, 10f, 100, Color.RED, random);
		// The sky star's x comes from nextFloat 0.5 of 100, which gives 50.
		Star skyStar = new Star(1000, 100, 100, Color.RED, random);
		assertEquals(50f, skyStar.getPointX(), 0f);
		// Only the respawn sees 0.25. The first 44 frames must keep x at 50.
		random.nextFloat = 0.25f;

		// one frame of waiting, then alpha steps 10 a frame up past 100, down to 0, up and down again
		for (int frame = 0; frame < 44; frame++) {
			touchStar.draw(canvas);
			skyStar.draw(canvas);
		}
		assertFalse(touchStar.isDone());
		assertEquals(50f, skyStar.getPointX(), 0f);

		// The 45th draw ends the fade: one frame of waiting plus 44 frames of fading. The touch
		// star ends here, and the sky star is placed again.
		touchStar.draw(canvas);
		skyStar.draw(canvas);
		assertTrue(touchStar.isDone());
		assertFalse(skyStar.isDone());
		// 0.25 of 100 gives x 25, and 0.25 of 1000 gives y 250.
		assertEquals(25f, skyStar.getPointX(), 0f);
		assertEquals(250f, skyStar.getPointY(), 0f);
	}

	@Test
	public void fallingStarMoves25PixelsAFrameAndRestartsPastTheEdge() {
		FixedRandom random = new FixedRandom();
		// A nextDouble of 0.99 sets the starting height, 495 here.
		random.nextDouble = 0.99;
		FallingStar star = new FallingStar(1000, 100, 120, Color.WHITE, random);
		assertEquals(495f, star.getPointY(), 0f);

		star.draw(canvas);
		// One frame moves 25 right and 25 down, from (0, 495) to (25, 520).
		assertEquals(25f, star.getPointX(), 0f);
		assertEquals(520f, star.getPointY(), 0f);
		for (int frame = 0; frame < 4; frame++) {
			star.draw(canvas);
		}
		assertEquals(125f, star.getPointX(), 0f);

		// After five frames the star stands at 125. The next draw starts it again at x 0 and its
		// first height.
		star.draw(canvas);
		assertEquals(0f, star.getPointX(), 0f);
		assertEquals(495f, star.getPointY(), 0f);
	}

	@Test
	public void shaderIndexGivesGradientCentredWhereItsNameSays() {
		// Index 0 and every index outside 1 to 5 give no shader.
		assertNull(ShaderFactory.getShader(0, Color.BLUE, 200, 100));
		assertNull(ShaderFactory.getShader(ShaderFactory.getNumberOfShaders(), Color.BLUE, 200, 100));
		assertNull(ShaderFactory.getShader(-1, Color.BLUE, 200, 100));

		// the brightest place of each: bottom, centre, top, top left, top right
		int[][] centres = { { 50, 199 }, { 50, 100 }, { 50, 0 }, { 25, 50 }, { 75, 50 } };
		// Each gradient is drawn over a 100 wide, 200 tall bitmap, matching the height 200 and
		// width 100 passed to getShader.
		for (int index = 1; index < ShaderFactory.getNumberOfShaders(); index++) {
			Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint();
			paint.setShader(ShaderFactory.getShader(index, Color.BLUE, 200, 100));
			assertNotNull(paint.getShader());
			new Canvas(bitmap).drawPaint(paint);
			// centres[index - 1] is read because index 1 is the first gradient.
			int[] centre = centres[index - 1];
			assertTrue("shader " + index, Color.blue(bitmap.getPixel(centre[0], centre[1])) > 240);
			// Reads the corner farthest from the centre. For the bottom centre (50, 199), x < 50
			// fails and y < 100 fails, so (0, 0) must stay dark.
			assertTrue("shader " + index, Color.blue(bitmap.getPixel(centre[0] < 50 ? 99 : 0, centre[1] < 100 ? 199 : 0)) < 100);
		}
	}
}
