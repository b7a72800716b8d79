/*
 * Drives one PlayerActivity start by hand: it fires the GL view's surface callbacks and advances
 * the main looper by FRAMES frame periods, then counts update and draw calls and prints the
 * others.
 */
package kr.co.welrirex.playercore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start command: runs PlayerActivity under Robolectric on the content folder given
 * with -Dcontent, doing only the device's part (the GL surface's callbacks, the frame clock), and
 * prints what the core stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerRun {
	static final int FRAMES = 5;

	@Test
	public void run() {
		String folder = System.getProperty("content", "");
		assertTrue("name a content folder: -Dcontent=<folder>", new File(folder).isDirectory());
		folder = new File(folder).getAbsolutePath();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
				.putExtra(PlayerActivity.EXTRA_CONTENT, folder);
		ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
		MTopLayout topLayout = controller.get().mTopLayout;
		MGLSurfaceView glView = topLayout.getGlView();
		glView.surfaceCreated(glView.getHolder());
		glView.surfaceChanged(glView.getHolder(), PixelFormat.RGBA_8888, topLayout.getWidth(), topLayout.getHeight());
		for (int i = 0; i < FRAMES; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlayerActivity.FRAME_MS));

		int updated = 0, drawn = 0;
		System.out.println("core received:");
		for (String call : ShadowCoreLib.calls) {
			if (call.equals("update()"))
				updated++;
			else if (call.equals("draw()"))
				drawn++;
			else
				System.out.println("  " + call);
		}
		System.out.println("frames updated: " + updated + ", drawn: " + drawn);
		System.out.println("document: " + glView.mContentPath);
		controller.pause().stop().destroy();
	}
}
