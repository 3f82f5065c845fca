/*
 * Shows the images listed in Constants.IMAGES4 as swipeable pages in a ViewPager, loading each one
 * asynchronously through Universal Image Loader with a spinner while it loads and a toast if it
 * fails. onCreateView builds the pager, attaches the inner adapter and jumps to the start position
 * given in the fragment arguments. Each time the adapter builds a page, it records that position
 * in Constants.Extra.IMAGE_POSITION4 and binds the host activity's button1 to a listener. The
 * listener maps the pager's current item to an mp3 in assets and plays it. The mPlayer and
 * isPlaying fields are shared by taps and the completion callback: a tap with nothing playing
 * builds a new player, a tap during playback restarts the same player on the new clip, and
 * completion releases it.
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

/**
 * Pager fragment over Constants.IMAGES4; a tap on the activity's button1 plays the mp3 from assets
 * that matches the page on screen, the pager's current item.
 */
public class ImagePagerFragment4 extends BaseFragment {

	public static final int INDEX = 24;
	private BillingProcessor bp;
	private boolean owner = false;
    /**
     * Shared across taps: created on a tap while isPlaying is false, reused (stop, reset, new
     * source) on a tap while it is true, and released by its completion listener.
     */
    MediaPlayer mPlayer;
    /**
     * Descriptor for the clip chosen by the latest tap; it is reopened on each tap and closed once
     * the player holds its data source.
     */
    AssetFileDescriptor afd;
    /**
     * True from a successful start until the clip completes; it decides whether a tap builds a new
     * player or restarts the existing one.
     */
    boolean isPlaying = false;
    private int swipe=0;

    private static final String LICENSE_KEY ="YOUR_LICENSE_KEY";
    private static final String PRODUCT_ID0 = "animalcards_allsets";
    private static final String PRODUCT_ID1 = "animalcards_set_1";
    private static final String PRODUCT_ID2 = "animalcards_set_2";
    private static final String PRODUCT_ID3 = "animalcards_set_3";
    private static final String PRODUCT_ID4 = "animalcards_set_4";
    private static final String PRODUCT_ID5 = "animalcards_set_5";
    private static final String PRODUCT_ID6 = "animalcards_set_6";
    private static final String PRODUCT_ID7 = "animalcards_set_7";
    private static final String PRODUCT_ID8 = "animalcards_set_8";
    private static final String PRODUCT_ID9 = "animalcards_set_9";
    private static final String PRODUCT_ID10 = "animalcards_set_10";
    private static final String PRODUCT_IDNOADS = "animalcards_no_ads";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fr_image_pager, container, false);
		ViewPager pager = rootView.findViewById(R.id.pager);
		pager.setAdapter(new ImageAdapter(getActivity()));
		// getArguments() must be non-null here; without the IMAGE_POSITION key the pager opens on
		// page 0, and ViewPager clamps a position past the last page to the last page.
		pager.setCurrentItem(getArguments().getInt(Constants.Extra.IMAGE_POSITION, 0));
		return rootView;
	}

	/**
	 * Uses each page's root View as its key object, so instantiateItem returns the view and
	 * isViewFromObject only has to compare it with equals.
	 */
	private class ImageAdapter extends PagerAdapter {

		/**
		 * The page count is this array's length and a page position indexes it directly.
		 */
		private String[] IMAGE_URLS = Constants.IMAGES4;
		private LayoutInflater inflater;
		private DisplayImageOptions options;

		ImageAdapter(Context context) {
			inflater = LayoutInflater.from(context);

			// One options object serves every page: an empty URI shows ic_empty, a failure shows
			// ic_error, images are cached on disk, stretched to the view bounds and rotated per
			// EXIF. RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888. Each image fades in
			// over 300 ms.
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
			// The object is the view returned by instantiateItem, so the cast holds; removing it
			// lets ViewPager drop pages that are far from the current one.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// For example, a 100-entry array gives positions 0 to 99.
			return IMAGE_URLS.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// Inflated with the pager as parent only for layout params; it is attached further
			// down by addView.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			ImageView imageView = imageLayout.findViewById(R.id.image);
			// Final so the loading callbacks below can show and hide it.
			final ProgressBar spinner = imageLayout.findViewById(R.id.loading);

			// The load runs asynchronously; these callbacks fire as it proceeds and only toggle
			// the spinner or report a failure.
			ImageLoader.getInstance().displayImage(IMAGE_URLS[position], imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Stays null for a failure type that none of the cases below covers.
					String message = null;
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

					// Hidden on failure as well as on completion, so the spinner does not remain
					// once loading has ended either way.
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});
			// The same view is returned below as the page's key.
			view.addView(imageLayout, 0);
            // ViewPager also builds the neighbours of the visible page, so this holds the most
            // recently built position, which can differ from the page on screen.
            Constants.Extra.IMAGE_POSITION4 = position;
            Log.d("MyTag", "IMAGE_POSITION4 is" + position);

            // Looked up in the host activity rather than in the page, so every page rebinds the
            // same button and the latest listener replaces earlier ones. Which page did it does
            // not matter, because the listener reads the pager's current item at tap time instead
            // of using the position captured here.
            ImageButton ib = getActivity().findViewById(R.id.button1);
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{

                        String sound="";
                        // Chooses the clip from the page on screen at the moment of the tap. For
                        // example, current item 2 gives "onaccount-of", so "onaccount-of.mp3" is
                        // opened.
                        switch (((ViewPager) getView().findViewById(R.id.pager)).getCurrentItem()) {
                            case 1: sound = "on17-2";
                                break;
                            case 2: sound = "onaccount-of";
                                break;
                            case 3: sound = "onaccount-of-2";
                                break;
                            case 4: sound = "onbtop-of";
                                break;
                            case 5: sound = "onbtop-of-2";
                                break;
                            case 6: sound = "onto1";
                                break;
                            case 7: sound = "onto1-2";
                                break;
                            case 8: sound = "onto2";
                                break;
                            case 9: sound = "onto2-2";
                                break;
                            case 10: sound = "onto3";
                                break;
                            case 11: sound = "onto3-2";
                                break;
                            case 12: sound = "opposite";
                                break;
                            case 13: sound = "opposite-2";
                                break;
                            case 14: sound = "other-than";
                                break;
                            case 15: sound = "other-than-2";
                                break;
                            case 16: sound = "out-of-1";
                                break;
                            case 17: sound = "out-of-1-2";
                                break;
                            case 18: sound = "out-of-2";
                                break;
                            case 19: sound = "out-of-2-2";
                                break;
                            case 20: sound = "out-of-3";
                                break;
                            case 21: sound = "out-of-3-2";
                                break;
                            case 22: sound = "out-of-4";
                                break;
                            case 23: sound = "out-of-4-2";
                                break;
                            case 24: sound = "out-of-5";
                                break;
                            case 25: sound = "out-of-5-2";
                                break;
                            case 26: sound = "outside";
                                break;
                            case 27: sound = "outside-2";
                                break;
                            case 28: sound = "outside-of";
                                break;
                            case 29: sound = "outside-of-2";
                                break;
                            case 30: sound = "over1";
                                break;
                            case 31: sound = "over1-2";
                                break;
                            case 32: sound = "over2";
                                break;
                            case 33: sound = "over2-2";
                                break;
                            case 34: sound = "over3";
                                break;
                            case 35: sound = "over3-2";
                                break;
                            case 36: sound = "over4";
                                break;
                            case 37: sound = "over4-2";
                                break;
                            case 38: sound = "over5";
                                break;
                            case 39: sound = "over5-2";
                                break;
                            case 40: sound = "over6";
                                break;
                            case 41: sound = "over6-2";
                                break;
                            case 42: sound = "over7";
                                break;
                            case 43: sound = "over7-2";
                                break;
                            case 44: sound = "over8";
                                break;
                            case 45: sound = "over8-2";
                                break;
                            case 46: sound = "over9";
                                break;
                            case 47: sound = "over9-2";
                                break;
                            case 48: sound = "past1";
                                break;
                            case 49: sound = "past1-2";
                                break;
                            case 50: sound = "past2";
                                break;
                            case 51: sound = "past2-2";
                                break;
                            case 52: sound = "past3";
                                break;
                            case 53: sound = "past3-2";
                                break;
                            case 54: sound = "pending";
                                break;
                            case 55: sound = "pending-2";
                                break;
                            case 56: sound = "per";
                                break;
                            case 57: sound = "per-2";
                                break;
                            case 58: sound = "plus1";
                                break;
                            case 59: sound = "plus1-2";
                                break;
                            case 60: sound = "plus2";
                                break;
                            case 61: sound = "plus2-2";
                                break;
                            case 62: sound = "pro";
                                break;
                            case 63: sound = "pro-2";
                                break;
                            case 64: sound = "regarding";
                                break;
                            case 65: sound = "regarding-2";
                                break;
                            case 66: sound = "regardless-of";
                                break;
                            case 67: sound = "regardless-of-2";
                                break;
                            case 68: sound = "respecting";
                                break;
                            case 69: sound = "respecting-2";
                                break;
                            case 70: sound = "round1";
                                break;
                            case 71: sound = "round1-2";
                                break;
                            case 72: sound = "round2";
                                break;
                            case 73: sound = "round2-2";
                                break;
                            case 74: sound = "round3";
                                break;
                            case 75: sound = "round3-2";
                                break;
                            case 76: sound = "round4";
                                break;
                            case 77: sound = "round4-2";
                                break;
                            case 78: sound = "save";
                                break;
                            case 79: sound = "save-2";
                                break;
                            case 80: sound = "savefor";
                                break;
                            case 81: sound = "savefor-2";
                                break;
                            case 82: sound = "since";
                                break;
                            case 83: sound = "since-2";
                                break;
                            case 84: sound = "than1";
                                break;
                            case 85: sound = "than1-2";
                                break;
                            case 86: sound = "than2";
                                break;
                            case 87: sound = "than2-2";
                                break;
                            case 88: sound = "thanks-to";
                                break;
                            case 89: sound = "thanks-to-2";
                                break;
                            case 90: sound = "through1";
                                break;
                            case 91: sound = "through1-2";
                                break;
                            case 92: sound = "through2";
                                break;
                            case 93: sound = "through2-2";
                                break;
                            case 94: sound = "through3";
                                break;
                            case 95: sound = "through3-2";
                                break;
                            case 96: sound = "through4";
                                break;
                            case 97: sound = "through4-2";
                                break;
                            case 98: sound = "throughout";
                                break;
                            case 99: sound = "throughout-2";
                                break;
                            // Also covers page 0 and any item above 99, so page 0 plays "on17"
                            // while page 1 plays "on17-2".
                            default: sound = "on17";
                                break;
                        }
                        // openFd returns a descriptor into the packaged APK and needs the asset
                        // stored uncompressed; if it throws, the catch below prints the trace and
                        // no player state has changed yet.
                        afd = getContext().getAssets().openFd(sound +".mp3"); // file in assets

                        // Not playing means either no player exists yet or the last one was
                        // released on completion, so a fresh player is needed.
                        if(!isPlaying)
                        {
                            mPlayer = new MediaPlayer();
                            // The start offset and length limit reading to the mp3's bytes inside
                            // the package file; prepare() is synchronous, so it blocks the UI
                            // thread until the player is ready.
                            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            mPlayer.prepare();
                            mPlayer.start();
                            isPlaying =true;
                        }

                        else
                        {
                            // Restart path: stop and then reset return the player to idle so it
                            // accepts a new data source, cutting off the old clip and starting the
                            // new one from the beginning.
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
                        // Set after each start; on the reused player it replaces the previous
                        // listener, so only one is attached.
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()

                        {
                            @Override
                            public void onCompletion(MediaPlayer player) {

                                // Releasing frees the native player, and clearing isPlaying makes
                                // the next tap build a new player instead of restarting the
                                // released one.
                                player.release();
                                isPlaying = false;
                            }
                        });
                    }
                    catch(Exception e){ e.printStackTrace(); }

                }
            });

			// ViewPager passes this view back to destroyItem and isViewFromObject as the page's
			// key.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// True only for the page's own root view, since that view is the key returned by
			// instantiateItem.
			return view.equals(object);
		}

		/**
		 * Ignores any saved state, which matches saveState returning null; after recreation, the
		 * page is chosen again from the argument position in onCreateView.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, so the pager persists only its own current item.
			return null;
		}
	}
}
