/*
 * Tests how the video manager places, starts, pauses and stops its video view and reports to the
 * core. The tests act as the device by firing the shadow video view's prepared, completion and
 * error listeners. prepared hands the listener a MediaPlayer that reports a fixed video size, and
 * videoParams reads the view's layout params. The tests cover the full-screen controller, the
 * error dialog, fitting to the display, region offsets, leaving and re-entering view, and a stop
 * notice sent once per activation.
 */
package kr.co.welrirex.playercore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowVideoView;

public class VideoManagerTest extends PlayerTestBase {
	/** The device's part: the player is prepared with a video of that size. */
	static void prepared(final int width, final int height) {
		// An anonymous MediaPlayer subclass reports the given size, which the layout is fitted to.
		shadowOf(VideoManager.videoView).getOnPreparedListener().onPrepared(new MediaPlayer() {
			@Override
			public int getVideoWidth() {
				return width;
			}

			@Override
			public int getVideoHeight() {
				return height;
			}
		});
	}

	static MTopLayout.LayoutParams videoParams() {
		return MTopLayoutTest.params(VideoManager.videoView);
	}

	@Test
	public void fullscreenVideoPlaysWithItsController() throws Exception {
		start();
		VideoManager.activate(3, "v.mp4", false, true, 2.5f);
		ShadowVideoView video = shadowOf(VideoManager.videoView);
		// The file name is resolved against the content folder.
		assertEquals(folder + "/v.mp4", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertTrue(VideoManager.isFullScreen());
		prepared(1920, 1080);
		// The core is told the video played only once the video is prepared.
		assertTrue(ShadowCoreLib.calls.contains("notifyVideoPlayed(3)"));
		VideoControllerView controller = VideoManager.mControllerView;
		assertSame(top, controller.getParent());
		assertTrue(controller.isShowing());
		assertEquals("Pause", controller.mPauseButton.getText().toString());
		assertEquals(VideoManager.currentTime(), MTopLayout.getCurrentVideoTime());

		controller.mPauseButton.performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		assertEquals("Play", controller.mPauseButton.getText().toString());
		// While the video is paused, currentTime reads 0.
		assertEquals(0, VideoManager.currentTime());
		controller.mPauseButton.performClick();
		assertTrue(VideoManager.isPlaying());

		controller.mFullScreenButton.performClick();
		assertFalse(VideoManager.isFullScreen());
		controller.mFullScreenButton.performClick();
		assertTrue(VideoManager.isFullScreen());

		ShadowCoreLib.calls.clear();
		// Completion followed by deactivate sends the plain stop notice and then the one with the
		// id, in that order, and shrinks the view to width 0.
		video.getOnCompletionListener().onCompletion(null);
		VideoManager.deactivate();
		assertEquals(List.of("notifyVideoStopped()", "notifyVideoStoppedById(3)"), ShadowCoreLib.calls);
		assertFalse(controller.isShowing());
		assertEquals(0, videoParams().width);

		// the next video has no controls: touching it shows none
		VideoManager.activateRegion(4, "r.mp4", 0, 0, 10, 10, false, false, 0);
		// A touch down at 5,5, inside the 10x10 region.
		VideoManager.videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertFalse(controller.isShowing());
	}

	@Test
	public void videoErrorIsShownAndTheCoreTold() throws Exception {
		start();
		VideoManager.activateRegion(5, "bad.mp4", 10, 20, 100, 60, false, false, 0);
		// An error with code 1 brings up the alert and sends both stop notices.
		shadowOf(VideoManager.videoView).getOnErrorListener().onError(null, 1, 0);
		assertEquals("Could not play video", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(ShadowCoreLib.calls.containsAll(List.of("notifyVideoStopped()", "notifyVideoStoppedById(5)")));
	}

	@Test
	public void fullscreenVideoIsFittedToTheDisplay() throws Exception {
		start();
		int w = top.getWidth(), h = top.getHeight();
		VideoManager.activate(1, "v.mp4", false, false, 0);
		// size not yet known: the whole display
		assertEquals(w, videoParams().width);
		assertEquals(h, videoParams().height);

		prepared(1920, 1080);
		// A wide video fills the width and is centred vertically: on a 1280x800 display, 1920x1080
		// gives a height of 720 at y 40.
		int ah = (int)(w / (1920 / 1080f));
		assertEquals(List.of(0, (h - ah) / 2, w, ah), List.of(videoParams().x, videoParams().y, videoParams().width, videoParams().height));
		assertEquals(View.INVISIBLE, VideoManager.mVideoCoverFrame.getVisibility());

		prepared(100, 400);
		// A tall video fills the height: 100x400 has a ratio of 0.25, so on a 1280x800 display it
		// is 200 wide at x 540.
		int aw = (int)(h * 0.25f);
		assertEquals(List.of(w / 2 - aw / 2, 0, aw, h), List.of(videoParams().x, videoParams().y, videoParams().width, videoParams().height));
	}

	@Test
	public void aRegionVideoAfterAFullscreenOneStaysInItsRegion() throws Exception {
		start();
		VideoManager.activate(1, "v.mp4", false, false, 0);
		prepared(1280, 720);
		VideoManager.deactivate();
		// dx and dy are half the gap between display and content, the offset that centres the
		// content.
		int dx = (int)((MTopLayout.getDisplayWidth() - MTopLayout.getContentWidth()) / 2);
		int dy = (int)((MTopLayout.getDisplayHeight() - MTopLayout.getContentHeight()) / 2);
		VideoManager.activateRegion(2, "r.mp4", 100, 80, 320, 180, false, true, 0);
		prepared(640, 480);
		// The region is shifted by that centring and keeps its own size, so the full-screen
		// fitting of the previous video does not carry over.
		assertEquals(List.of(100 + dx, 80 + dy, 320, 180), List.of(videoParams().x, videoParams().y, videoParams().width, videoParams().height));
	}

	@Test
	public void regionVideoLeavesAndEntersView() throws Exception {
		start();
		ShadowBuild.setModel("SHW-M500W");
		int dy = (int)((MTopLayout.getDisplayHeight() - MTopLayout.getContentHeight()) / 2);
		VideoManager.activateRegion(2, "r.mp4", 10, 20, 100, 60, false, false, 0);
		assertEquals(List.of(10, 20 + dy, 100, 60), List.of(videoParams().x, videoParams().y, videoParams().width, videoParams().height));

		// up to 5 px of slack stays in view
		int cw = (int)MTopLayout.getContentWidth();
		VideoManager.setRegion(-4, 20, cw + 8, 60);
		assertEquals(View.INVISIBLE, VideoManager.mLayoutOverFrame.getVisibility());
		assertTrue(VideoManager.isPlaying());

		// out of view: covered, paused and hidden
		VideoManager.setRegion(-5, 20, 100, 60);
		assertEquals(View.VISIBLE, VideoManager.mLayoutOverFrame.getVisibility());
		assertFalse(VideoManager.isPlaying());
		// Out of view, the view's width is set to 0.
		assertEquals(0, videoParams().width);

		// back in view: shown and started again, but only on that transition
		VideoManager.setRegion(30, 20, 100, 60);
		assertTrue(VideoManager.isPlaying());
		assertFalse(VideoManager.mControllerView.isShowing());
		assertEquals(List.of(30, 20 + dy), List.of(videoParams().x, videoParams().y));
		// A manual pause followed by a move that stays in view leaves the video paused.
		VideoManager.videoView.pause();
		VideoManager.setRegion(31, 20, 100, 60);
		assertFalse(VideoManager.isPlaying());
	}

	@Test
	public void theStopNoticeIsSentOncePerActivation() throws Exception {
		start();
		VideoManager.activateRegion(6, "r.mp4", 0, 0, 10, 10, false, false, 0);
		VideoManager.deactivate();
		// A second deactivate without a new activation sends no further notice.
		VideoManager.deactivate();
		assertEquals(List.of("notifyVideoStopped()"), MTopLayoutTest.filter("notifyVideoStopped"));
		// Activating again allows one more notice.
		VideoManager.activateRegion(6, "r.mp4", 0, 0, 10, 10, false, false, 0);
		VideoManager.deactivate();
		assertEquals(2, MTopLayoutTest.filter("notifyVideoStopped").size());
	}
}
