/*
 * Runs the native game engine inside an Android activity and links it to platform services in both
 * directions. Native callbacks hand login tokens, the ad id, friend lists, attribution, deep-link
 * and notification data to the engine. Public static methods let the engine drive sharing,
 * analytics, video playback, the wifi lock and keychain recovery. Those static methods reach the
 * live activity through getContext() and post UI work to the main looper. onCreate sets up the
 * SDKs in a fixed order; onStart resolves the Branch session or notification launch; onResume and
 * onPause switch billing, the wifi lock, analytics and the foreground flag.
 */
package com.daldebex.guardiankingdoms;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.Defines;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.CurrencyType;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import com.a.a.d_2;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kochava.base.AttributionUpdateListener;
import com.kochava.base.Tracker;
import com.daldebex.guardiankingdoms.IAP.IabManager;
import com.daldebex.guardiankingdoms.integration.AdIdCallback;
import com.daldebex.guardiankingdoms.integration.GoogleIntegration;
import com.daldebex.guardiankingdoms.integration.LoginCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnCompletionListener so the full-screen video view can report its end directly to
 * onCompletion. Implements AttributionUpdateListener because onCreate registers this activity with
 * the Kochava tracker, which then calls onAttributionUpdated.
 */
public class MainActivity extends Cocos2dxActivity implements MediaPlayer.OnCompletionListener,
		AttributionUpdateListener
{
	/**
	 * These callbacks are implemented in the native library. Java calls them to deliver the
	 * results of platform flows (video end, Facebook login, friends, ad id, back handling,
	 * notification data, Google login hash) into the engine.
	 */
	private native static void nativeVideoFinished();
	private native static void nativeInitTaskSystem();
	private native static void nativeFacebookLoginCallback(String accessToken);
	private native static void nativeFacebookFriendsReceived(String[] userNames, String[] userIds, String[] userPics);
	public native static void nativeKochavaAttribution(String kochavaDeviceId, String attribution);
	private native static void nativeAssignAdId(String adId);
	public native static void nativeUpdateAudio(boolean paused);
	private native static boolean nativeHasSceneBeenSet();
	private native static boolean nativeBackButtonPressedShouldClose();
	private native static void nativeHandleNotificationRedirect(Map<String, String> parameters);
	private native static void nativeHandleNotificationTracking(String from, String trackCode, int bossId);
	private native static void nativeAssignLoginHash(int isGPlus, String loginHash, String loginSecret);

	/**
	 * Branch helpers come from native code, so Java writes link metadata under the same keys the
	 * engine uses. onStart reads referral links back using these same keys.
	 */
	private native static String nativeBranchGetPlayerIdMetadataKey();
	private native static String nativeBranchGetPlayerNameMetadataKey();
	private native static String nativeBranchGetQuestIdMetadataKey();
	private native static String nativeBranchGetBattleIdMetadataKey();
	private native static String nativeBranchCreateUserActionForHeroShare(String heroId);
	private native static String nativeBranchCreateUserActionForBossShare(String questId, String heroId, long bossId, String battleId);
	private native static String nativeBranchCreateUserActionForDefaultShare(String fromIdentity);
	private native static void nativeBranchHandleReferral(long playerId);
	private native static void nativeBranchSessionInitCompleted(int bossId, String questId);

	/**
	 * Shared-preferences key under ACTIVITY_PREFS. handleAttribution checks it to decide whether
	 * attribution was already saved; KEYCHAIN is another key in the same preferences file.
	 */
	private static final String ATTRIBUTION = "attribution";
	private static final String ACTIVITY_PREFS = "activity_prefs";
	private static final boolean IDS_BUILD = false;

	/**
	 * Non-null while a file video is on screen, whether full-screen or embedded. onPause and
	 * stopEmbeddedVideoInternal test it to decide whether there is a view to tear down.
	 */
	private VideoView videoView;

	/**
	 * Container added over the game view with addContentView; a video is hidden by removing this
	 * layout from its parent. File videos and YouTube videos share it, so only one overlay is
	 * tracked at a time.
	 */
	private RelativeLayout videoLayout;
	private YouTubePlayerView ytView;
	/**
	 * Built in onCreate and attached to every YouTube player, so player state changes reach
	 * nativeUpdateAudio.
	 */
	private YouTubePlayerListener ytListener;

	private CallbackManager facebookCallbackMgr;
	private AppEventsLogger facebookEventLogger;

	/**
	 * Static so the static sendToFirebase can reach it; it is assigned in onCreate.
	 */
	private static FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * gaUserId outlives a pause: onPause clears gaConfigured, and onResume calls
	 * gaConfigureAndInitialize again with the remembered id.
	 */
	private static boolean gaConfigured = false;
	private static String gaUserId = null;

	/**
	 * Set true at the end of onResume and false at the end of onPause.
	 */
	public static boolean inForeground = false;

	/**
	 * Both halves are required before attribution is handled. handleAttribution runs only once a
	 * non-null attribution string exists and kochavaBootstrap has run, in whichever order they
	 * arrive.
	 */
	private static String attributionString = null;
	private static boolean bootstrapped = false;

	public IabManager iabManager;

	/**
	 * Volatile because a worker thread spins on it in initTaskSystem while the main thread writes
	 * it; without it, the loop might never see the update.
	 */
	private static volatile Boolean taskSystemInitialized = false;

	/**
	 * Created lazily by getWifiLock. wifiLockRefCount counts outstanding Increment calls; the lock
	 * itself is not reference counted, so this int is the only count. Both are changed only inside
	 * synchronized(lock).
	 */
	private WifiManager.WifiLock mWifiLock = null;
	private int wifiLockRefCount = 0;

	public String currentLocale = null;

	/**
	 * Stretches the video to the space it is given, ignoring the video's aspect ratio.
	 * getDefaultSize(0, spec) returns the spec size for EXACTLY or AT_MOST and 0 for UNSPECIFIED.
	 * For example, a 1920x1080 exact spec measures to 1920x1080 whatever the clip's shape.
	 */
	private static class MeasuredVideoView extends VideoView
	{
		public MeasuredVideoView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = getDefaultSize(0, widthMeasureSpec);
			int height = getDefaultSize(0, heightMeasureSpec);
			setMeasuredDimension(width, height);
		}
	}

	/**
	 * Applies the immersive flags before the engine creates its GL surface view.
	 */
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		hideSystemUI();
		return super.onCreateView();
	}

	/**
	 * Immersive flags can be cleared while focus is elsewhere, such as the exit dialog or another
	 * app. They are re-applied each time focus returns.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			hideSystemUI();
		}
	}

	/**
	 * IMMERSIVE_STICKY lets a swipe show the bars only briefly; they hide again without the flags
	 * being cleared.
	 */
	public void hideSystemUI() {
		// Set the IMMERSIVE flag.
		// Set the content to appear under the system bars so that the content
		// doesn't resize when the system bars hide and show.
		getWindow().getDecorView().setSystemUiVisibility(
						android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
										| android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
										| android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
										| android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
										| android.view.View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
										| android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/**
	 * Lets a caller on any thread defer onInitialScene to the main looper.
	 */
	private void postOnInitialScene() {
		android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
		handler.post(new Runnable()
		{
			@Override
			public void run() {
				onInitialScene();
			}
		});
	}

	/**
	 * Informs the billing manager that the player is logged in. The null check covers calls made
	 * before onCreate has built iabManager.
	 */
	private void onInitialScene() {
		if (iabManager != null) {
			iabManager.setLoggedIn();
		}
	}

	/**
	 * MultiDex.install has to run here, before any class in a secondary dex file is loaded; later
	 * lifecycle methods would be too late.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		android.support.multidex.MultiDex.install(base);
	}

	// Google Integration
	private GoogleIntegration googleIntegration = null;
	/**
	 * Returns one shared instance, created on first use. onCreate, onStart, onActivityResult and
	 * manualGooglePlayLogin therefore all work with the same login state.
	 */
	private GoogleIntegration getGoogleIntegration() {
		if (googleIntegration == null) {
			googleIntegration = new GoogleIntegration();
		}
		return googleIntegration;
	}


	/**
	 * Idempotent. The native task system is always initialized on the main thread. A caller on
	 * another thread posts the init and then sleeps 1 ms at a time until the flag flips, so the
	 * main looper must be free to run that posted task.
	 */
	public static void initTaskSystem() {
		if (taskSystemInitialized) {
			return;
		}

		// Comparing loopers tells whether the current thread is the main thread; if so, the init
		// runs synchronously.
		if (android.os.Looper.getMainLooper() == android.os.Looper.myLooper()) {
			MainActivity.nativeInitTaskSystem();
			taskSystemInitialized = true;
		} else {
			android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
			handler.post(new Runnable()
			{
				public void run() {
					MainActivity.nativeInitTaskSystem();
					taskSystemInitialized = true;
				}
			});

//          Block until the main thread has initialized the task system
			while (!taskSystemInitialized) {
				try {
					Thread.sleep(1);
				} catch (Exception e) {
					android.util.Log.d("MainActivity", "Failed To Sleep");
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Youtube
		ytListener = new AbstractYouTubePlayerListener()
		{
			// ENDED and PAUSED pass true, and PLAYING passes false. Other states, such as
			// buffering, send nothing and leave the audio as it was.
			@Override
			public void onStateChange(PlayerConstants.PlayerState playerState) {
				super.onStateChange(playerState);
				switch (playerState) {
					case ENDED:
						MainActivity.nativeUpdateAudio(true);
						break;
					case PAUSED:
						MainActivity.nativeUpdateAudio(true);
						break;
					case PLAYING:
						MainActivity.nativeUpdateAudio(false);
						break;
				}
			}
		};

		// If the inherited successfullyInit flag is false, a dialog that cannot be dismissed is
		// shown and every SDK setup below is skipped. onPause and onResume check the same flag so
		// they never touch fields left unset here.
		if (!MainActivity.successfullyInit) {
			final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
			dialog.setTitle(getString(R.string.no_config_title));
			dialog.setMessage(getString(R.string.no_config_message));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
			return;
		}

		// Runs synchronously on the main thread, so the task system already exists when
		// nativeHasSceneBeenSet and the native calls that follow run.
		initTaskSystem();
		// Created before onStart, whose notification branch reads and adds to it.
		seenNotifications = new java.util.ArrayList<Double>();

		// Built before the onInitialScene call below, which calls setLoggedIn on it.
		iabManager = new IabManager(this);

		// if the scene has already been set
		if (MainActivity.nativeHasSceneBeenSet()) {
			onInitialScene();
		}


		// Sign into google play unless a previous attempt failed
		GoogleIntegration googleInt = getGoogleIntegration();
		// The failure flag is saved by manualGooglePlayLogin's callbacks. Once a failure is
		// stored, automatic login is skipped and the engine gets an empty hash with isGPlus 0.
		// Only a later manual login that succeeds clears the flag.
		if (!Cocos2dxHelper.getBoolForKey("GOOGLE_LOGIN_FAILED", false)) {
			manualGooglePlayLogin();
		} else {
			nativeAssignLoginHash(0, "", "");
		}

		// Retrieve Ad ID
		googleInt.startGoogleAdIdFlow(this, new AdIdCallback()
		{
			@Override
			public void onAdIdResult(boolean success, String id) {
				// The engine always receives a string: the real id on success, or "DISABLED" on
				// failure.
				MainActivity.nativeAssignAdId(!success ? "DISABLED" : id);
			}
		});

		// If we have permission to write to the external storage, allow reading the deprecated keychain
		if (ActivityCompat.checkSelfPermission(this,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			// getDeprecatedKeychainOnDisk reads this static flag. While it is false, that method
			// returns null without looking at any file or preference.
			readDeprecatedKeychain = true;
		}

		// Posts to the GL thread to resume native updates; startNativeLibrary shows the runnable.
		startNativeLibrary();

		// Initialize Facebook
		facebookCallbackMgr = CallbackManager.Factory.create();
		// Every login outcome goes to the same native callback. On success it gets the token
		// string; cancel and error both pass null, so the engine cannot tell them apart.
		LoginManager.getInstance().registerCallback(facebookCallbackMgr, new FacebookCallback<LoginResult>()
		{
			@Override
			public void onSuccess(LoginResult loginResult) {
				MainActivity.nativeFacebookLoginCallback(loginResult.getAccessToken().getToken());
			}

			@Override
			public void onCancel() {
				MainActivity.nativeFacebookLoginCallback(null);
			}

			@Override
			public void onError(FacebookException error) {
				MainActivity.nativeFacebookLoginCallback(null);
			}
		});
		// Stored on the instance; the static facebookTrack* and logFacebookEvent methods reach it
		// through getContext().
		facebookEventLogger = AppEventsLogger.newLogger(this);

		// Initialize Kochava
		com.kochava.base.Tracker.configure(new com.kochava.base.Tracker.Configuration(getApplicationContext())
						.setAppGuid("KOCHAVA_APP_GUID_PLACEHOLDER")
						.setLogLevel(0)
						.setAttributionUpdateListener(this));

		// Firebase
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// This is when we were relaunched for whatever reason; we should make sure we remove the splash
		if (savedInstanceState != null) {
			// A non-null bundle means the activity was recreated. removeSplashImage is scheduled
			// 5000 ms later, and it hops to the UI thread itself.
			android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
			handler.postDelayed(new Runnable()
			{
				public void run() {
					MainActivity.removeSplashImage();
				}
			}, 5000);
		}
	}

	/**
	 * Mounted and mounted-read-only both allow reading. Any other storage state makes
	 * getExternalFile skip external storage.
	 */
	private static boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state) ||
				Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * Tag passed to createWifiLock to identify this lock.
	 */
	private static final String GK_WIFI_LOCK = "GK_WIFI_LOCK";

	/**
	 * Lazily builds a high-performance lock from the application context. Because
	 * setReferenceCounted(false) is used, one release frees it however many acquires came first;
	 * counting is left to wifiLockRefCount. The returned object is also the monitor for every
	 * block that touches that count.
	 */
	private final WifiManager.WifiLock getWifiLock() {
		if (mWifiLock == null) {
			WifiManager manager = (WifiManager) getContext().getApplicationContext().getSystemService(
					Context.WIFI_SERVICE);
			mWifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, GK_WIFI_LOCK);
			mWifiLock.setReferenceCounted(false);
		}
		return mWifiLock;
	}

	/**
	 * Runs nativeBackButtonPressedShouldClose on the GL thread through queueEvent. If it returns
	 * true, a confirmation dialog is built on the UI thread. Yes sends the task to the back
	 * without finishing; No just dismisses. If posting the dialog throws, the activity finishes.
	 * If native returns false, nothing happens here.
	 */
	@Override
	public void onBackPressed() {
		org.cocos2dx.lib.Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable()
		{
			@Override
			public void run() {
				if (nativeBackButtonPressedShouldClose()) {
					// Ask before leaving the game
					try {
						runOnUiThread(new Runnable()
						{
							@Override
							public void run() {
								new AlertDialog.Builder(MainActivity.this).setMessage(getString(R.string.exit_confirm))
										.setPositiveButton(getString(R.string.yes),
												new DialogInterface.OnClickListener()
												{
													public void onClick(DialogInterface dialog, int id) {
														moveTaskToBack(true);
													}
												}).setNegativeButton(getString(R.string.no),
										new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int id) {

											}
										}).show();
							}
						});
					} catch (Exception e) {
						finish();
					}
				}
			}
		});
	}

	/**
	 * Sends the back key to onBackPressed and returns true, so the default key-up handling never
	 * sees it.
	 */
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Drops the lock while the activity is stopped but leaves wifiLockRefCount as it is. onResume
	 * uses the remaining count to decide whether to take the lock again.
	 */
	@Override
	public void onStop() {
		super.onStop();
		WifiManager.WifiLock lock = getWifiLock();
		synchronized (lock) {
			if (lock.isHeld()) {
				lock.release();
				Log.i("WIFI_LOCK", "WIFI LOCK RELEASED (onStop)");
			}
		}
	}

	/**
	 * Notification ids already tracked by this activity instance. The list is kept only in memory,
	 * so a recreated activity starts with it empty.
	 */
	private ArrayList<Double> seenNotifications;

	// BRANCH IO
	@Override
	public void onStart() {
		super.onStart();

		getGoogleIntegration().onStart();

		// Runs on every onStart with the current intent's data URI. The callback either handles a
		// Branch link click or reads notification extras from the intent. Either way, it then
		// calls nativeBranchSessionInitCompleted with bossId and questTitle, which default to 0
		// and "".
		Branch.getInstance().initSession(new Branch.BranchReferralInitListener()
		{
			@Override
			public void onInitFinished(JSONObject referringParams, BranchError error) {
				// These defaults reach the engine unchanged on the error path and when neither a
				// link nor a new notification applies.
				String questTitle = "";
				int bossId = 0;
				if (error == null) {
					// params are the deep linked params associated with the link that the user clicked before showing up
					if (referringParams.optBoolean(Defines.Jsonkey.Clicked_Branch_Link.getKey())) {
						// On the first session opened from a link, the sender's player id is
						// passed on as a referral. On later sessions, the link's battle and quest
						// ids are used to open that boss battle.
						if (referringParams.optBoolean(Defines.Jsonkey.IsFirstSession.getKey())) {
							String senderPlayerId = referringParams.optString(MainActivity.nativeBranchGetPlayerIdMetadataKey());

							if (senderPlayerId != null && !senderPlayerId.isEmpty()) {
								// An empty or absent sender id skips the referral; optString
								// returns "" for a missing key.
								MainActivity.nativeBranchHandleReferral(Long.parseLong(senderPlayerId));
							}
						} else {
							// The battle id metadata is parsed as the int bossId sent to
							// nativeBranchSessionInitCompleted.
							String bossIdStr = referringParams.optString(MainActivity.nativeBranchGetBattleIdMetadataKey());
							if (bossIdStr != null && !bossIdStr.isEmpty()) {
								bossId = Integer.parseInt(bossIdStr);
							}
							questTitle = referringParams.optString(nativeBranchGetQuestIdMetadataKey());
						}
					} else {
						// When no Branch link was clicked, the launch intent is checked for a
						// notification. getDoubleExtra returns 0 when from_notif is absent, so
						// only positive ids are handled.
						android.content.Intent intent = getIntent();
						double notifId = intent.getDoubleExtra("from_notif", 0);
						String extraPrefix = "param_";
						int prefixLength = extraPrefix.length();
						if (notifId > 0 && !seenNotifications.contains(notifId)) {
							// this function is called in onStart, and so is ran everytime the app gets opened
							// seenNotifications keeps a notification from being tracked more than once
							Map<String, String> parameters = new HashMap<>();

							// First, build a map with all the parameters for this given notification
							Bundle data = intent.getExtras();

							if (data != null) {
								// Keeps extras whose key contains "param_" and is longer than it,
								// stripping the first six characters. For example,
								// "param_redirect" becomes key "redirect". A value that is not a
								// String comes back as null from getString.
								for (String key : data.keySet()) {
									if (key.contains(extraPrefix) && key.length() > prefixLength) {
										String value = data.getString(key);
										parameters.put(key.substring(prefixLength), value);
									}
								}
							}
							// Only a notification with a "redirect" parameter is sent to the
							// redirect handler; tracking below happens either way.
							if (parameters.get("redirect") != null) {
								// If the notification contains a redirect
								MainActivity.nativeHandleNotificationRedirect(parameters);
							}

							// A battle_id extra overrides bossId and sets questTitle to null, so
							// the engine receives null rather than "".
							String bossIntentId = getIntent().getStringExtra("battle_id");
							if (bossIntentId != null && !bossIntentId.isEmpty()) {
								bossId = Integer.parseInt(bossIntentId);
								questTitle = null;
							}

							// The title and text extras are sent together with bossId. The id is
							// then recorded, so a later onStart with the same intent does not
							// track it again.
							MainActivity.nativeHandleNotificationTracking(intent.getStringExtra(
									Intent.EXTRA_TITLE), intent.getStringExtra(Intent.EXTRA_TEXT), bossId);
							seenNotifications.add(notifId);
						}
					}
				} else {
					// The error message is only logged; the completion call below still runs with
					// the default values.
					android.util.Log.i("GK", error.getMessage());
				}
				MainActivity.nativeBranchSessionInitCompleted(bossId, questTitle);
			}
		}, this.getIntent().getData(), this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Mirrors onCreate: nothing below was set up when init failed.
		if (!MainActivity.successfullyInit) {
			return;
		}

		if (iabManager != null) {
			iabManager.pause();
		}

		// A video still on screen is torn down at once. Native updates resume and
		// nativeVideoFinished is sent, so the engine carries on as if playback had ended.
		if (videoView != null) {
			((ViewGroup) videoLayout.getParent()).removeView(videoLayout);
			videoView = null;
			Cocos2dxRenderer.pauseNativeUpdates(false);
			nativeVideoFinished();
		}

		// gaConfigured is cleared after d_2.a(), so onResume will run the full configuration again
		// with gaUserId.
		if (gaConfigured) {
			d_2.a();
			gaConfigured = false;
		}
		inForeground = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Mirrors onCreate: nothing below was set up when init failed.
		if (!MainActivity.successfullyInit) {
			return;
		}

		if (iabManager != null) {
			iabManager.resume();
		}

		// We need to re-grab the lock when we're back into the game
		WifiManager.WifiLock lock = getWifiLock();
		synchronized (lock) {
			// If requests are still outstanding but onStop released the lock, Increment is called
			// with 0. That re-takes the lock under the same WiFi checks without changing the
			// count.
			if (wifiLockRefCount > 0 && !lock.isHeld()) {
				this.IncrementNetworkActivityLock(0);
			}
		}

		// Clear all notifications when we resume
		NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(
				Context.NOTIFICATION_SERVICE);
		// Clears every notification this app has posted.
		if (manager != null) {
			manager.cancelAll();
		}
		NotificationFirebaseReceiver.resetState();
		// A non-null id means analytics was configured before the pause; it is restored with the
		// same id.
		if (gaUserId != null) {
			gaConfigureAndInitialize(gaUserId);
		}

		inForeground = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Every result goes to billing, Facebook and the Google integration, so whichever of them
	 * started the activity gets its result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (iabManager != null) {
			iabManager.handleActivityResult(requestCode, resultCode, data);
		}
		facebookCallbackMgr.onActivityResult(requestCode, resultCode, data);

		getGoogleIntegration().onActivityResult(this, requestCode, resultCode, data);
	}

	/**
	 * Stores the new intent, so the next getIntent() call in onStart reads this notification or
	 * link instead of the old one.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		this.setIntent(intent);
	}

	/**
	 * Window flags are changed on the main looper. true keeps the screen on; false lets it sleep
	 * again.
	 */
	public static void setIdleSleepDisabled(final boolean disabled) {
		android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
		handler.post(new Runnable()
		{
			public void run() {
				MainActivity activity = (MainActivity) MainActivity.getContext();
				Window window = activity.getWindow();

				if (disabled) {
					window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});
	}

	/**
	 * The resolveActivity check avoids starting an intent that no app handles. With no handler,
	 * the call does nothing.
	 */
	public static void openUrlInBrowser(final String url) {
		// Open URL in new stand-alone activity
		Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));

		// Check for an app to handle the request
		if (intent.resolveActivity(MainActivity.getContext().getPackageManager()) != null) {
			MainActivity.getContext().startActivity(intent);
		}
	}

	/**
	 * Runs on the main looper and puts the text on the clipboard as plain text with a fixed label.
	 */
	private static void copyToClipboard(final String url) {
		final MainActivity activity = (MainActivity) MainActivity.getContext();
		android.os.Handler handler = new android.os.Handler(activity.getMainLooper());
		handler.post(new Runnable()
		{
			public void run() {
				ClipData clip = ClipData.newPlainText("Guardian Kingdoms", url);
				final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(
						Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(clip);
			}
		});
	}

	// Set when we have permission to write to the external storage
	private static boolean readDeprecatedKeychain = false;

	/**
	 * Joins the two strings with no separator, so filePath must end with one. Returns null when
	 * the file is missing or any exception occurs.
	 */
	private static File getFile(final String filePath, final String fileName) {
		try {
			File file = new File(filePath + fileName);
			if (file.exists()) {
				return file;
			}
		} catch (Exception e) {
			android.util.Log.i("KEYCHAIN", "Storage Unavailable at " + filePath + fileName + ": " + e.getLocalizedMessage());
		}
		return null;
	}

	/**
	 * Name of the keychain file, searched in both the external and the app-local folders.
	 */
	private static final String KEYCHAIN_FILE_NAME = "gamedata.dta";

	// Retreive a File handle from the External Storage
	private static File getExternalFile(final String filePath, final String fileName) {
		// Looks under the public Documents directory. Returns null when storage is not readable or
		// the file is missing.
		if (MainActivity.isExternalStorageReadable()) {
			String fullPath = android.os.Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOCUMENTS) + filePath;
			File file = getFile(fullPath, fileName);
			if (file != null) {
				return file;
			}
		}
		return null;
	}

	/**
	 * getDeprecatedKeychainOnDisk appends the identity and a slash to this, forming the folder
	 * used in both storage locations.
	 */
	private final static String KEYCHAIN_FOLDER_PREFIX = "/GuardianKingdoms";

	/**
	 * Same relative path as the external lookup, but under the app's private files directory.
	 */
	private static File getLocalFile(final String filePath, final String fileName) {
		final MainActivity activity = (MainActivity) MainActivity.getContext();
		String fullPath = activity.getFilesDir() + filePath;
		return getFile(fullPath, fileName);
	}

	/**
	 * Returns the platform's per-device ANDROID_ID from Settings.Secure.
	 */
	public static String getAndroidID() {
		final MainActivity activity = (MainActivity) MainActivity.getContext();
		return Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * The caller Base64-decodes the text first. Any crypto or encoding failure is thrown back to
	 * the caller; getDeprecatedKeychainOnDisk catches it and returns null.
	 */
	private static String decryptMsg(byte[] cipherText, String encryptionKey) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		//get the key as UTF-8 bytes
		byte[] key = (encryptionKey).getBytes("UTF-8");

		// use the first 16 bytes of the SHA-1 hash as the key
		key = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(key), 16);

		//generate the aes key
		SecretKeySpec aesKey = new SecretKeySpec(key, "AES");

		//setup AES cipher in ECB mode with PKCS5 padding scheme
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, aesKey);

		return new String(cipher.doFinal(cipherText), "UTF-8");
	}

	/**
	 * params is a flat array of keys and values. count = length / 2, so an odd trailing key is
	 * dropped: 5 entries give 2 attributes.
	 */
	public static void sendToAnswers(String eventName, String[] params) {
		CustomEvent event = new CustomEvent(eventName);
		// params holds key/value pairs
		int count = params.length / 2;
		for (int idx = 0; idx < count; idx++) {
			int keyIdx = idx * 2;
			event.putCustomAttribute(params[keyIdx], params[keyIdx + 1]);
		}
		Answers.getInstance().logCustom(event);
	}

	public static void sendToFirebase(String eventName, String[] params) {
		// Keep at most the last 40 characters, with dots replaced and no leading underscore
		String name = (eventName.length() > 40 ? eventName.substring(eventName.length() - 40) : eventName).replace('.', '_');
		// Examples: "ui.shop.open" becomes "ui_shop_open", and "_start" becomes "start". A
		// 45-character name keeps its last 40 characters. Only one leading underscore is removed.
		if (name.startsWith("_")) {
			name = name.substring(1);
		}
		Bundle bundle = new Bundle();
		// params holds key/value pairs
		int count = params.length / 2;
		for (int idx = 0; idx < count; idx++) {
			int keyIdx = idx * 2;
			bundle.putString(params[keyIdx], params[keyIdx + 1]);
		}
		mFirebaseAnalytics.logEvent(name, bundle);
	}

	/**
	 * The runnable goes to the GL thread, where pauseNativeUpdates(false) resumes the engine loop.
	 */
	private void startNativeLibrary() {
		Log.e("START", "DID START COCOS RUN");
		runOnGLThread(new Runnable()
		{
			@Override
			public void run() {
				Cocos2dxRenderer.pauseNativeUpdates(false);
			}
		});
	}

	/**
	 * Hides the inherited splash view on the UI thread, so callers may run on any thread.
	 */
	private static void removeSplashImage() {
		final MainActivity activity = (MainActivity) MainActivity.getContext();
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				activity.splash.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Each call should later be matched by DecrementNetworkActivityLock; the lock is held while
	 * the count is positive.
	 */
	public static void IncrementNetworkActivityLock() {
		IncrementNetworkActivityLock(1);
	}

	/**
	 * The count always grows by amount, even when the lock is not taken. The lock is taken only if
	 * it is not already held, the count is positive, and the active network is WiFi and connected
	 * or connecting. onResume passes 0 to re-take the lock without counting.
	 */
	private static void IncrementNetworkActivityLock(int amount) {
		MainActivity activity = (MainActivity) MainActivity.getContext();
		if (activity != null) {
			WifiManager.WifiLock lock = activity.getWifiLock();
			synchronized (lock) {
				activity.wifiLockRefCount += amount;
				if (!lock.isHeld()) {
					ConnectivityManager manager = (ConnectivityManager) MainActivity.getContext().getApplicationContext()
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					if (manager != null && activity.wifiLockRefCount > 0) {
						NetworkInfo networkInfo = manager.getActiveNetworkInfo();
						// Only take the lock while connected over WiFi
						if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
								&& networkInfo.isConnectedOrConnecting()) {
							lock.acquire();
							Log.i("WIFI_LOCK", "WIFI LOCK ACQUIRED");
						}
					}
				}
			}
		}
	}

	public static void DecrementNetworkActivityLock() {
		DecrementNetworkActivityLock(1);
	}

	/**
	 * The count is clamped at zero: from 1, one decrement reaches 0 and releases the lock, and
	 * extra decrements leave it at 0. The lock is released only when the count reaches zero.
	 */
	private static void DecrementNetworkActivityLock(int amount) {
		MainActivity activity = (MainActivity) MainActivity.getContext();
		if (activity != null) {
			WifiManager.WifiLock lock = activity.getWifiLock();
			synchronized (lock) {
				activity.wifiLockRefCount = Math.max(activity.wifiLockRefCount - amount, 0);
				if (activity.wifiLockRefCount == 0 && lock.isHeld()) {
					lock.release();
					Log.i("WIFI_LOCK", "WIFI LOCK RELEASED");
				}
			}
		}
	}

	/**
	 * Subfolder of getFilesDir() where processVideoPath caches copies of video assets.
	 */
	private static final String MOVIE_FOLDER = "/movies/";

	/**
	 * Passed to decryptMsg, which derives the AES key from it.
	 */
	private static final String ENCRYPTION_KEY = "ENCRYPTION_KEY_PLACEHOLDER";
	/**
	 * Preferences key tried when no keychain file is found.
	 */
	private static final String KEYCHAIN = "kcid";

	/**
	 * Tries the external file, then the local file, then the KEYCHAIN preference. The first line
	 * or the stored value is Base64-decoded and decrypted. The result is null when the permission
	 * flag is unset, nothing is found, or any step throws.
	 */
	public static String getDeprecatedKeychainOnDisk(String identity) {
		String keychain = null;
		if (MainActivity.readDeprecatedKeychain) {
			try {
				String filePath = KEYCHAIN_FOLDER_PREFIX + identity + "/";
				File file = getExternalFile(filePath, KEYCHAIN_FILE_NAME);
				if (file == null) {
					file = getLocalFile(filePath, KEYCHAIN_FILE_NAME);
				}
				if (file != null) {

					//Read the first line from file
					FileInputStream stream = new FileInputStream(file);
					InputStreamReader inputStreamReader = new InputStreamReader(stream);
					BufferedReader br = new BufferedReader(inputStreamReader);
					String line;

					try {
						// The loop exits after the first line, so only line one is used.
						while ((line = br.readLine()) != null) {
							keychain = line;
							break;
						}
					} finally {
						br.close();
						inputStreamReader.close();
						stream.close();
					}
				} else {
					MainActivity activity = (MainActivity) MainActivity.getContext();
					android.content.SharedPreferences prefs = activity.getSharedPreferences(ACTIVITY_PREFS,
							Context.MODE_PRIVATE);
					keychain = prefs.getString(KEYCHAIN, null);
				}

				// An empty stored value is treated the same as a missing one.
				if (keychain != null && keychain.length() > 0) {
					keychain = MainActivity.decryptMsg(Base64.decode(keychain, Base64.DEFAULT), ENCRYPTION_KEY);
				} else {
					keychain = null;
				}
			} catch (Exception e) {
				keychain = null;
				android.util.Log.e("KEYCHAIN", "Error getting keychain from disk: " + e.getLocalizedMessage());
			}
		}
		return keychain;
	}

	// BranchIO Features
	private String branchCopiedLinkAction;
	/**
	 * These fields are set by branchSetIdentity. The share and copy methods dereference them, so
	 * branchSetIdentity must have run with a non-empty fromIdentity first.
	 */
	private String branchLocalizedDefaultShareTitle;
	private BranchUniversalObject branchPurchaseObject;
	private BranchUniversalObject branchLinkObject;
	private BranchUniversalObject branchBossShareObject;
	private BranchUniversalObject branchHeroShareObject;
	private LinkProperties branchDefaultLinkProperties;

	/**
	 * Does nothing when fromIdentity is null or empty. Otherwise it builds three share objects,
	 * all tagged with the player id and name under native-supplied keys, and records the identity
	 * with Branch. If the calling thread has no Looper, one is prepared before the Branch calls.
	 */
	public static void branchSetIdentity(String linkIdentity, String questIdentity, String heroIdentity, String fromIdentity,
										 String userName, String defaultLinkTitle, String defaultLinkDesc, String shareImgURL,
										 String questTitle, String localizedDefaultShareTitle, String defaultUserAction, String copiedLinkAction) {
		if (fromIdentity != null && !fromIdentity.isEmpty()) {

			if (android.os.Looper.myLooper() == null) {
				android.os.Looper.prepare();
			}
			MainActivity activity = (MainActivity) MainActivity.getContext();
			activity.branchLocalizedDefaultShareTitle = localizedDefaultShareTitle;
			activity.branchCopiedLinkAction = copiedLinkAction;
			// This will be the same for all 3 types of links
			activity.branchDefaultLinkProperties = new LinkProperties().setFeature("share");

			String playerIdKey = MainActivity.nativeBranchGetPlayerIdMetadataKey();
			String personNameKey = MainActivity.nativeBranchGetPlayerNameMetadataKey();
			// This content will be used for default (any page which isn't heroes, or bosses)
			activity.branchLinkObject = new BranchUniversalObject()
					.setCanonicalIdentifier(linkIdentity)
					.setTitle(defaultLinkTitle)
					.setContentDescription(defaultLinkDesc)
					.setContentImageUrl(shareImgURL)
					.addContentMetadata(playerIdKey, fromIdentity)
					.addContentMetadata(personNameKey, userName);


			// Battle and quest metadata are added later by branchShowBossBattleSharingInterface on
			// each share.
			activity.branchBossShareObject = new BranchUniversalObject()
					.setCanonicalIdentifier(questIdentity) // The Quest identifier
					.setTitle(questTitle)
					.addContentMetadata(playerIdKey, fromIdentity)
					.addContentMetadata(personNameKey, userName);


			// The hero's title, description and image are filled in by
			// branchShowHeroSharingInterface at share time.
			activity.branchHeroShareObject = new BranchUniversalObject()
					.setCanonicalIdentifier(heroIdentity)
					.addContentMetadata(playerIdKey, fromIdentity)
					.addContentMetadata(personNameKey, userName);

			// Records the default user action on the link object.
			activity.branchLinkObject.userCompletedAction(defaultUserAction);
			// Sets this identity on the Branch instance; the result callback does nothing.
			Branch.getInstance().setIdentity(fromIdentity, new Branch.BranchReferralInitListener()
			{
				@Override
				public void onInitFinished(JSONObject referringParams, BranchError error) {

				}
			});
		}
	}

	/**
	 * customURL must be non-null. When it is empty, the message falls back to branchLinkObject's
	 * description, which comes from defaultLinkDesc or a later branchResetTranslations.
	 */
	public static void branchShowDefaultSharingInterface(final String customURL) {
		final MainActivity activity = (MainActivity) MainActivity.getContext();
		android.os.Handler handler = new android.os.Handler(activity.getMainLooper());
		handler.post(new Runnable()
		{
			public void run() {
				String shareURL = (customURL.length() > 0) ? customURL : activity.branchLinkObject.getDescription();
				ShareSheetStyle linkShareSheet = new ShareSheetStyle(
						activity,
						activity.branchLocalizedDefaultShareTitle,
						shareURL)
						.addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
						.addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
						.addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
						.addPreferredSharingOption(SharingHelper.SHARE_WITH.TWITTER)
						.setAsFullWidthStyle(true)
						.setSharingTitle(activity.branchLocalizedDefaultShareTitle);

				activity.branchLinkObject.showShareSheet(activity, activity.branchDefaultLinkProperties, linkShareSheet,
						new Branch.BranchLinkShareListener()
						{
							@Override
							public void onChannelSelected(String channelName) {
								// When a channel is picked, native code builds the action string
								// from the channel name, and it is recorded on the link object.
								activity.branchLinkObject.userCompletedAction(MainActivity.nativeBranchCreateUserActionForDefaultShare(channelName));
							}

							@Override
							public void onShareLinkDialogLaunched() {

							}

							@Override
							public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {

							}

							@Override
							public void onShareLinkDialogDismissed() {

							}
						});
			}
		});
	}

	/**
	 * Uses the one shared boss object and overwrites its description, image URL and battle and
	 * quest metadata on each call. The sheet and the channel callback both use this call's values.
	 */
	public static void branchShowBossBattleSharingInterface(String questTitle, String questDesc, long questIndex,
															String battleIdentity, String questIdentity) {
		final MainActivity activity = (MainActivity) MainActivity.getContext();
		android.os.Handler handler = new android.os.Handler(activity.getMainLooper());
		handler.post(new Runnable()
		{
			public void run() {
				activity.branchBossShareObject.setContentDescription(questTitle);
				activity.branchBossShareObject.setContentImageUrl(questDesc);
				activity.branchBossShareObject.addContentMetadata(MainActivity.nativeBranchGetBattleIdMetadataKey(),
						battleIdentity);
				activity.branchBossShareObject.addContentMetadata(MainActivity.nativeBranchGetQuestIdMetadataKey(),
						questIdentity);

				ShareSheetStyle bossShareSheet = new ShareSheetStyle(
						activity,
						activity.branchBossShareObject.getImageUrl(),
						questTitle)
						.addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
						.addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
						.addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
						.addPreferredSharingOption(SharingHelper.SHARE_WITH.TWITTER)
						.setAsFullWidthStyle(true)
						.setSharingTitle(questTitle);

				activity.branchBossShareObject.showShareSheet(activity, activity.branchDefaultLinkProperties, bossShareSheet,
						new Branch.BranchLinkShareListener()
						{
							@Override
							public void onChannelSelected(String channelName) {
								// The recorded action combines the channel with this call's quest
								// id, quest index and battle id.
								activity.branchBossShareObject.userCompletedAction(
										MainActivity.nativeBranchCreateUserActionForBossShare(channelName, questIdentity, questIndex, battleIdentity));
							}

							@Override
							public void onShareLinkDialogLaunched() {

							}

							@Override
							public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {

							}

							@Override
							public void onShareLinkDialogDismissed() {

							}
						});
			}
		});
	}

	/**
	 * Fills the shared hero object from the arguments. The sheet shows heroTitle and
	 * heroShareMessage.
	 */
	public static void branchShowHeroSharingInterface(String heroTitle, String heroIdentity, String heroShareMessage) {
		final MainActivity activity = (MainActivity) MainActivity.getContext();

		android.os.Handler handler = new android.os.Handler(activity.getMainLooper());
		handler.post(new Runnable()
		{
			public void run() {
				activity.branchHeroShareObject.setTitle(heroTitle);
				activity.branchHeroShareObject.setContentDescription(heroShareMessage);
				activity.branchHeroShareObject.setContentImageUrl(heroIdentity);

				ShareSheetStyle linkShareSheet = new ShareSheetStyle(
						activity,
						heroTitle,
						heroShareMessage)
						.addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
						.addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
						.addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
						.addPreferredSharingOption(SharingHelper.SHARE_WITH.TWITTER)
						.setAsFullWidthStyle(true)
						.setSharingTitle(heroShareMessage);

				activity.branchHeroShareObject.showShareSheet(activity, activity.branchDefaultLinkProperties, linkShareSheet,
						new Branch.BranchLinkShareListener()
						{
							@Override
							public void onChannelSelected(String channelName) {
								// Only heroIdentity goes into the action; the chosen channel is
								// not passed to native code.
								activity.branchHeroShareObject.userCompletedAction(
										MainActivity.nativeBranchCreateUserActionForHeroShare(heroIdentity));
							}

							@Override
							public void onShareLinkDialogLaunched() {

							}

							@Override
							public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {

							}

							@Override
							public void onShareLinkDialogDismissed() {

							}
						});
			}
		});
	}

	/**
	 * Records the copy action first, then asks Branch for a short URL asynchronously. When it
	 * arrives, copyToClipboard moves to the main thread to store it.
	 */
	public static void branchCopyLinkToClipboard() {
		final MainActivity activity = (MainActivity) MainActivity.getContext();

		activity.branchLinkObject.userCompletedAction(activity.branchCopiedLinkAction);

		activity.branchLinkObject.generateShortUrl(activity, activity.branchDefaultLinkProperties, new Branch.BranchLinkCreateListener()
		{
			@Override
			public void onLinkCreate(String sharedLink, BranchError error) {
				MainActivity.copyToClipboard(sharedLink);
			}
		});
	}

	/**
	 * The title is always updated. The share objects are changed only when branchSetIdentity has
	 * already created them.
	 */
	public static void branchResetTranslations(String defaultShareTitle, String defaultShareTag,
											   String defaultShareUrl, String bossTitle, String localizedDefaultShareTitle) {
		final MainActivity activity = (MainActivity) MainActivity.getContext();
		activity.branchLocalizedDefaultShareTitle = localizedDefaultShareTitle;
		if (activity.branchLinkObject != null) {
			activity.branchLinkObject.setTitle(defaultShareTitle);
			activity.branchLinkObject.setContentDescription(defaultShareTag);
			activity.branchLinkObject.setContentImageUrl(defaultShareUrl);
		}

		if (activity.branchBossShareObject != null) {
			activity.branchBossShareObject.setTitle(bossTitle);
		}

	}

	/**
	 * Converts cents to currency units, so 499 becomes 4.99. The currency code is mapped through
	 * CurrencyType.getValue.
	 */
	public static void branchTrackPurchase(String transactionID, String currencyCode,
										   int priceInCents, String contentType) {
		final MainActivity activity = (MainActivity) MainActivity.getContext();

		new BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
				.setTransactionID(transactionID)
				.setCurrency(CurrencyType.getValue(currencyCode))
				.setRevenue(priceInCents / 100.0)
				.setDescription(contentType)
				.logEvent(activity.getContext());
	}

	public static boolean branchHandleDeepLink(String url) {
		return true;
	}

	// End BranchIO

	private static void copyStream(InputStream stream, File file) throws IOException {
		// The nested finally blocks close the input stream even when the output file cannot be
		// opened. Bytes move in 1024-byte chunks until read returns 0 or -1.
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				while ((len = stream.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			stream.close();
		}
	}

	/**
	 * copyStream closes both streams, including the one opened here.
	 */
	private static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		copyStream(in, dst);
	}

	/**
	 * Returns the cached copy in files/movies when there is one. Otherwise it copies the asset
	 * there. If there is no asset, it looks in the writable data path and then for a .gz file. It
	 * returns null only when the folder cannot be made or a copy fails; other results may not
	 * exist, so callers check isFile().
	 */
	private static final File processVideoPath(String videoPath) {
		final MainActivity activity = (MainActivity) MainActivity.getContext();
		String name = Uri.parse(videoPath).getLastPathSegment();
		File dir = new File(MainActivity.getContext().getFilesDir() + MOVIE_FOLDER);
		if (!dir.exists()) {
			try {
				if (!dir.mkdirs()) {
					throw new Exception("Unable to mkdirs");
				}
			} catch (Exception e) {
				return null;
			}
		}

		// The cache is keyed only by the last path segment, so assets in different folders with
		// the same file name share one cache file.
		File mov = new File(MainActivity.getContext().getFilesDir() + MOVIE_FOLDER + name);
		if (!mov.isFile()) {
			InputStream is = null;
			// A failed asset open leaves is null, which sends the code to the writable-path
			// fallback below.
			try {
				is = activity.getAssets().open(videoPath);
			} catch (Exception e) {
			}

			try {
				if (is != null) {
					if (!mov.createNewFile()) {
						throw new Exception("Unable to create file");
					}
					copyStream(is, mov);
					// After a copy, the cached file is returned if it now exists; otherwise the
					// method falls through to return mov.
					if (mov.isFile())
						return mov;
				} else {
					String dataPath = org.cocos2dx.lib.Cocos2dxHelper.getCocos2dxWritablePath();
					if (!videoPath.contains(dataPath)){
						int pos = videoPath.indexOf("graphics");
						if (pos >= 0){
							// Rebases the part after "graphics" onto the writable path. For
							// example, "res/graphics/intro.mp4" becomes dataPath + "/intro.mp4".
							videoPath = dataPath + videoPath.substring(pos + "graphics".length());
						}

					}
					// Files found on the writable path are returned where they are, without being
					// copied into the cache.
					File local = new File(videoPath);
					if (local.isFile())
						return local;

					File compressed = new File(videoPath + ".gz");
					if (compressed.isFile())
						return compressed;
				}
			} catch (Exception e) {
				// A partial copy would pass for the video next time.
				mov.delete();
				return null;
			}
		}
		// Reached when the cache file already existed, or when the branches above found nothing;
		// callers then see isFile() false.
		return mov;
	}

	/**
	 * Full-screen playback with a skip button. If no playable file is found, onCompletion(null)
	 * runs immediately, so the engine is never left waiting.
	 */
	public static void playVideo(String filePath, String skipLabel) {
		final MainActivity activity = (MainActivity) MainActivity.getContext();

		android.os.Handler handler = new android.os.Handler(activity.getMainLooper());
		handler.post(new Runnable()
		{
			public void run() {
				File mov = processVideoPath(filePath);
				if (mov != null && mov.isFile()) {
					activity.videoLayout = new RelativeLayout(activity);
					activity.videoView = new MeasuredVideoView(activity);
					activity.videoView.setVideoURI(Uri.fromFile(mov));
					activity.videoLayout.addView(activity.videoView);

					// The skip button starts hidden; each tap that ends on the video shows or
					// hides it.
					final Button button = new Button(activity);
					button.setText(skipLabel);
					button.setTypeface(Typeface.createFromAsset(activity.getAssets(),
							"fonts/IdealSans-Semibold.ttf"));
					button.setOnClickListener(new View.OnClickListener()
					{
						// Removing the listener after the first press stops a second tap from
						// completing the video twice.
						public void onClick(View v) {
							if (activity.videoView != null) {
								activity.videoView.pause();
								activity.onCompletion(null);
								button.setOnClickListener(null);
							}
						}
					});
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					activity.videoLayout.addView(button, params);
					button.setVisibility(View.GONE);

					// Lays the video over the GL view in the window.
					activity.addContentView(activity.videoLayout, new WindowManager.LayoutParams());
					activity.videoView.setOnCompletionListener(activity);
					activity.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
					{
						public void onPrepared(MediaPlayer mp) {
							// The engine is paused only once the video is ready, and onCompletion
							// resumes it.
							org.cocos2dx.lib.Cocos2dxRenderer.pauseNativeUpdates(true);
						}
					});
					activity.videoView.setOnTouchListener(new View.OnTouchListener()
					{
						@Override
						public boolean onTouch(View view, MotionEvent ev) {
							if (ev.getAction() == MotionEvent.ACTION_UP) {
								if (button.getVisibility() == View.GONE)
									button.setVisibility(View.VISIBLE);
								else
									button.setVisibility(View.GONE);
							}
							// Touches are consumed here, so they never reach the game underneath.
							return true;
						}
					});
					// Places the video surface above the GL surface so it is visible.
					activity.videoView.setZOrderMediaOverlay(true);
					activity.videoView.requestFocus();
					activity.videoView.start();

				} else {
					// With no file to play, completion is reported at once.
					activity.onCompletion(null);
				}
			}
		});
	}

	// For MediaPlayer
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Shared by natural end, the skip button and the missing-file case. Teardown is posted to
		// the main looper, so the layout is removed after this method returns. The engine resumes,
		// regains focus and is told the video finished.
		stopEmbeddedVideoInternal();
		org.cocos2dx.lib.Cocos2dxRenderer.pauseNativeUpdates(false);
		mGLSurfaceView.requestFocus();
		nativeVideoFinished();
	}

	/**
	 * Plays a looping video in a box at x,y with the given size. Touches go to the game. Unlike
	 * playVideo, a missing file just shows nothing and sends no completion.
	 */
	public static void playEmbeddedVideo(String filePath, int x, int y, int width, int height) {
		final MainActivity activity = (MainActivity) MainActivity.getContext();
		android.os.Handler handler = new android.os.Handler(activity.getMainLooper());
		handler.post(new Runnable()
		{
			public void run() {
				File mov = processVideoPath(filePath);
				if (mov != null && mov.isFile()) {
					activity.videoLayout = new RelativeLayout(activity);
					activity.videoView = new VideoView(activity);
					activity.videoView.setVideoURI(Uri.fromFile(mov));

					final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
					params.setMargins(x, y, 0, 0);
					activity.videoView.setLayoutParams(params);
					activity.videoLayout.addView(activity.videoView);

					activity.addContentView(activity.videoLayout, new WindowManager.LayoutParams());
					activity.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
					{
						public void onPrepared(MediaPlayer mp) {
							// Shifts the view to centre the video within its box. For example, an
							// 800x450 video in a 400x300 box gives sourceRatio 2.0 and destRatio
							// 1.5. The offset is (1 - 1.5/2) * 300 = 75, so the top margin becomes
							// y + 75; the view size stays the same.
							float sourceWidth = mp.getVideoWidth();
							float sourceHeight = mp.getVideoHeight();

							float sourceRatio = sourceWidth / width;
							float destRatio = sourceHeight / height;

							if (sourceRatio < destRatio) {
								double offset = (1.0 - (sourceRatio / destRatio)) * (float) width;
								params.setMargins(x + (int) offset, y, 0, 0);
								activity.videoView.setLayoutParams(params);
							} else if (destRatio < sourceRatio) {
								double offset = (1.0 - (destRatio / sourceRatio)) * (float) height;
								params.setMargins(x, y + (int) offset, 0, 0);
								activity.videoView.setLayoutParams(params);
							}
							// Loops until stopEmbeddedVideo tears it down.
							mp.setLooping(true);
						}
					});
					activity.videoView.setOnTouchListener(new View.OnTouchListener()
					{
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Forward touches to the game view
							return activity.mGLSurfaceView.onTouchEvent(event);
						}
					});
					activity.videoView.setZOrderMediaOverlay(true);
					activity.videoView.requestFocus();
					activity.videoView.start();
				}
			}
		});
	}

	/**
	 * Posts teardown for both kinds of player and then clears all three fields. Releasing a
	 * YouTube player also sends nativeUpdateAudio(true).
	 */
	private void stopEmbeddedVideoInternal() {
		final MainActivity activity = (MainActivity) MainActivity.getContext();
		android.os.Handler handler = new android.os.Handler(activity.getMainLooper());
		handler.post(new Runnable()
		{
			public void run() {
				if (MainActivity.this.videoView != null) {
					MainActivity.this.videoView.stopPlayback();
					((ViewGroup) MainActivity.this.videoLayout.getParent()).removeView(MainActivity.this.videoLayout);
				}
				if (MainActivity.this.ytView != null) {
					MainActivity.this.ytView.release();
					((ViewGroup) MainActivity.this.videoLayout.getParent()).removeView(MainActivity.this.videoLayout);
					MainActivity.nativeUpdateAudio(true);
				}

				MainActivity.this.videoLayout = null;
				MainActivity.this.videoView = null;
				MainActivity.this.ytView = null;
			}
		});
	}

	/**
	 * Static entry for native code, delegating to the instance method on the current activity.
	 */
	public static void stopEmbeddedVideo() {
		final MainActivity activity = (MainActivity) MainActivity.getContext();

		activity.stopEmbeddedVideoInternal();
	}

	/**
	 * Builds a YouTube view in the same shared overlay. The video loads from second 0 once the
	 * player is ready, and ytListener passes state changes on to native audio.
	 */
	public static void playEmbeddedYoutubeVideo(final String videoID, int x, int y, int width, int height) {
		final MainActivity activity = (MainActivity) MainActivity.getContext();
		android.os.Handler handler = new android.os.Handler(activity.getMainLooper());
		handler.post(new Runnable()
		{
			public void run() {
				activity.videoLayout = new RelativeLayout(activity);
				activity.ytView = new YouTubePlayerView(activity);
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
				params.setMargins(x, y, 0, 0);
				activity.ytView.setLayoutParams(params);
				activity.videoLayout.addView(activity.ytView);
				activity.addContentView(activity.videoLayout, new WindowManager.LayoutParams());
				activity.ytView.getPlayerUIController().showFullscreenButton(false);
				activity.ytView.initialize(new YouTubePlayerInitListener()
				{
					@Override
					public void onInitSuccess(final YouTubePlayer initializedYouTubePlayer) {
						initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener()
						{
							@Override
							public void onReady() {
								initializedYouTubePlayer.loadVideo(videoID, 0);
							}
						});
						initializedYouTubePlayer.addListener(activity.ytListener);
					}
				}, true);
			}
		});
	}

	/**
	 * Logged in only when both a current access token and a current profile exist.
	 */
	private static boolean isLoggedIntoFacebook() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		return token != null && Profile.getCurrentProfile() != null;
	}

	/**
	 * The result comes back through onActivityResult to facebookCallbackMgr and on to the callback
	 * registered in onCreate.
	 */
	public static void logIntoFacebook() {
		MainActivity activity = (MainActivity) MainActivity.getContext();
		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
	}

	/**
	 * Fills three parallel arrays with one entry per friend at the same index. Any missing field
	 * or parse error sends three nulls, and so does not being logged in.
	 */
	public static void getFacebookFriends() {
		if (isLoggedIntoFacebook()) {
			new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends?fields=id,name,picture.type(large)", null,
					HttpMethod.GET, new GraphRequest.Callback()
			{
				@Override
				public void onCompleted(GraphResponse response) {
					try {
						JSONObject json = response.getJSONObject();
						JSONArray friends = json.getJSONArray("data");
						int size = friends.length();
						String[] userNames = new String[size];
						String[] userIds = new String[size];
						String[] userPics = new String[size];

						for (int i = 0; i < friends.length(); ++i) {
							JSONObject rec = friends.getJSONObject(i);
							userNames[i] = rec.getString("name");
							userIds[i] = rec.getString("id");
							JSONObject pict = rec.getJSONObject("picture");
							String picUrl = pict.getJSONObject("data").getString("url");
							userPics[i] = picUrl;
						}
						nativeFacebookFriendsReceived(userNames, userIds, userPics);
					} catch (Exception e) {
						nativeFacebookFriendsReceived(null, null, null);
					}
				}
			}).executeAsync();
		} else {
			nativeFacebookFriendsReceived(null, null, null);
		}
	}

	/**
	 * The int eventType from native is an index into this enum: 0 is kCompletedTutorial and 1 is
	 * kAchievedLevel.
	 */
	private static enum FacebookEventType
	{
		kCompletedTutorial,
		kAchievedLevel,
	}

	/**
	 * Indexes outside the enum are ignored.
	 */
	public static void logFacebookEvent(int eventType, int intParam) {
		FacebookEventType[] eventTypes = FacebookEventType.values();
		if (eventType < 0 || eventType >= eventTypes.length) {
			return;
		}
		FacebookEventType event = eventTypes[eventType];
		MainActivity activity = (MainActivity) MainActivity.getContext();
		AppEventsLogger logger = activity.facebookEventLogger;
		Bundle params = new Bundle();
		switch (event) {
			case kCompletedTutorial:
				// Any non-zero intParam counts as success.
				params.putBoolean("fb_success", (intParam != 0));
				logger.logEvent("fb_mobile_tutorial_completion", params);
				break;

			case kAchievedLevel:
				params.putInt("fb_level", intParam);
				logger.logEvent("fb_mobile_level_achieved", params);
				break;
		}
	}

	public static void facebookTrackScreen(String screenName, String className) {
		MainActivity activity = (MainActivity) MainActivity.getContext();
		AppEventsLogger logger = activity.facebookEventLogger;
		Bundle params = new Bundle();
		params.putString("name", screenName);
		params.putString("className", className);
		logger.logEvent("set_current_screen", params);
	}

	public static void facebookTrackEvent(String event) {
		MainActivity activity = (MainActivity) MainActivity.getContext();
		AppEventsLogger logger = activity.facebookEventLogger;
		logger.logEvent(event);
	}

	/**
	 * The whole array is sent as one string-array parameter named "params", not as key/value
	 * pairs.
	 */
	public static void facebookTrackEventWithParams(String event, String[] params) {
		MainActivity activity = (MainActivity) MainActivity.getContext();
		AppEventsLogger logger = activity.facebookEventLogger;
		Bundle paramBundle = new Bundle();
		paramBundle.putStringArray("params", params);
		logger.logEvent(event, paramBundle);
	}

	/**
	 * currency must be an ISO 4217 code, because Currency.getInstance throws for any other value.
	 */
	public static void facebookTrackPurchase(String currency, double price) {
		MainActivity activity = (MainActivity) MainActivity.getContext();
		AppEventsLogger logger = activity.facebookEventLogger;
		logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency));
	}

	/**
	 * Only the first non-null attribution is kept; later updates are ignored. It is handled right
	 * away only if kochavaBootstrap has already run.
	 */
	@Override
	public void onAttributionUpdated(String attribution) {
		if (attributionString == null && attribution != null) {
			attributionString = attribution;
			if (bootstrapped) {
				handleAttribution();
			}
		}
	}

	/**
	 * Marks the engine side as ready. If no attribution has arrived yet, it asks the tracker
	 * directly, and an empty result leaves it unset until onAttributionUpdated supplies one.
	 */
	public static void kochavaBootstrap() {
		bootstrapped = true;
		if (attributionString == null) {
			String kochavaAttribution = com.kochava.base.Tracker.getAttribution();
			if (!kochavaAttribution.isEmpty()) {
				attributionString = kochavaAttribution;
			}
		}
		if (attributionString != null) {
			handleAttribution();
		}
	}

	/**
	 * Saves the attribution only when none is stored yet. The engine is told only if that commit
	 * succeeds, so it receives attribution at most once for as long as the preferences persist.
	 */
	private static void handleAttribution() {
		MainActivity activity = (MainActivity) MainActivity.getContext();
		android.content.SharedPreferences data = activity.getSharedPreferences(ACTIVITY_PREFS, Context.MODE_PRIVATE);
		String dataAttribution = data.getString(ATTRIBUTION, null);
		if (dataAttribution == null) {
			SharedPreferences.Editor editor = data.edit();
			editor.putString(ATTRIBUTION, attributionString);
			if (editor.commit()) {
				MainActivity.nativeKochavaAttribution(com.kochava.base.Tracker.getDeviceId(), attributionString);
			}
		}
	}

	/**
	 * Uses the tracker's numeric event-type constructor and sends the level as the event name.
	 */
	public static void kochavaTrackFTEFinish(String userId, String userName, String level) {
		com.kochava.base.Tracker.sendEvent(new com.kochava.base.Tracker.Event(10)
				.setUserId(userId)
				.setUserName(userName)
				.setName(level));
	}

	/**
	 * level is sent as both the event name and the level.
	 */
	public static void kochavaTrackCastleUpgrade(String userId, String userName, String level) {
		com.kochava.base.Tracker.sendEvent(new com.kochava.base.Tracker.Event(5)
				.setUserId(userId)
				.setUserName(userName)
				.setName(level)
				.setLevel(level));
	}

	public static void kochavaTrackPurchase(String userId, String receiptId, String productId, String currency, double price) {
		com.kochava.base.Tracker.sendEvent(new com.kochava.base.Tracker.Event(6)
				.setUserId(userId)
				.setReceiptId(receiptId)
				.setName(productId)
				.setCurrency(currency)
				.setPrice(price));
	}

	public static void kochavaTrackScreen(String userId, String userName, String screen, String screenClass) {
		com.kochava.base.Tracker.sendEvent(new com.kochava.base.Tracker.Event("set_current_screen")
				.setUserId(userId)
				.setUserName(userName)
				.setName(screen)
				.setDescription(screenClass));
	}

	public static void kochavaTrackEvent(String userId, String userName, String eventType) {
		com.kochava.base.Tracker.sendEvent(new com.kochava.base.Tracker.Event(eventType)
				.setUserId(userId)
				.setUserName(userName));
	}

	/**
	 * Pairs are read two at a time, and a trailing key with no value gets "". For example,
	 * ["a","1","b"] gives a=1 and b="".
	 */
	public static void kochavaTrackEventWithParams(String userId, String userName, String eventType, String[] params) {
		com.kochava.base.Tracker.Event event = new com.kochava.base.Tracker.Event(eventType)
				.setUserId(userId)
				.setUserName(userName);

		for (int idx = 0; idx < params.length; idx += 2) {
			String key = params[idx];
			String value = "";
			if (idx + 1 < params.length) {
				value = params[idx + 1];
			}
			event = event.addCustom(key, value);
		}

		com.kochava.base.Tracker.sendEvent(event);
	}

	/**
	 * Does nothing when already configured for the same id. For a different id, d_2.a() runs first
	 * and the flag is reset. The d_2 setup calls then run with the new id, the version name and
	 * the keys, and the id is remembered for onResume.
	 */
	private static void gaConfigureAndInitialize(String userId) {
		boolean shouldRegenerate = false;
		if (gaUserId == null || !gaUserId.equals(userId)) shouldRegenerate = true;
		if (gaConfigured && shouldRegenerate) {
			d_2.a();
			gaConfigured = false;
		}
		if (!gaConfigured) {
			d_2.c(true);
			d_2.b(userId);
			d_2.a(org.cocos2dx.lib.Cocos2dxHelper.getVersionName());
			final MainActivity activity = (MainActivity) MainActivity.getContext();
			d_2.a(activity, "GAME_KEY_PLACEHOLDER", "SECRET_KEY_PLACEHOLDER");
			gaConfigured = true;
			gaUserId = userId;
		}
	}

	/**
	 * Dropped unless configured, so calls made before configuration or while paused have no
	 * effect.
	 */
	public static void gaTrackPurchase(String itemId, int priceInCents, String currency, String receiptId) {
		if (gaConfigured) {
			d_2.a(itemId, priceInCents, "iap", currency, "default", receiptId, "google_play", null);
		}
	}

	public static void gaTrackError(int severity, String description) {
		if (gaConfigured) {
			d_2.a(severity, description);
		}
	}

	public static void gaTrackEvent(String event) {
		if (gaConfigured) {
			d_2.g(event);
		}
	}

	public static void gaTrackProgress(int progress, String progressLevel, String progressChild,
									   String fullPath, int score) {
		// Empty child and path strings are passed as null.
		if (gaConfigured) {
			d_2.a(progress,
					progressLevel,
					progressChild.length() > 0 ? progressChild : null,
					fullPath.length() > 0 ? fullPath : null,
					score);
		}
	}

	/**
	 * Starts the Google login flow. Success clears the stored failure flag and failure sets it,
	 * and applyPendingPreferences runs each time. The engine then gets the hash and secret with
	 * isGPlus 1, or empty strings with 0.
	 */
	public static void manualGooglePlayLogin() {
		final MainActivity activity = (MainActivity) MainActivity.getContext();
		GoogleIntegration googleInt = activity.getGoogleIntegration();
		googleInt.startGoogleLoginFlow(activity, new LoginCallback()
		{
			@Override
			public void onSuccess(int type, String hash, String secret) {
				Cocos2dxHelper.setBoolForKey("GOOGLE_LOGIN_FAILED", false);
				Cocos2dxHelper.applyPendingPreferences();
				nativeAssignLoginHash(1, hash, secret);
			}

			@Override
			public void onFailure(int errorCode) {
				Cocos2dxHelper.setBoolForKey("GOOGLE_LOGIN_FAILED", true);
				Cocos2dxHelper.applyPendingPreferences();
				nativeAssignLoginHash(0, "", "");
			}
		});
	}
}
