/*
 * Checks the player activity's lifecycle against the recorded core calls. Start loads the content
 * folder and draws, while pause and resume reach the core, the audio, the video and the frame
 * loop. Destroy takes down the core and resets the layout rates, and a configuration change is
 * applied on the next frame.
 */
package kr.co.welrirex.playercore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.ViewLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

public class PlayerActivityTest extends PlayerTestBase {
	@Test
	public void startPlaysTheContentFolder() throws Exception {
		start();
		assertTrue(ShadowCoreLib.calls.contains("init()"));
		// loadContent must be the second recorded call, with the folder path as its first
		// argument.
		assertTrue(ShadowCoreLib.calls.get(1).startsWith("loadContent(" + folder.getPath() + ", "));
		assertTrue(ShadowCoreLib.calls.contains("refreshContent(" + top.getWidth() + ", " + top.getHeight() + ", 1.0)"));
		assertTrue(ShadowCoreLib.called("startDocument"));
		assertTrue(ShadowCoreLib.called("draw"));
		// With document.dbx in the folder, that file becomes the content path.
		assertEquals(folder.getPath() + "/document.dbx", gl.mContentPath);
		assertEquals(1024, top.getContentInfo().width);
	}

	@Test
	public void startFallsBackToDocumentSt() throws Exception {
		// Only document.st is created, so the content path falls back to it.
		start("document.st");
		assertEquals(folder.getPath() + "/document.st", gl.mContentPath);
	}

	@Test
	public void pauseResumeAndDestroyReachTheCoreAudioAndLayout() throws Exception {
		start();
		String path = folder.getPath() + "/a.mp3";
		// The shadow player gets a 5000 ms media entry for the path so that playAudio can prepare
		// it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
		AudioManager.playAudio(path, 0);
		MediaPlayer player = AudioManager.mPlayingAudio.get(0).player;

		VideoManager.activateRegion(1, "v.mp4", 0, 0, 10, 10, false, false, 0);
		controller.pause();
		assertTrue(ShadowCoreLib.called("pause"));
		assertFalse(player.isPlaying());
		assertEquals(ShadowVideoView.PAUSE, shadowOf(VideoManager.videoView).getCurrentVideoState());
		assertTrue("the camera is let go", ShadowCoreLib.calls.contains("setCoreCameraState(false)"));
		// update() calls are counted before and after one frame to show the loop does not run
		// while paused.
		int updates = count("update()");
		frame();
		assertEquals("the frame loop stops on pause", updates, count("update()"));

		ShadowCoreLib.calls.clear();
		controller.resume();
		assertTrue(player.isPlaying());
		assertTrue(ShadowCoreLib.calls.contains("resume()"));
		assertTrue(ShadowCoreLib.calls.contains("readTextFeatures(" + folder.getPath() + ")"));
		frame();
		assertTrue(ShadowCoreLib.called("update"));
		assertEquals(ShadowVideoView.RESUME, shadowOf(VideoManager.videoView).getCurrentVideoState());

		controller.pause().stop().destroy();
		assertTrue(ShadowCoreLib.called("uninitDocument"));
		assertTrue(ShadowCoreLib.called("uninit"));
		assertTrue(AudioManager.mPlayingAudio.isEmpty());
		// Destroy resets the layout width rate to NONE.
		assertEquals(ViewLayout.NONE, ViewLayout.getWidthRate(), 0);
	}

	@Test
	public void orientationChangeRelaysOutOnTheNextLayout() throws Exception {
		start();
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		activity.onConfigurationChanged(landscape);
		assertTrue(MTopLayout.mIsLandscape);
		assertTrue(MTopLayout.mOrientationChanged);
		// The flag set by the configuration change is consumed by the next frame.
		frame();
		assertFalse(MTopLayout.mOrientationChanged);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
	}

	static int count(String call) {
		// Counts recorded calls that equal call as a whole string, arguments included.
		int n = 0;
		for (String c : ShadowCoreLib.calls)
			if (c.equals(call))
				n++;
		return n;
	}
}
