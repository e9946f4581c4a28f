/*
 * Runs a single screen that loops one of two whistle samples at a pitch set by a slider, alongside
 * banner and interstitial ads. onCreate does all setup: it requests ads, sizes views as fractions
 * of the display, loads both samples into a one-stream SoundPool and attaches the listeners. The
 * fields rate, checked, playing and spPlayId carry state between the slider, checkbox and
 * play-button listeners. The lifecycle methods pause, resume and free the ad view, and release the
 * pool on destroy.
 */
package talvarex.dogrepellent3dsound;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {
	
	private RelativeLayout layout;
	private ImageButton play;
	private ImageButton dog;
	private CheckBox check;
	/**
	 * Mirrors the checkbox. It is read only when a loop starts, so toggling it during playback
	 * takes effect at the next start.
	 */
	private boolean checked; 
	private TextView freq;
	private SoundPool sp;
	SeekBar seek;
	Handler handler;
	private int screenWidth,screenHeight;
	/**
	 * Counts play-button presses toward the next interstitial and is reset to 0 right after one is
	 * shown.
	 */
	private int noInterstitial;
	private InterstitialAd interstitial; 
	AdRequest adRequestInt;
	
	RelativeLayout.LayoutParams layoutParams;
	private AdView adView;
	private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	
	boolean playing =false;
	/**
	 * Sample ids come from load. spPlayId is the stream id from the latest play, and setRate and
	 * stop act on it.
	 */
	private int spId,spId2, spPlayId;
	/**
	 * Playback rate, derived from the slider as (progress + 500) / 1000, so progress 500 gives
	 * 1.0.
	 */
	float rate = 1f;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// This must run before any class from a secondary dex file is used, which is why it sits
		// in attachBaseContext.
		MultiDex.install(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_main);
		
		noInterstitial = 0;
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		adRequestInt = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.build();
		interstitial.loadAd(adRequestInt);
		
		//Convenient way to create shortcut icon the first time only
		SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The "Time" flag limits the shortcut broadcast to the first launch. commit writes the
		// flag synchronously before the code continues.
		if (!myPrefs.getBoolean("Time", false)) {
			addShortcutIcon();
			Editor editMyPrefs = myPrefs.edit();
			editMyPrefs.putBoolean("Time", true);
			editMyPrefs.commit();
		}
		
		play = findViewById(R.id.play);
		dog = findViewById(R.id.dog1);
		seek = findViewById(R.id.seekBar);
		// Seeds rate from the slider's initial position so the first play uses the pitch the
		// slider shows.
		rate = (seek.getProgress()+500) / 1000f;
		check = findViewById(R.id.check);
		freq = findViewById(R.id.freq);
		layout = findViewById(R.id.layout);

		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		
		layout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
		.build();
		adView.loadAd(adRequest);
		
		// Allows at most one stream, so the pool plays a single whistle at a time.
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		spId = sp.load(this, R.raw.whistle, 1);
		spId2 = sp.load(this, R.raw.whistle1, 1);
		
		// Fires once for each loaded sample and resets the dog image to its idle picture.
		sp.setOnLoadCompleteListener(new OnLoadCompleteListener(){
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				dog.setBackgroundResource(R.drawable.dog1);
			}
		});
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		
		
		layoutParams=(RelativeLayout.LayoutParams)play.getLayoutParams();
		// Sizes are fractions of the display. A 13.5% left margin plus 72% width leaves 13.5% on
		// the right, which centres the button; the dog below uses 22% + 56% + 22%.
		layoutParams.width=(int)(0.72F*screenWidth);
		layoutParams.height=(int)(0.28F*screenHeight);
		layoutParams.topMargin=(int)(0.6F*screenHeight);
		layoutParams.leftMargin=(int)(0.135F*screenWidth);
		play.setLayoutParams(layoutParams);
		
		layoutParams=(RelativeLayout.LayoutParams)dog.getLayoutParams();
		layoutParams.width=(int)(0.56F*screenWidth);
		layoutParams.height=(int)(0.34F*screenHeight);
		layoutParams.topMargin=(int)(0.07F*screenHeight);
		layoutParams.leftMargin=(int)(0.22F*screenWidth);
		dog.setLayoutParams(layoutParams);
		
		layoutParams=(RelativeLayout.LayoutParams)freq.getLayoutParams();
		layoutParams.width=(int)(0.6*screenWidth);
		layoutParams.topMargin=(int)(0.43F*screenHeight);
		layoutParams.leftMargin=(int)(0.025F*screenWidth);
		freq.setLayoutParams(layoutParams);
		
		layoutParams=(RelativeLayout.LayoutParams)seek.getLayoutParams();
		layoutParams.width=(int)(0.6*screenWidth);
		layoutParams.topMargin=(int)(0.48F*screenHeight);
		layoutParams.leftMargin=(int)(0.025F*screenWidth);
		seek.setLayoutParams(layoutParams);
		
		layoutParams=(RelativeLayout.LayoutParams)check.getLayoutParams();
		layoutParams.width=(int)(0.325*screenWidth);
		layoutParams.topMargin=(int)(0.465F*screenHeight);
		layoutParams.leftMargin=(int)(0.65F*screenWidth);
		check.setLayoutParams(layoutParams);
		

		layoutParams=(RelativeLayout.LayoutParams)adView.getLayoutParams();
		// The banner was added in code with no XML attributes, so it is pinned to the bottom here.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView.setLayoutParams(layoutParams);

		check.setChecked(true);
		checked = true;

		check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
				if (ischecked) {
					checked = true;
				}
				else {
					checked = false;
				}
			}
		});

		seek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Example: progress 0 gives rate 0.5 and the label 7500; progress 1000 gives rate
				// 1.5 and the label 22500.
				rate = (progress+500) / 1000f;
				sp.setRate(spPlayId, rate);

				// Splitting the float's string form on the dot keeps only the integer digits, so
				// "15000.0" becomes "15000".
				String arr[] = (15000 * rate + "").split("\\.");
				freq.setText("Frequency: "+arr[0]+" kHz");
			}
		});

		play.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v == play) {
					if ((event.getAction()) == MotionEvent.ACTION_DOWN) {
						
						//display interstitial ad each 3 clicks
						if (noInterstitial==3) {
							interstitial.show();
							// Requests the next ad immediately so one is ready for the next show.
							interstitial.loadAd(adRequestInt);
							noInterstitial = 0;
						}
						noInterstitial++;
									
						if (!playing) {
							// A loop value of -1 repeats until stop. The checkbox picks whistle
							// over whistle1.
							if (checked) spPlayId = sp.play(spId, 1f, 1f, 0, -1, rate);
							else spPlayId = sp.play(spId2, 1f, 1f, 0, -1, rate);
							playing = true;
							dog.setBackgroundResource(R.drawable.dog2);
							play.setBackgroundResource(R.drawable.play2);
						} else {
							sp.stop(spPlayId);
							playing = false;
							dog.setBackgroundResource(R.drawable.dog1);
							play.setBackgroundResource(R.drawable.play);
						}
					}
				}
				// Returning false leaves the event unconsumed, so the button keeps its normal
				// touch handling. Only ACTION_DOWN toggles playback.
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		// The ad is paused before the superclass call, just as onDestroy destroys it before its
		// superclass call.
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// Stops the loop and frees the samples; the next onCreate makes a new pool.
		sp.release();
		super.onDestroy();
	}
	
	/**
	 * Asks the launcher, through the install-shortcut broadcast, for a home-screen icon that
	 * starts this activity. Setting "duplicate" to false asks it not to add a second copy.
	 */
	private void addShortcutIcon() {
		Intent shortcutIntent = new Intent(getApplicationContext(),
				MainActivity.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);

		Intent addIntent = new Intent();
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Dog Repellent 3D");
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(), R.drawable.ic_launcher);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		addIntent.putExtra("duplicate", false);
		addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		getApplicationContext().sendBroadcast(addIntent);
	}
}
