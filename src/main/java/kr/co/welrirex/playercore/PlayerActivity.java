/*
 * Plays the content folder named in the starting Intent. It sets up CoreLib, loads the folder at
 * the screen's pixel size with the app cache directory, and hands the resulting ContentInfo to the
 * MTopLayout before showing it. While resumed, a self-reposting Runnable on the main thread's
 * Handler calls MTopLayout.update about every 16 ms. Pausing removes that Runnable before the
 * layout pauses, and other lifecycle and orientation events are passed straight to the layout.
 */
package kr.co.welrirex.playercore;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

/**
 * The start: plays the content folder named by the starting Intent's "content" extra in an
 * MTopLayout and drives its frames while resumed.
 */
public class PlayerActivity extends Activity {
	public static final String EXTRA_CONTENT = "content";
	/**
	 * 16 ms between frames gives about 62 updates a second.
	 */
	static final long FRAME_MS = 16;

	MTopLayout mTopLayout;
	Handler mHandler = new Handler();
	Runnable mFrame = new Runnable() {
		public void run() {
			mTopLayout.update();
			// Reposting itself keeps the loop going from one post in onResume until
			// removeCallbacks in onPause.
			mHandler.postDelayed(this, FRAME_MS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the core is initialised before loading, and ContentInfo is read only
		// after loadContent has run.
		CoreLib.init();
		mTopLayout = new MTopLayout(this);
		String folder = getIntent().getStringExtra(EXTRA_CONTENT);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		CoreLib.loadContent(folder, dm.widthPixels, dm.heightPixels, getCacheDir().getAbsolutePath());
		ContentInfo info = new ContentInfo();
		CoreLib.getContentInfo(info);
		mTopLayout.setContentInfo(info);
		setContentView(mTopLayout);
		mTopLayout.startContent(folder, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mTopLayout.onResume();
		mHandler.post(mFrame);
	}

	@Override
	protected void onPause() {
		// The loop is removed before the layout pauses, so no update runs against a paused layout.
		mHandler.removeCallbacks(mFrame);
		mTopLayout.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mTopLayout.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mTopLayout.notifyOrientationChanged(newConfig.orientation);
	}
}
