/*
 * Robolectric tests that MainActivity shows the fragment and pager page named by the intent
 * extras, and that a launch with no extras shows set two at page zero.
 */
package com.dranerel.prepositioncards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.dranerel.prepositioncards.fragment.ImagePagerFragment2;
import com.dranerel.prepositioncards.fragment.ImagePagerFragment3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Destroys the singleton image loader that each activity's onCreate initialises.
	 */
	@After
	public void tearDown() {
		Launch.destroyImageLoader();
	}

	@Test
	public void startShowsTheFragmentAndPageFromTheExtras() {
		MainActivity activity = Launch.start(ImagePagerFragment3.INDEX, 4);

		assertTrue(activity.getFragmentManager().findFragmentById(R.id.content) instanceof ImagePagerFragment3);
		assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void launcherStartShowsSetTwoOnItsFirstPage() {
		// Built with no extras, so both the fragment index and the page take their defaults.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(activity.getFragmentManager().findFragmentById(R.id.content) instanceof ImagePagerFragment2);
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
	}
}
