/*
 * Robolectric tests that a tap on button1 plays the clip of the page on screen. Setup names each
 * player's data source after its asset clip, gives every clip 500 ms and records each player made.
 * Tests can then check which clip started, that a tap while playing reuses the player, and that
 * completion releases it before the next tap makes a new one.
 */
package com.dranerel.prepositioncards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.dranerel.prepositioncards.fragment.ImagePagerFragment2;
import com.dranerel.prepositioncards.fragment.ImagePagerFragment3;
import com.dranerel.prepositioncards.fragment.ImagePagerFragment4;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayWordTest {

	/**
	 * Players in creation order, filled by the create listener.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	/** Names each clip by its asset's offset in the package, and keeps every player made. */
	@Before
	public void setUp() throws IOException {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		Map<Long, String> clipAt = new HashMap<>();
		// Assets opened through an AssetFileDescriptor share the package file, so the start offset
		// is what tells clips apart in the data source.
		for (String name : assets.list("")) {
			if (name.endsWith(".mp3")) {
				try (AssetFileDescriptor afd = assets.openFd(name)) {
					clipAt.put(afd.getStartOffset(), name);
				}
			}
		}
		// An offset with no known clip becomes an "offset N" name instead of failing the lookup.
		DataSource.setFileDescriptorTransform((fd, offset) -> clipAt.getOrDefault(offset, "offset " + offset));
		// Every source lasts 500 ms, so a clip completes within the one second idled in the
		// restart test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@After
	public void tearDown() {
		Launch.destroyImageLoader();
	}

	/** Moves the pager as a swipe does, then taps button1. */
	private static void tapOnPage(MainActivity activity, int page) {
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.button1).performClick();
	}

	private void assertPlays(String clip, MediaPlayer player) {
		assertEquals(clip, DataSource.toDataSource(clip), shadowOf(player).getDataSource());
		assertEquals(State.STARTED, shadowOf(player).getState());
	}

	@Test
	public void setTwoPlaysTheWordOfThePageOnScreen() {
		tapOnPage(Launch.start(ImagePagerFragment2.INDEX, 10), 11);
		assertPlays("by2-2.mp3", players.get(0));
	}

	@Test
	public void setThreePlaysTheWordOfThePageOnScreen() {
		tapOnPage(Launch.start(ImagePagerFragment3.INDEX, 12), 13);
		assertPlays("into1-2.mp3", players.get(0));
	}

	@Test
	public void setFourPlaysTheWordOfThePageOnScreen() {
		// Set four starts at page 26 and moves back to 25, so a backward swipe is covered too.
		tapOnPage(Launch.start(ImagePagerFragment4.INDEX, 26), 25);
		assertPlays("out-of-5-2.mp3", players.get(0));
	}

	@Test
	public void aTapWhilePlayingRestartsThePlayerAndCompletionReleasesIt() {
		MainActivity activity = Launch.start(ImagePagerFragment2.INDEX, 10);
		tapOnPage(activity, 10);
		MediaPlayer player = players.get(0);
		assertPlays("by2.mp3", player);

		tapOnPage(activity, 11);
		// Still one player: the second tap reuses it for the new clip rather than making another.
		assertEquals(1, players.size());
		assertPlays("by2-2.mp3", player);

		// After 500 ms the clip completes and the player reaches END, which shows it was released.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(State.END, shadowOf(player).getState());

		tapOnPage(activity, 11);
		// A tap after release makes a fresh player.
		assertEquals(2, players.size());
		assertPlays("by2-2.mp3", players.get(1));
	}
}
