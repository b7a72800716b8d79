/*
 * Robolectric tests of MTopLayout, driven through ShadowCoreLib. A test sets SupportInfo flags or
 * queues app-object and text-edit operations there, then frame() runs one layout update. Results
 * are read from the children's MTopLayout.LayoutParams, the core calls recorded as text in
 * ShadowCoreLib.calls, and Android shadows for intents, toasts, dialogs, the camera and sensors.
 * Some state is static (mAppObjects, mMemoManager, VideoManager.mIsFullScreen), so a test sets any
 * it changes back before asserting.
 */
package kr.co.welrirex.playercore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import kr.co.welrirex.playercore.data.SceneCorrectMessage;

public class MTopLayoutTest extends PlayerTestBase {
	static MTopLayout.LayoutParams params(View view) {
		return (MTopLayout.LayoutParams)view.getLayoutParams();
	}

	static void assertPlaced(View view, int x, int y, int w, int h) {
		MTopLayout.LayoutParams p = params(view);
		assertEquals("x", x, p.x);
		assertEquals("y", y, p.y);
		assertEquals("width", w, p.width);
		assertEquals("height", h, p.height);
	}

	void touch(int action, float x, float y) {
		// The arguments are downTime, eventTime, action, x, y and metaState; coordinates are in
		// the layout's own pixels.
		top.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void contentIsFittedAndCentredWithAspectBars() throws Exception {
		start();
		int w = top.getWidth(), h = top.getHeight();
		// wider content: full width, bands above and below
		int ch = (int)(w / (1024 / 768.0));
		int dy = h / 2 - ch / 2;
		assertPlaced(gl, 0, dy, w, ch);
		top.update2();
		// Each band is (h - ch) / 2 high, for example (470 - 240) / 2 = 115, and the lower one
		// starts at 470 - 115 = 355.
		assertPlaced(top.mAspectBar1, 0, 0, w, (h - ch) / 2);
		assertEquals(h - (h - ch) / 2, params(top.mAspectBar2).y);

		// narrower content: full height, pillars at the sides
		ContentInfo tall = new ContentInfo();
		tall.width = 100;
		tall.height = 800;
		top.setContentInfo(tall);
		top.positionGlView();
		// 100/800 gives a width of 0.125 of the height. At h = 470, cw = 58 after truncation, x =
		// 160 - 29 = 131, and each side pillar is (320 - 58) / 2 = 131 wide.
		int cw = (int)(h * 0.125);
		assertPlaced(gl, (int)(w / 2 - cw / 2.0), 0, cw, h);
		top.update2();
		assertPlaced(top.mAspectBar1, 0, 0, (w - cw) / 2, h);
		assertEquals(w - (w - cw) / 2, params(top.mAspectBar2).x);

		// the core turns preserving off: content fills the view, no bars
		ShadowCoreLib.supportInfo.setPreserveAspectRatio = true;
		// setPreserveAspectRatio tells the layout to take up the new preserveAspectRatio value.
		// With false, the GL view fills the layout and the bars shrink to zero size.
		ShadowCoreLib.supportInfo.preserveAspectRatio = false;
		frame();
		assertPlaced(gl, 0, 0, w, h);
		assertPlaced(top.mAspectBar1, 0, 0, 0, 0);
	}

	@Test
	public void orientationIsRequestedFromTheContent() throws Exception {
		start();
		int[] expected = {ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR};
		for (int orientation = 0; orientation < 3; orientation++) {
			top.getContentInfo().orientation = orientation;
			// onLayout is called directly so the orientation request is made without a real layout
			// pass.
			top.onLayout(false, 0, 0, 0, 0);
			assertEquals(expected[orientation], activity.getRequestedOrientation());
		}
		top.getContentInfo().orientation = 0;
		// The video orientation flag overrides the content's landscape and requests the sensor
		// orientation instead.
		MTopLayout.setOrientationForVideo(true);
		top.onLayout(false, 0, 0, 0, 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
	}

	@Test
	public void touchesReachTheCoreInContentCoordinates() throws Exception {
		start();
		int y0 = params(gl).y;
		ShadowCoreLib.calls.clear();
		touch(MotionEvent.ACTION_DOWN, 100, y0 + 50);
		touch(MotionEvent.ACTION_MOVE, 100, y0 + 50);
		touch(MotionEvent.ACTION_MOVE, 110, y0 + 60);
		touch(MotionEvent.ACTION_UP, 110, y0 + 60);
		// The first MOVE, at the same point as DOWN, sends nothing. The y values are relative to
		// the GL view's top (y minus y0), and the press carries a true flag.
		assertEquals(List.of("pressEvent(0, 100.0, 50.0, true)", "moveEvent(0, 110.0, 60.0)", "releaseEvent(0, 110.0, 60.0)"), ShadowCoreLib.calls);

		// outside the drawing region only a release is sent
		ShadowCoreLib.calls.clear();
		touch(MotionEvent.ACTION_DOWN, 100, y0 - 10);
		touch(MotionEvent.ACTION_UP, 100, y0 - 10);
		// A press above the drawing region is dropped, but its release is still sent, with y = -10
		// in content coordinates.
		assertEquals(List.of("releaseEvent(0, 100.0, -10.0)"), ShadowCoreLib.calls);

		// nothing while the memo dim is up, no press during fullscreen video
		ShadowCoreLib.calls.clear();
		MTopLayout.mMemoManager.getDim().setVisibility(View.VISIBLE);
		touch(MotionEvent.ACTION_DOWN, 100, y0 + 50);
		MTopLayout.mMemoManager.getDim().setVisibility(View.GONE);
		VideoManager.mIsFullScreen = true;
		touch(MotionEvent.ACTION_DOWN, 100, y0 + 50);
		VideoManager.mIsFullScreen = false;
		// Both the visible memo dim and fullscreen video block the press. The statics are reset
		// before asserting so later tests are unaffected.
		assertTrue(ShadowCoreLib.calls.isEmpty());
	}

	@Test
	public void appObjectsAreAddedPlacedClippedAndRemoved() throws Exception {
		start();
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The 4x4 PNG goes in the content folder, where the image object's "pic.png" is looked
		// for.
		try (FileOutputStream out = new FileOutputStream(new File(folder, "pic.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ShadowCoreLib.appObjectOperations.add(appObject(1, AppObjectOperation.AppImage, AppObjectOperation.ModeUrl, "pic.png"));
		ShadowCoreLib.appObjectOperations.add(appObject(2, AppObjectOperation.AppWebContent, AppObjectOperation.ModeUrl, "http://127.0.0.1/page"));
		ShadowCoreLib.appObjectOperations.add(appObject(3, AppObjectOperation.AppWebContent, AppObjectOperation.ModeHtml, "<b>hi</b>"));
		AppObjectInfo info = new AppObjectInfo();
		info.x = 10;
		info.y = 20;
		info.width = 50;
		info.height = 40;
		info.clipX = 12;
		info.clipY = 22;
		info.clipWidth = 30;
		info.clipHeight = 20;
		info.visible = true;
		ShadowCoreLib.appObjectInfos.put(1L, info);
		frame();

		View image = MTopLayout.mAppObjects.get(1L).view;
		assertTrue(image instanceof MImageView);
		assertSame(top, image.getParent());
		int dy = params(gl).y;
		// Core positions are relative to the content, so the GL view's y offset is added.
		assertPlaced(image, 10, 20 + dy, 50, 40);
		// The clip rectangle runs from (clipX, clipY) to (clipX + clipWidth, clipY + clipHeight):
		// 12..42 across and 22..42 down, both shifted by dy.
		assertEquals(new android.graphics.Rect(12, 22 + dy, 42, 42 + dy), top.mViewClipRegions.get(image));
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals("http://127.0.0.1/page", shadowOf((WebView)MTopLayout.mAppObjects.get(2L).view).getLastLoadedUrl());
		assertEquals("<b>hi</b>", shadowOf((WebView)MTopLayout.mAppObjects.get(3L).view).getLastLoadData().data);

		info.visible = false;
		frame();
		// A hidden object becomes INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, image.getVisibility());

		AppObjectOperation remove = new AppObjectOperation();
		remove.type = AppObjectOperation.TypeUninit;
		remove.id = 1;
		ShadowCoreLib.appObjectOperations.add(remove);
		frame();
		// TypeUninit removes the view from the layout and the id from the map.
		assertNull(image.getParent());
		assertFalse(MTopLayout.mAppObjects.containsKey(1L));

		// the Activity goes: its app objects go with it
		controller.pause().stop().destroy();
		// Destroying the Activity empties the static map.
		assertTrue(MTopLayout.mAppObjects.isEmpty());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anAppObjectsClipHoldsForItAlone() throws Exception {
		start();
		ShadowCoreLib.appObjectOperations.add(appObject(6, AppObjectOperation.AppWebContent, AppObjectOperation.ModeHtml, "x"));
		AppObjectInfo info = new AppObjectInfo();
		info.clipWidth = 10;
		info.clipHeight = 10;
		info.visible = true;
		ShadowCoreLib.appObjectInfos.put(6L, info);
		frame();
		Bitmap screen = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
		top.draw(new Canvas(screen));
		// the lower aspect bar is drawn after the app object, outside its clip
		assertEquals(Color.BLACK, screen.getPixel(top.getWidth() / 2, top.getHeight() - 2));
	}

	static AppObjectOperation appObject(long id, int appObjectType, int mode, String data) {
		AppObjectOperation op = new AppObjectOperation();
		op.type = AppObjectOperation.TypeInit;
		op.id = id;
		op.appObjectType = appObjectType;
		op.mode = mode;
		op.stringData = data;
		return op;
	}

	@Test
	public void textEditorSendsEveryChangeAndTheFinalText() throws Exception {
		start();
		TextEditObjectInfo info = new TextEditObjectInfo();
		info.pointSize = 20;
		info.bold = true;
		ShadowCoreLib.textEditObjectInfos.put(5L, info);
		ShadowCoreLib.textMaxLength = 4;
		ShadowCoreLib.textEditObjectOperations.add(textEdit(TextEditObjectOperation.TypeHandled));
		frame();

		EditText editor = top.mTextEditObjects.get(5L);
		assertSame(top, editor.getParent());
		// The core's point size is applied as scaled pixels: 20 times scaledDensity.
		assertEquals(20 * activity.getResources().getDisplayMetrics().scaledDensity, editor.getTextSize(), 0.01);
		assertEquals(Typeface.BOLD, editor.getTypeface().getStyle() & Typeface.BOLD);
		// The core's maximum length of 4 cuts "abcdef" to "abcd", and each change goes to the core
		// through textEditUpdate.
		editor.setText("abcdef");
		assertEquals("abcd", editor.getText().toString());
		assertTrue(ShadowCoreLib.calls.contains("textEditUpdate(abcd)"));

		// Done sends the final text with setTextEditObjTextString and hides the editor.
		editor.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(ShadowCoreLib.calls.contains("setTextEditObjTextString(abcd)"));
		assertEquals(View.GONE, editor.getVisibility());

		// shown again (the layout listener hides it while no keyboard is open), then hidden
		ShadowCoreLib.textEditObjectOperations.add(textEdit(TextEditObjectOperation.TypeHandled));
		frame();
		// preEditText holds the id of the editor being shown; FocusOut hides it and sets the id
		// back to 0.
		assertEquals(5L, (long)top.preEditText);
		ShadowCoreLib.textEditObjectOperations.add(textEdit(TextEditObjectOperation.TypeFocusOut));
		frame();
		assertEquals(View.GONE, editor.getVisibility());
		assertEquals(0L, (long)top.preEditText);
	}

	static TextEditObjectOperation textEdit(int type) {
		TextEditObjectOperation op = new TextEditObjectOperation();
		op.type = type;
		op.id = 5;
		return op;
	}

	@Test
	public void coreRequestsAreHandedToTheHost() throws Exception {
		start();
		List<String> heard = new ArrayList<String>();
		top.setOnLaunchAppListener(url -> heard.add("launch " + url));
		top.setOnPageChangedListener(name -> heard.add("page " + name));
		top.setshareMsgListener((msg, type) -> heard.add("share " + msg + " " + type));
		top.setOnScorePopupListener(score -> heard.add("score " + score));
		top.setOnSceneCorrectMessageListener((page, correct, total) -> heard.add("scene " + page + " " + correct + "/" + total));
		top.setOnMessageListener(message -> heard.add("message " + message));

		SupportInfo s = ShadowCoreLib.supportInfo;
		s.showUrl = true;
		s.url = "www.example.com";
		s.showAppLaunchUrl = true;
		s.appLaunchUrl = "app://open";
		s.ispageName = true;
		s.pageName = "p1";
		s.isshareMsg = true;
		s.shareMsg = "look";
		s.shareMsgtype = 2;
		s.isVibrateAction = true;
		s.vibrateActionTime = 300;
		s.showScorePopup = true;
		// The score is cut, not rounded: 80.6 is heard as 80.
		s.rateScorePopup = 80.6f;
		s.showAllQuestionPopup = true;
		s.checkSceneCorrectMessage = true;
		SceneCorrectMessage scene = new SceneCorrectMessage();
		scene.setScenePage(0);
		scene.setCorrectAnswerCnt(2);
		scene.setTotalQuestionCnt(3);
		// Scene page 0 is heard as page 1.
		ShadowCoreLib.sceneCorrectMessages.add(scene);
		BroadcastMessageQueue.add("hello");
		frame();

		// All six listeners fire in one frame, in this order, and the queued broadcast message is
		// passed on to its listener.
		assertEquals(List.of("launch app://open", "page p1", "share look 2", "score 80", "scene 1 2/3", "message hello"), heard);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.com", browser.getDataString());
		assertEquals(300, shadowOf((Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(activity.getString(R.string.v_question_uncompleted_check), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The frame has drained the message queue.
		assertEquals(0, BroadcastMessageQueue.size());

		// the page-name listener fires only on a change
		heard.clear();
		s.ispageName = true;
		frame();
		// A second report of "p1" is not heard; only the change to "p2" is.
		s.ispageName = true;
		s.pageName = "p2";
		frame();
		assertEquals(List.of("page p2"), heard);

		// a URL that has a scheme is kept
		s.showUrl = true;
		s.url = "https://example.com/a";
		frame();
		assertEquals("https://example.com/a", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void appLayerOffHidesAppObjects() throws Exception {
		start();
		ShadowCoreLib.appObjectOperations.add(appObject(4, AppObjectOperation.AppWebContent, AppObjectOperation.ModeHtml, "x"));
		AppObjectInfo info = new AppObjectInfo();
		info.visible = true;
		ShadowCoreLib.appObjectInfos.put(4L, info);
		ShadowCoreLib.supportInfo.setShowAppLayer = true;
		ShadowCoreLib.supportInfo.showAppLayer = false;
		frame();
		assertFalse(MTopLayout.getShowAppLayer());
		assertEquals(View.INVISIBLE, MTopLayout.mAppObjects.get(4L).view.getVisibility());
	}

	@Test
	public void screenCaptureIsSavedToDcimAndAlbumIsPicked() throws Exception {
		start();
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		SupportInfo s = ShadowCoreLib.supportInfo;
		s.photoSave = true;
		s.photoSaveWidth = 100;
		s.photoSaveHeight = 50;
		s.photoAlbum = true;
		frame();

		File[] saved = dcim.listFiles();
		assertEquals(1, saved.length);
		// The test resources give the prefix "capture", followed by the 14-digit time stamp.
		assertTrue(saved[0].getName().matches("capture_\\d{14}\\.jpg"));
		assertTrue(saved[0].length() > 0);
		assertEquals(activity.getString(R.string.screen_capture_msg), ShadowToast.getTextOfLatestToast());
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
		assertTrue(ShadowCoreLib.called("photoSaveComplete"));
		// The album request opens the picker with request code 111.
		assertEquals(111, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void cameraOpensSwitchesTakesAPictureAndCloses() throws Exception {
		// Without the camera feature, no camera is opened. Camera 0 faces back and camera 1 faces
		// front.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		start();
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();

		SupportInfo s = ShadowCoreLib.supportInfo;
		s.photoCameraOn = true;
		s.photoCameraOnWidth = 100;
		s.photoCameraOnHeight = 80;
		frame();
		// The preview is inserted as the layout's third child.
		assertTrue(top.getChildAt(2) instanceof CameraPreview);
		assertEquals(View.VISIBLE, top.getChildAt(2).getVisibility());
		assertTrue(shadowOf(top.mCamera).isPreviewing());
		assertTrue(ShadowCoreLib.calls.contains("setCoreCameraState(true)"));

		Camera first = top.mCamera;
		s.photoCameraSwitch = true;
		frame();
		// Switching releases the open camera before opening camera 1 and previewing it.
		assertTrue(shadowOf(first).isReleased());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(top.mCamera).isPreviewing());

		s.photoTakePicture = true;
		// Within the frame, the shadow camera runs the picture callback, which saves the file and
		// calls the core.
		frame();
		assertTrue(ShadowCoreLib.called("photoSetFileName"));
		assertTrue(ShadowCoreLib.called("photoSaveComplete"));

		Camera second = top.mCamera;
		ShadowCoreLib.calls.clear();
		s.photoCameraOff = true;
		frame();
		// Turning the camera off releases it, removes the preview and tells the core false.
		assertNull(top.mCamera);
		assertTrue(shadowOf(second).isReleased());
		assertFalse(top.getChildAt(2) instanceof CameraPreview);
		assertTrue(ShadowCoreLib.calls.contains("setCoreCameraState(false)"));
	}

	/** The device's part: another app holds the camera. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			// Opening the camera fails, as when another app holds it.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void aCameraThatCannotOpenIsNotShown() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		start();
		ShadowCoreLib.supportInfo.photoCameraOn = true;
		frame();
		assertNull(top.mCamera);
		assertFalse(top.getChildAt(2) instanceof CameraPreview);
		assertFalse(ShadowCoreLib.calls.contains("setCoreCameraState(true)"));
		// The layout shows a toast, adds no preview and does not tell the core the camera is on.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("System can't open camera"));
	}

	@Test
	public void antialiasingRebuildsTheContext() throws Exception {
		start();
		ShadowCoreLib.calls.clear();
		top.setAntialiasing(true);
		assertTrue(top.isAntialiasing());
		// Changing antialiasing rebuilds the GL context: the core document is uninitialised,
		// setIsTegra(false) is sent, the document is initialised again, and an EGL surface exists
		// afterwards.
		assertEquals(List.of("uninitDocument()", "setIsTegra(false)", "initDocument()"), ShadowCoreLib.calls);
		assertNotNull(gl.mEglSurface);
	}

	@Test
	public void coreQueriesAndCallbacksAnswer() throws Exception {
		start();
		List<String> heard = new ArrayList<String>();
		top.setOnClickEmptySpaceListener(() -> heard.add("empty"));
		top.setOnHasBookmarkListener(has -> heard.add("bookmark " + has));
		top.setOnPageChangedListener(name -> heard.add("page " + name));
		MTopLayout.callbackClickEmptySpace();
		MTopLayout.callbackHasBookmark(true);
		MTopLayout.callbackPageChanged();
		// With no name set, the page-change callback reports an empty name. Only the first three
		// events are compared.
		assertEquals(List.of("empty", "bookmark true", "page "), heard.subList(0, 3));

		// The argument order is bookmarks, text search, aspect, then to-contents page.
		MTopLayout.toolBarUseMenuSelect(true, false, true, false);
		assertTrue(MTopLayout.getUseBookmarks());
		assertFalse(MTopLayout.getUseTextSearch());
		assertTrue(MTopLayout.getUseAspect());
		assertFalse(MTopLayout.getTocontentsPage());
		assertEquals(0, MTopLayout.getCurrentVideoTime());
		assertEquals(Build.MODEL, MTopLayout.getModelName());
		assertEquals(Build.VERSION.RELEASE, MTopLayout.getOsVersion());
		assertEquals(MTopLayout.mDpiScale, MTopLayout.getDpiScale(), 0);
		assertTrue(top.isTrackVideos());
		top.setTrackVideos(false);
		assertFalse(top.isTrackVideos());
	}

	@Test
	public void accelerometerReadingsReachTheCore() throws Exception {
		SensorManager sensors = (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		shadowOf(sensors).addSensor(accelerometer);
		shadowOf(sensors).addSensor(gyroscope);
		start();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope).setValues(new float[] {1, 2, 3}).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {1.5f, -2.7f, 9.8f}).build());
		// The gyroscope event sends nothing. Accelerometer values are truncated toward zero (1.5
		// to 1, -2.7 to -2, 9.8 to 9), and z is also kept in accelZValue.
		assertEquals(List.of("setAccelerometer(1, -2, 9)"), filter("setAccelerometer"));
		assertEquals(9, top.accelZValue);
	}

	static List<String> filter(String name) {
		List<String> found = new ArrayList<String>();
		for (String call : ShadowCoreLib.calls)
			if (call.startsWith(name + "("))
				found.add(call);
		return found;
	}
}
