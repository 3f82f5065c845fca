/*
 * Shows a swipeable pager of card images listed in Constants.IMAGES3 and plays a matching mp3 from
 * the app assets when the host activity's button1 is tapped. onCreateView attaches an ImageAdapter
 * and then jumps to the position passed in the fragment arguments. Each page loads its image
 * asynchronously through Universal Image Loader, with a spinner while loading and a toast on
 * failure. The fields afd, mPlayer and isPlaying hold the playback state that every click listener
 * shares, so a new tap restarts playback on the same player instead of layering clips.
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

public class ImagePagerFragment3 extends BaseFragment {

	private boolean owner = false;
	public static final int INDEX = 23;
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
	private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
	private BillingProcessor bp;


	/**
	 * Descriptor of the most recently opened sound asset; it is closed right after the player has
	 * been given its data source.
	 */
	AssetFileDescriptor afd;
	/**
	 * Player shared by all click listeners; it is created on a tap when nothing is playing and
	 * released by its completion listener.
	 */
	MediaPlayer mPlayer;
	/**
	 * True from start() until the clip completes; it decides whether a tap builds a new player or
	 * restarts the existing one.
	 */
	boolean isPlaying = false;



	private int swipe = 0;

	/**
	 * The adapter is set before setCurrentItem so the requested position can be checked against
	 * the adapter's count. getArguments() must be non-null here, and a missing IMAGE_POSITION
	 * falls back to page 0.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fr_image_pager, container, false);

		ViewPager pager = rootView.findViewById(R.id.pager);
		pager.setAdapter(new ImageAdapter(getActivity()));
		pager.setCurrentItem(getArguments().getInt(Constants.Extra.IMAGE_POSITION, 0));

		return rootView;
	}

	/**
	 * Builds one page per URL in Constants.IMAGES3 and keeps no state across recreation, because
	 * saveState returns null and restoreState ignores its input.
	 */
	private class ImageAdapter extends PagerAdapter {
		/**
		 * The page count follows this array's length, so sound positions beyond the switch below
		 * only exist if the array is that long.
		 */
		private String[] IMAGE_URLS = Constants.IMAGES3;
		private LayoutInflater inflater;

		private DisplayImageOptions options;

		ImageAdapter(Context context) {
			inflater = LayoutInflater.from(context);

			// Empty URIs and failed loads show placeholder drawables. resetViewBeforeLoading
			// clears a reused view so an old card never flashes. RGB_565 stores 2 bytes per pixel
			// instead of 4 for ARGB_8888, which halves bitmap memory. Images fade in over 300 ms.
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
			// object is the layout that instantiateItem returned for this position, so removing it
			// detaches the whole page.
			container.removeView((View) object);

		}

		@Override
		public int getCount() {
			return IMAGE_URLS.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			ImageView imageView = imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = imageLayout.findViewById(R.id.loading);


			// displayImage returns immediately; the listener callbacks run later and only toggle
			// the spinner and report errors.
			ImageLoader.getInstance().displayImage(IMAGE_URLS[position], imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}



				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Turns the loader's failure type into a short user-facing message. The toast
					// uses the image view's context, and the spinner is hidden whether or not a
					// message matched.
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

					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});


			// The page must be added to the container before it is returned, otherwise the pager
			// has nothing to show for this position.
			view.addView(imageLayout, 0);

			// This runs for every page the pager builds, not only the visible one. The shared
			// position therefore follows the most recently built page; the button's listener
			// plays the clip of the page on screen, the pager's current item.
			Constants.Extra.IMAGE_POSITION3 = position;
			Log.d("MyTag","IMAGE_POSITION3 is" + position);
			// button1 belongs to the activity layout, not to the page, so each built page replaces
			// the previous listener. Only one listener is ever active, and because it reads the
			// pager's position when clicked, it does not matter which page installed it.
			getActivity().findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					try {
						// Map the page position to its pronunciation clip in the assets
						String sound="infront-of";

						// The pager is looked up through getView() at click time. Positions 0 to
						// 99 each map to a clip name, and any other position keeps the default.
						// For example, position 7 selects "inside1-2", and the next line opens
						// "inside1-2.mp3".
						switch(((ViewPager) getView().findViewById(R.id.pager)).getCurrentItem()){
							case 1:
								sound="infront-of-2";
								break;
							case 0:
								sound="infront-of";
								break;
							case 2:
								sound="inpspite-of";
								break;
							case 3:
								sound="inpspite-of-2";
								break;
							case 4:
								sound="inrview-of";
								break;
							case 5:
								sound="inrview-of-2";
								break;
							case 6:
								sound="inside1";
								break;
							case 7:
								sound="inside1-2";
								break;
							case 8:
								sound="inside2";
								break;
							case 9:
								sound="inside2-2";
								break;
							case 10:
								sound="instead-of";
								break;
							case 11:
								sound="instead-of-2";
								break;
							case 12:
								sound="into1";
								break;
							case 13:
								sound="into1-2";
								break;
							case 14:
								sound="into2";
								break;
							case 15:
								sound="into2-2";
								break;
							case 16:
								sound="into3";
								break;
							case 17:
								sound="into3-2";
								break;
							case 18:
								sound="less";
								break;
							case 19:
								sound="less-2";
								break;
							case 20:
								sound="like1";
								break;
							case 21:
								sound="like1-2";
								break;
							case 22:
								sound="like2";
								break;
							case 23:
								sound="like2-2";
								break;
							case 24:
								sound="minus";
								break;
							case 25:
								sound="minus-2";
								break;
							case 26:
								sound="near1";
								break;
							case 27:
								sound="near1-2";
								break;
							case 28:
								sound="near2";
								break;
							case 29:
								sound="near2-2";
								break;
							case 30:
								sound="near3";
								break;
							case 31:
								sound="near3-2";
								break;
							case 32:
								sound="next-to";
								break;
							case 33:
								sound="next-to-2";
								break;
							case 34:
								sound="notwithstanding";
								break;
							case 35:
								sound="notwithstanding-2";
								break;
							case 36:
								sound="of1";
								break;
							case 37:
								sound="of1-2";
								break;
							case 38:
								sound="of2";
								break;
							case 39:
								sound="of2-2";
								break;
							case 40:
								sound="of3";
								break;
							case 41:
								sound="of3-2";
								break;
							case 42:
								sound="of4";
								break;
							case 43:
								sound="of4-2";
								break;
							case 44:
								sound="of5";
								break;
							case 45:
								sound="of5-2";
								break;
							case 46:
								sound="of6";
								break;
							case 47:
								sound="of6-2";
								break;
							case 48:
								sound="of7";
								break;
							case 49:
								sound="of7-2";
								break;
							case 50:
								sound="of8";
								break;
							case 51:
								sound="of8-2";
								break;
							case 52:
								sound="of9";
								break;
							case 53:
								sound="of9-2";
								break;
							case 54:
								sound="of10";
								break;
							case 55:
								sound="of10-2";
								break;
							case 56:
								sound="of11";
								break;
							case 57:
								sound="of11-2";
								break;
							case 58:
								sound="of12";
								break;
							case 59:
								sound="of12-2";
								break;
							case 60:
								sound="of13";
								break;
							case 61:
								sound="of13-2";
								break;
							case 62:
								sound="off1";
								break;
							case 63:
								sound="off1-2";
								break;
							case 64:
								sound="off2";
								break;
							case 65:
								sound="off2-2";
								break;
							case 66:
								sound="off3";
								break;
							case 67:
								sound="off3-2";
								break;
							case 68:
								sound="on1";
								break;
							case 69:
								sound="on1-2";
								break;
							case 70:
								sound="on2";
								break;
							case 71:
								sound="on2-2";
								break;
							case 72:
								sound="on3";
								break;
							case 73:
								sound="on3-2";
								break;
							case 74:
								sound="on4";
								break;
							case 75:
								sound="on4-2";
								break;
							case 76:
								sound="on5";
								break;
							case 77:
								sound="on5-2";
								break;
							case 78:
								sound="on6";
								break;
							case 79:
								sound="on6-2";
								break;
							case 80:
								sound="on7";
								break;
							case 81:
								sound="on7-2";
								break;
							case 82:
								sound="on8";
								break;
							case 83:
								sound="on8-2";
								break;
							case 84:
								sound="on9";
								break;
							case 85:
								sound="on9-2";
								break;
							case 86:
								sound="on10";
								break;
							case 87:
								sound="on10-2";
								break;
							case 88:
								sound="on11";
								break;
							case 89:
								sound="on11-2";
								break;
							case 90:
								sound="on12";
								break;
							case 91:
								sound="on12-2";
								break;
							case 92:
								sound="on13";
								break;
							case 93:
								sound="on13-2";
								break;
							case 94:
								sound="on14";
								break;
							case 95:
								sound="on14-2";
								break;
							case 96:
								sound="on15";
								break;
							case 97:
								sound="on15-2";
								break;
							case 98:
								sound="on16";
								break;
							case 99:
								sound="on16-2";
								break;
						}
						// Opening an asset that does not exist throws, which jumps to the catch
						// below, so nothing plays.
						afd = getContext().getAssets().openFd(sound+".mp3");

						// A fresh player goes through setDataSource, then a synchronous prepare,
						// then start. MediaPlayer requires that order, and start before prepare
						// would throw.
						if(!isPlaying) {
							mPlayer = new MediaPlayer();
							mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
							mPlayer.prepare();
							mPlayer.start();
							isPlaying = true;
						}else{


							// stop followed by reset returns the running player to its idle state,
							// which is the only state that accepts a new data source. The tapped
							// clip then replaces the one still sounding.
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
						// On completion the player is released and the flag cleared, so the next
						// tap takes the new-player branch instead of reusing a released instance.
						mPlayer.setOnCompletionListener (new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.release();
								isPlaying = false;


							}
						});





					} catch (Exception e) {
						// Any failure, whether a missing asset or a player state error, is only
						// printed, and the tap produces no sound.
						e.printStackTrace();
					}
				}

			});

			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A view belongs to a page only if it is the exact layout that instantiateItem
			// returned for it.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no adapter state, so after recreation the
			// starting page comes only from the fragment arguments.
			return null;
		}


	}

}
