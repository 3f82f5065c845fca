/*
 * Shows a swipeable set of full-screen card images and plays an audio clip for the card on screen.
 * The fragment puts a ViewPager on its layout, backs it with an adapter over Constants.IMAGES2,
 * and opens it at the position passed in its arguments. As the pager builds each page, the adapter
 * starts an asynchronous image load with a spinner and a toast on failure. It also rebinds the
 * activity's play button to a handler. That handler maps the pager's current item to an mp3 asset
 * and plays it through one MediaPlayer held in fragment fields, so every page's handler shares the
 * same player state.
 */
package com.dranerel.prepositioncards.fragment;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.dranerel.prepositioncards.Constants;
import com.dranerel.prepositioncards.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImagePagerFragment2 extends BaseFragment {
	public static final int INDEX = 22;
	private static final String PRODUCT_ID10 = "animalcards_set_10";
	private static final String PRODUCT_ID9 = "animalcards_set_9";
	private static final String PRODUCT_ID8 = "animalcards_set_8";
	private static final String PRODUCT_ID7 = "animalcards_set_7";
	private static final String PRODUCT_ID6 = "animalcards_set_6";
	private static final String PRODUCT_ID5 = "animalcards_set_5";
	private static final String PRODUCT_ID4 = "animalcards_set_4";
	private static final String PRODUCT_ID3 = "animalcards_set_3";
	private static final String PRODUCT_ID2 = "animalcards_set_2";
	private static final String PRODUCT_ID1 = "animalcards_set_1";
	private static final String PRODUCT_ID0 = "animalcards_allsets";
	private static final String PRODUCT_IDNOADS = "animalcards_no_ads";
	private BillingProcessor bp;
	private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
		private boolean owner = false;
		AssetFileDescriptor afd;
		/**
		 * mPlayer and isPlaying are shared by every button handler the adapter installs. isPlaying
		 * is true from start() until the completion callback releases the player, and it decides
		 * whether a tap builds a new player or reuses this one.
		 */
		MediaPlayer mPlayer;
		boolean isPlaying = false;
		private int swipe = 0;

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View rootView = inflater.inflate(R.layout.fr_image_pager, container, false);
	ViewPager pager = rootView.findViewById(R.id.pager);
	pager.setAdapter(new ImageAdapter(getActivity()));
	// The fragment needs an arguments bundle; when the position key is absent the pager opens on
	// page 0.
	pager.setCurrentItem(getArguments().getInt(Constants.Extra.IMAGE_POSITION, 0));
	return rootView;
}

/**
 * Builds pages on demand for the ViewPager. Each page's key object is its root view, which
 * destroyItem and isViewFromObject rely on.
 */
private class ImageAdapter extends PagerAdapter {

	private String[] IMAGE_URLS;
	private LayoutInflater inflater;

	private DisplayImageOptions options;

	ImageAdapter(Context context) {
		IMAGE_URLS = Constants.IMAGES2;
		inflater = LayoutInflater.from(context);

		// resetViewBeforeLoading clears whatever a reused ImageView showed before, so an old card
		// never flashes while a new one loads. RGB_565 stores 2 bytes per pixel instead of 4,
		// which halves bitmap memory for these opaque images. considerExifParams applies the
		// photo's orientation tag, and the fade-in runs for 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the root view that instantiateItem returned, so removing it undoes that call's
		// addView.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// The page count comes from the URL array alone. Pages past 99 still display, but the clip
		// switch below gives them the default sound.
		return IMAGE_URLS.length;
	}

	@Override
	public Object instantiateItem(final ViewGroup view, final int position) {
		// Inflating with attachToRoot false lets the page be added to the pager explicitly further
		// down and returned as its key.
		View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
		ImageView imageView = imageLayout.findViewById(R.id.image);
		final ProgressBar spinner = imageLayout.findViewById(R.id.loading);

		// displayImage returns at once. The listener runs later to show the spinner while loading
		// and hide it on success or failure.
		ImageLoader.getInstance().displayImage(IMAGE_URLS[position], imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				spinner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				String message = null;
				// Turns the loader's failure type into a short message for the toast, then hides
				// the spinner so the error drawable shows.
				switch (failReason.getType()) {
					case IO_ERROR:
						message = "Input/Output error";
						break;
					case DECODING_ERROR:
						message = "Image can't be decoded";
						break;
					case NETWORK_DENIED:
						message = "Downloads are denied";
						break;
					case OUT_OF_MEMORY:
						message = "Out Of Memory error";
						break;
					case UNKNOWN:
						message = "Unknown error";
						break;
				}
				Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();

				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
			}
		});
		view.addView(imageLayout, 0);
		// Records the position of the page most recently built. Because the pager also builds
		// neighbouring pages ahead of time, this can be a page beside the one on screen.
		Constants.Extra.IMAGE_POSITION2 = position;
		Log.d("MyTag", "IMAGE_POSITION2 is" + Constants.Extra.IMAGE_POSITION2 );
		// The button belongs to the activity's layout, not to this page. Each page that gets built
		// replaces its listener; a tap plays the clip of the page on screen, the pager's current
		// item.
		ImageButton b1 = getActivity().findViewById(R.id.button1);
		// getActivity() must return the attached activity here, or the button lookup fails before
		// a listener is set.
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

						// Audio asset name for the current page; position 0 and unknown positions use the default
						String sound = "between2";
						// Even items use a base clip name and the next odd item its "-2" variant.
						// For example, current item 2 gives "beyond1" and item 3 gives
						// "beyond1-2", which opens beyond1-2.mp3.
						switch (((ViewPager) getView().findViewById(R.id.pager)).getCurrentItem()) {
							case 1:
								sound = "between2-2";
								break;
							case 2:
								sound = "beyond1";
								break;
							case 3:
								sound = "beyond1-2";
								break;
							case 4:
								sound = "beyond2";
								break;
							case 5:
								sound = "beyond2-2";
								break;
							case 6:
								sound = "but";
								break;
							case 7:
								sound = "but-2";
								break;
							case 8:
								sound = "by1";
								break;
							case 9:
								sound = "by1-2";
								break;
							case 10:
								sound = "by2";
								break;
							case 11:
								sound = "by2-2";
								break;
							case 12:
								sound = "by3";
								break;
							case 13:
								sound = "by3-2";
								break;
							case 14:
								sound = "by4";
								break;
							case 15:
								sound = "by4-2";
								break;
							case 16:
								sound = "by5";
								break;
							case 17:
								sound = "by5-2";
								break;
							case 18:
								sound = "by6";
								break;
							case 19:
								sound = "by6-2";
								break;
							case 20:
								sound = "bymeans-of";
								break;
							case 21:
								sound = "bymeans-of-2";
								break;
							case 22:
								sound = "circa";
								break;
							case 23:
								sound = "circa-2";
								break;
							case 24:
								sound = "concerning";
								break;
							case 25:
								sound = "concerning-2";
								break;
							case 26:
								sound = "considering";
								break;
							case 27:
								sound = "considering-2";
								break;
							case 28:
								sound = "counting";
								break;
							case 29:
								sound = "counting-2";
								break;
							case 30:
								sound = "despite";
								break;
							case 31:
								sound = "despite-2";
								break;
							case 32:
								sound = "down";
								break;
							case 33:
								sound = "down-2";
								break;
							case 34:
								sound = "due-to";
								break;
							case 35:
								sound = "due-to-2";
								break;
							case 36:
								sound = "during";
								break;
							case 37:
								sound = "during-2";
								break;
							case 38:
								sound = "except";
								break;
							case 39:
								sound = "except-2";
								break;
							case 40:
								sound = "following";
								break;
							case 41:
								sound = "following-2";
								break;
							case 42:
								sound = "for1";
								break;
							case 43:
								sound = "for1-2";
								break;
							case 44:
								sound = "for2";
								break;
							case 45:
								sound = "for2-2";
								break;
							case 46:
								sound = "for3";
								break;
							case 47:
								sound = "for3-2";
								break;
							case 48:
								sound = "for4";
								break;
							case 49:
								sound = "for4-2";
								break;
							case 50:
								sound = "for5";
								break;
							case 51:
								sound = "for5-2";
								break;
							case 52:
								sound = "for6";
								break;
							case 53:
								sound = "for6-2";
								break;
							case 54:
								sound = "for7";
								break;
							case 55:
								sound = "for7-2";
								break;
							case 56:
								sound = "from1";
								break;
							case 57:
								sound = "from1-2";
								break;
							case 58:
								sound = "from2";
								break;
							case 59:
								sound = "from2-2";
								break;
							case 60:
								sound = "from3";
								break;
							case 61:
								sound = "from3-2";
								break;
							case 62:
								sound = "from4";
								break;
							case 63:
								sound = "from4-2";
								break;
							case 64:
								sound = "from5";
								break;
							case 65:
								sound = "from5-2";
								break;
							case 66:
								sound = "from6";
								break;
							case 67:
								sound = "from6-2";
								break;
							case 68:
								sound = "from7";
								break;
							case 69:
								sound = "from7-2";
								break;
							case 70:
								sound = "from8";
								break;
							case 71:
								sound = "from8-2";
								break;
							case 72:
								sound = "further-to";
								break;
							case 73:
								sound = "further-to-2";
								break;
							case 74:
								sound = "given";
								break;
							case 75:
								sound = "given-2";
								break;
							case 76:
								sound = "gone";
								break;
							case 77:
								sound = "gone-2";
								break;
							case 78:
								sound = "in1";
								break;
							case 79:
								sound = "in1-2";
								break;
							case 80:
								sound = "in2";
								break;
							case 81:
								sound = "in2-2";
								break;
							case 82:
								sound = "in3";
								break;
							case 83:
								sound = "in3-2";
								break;
							case 84:
								sound = "in4";
								break;
							case 85:
								sound = "in4-2";
								break;
							case 86:
								sound = "in5";
								break;
							case 87:
								sound = "in5-2";
								break;
							case 88:
								sound = "in6";
								break;
							case 89:
								sound = "in6-2";
								break;
							case 90:
								sound = "in7";
								break;
							case 91:
								sound = "in7-2";
								break;
							case 92:
								sound = "inaddition-to";
								break;
							case 93:
								sound = "inaddition-to-2";
								break;
							case 94:
								sound = "inbetween";
								break;
							case 95:
								sound = "inbetween-2";
								break;
							case 96:
								sound = "incase-of";
								break;
							case 97:
								sound = "incase-of-2";
								break;
							case 98:
								sound = "infavor-of";
								break;
							case 99:
								sound = "infavor-of-2";
								break;
							default:
								break;
						}
						// openFd looks the name up in the app's assets. If the file is missing it
						// throws an IOException, the catch below prints it, nothing plays, and
						// isPlaying keeps its old value.
						afd = getContext().getAssets().openFd(sound + ".mp3");
						// No live player exists, either on the first tap or after a completed clip
						// released the last one, so a fresh MediaPlayer is created.
						if (isPlaying == false) {
							mPlayer = new MediaPlayer();
							mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
							mPlayer.prepare();
							mPlayer.start();
							isPlaying = true;
						} else {
							// A clip is still playing. stop() followed by reset() returns the same
							// player to its idle state, which MediaPlayer requires before a new
							// data source can be set, so the new clip replaces the old one.
							isPlaying = false;
							mPlayer.stop();
							mPlayer.reset();

							mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
							mPlayer.prepare();
							mPlayer.start();
							isPlaying = true;
						}
						// The player keeps its own copy of the descriptor once setDataSource returns.
						afd.close();

						// On completion the player is released and the flag cleared. A released
						// player cannot be reused, so the next tap takes the branch that creates a
						// new one.
						mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.release();
								isPlaying = false;
							}

						});

				} catch (Exception e) {
					// Every failure, from asset lookup to prepare(), is only printed; the user
					// gets no message and the tap has no effect.
					e.printStackTrace();
				}
			}
		});
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page's view itself as the key.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the adapter saves no state for the pager to keep across recreation.
		return null;
	}
}
}
