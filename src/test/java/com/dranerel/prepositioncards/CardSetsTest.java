/*
 * Robolectric tests that start each card set at a given page and check that the page on screen
 * shows a decoded bitmap with no toast. A further test checks that an unreadable asset gives the
 * error drawable, a hidden spinner and an Input/Output error toast.
 */
package com.dranerel.prepositioncards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dranerel.prepositioncards.fragment.ImagePagerFragment2;
import com.dranerel.prepositioncards.fragment.ImagePagerFragment3;
import com.dranerel.prepositioncards.fragment.ImagePagerFragment4;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardSetsTest {

	/**
	 * MainActivity.onCreate initialises the singleton image loader, so it is destroyed after each
	 * test for the next activity to initialise.
	 */
	@After
	public void tearDown() {
		Launch.destroyImageLoader();
	}

	/** The page on screen shows its decoded card, not a resource placeholder, and no toast. */
	private static void assertShowsItsCard(MainActivity activity) throws InterruptedException {
		View page = Launch.loadedPageOnScreen(activity);
		Drawable drawable = ((ImageView) page.findViewById(R.id.image)).getDrawable();

		assertTrue(drawable instanceof BitmapDrawable);
		assertEquals(-1, shadowOf(drawable).getCreatedFromResId());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void setTwoShowsTheCardOfItsPage() throws InterruptedException {
		assertShowsItsCard(Launch.start(ImagePagerFragment2.INDEX, 10));
		// The pager builds the page shown, then its left and right neighbours.
		assertEquals(11, Constants.Extra.IMAGE_POSITION2);
	}

	@Test
	public void setThreeShowsTheCardOfItsPage() throws InterruptedException {
		assertShowsItsCard(Launch.start(ImagePagerFragment3.INDEX, 37));
		// Start page 37 leaves 38 in the set-three field, the same one-past-the-start pattern as
		// set two.
		assertEquals(38, Constants.Extra.IMAGE_POSITION3);
	}

	@Test
	public void setFourShowsTheCardOfItsPage() throws InterruptedException {
		assertShowsItsCard(Launch.start(ImagePagerFragment4.INDEX, 98));
		assertEquals(99, Constants.Extra.IMAGE_POSITION4);
	}

	@Test
	public void aCardThatCannotBeOpenedShowsTheErrorImageAndAToast() throws InterruptedException {
		String card = Constants.IMAGES3[5];
		// The entry is swapped for an asset path the test expects to be absent, so the load fails.
		Constants.IMAGES3[5] = "assets://missing-useful.jpg";
		try {
			View page = Launch.loadedPageOnScreen(Launch.start(ImagePagerFragment3.INDEX, 5));

			assertEquals("Input/Output error", ShadowToast.getTextOfLatestToast());
			// The spinner is hidden on failure just as on success.
			assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
			Drawable drawable = ((ImageView) page.findViewById(R.id.image)).getDrawable();
			assertEquals(R.drawable.ic_error, shadowOf(drawable).getCreatedFromResId());
		} finally {
			// IMAGES3 is a static array seen by later tests, so the real entry is put back even
			// when an assertion fails.
			Constants.IMAGES3[5] = card;
		}
	}
}
