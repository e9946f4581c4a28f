/*
 * Robolectric tests drive MainActivity and check what it shows, plays, logs and broadcasts. The
 * field initializers give every test its own activity, already created, started and resumed. Tests
 * press the play button through touchPlay and read state back three ways: the SoundPool shadow
 * reached through the private field "sp", the resource each view's background was inflated from,
 * and log lines under the tag "Ads". Some tests then tear the activity down through the controller
 * to check what happens on pause and destroy.
 */
package talvarex.dogrepellent3dsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioPlaybackConfiguration;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit builds a new instance of this class for each test, so state never carries over between
	 * tests.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();
	private final View play = activity.findViewById(R.id.play);
	private final View dog = activity.findViewById(R.id.dog1);

	private void touchPlay() {
		// A lone ACTION_DOWN at (1,1) toggles playback in these tests, and no ACTION_UP is sent.
		play.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private ShadowSoundPool soundPool() {
		// Reads the private field "sp" by reflection, so renaming that field breaks every sound
		// check.
		return shadowOf((SoundPool) ReflectionHelpers.getField(activity, "sp"));
	}

	private static int drawableOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static long adLogs(String msg) {
		// Matches on a prefix because each ad log line ends with the ad unit id.
		return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith(msg)).count();
	}

	@Test
	public void screenOpensSizedFromTheScreen() {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// For example, a screen 1000 px wide gives a play button 720 px wide, and the cast drops
		// any fraction.
		assertEquals((int) (0.72F * width), play.getLayoutParams().width);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(((CheckBox) activity.findViewById(R.id.check)).isChecked());
	}

	@Test
	public void loadedSampleShowsIdleDog() {
		// Clearing the background first shows that the load callback itself sets dog1, rather than
		// the layout leaving it there.
		dog.setBackground(null);
		soundPool().notifyResourceLoaded(R.raw.whistle, true);
		assertEquals(R.drawable.dog1, drawableOf(dog));
	}

	@Test
	public void touchesTogglePlayAndStop() {
		touchPlay();
		List<Playback> played = soundPool().getResourcePlaybacks(R.raw.whistle);
		assertEquals(1, played.size());
		// A loop of -1 repeats the sample until it is stopped, and rate 1 plays it at normal
		// pitch.
		assertEquals(-1, played.get(0).loop);
		assertEquals(1f, played.get(0).rate, 0f);
		assertEquals(R.drawable.dog2, drawableOf(dog));
		assertEquals(R.drawable.play2, drawableOf(play));

		touchPlay();
		assertEquals(R.drawable.dog1, drawableOf(dog));
		assertEquals(R.drawable.play, drawableOf(play));
		// A third touch starts the sound again, so the whistle now has two recorded playbacks.
		touchPlay();
		assertEquals(2, soundPool().getResourcePlaybacks(R.raw.whistle).size());

		controller.pause().stop().destroy();
		// After destroy, the framework's own mState field of the SoundPool must report it
		// released.
		assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED,
				(int) ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "sp"), "mState"));
	}

	@Test
	public void uncheckedPlaysSecondSample() {
		((CheckBox) activity.findViewById(R.id.check)).setChecked(false);
		touchPlay();
		assertTrue(soundPool().wasResourcePlayed(R.raw.whistle1));
		assertFalse(soundPool().wasResourcePlayed(R.raw.whistle));
	}

	@Test
	public void seekBarSetsPitch() {
		((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(300);
		// A progress of 300 gives a label of 12000 and, further down, a playback rate of 0.8.
		assertEquals("Frequency: 12000 kHz", ((TextView) activity.findViewById(R.id.freq)).getText().toString());
		touchPlay();
		assertEquals(0.8f, soundPool().getResourcePlaybacks(R.raw.whistle).get(0).rate, 1e-6f);
	}

	@Test
	public void interstitialShowsOnFourthTouch() {
		for (int i = 0; i < 3; i++) touchPlay();
		// The first three touches must not show an interstitial.
		assertEquals(0, adLogs("interstitial show"));
		touchPlay();
		assertEquals(1, adLogs("interstitial show"));
		assertEquals(2, adLogs("interstitial loadAd"));
	}

	@Test
	public void bannerSitsAtBottomAndFollowsActivity() {
		RelativeLayout layout = activity.findViewById(R.id.layout);
		// The banner must be the last child added to the layout.
		View banner = layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(banner instanceof AdView);
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(1, adLogs("banner loadAd"));
		controller.pause().stop().destroy();
		// Pause and destroy are each logged exactly once over the whole teardown.
		assertEquals(1, adLogs("banner pause"));
		assertEquals(1, adLogs("banner destroy"));
	}

	@Test
	public void shortcutOnFirstStartOnly() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(1, sent.size());
		Intent shortcut = sent.get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("Dog Repellent 3D", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The default of true makes this pass only if the extra is present and set to false.
		assertFalse(shortcut.getBooleanExtra("duplicate", true));
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// The "Time" preference records that the shortcut was already sent.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("Time", false));

		// A second activity in the same application reads the same preference, so it sends no new
		// broadcast.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
	}

	@Test
	public void declaresC2dMessagePermission() throws Exception {
		// Succeeds only if the package declares this permission, because the lookup must find it
		// by name.
		assertEquals(Manifest.permission.C2D_MESSAGE,
				activity.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0).name);
	}
}
