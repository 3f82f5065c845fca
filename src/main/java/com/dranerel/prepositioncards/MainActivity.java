/*
 * Chooses the card-set pager fragment from the intent's FRAGMENT_INDEX extra and places it in the
 * content container, handing the intent's extras on to it as arguments.
 */
package com.dranerel.prepositioncards;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.dranerel.prepositioncards.fragment.ImagePagerFragment2;
import com.dranerel.prepositioncards.fragment.ImagePagerFragment3;
import com.dranerel.prepositioncards.fragment.ImagePagerFragment4;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Launcher activity: shows the pager fragment named by the FRAGMENT_INDEX extra (set 2 when it is
 * absent) above the shared play button.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		setContentView(R.layout.ac_main);
		// After recreation the fragment manager restores the fragment already added, so a new one
		// is made only on a first create.
		if (savedInstanceState != null) {
			return;
		}
		Fragment fragment;
		// An absent extra or any unknown index falls to set two.
		switch (getIntent().getIntExtra(Constants.Extra.FRAGMENT_INDEX, ImagePagerFragment2.INDEX)) {
			case ImagePagerFragment3.INDEX:
				fragment = new ImagePagerFragment3();
				break;
			case ImagePagerFragment4.INDEX:
				fragment = new ImagePagerFragment4();
				break;
			default:
				fragment = new ImagePagerFragment2();
				break;
		}
		Bundle extras = getIntent().getExtras();
		// An empty Bundle keeps the fragment's arguments non-null when the intent carries no
		// extras.
		fragment.setArguments(extras != null ? extras : new Bundle());
		getFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
	}
}
