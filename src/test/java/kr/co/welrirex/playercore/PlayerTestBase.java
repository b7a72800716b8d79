/*
 * Shared setup for the player tests: each test starts the activity through start and then advances
 * time with frame. The core is replaced by ShadowCoreLib, whose state is reset before every test.
 * tearDown destroys any activity still alive and restores the static fields of the layout, video
 * and audio managers, so no test sees another's state.
 */
package kr.co.welrirex.playercore;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts PlayerActivity on a content folder as the program does, with the GL surface's callbacks
 * fired (the device's part), and drives its frames through the Activity's own loop.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestBase {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	ActivityController<PlayerActivity> controller;
	PlayerActivity activity;
	MTopLayout top;
	MGLSurfaceView gl;
	File folder;

	@Before
	public void resetCore() {
		// ShadowCoreLib keeps static state, so it is reset before each test.
		ShadowCoreLib.reset();
	}

	/** Content 1024x768 that follows the device, in a folder holding the named document. */
	PlayerActivity start(String document) throws IOException {
		// A fresh folder in the per-test temporary directory; only the named file is created, and
		// it is empty.
		folder = tmp.newFolder("content");
		new File(folder, document).createNewFile();
		ShadowCoreLib.contentInfo.width = 1024;
		ShadowCoreLib.contentInfo.height = 768;
		ShadowCoreLib.contentInfo.orientation = ContentInfo.OrientationAdaptive;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
				.putExtra(PlayerActivity.EXTRA_CONTENT, folder.getPath());
		// setup runs the activity through create, start and resume; the GL callbacks are then
		// fired by hand with the layout's size, and one frame lets the loop start the document.
		controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
		activity = controller.get();
		top = activity.mTopLayout;
		gl = top.getGlView();
		gl.surfaceCreated(gl.getHolder());
		gl.surfaceChanged(gl.getHolder(), PixelFormat.RGBA_8888, top.getWidth(), top.getHeight());
		frame();
		return activity;
	}

	PlayerActivity start() throws IOException {
		return start("document.dbx");
	}

	/** One frame of the Activity's loop. */
	void frame() {
		// Idles the main looper for one frame period, running whatever the activity posted within
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlayerActivity.FRAME_MS));
	}

	@After
	public void tearDown() {
		// A test may already have destroyed the activity itself, so destroy runs only when it has
		// not.
		if (controller != null && !activity.isDestroyed())
			controller.pause().stop().destroy();
		// These statics outlive the activity, so they are put back to their defaults for the next
		// test.
		MTopLayout.mAppObjects.clear();
		MTopLayout.mPreserveAspectRatio = true;
		MTopLayout.mShowAppLayer = true;
		MTopLayout.mRotatableVideo = false;
		VideoManager.mVideoState = VideoManager.VideoState.NotPlaying;
		VideoManager.mIsFullScreen = false;
		AudioManager.mPlayingAudio.clear();
		AudioManager.mAudioObjectList.clear();
		AudioManager.isRecording = false;
	}
}
