package com.dranerel.prepositioncards;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the launcher activity as the launcher does, and waits for the image loader's threads. */
final class Launch {

	private Launch() {
	}

	static MainActivity start(int fragmentIndex, int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra(Constants.Extra.FRAGMENT_INDEX, fragmentIndex)
				.putExtra(Constants.Extra.IMAGE_POSITION, position);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** The image loader is a singleton: each test's activity initialises it anew. */
	static void destroyImageLoader() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** The page the pager shows, once its image has loaded or failed and its spinner is hidden. */
	static View loadedPageOnScreen(MainActivity activity) throws InterruptedException {
		ViewPager pager = activity.findViewById(R.id.pager);
		long end = System.currentTimeMillis() + 10_000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				if (page.getLeft() == pager.getScrollX()
						&& page.findViewById(R.id.loading).getVisibility() == View.GONE
						&& ((ImageView) page.findViewById(R.id.image)).getDrawable() != null) {
					return page;
				}
			}
			assertTrue("the page on screen did not load in time", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
}
