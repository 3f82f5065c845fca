package com.dranerel.prepositioncards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.dranerel.prepositioncards.fragment.ImagePagerFragment2;
import com.dranerel.prepositioncards.fragment.ImagePagerFragment3;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void destroyImageLoader() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	@Test
	public void startShowsTheFragmentAndPageFromTheExtras() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra(Constants.Extra.FRAGMENT_INDEX, ImagePagerFragment3.INDEX)
				.putExtra(Constants.Extra.IMAGE_POSITION, 4);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

		assertTrue(activity.getFragmentManager().findFragmentById(R.id.content) instanceof ImagePagerFragment3);
		assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void launcherStartShowsSetTwoOnItsFirstPage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(activity.getFragmentManager().findFragmentById(R.id.content) instanceof ImagePagerFragment2);
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
	}
}
