package kr.co.welrirex.playercore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.os.ViewLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kr.co.welrirex.playercore.data.SceneCorrectMessage;

/**
 * Implements SensorEventListener so init can register this view for the gyroscope and
 * accelerometer it looks up; only accelerometer events are acted on.
 */
public class MTopLayout extends ViewGroup implements SensorEventListener {

	/**
	 * Bars that cover the spare strips left when the content keeps its aspect ratio; update2 sizes
	 * them and handleAppObjects keeps them above app objects.
	 */
	MImageView mAspectBar1;
	MImageView mAspectBar2;
	Activity mActivity;
	/**
	 * Static and written in init from the configuration's screen-size class, so the most recently
	 * initialised instance decides what getDpiScale returns.
	 */
	public static float mDpiScale = 1.0f;

	private static final boolean bringGlViewToFront = false;

	/**
	 * Picks the directory the document is read from: the app's private files directory when
	 * writeable is true, otherwise configPath itself. That directory becomes the static content
	 * directory, which image app objects and the text-feature load in onResume resolve paths
	 * against. document.dbx is used when it exists and document.st otherwise, judged only by
	 * whether the file exists.
	 */
	public void startContent(final String configPath, boolean writeable) {
		String writeDir;

		if (writeable)
			writeDir = mActivity.getFilesDir().getAbsolutePath();
		else
			writeDir = configPath;

		String docPath = writeDir + "/document.dbx";
		setContentDir(writeDir);

		File checkFile = new File(docPath);
		if (!checkFile.exists())
			docPath = writeDir + "/document.st";

		// The GL view is told to load only after the content directory is set, and then any
		// visible video player is hidden.
		mGlView.startContent(docPath);
		VideoManager.hideVideoPlayer();

	}

	/**
	 * Every constructor casts the context to Activity, so this view can only be created with an
	 * Activity context; any other context throws ClassCastException in the cast.
	 */
	public MTopLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init((Activity) context);
	}

	public MTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init((Activity) context);
	}

	public MTopLayout(Context context) {
		super(context);
		init((Activity) context);
	}
	
	/**
	 * Camera preview view, created by activeCamera and removed by disableCameara or onDestroy.
	 */
	private CameraPreview mPreview = null;
    Camera mCamera = null;
    /**
     * Filled by init: numberOfCameras is the device camera count (0 without camera hardware),
     * defaultCameraId the back-facing camera activeCamera uses, and cameraCurrentlyLocked the id
     * of the open camera, which switchCameraFrontBehind advances.
     */
    int numberOfCameras;
    int cameraCurrentlyLocked;
    int defaultCameraId;
    /**
     * Static content directory shared by every instance; set by startContent and read through
     * getContentDir.
     */
    private static String mContentDir;

	/**
	 * Static, so the MemoManager of the most recently initialised instance is the one that
	 * onLayout, onSizeChanged, onTouchEvent and update1 use.
	 */
	public static MemoManager mMemoManager;

	/**
	 * Sets up what the layout depends on, in order: the broadcast queue, the dpi scale, the GL
	 * view, VideoManager, the camera ids, the two aspect bars, the sensors, the memo manager and
	 * the keyboard watcher. The GL view is the first child added, so children added after it draw
	 * over it.
	 */
	private void init(Activity context) {
		mActivity = context;
		setWillNotDraw(false);
		BroadcastMessageQueue.init();
		int screenLayout = getResources().getConfiguration().screenLayout;
		// The size bits are tested from largest to smallest and the first match wins; the order
		// matters because the large value (3) also contains the bits of normal (2) and small (1).
		// So xlarge gives 1.0, large 1.5, normal 2.0 and small 1.0, and an undefined size keeps
		// the previous value.
		if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			mDpiScale = 1.0f;
		else if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			mDpiScale = 1.5f;
		else if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_NORMAL) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			mDpiScale = 2.0f;
		else if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_SMALL) == Configuration.SCREENLAYOUT_SIZE_SMALL)
			mDpiScale = 1.0f;

		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();

		// The GL view gets the display's scaled density (density times the user's font scale), not
		// mDpiScale.
		float realDpi = dm.scaledDensity;

		mGlView = new MGLSurfaceView(context, this, realDpi);
		addView(mGlView);
		
		VideoManager.init(context, this);
		
		// Without camera hardware the count is 0; checkCameraHardware also shows a toast in that
		// case.
		if (!checkCameraHardware(mActivity)) {
			numberOfCameras = 0;
            defaultCameraId = 0;
		}
		else {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				numberOfCameras = Camera.getNumberOfCameras();
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				// Every camera is inspected and each back-facing one overwrites defaultCameraId,
				// so the last back camera wins; with none it keeps its default of 0.
				for (int i = 0; i < numberOfCameras; i++) {
					Camera.getCameraInfo(i, cameraInfo);
					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						defaultCameraId = i;
					}
				}
			}
			else {
				// Before Gingerbread there is no camera enumeration, so one camera with id 0 is
				// assumed.
				numberOfCameras = 1;
                defaultCameraId = 0;
			}
		}

		// The bars are added after the GL view so they draw over it.
		mAspectBar1 = new MImageView(mActivity);
		addView(mAspectBar1);
		mAspectBar2 = new MImageView(mActivity);
		addView(mAspectBar2);
		
		// Get an instance of the SensorManager 
        mSensorManager = (SensorManager)mActivity.getSystemService(Context.SENSOR_SERVICE);
        // Get an instance of the TYPE_GYROSCOPE 
        mGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        accSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
        // Its dim view is later checked by onTouchEvent, which ignores touches while it is shown.
        mMemoManager = new MemoManager(mActivity, this);
		mMemoManager.init();

		// Runs after each global layout of the window and infers the soft keyboard from how much
		// of the root view the visible display frame leaves uncovered.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		     @Override
		     public void onGlobalLayout() {
		        Rect r = new Rect();
		        MTopLayout.this.getWindowVisibleDisplayFrame(r);
		        
		        int mTopLayoutHeight = MTopLayout.this.getRootView().getHeight();
		        // Keypad height is the root view height minus the bottom of the visible frame; for
		        // example a 1920-pixel root with a frame ending at 1200 gives 720.
		        keypadHeight = mTopLayoutHeight - r.bottom;
		        
		        // More than 15% of the root height counts as an open keyboard; in the example 720
		        // exceeds 1920 * 0.15 = 288.
		        if (keypadHeight > mTopLayoutHeight * 0.15) { 
		          // keyboard is opened
		        	if (mTextEditObjects.get(preEditText) != null || preEditText != 0) {
			        	int screenHeight = mActivity.getWindow().getWindowManager().getDefaultDisplay().getHeight();
			        	int screenWidth = mActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
			        	// While the keyboard is up, the edit in use (preEditText) is stretched at
			        	// 0,0 to the full screen width and to the height above the keyboard, for
			        	// example 1920 - 720 = 1200, and is then shown and focused.
			        	mTextEditObjects.get(preEditText).setLayoutParams(new MTopLayout.LayoutParams(screenWidth, screenHeight - keypadHeight, 0, 0));
			        	mTextEditObjects.get(preEditText).setVisibility(VISIBLE);
			        	mTextEditObjects.get(preEditText).setFocusable(true);
			        	mTextEditObjects.get(preEditText).setFocusableInTouchMode(true);
			        	mTextEditObjects.get(preEditText).requestFocus();
		        	}
		        }
		        else { 
		          // keyboard is closed
		        	if (mTextEditObjects.get(preEditText) != null || preEditText != 0) {
			        	// When the keyboard closes, the current edit stops being focusable and
			        	// becomes GONE, which also drops it from measure and layout.
			        	mTextEditObjects.get(preEditText).setFocusable(false);
			        	mTextEditObjects.get(preEditText).setVisibility(View.GONE);
		        	}
		        }
		     }
		});
	}

	/**
	 * Resumes in a fixed order: audio is reloaded first, then video, the core and the GL view
	 * resume, then the gyroscope and accelerometer are registered at the normal rate. The text
	 * features are read from the content directory on every resume; the result is only logged, so
	 * a failure does not stop the resume.
	 */
	public void onResume() {
		AudioManager.loadAllAudio();
		VideoManager.resume();
		CoreLib.resume();
		mGlView.resume();
		mSensorManager.registerListener(this, mGyroscope, SensorManager.SENSOR_DELAY_NORMAL);
		mSensorManager.registerListener(this, accSensor, SensorManager.SENSOR_DELAY_NORMAL);
		
		Log.e("test",  "LoadXml path =" + getContentDir());
		if(CoreLib.readTextFeatures(getContentDir())) {
			Log.e("test",  "LoadXml Complated");
		}
		else {
			Log.e("test",  "LoadXml Failed");
		}
	}

	/**
	 * Reverses onResume: audio state is saved before video, the core and the GL view pause, the
	 * camera is released, and unregisterListener(this) drops both sensors in one call.
	 */
	public void onPause() {
		AudioManager.saveAllAudio();
		VideoManager.pause();
		CoreLib.pause();
		mGlView.pause();
		disableCameara();
		mSensorManager.unregisterListener(this);
	}

	/**
	 * Clears the static app-object map, removes the camera preview, lets the video manager and the
	 * GL view tear down, stops all audio and resets both ViewLayout rates to NONE.
	 */
	public void onDestroy() {
		mAppObjects.clear();
		VideoManager.onDestroy();
		removeView(mPreview);
		mGlView.onDestroy();
		AudioManager.stopAllAudio();
		ViewLayout.setWidthRate(ViewLayout.NONE);
		ViewLayout.setHeightRate(ViewLayout.NONE);
	}

	/**
	 * Measures every child with this layout's own specs, then sizes itself to the furthest right
	 * and bottom edge of any non-GONE child that carries MTopLayout.LayoutParams, but no smaller
	 * than the suggested minimum. For example a child at x 240 that is 1440 wide needs a width of
	 * 1680. Children with other params are measured but do not count toward the size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		int maxHeight = 0;
		int maxWidth = 0;

		// Check all our children to find out how big we should be
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				ViewGroup.LayoutParams vlp = child.getLayoutParams();
				if (vlp instanceof LayoutParams) {
					LayoutParams lp = (LayoutParams) vlp;
					int childRight = lp.x + child.getMeasuredWidth();
					int childBottom = lp.y + child.getMeasuredHeight();
					maxWidth = Math.max(maxWidth, childRight);
					maxHeight = Math.max(maxHeight, childBottom);
				}
			}
		}
		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
		// resolveSize keeps the computed size under an UNSPECIFIED spec, such as the measure(0, 0)
		// call in update1, and caps or replaces it under AT_MOST or EXACTLY.
		setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
		resolveSize(maxHeight, heightMeasureSpec));
	}

	/**
	 * Layout parameters holding a child's absolute top-left position in this layout; positionView
	 * edits them in place rather than replacing them.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int x;
		public int y;

		public LayoutParams(int width, int height, int x, int y) {
			super(width, height);
			this.x = x;
			this.y = y;
		}

		/**
		 * Copying from generic params keeps only width and height; x and y start at 0.
		 */
		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
	
	/**
	 * Views added without params, such as the GL view, the aspect bars, app objects and the camera
	 * preview, get wrap-content at 0,0, which makes them positionable by positionView.
	 */
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
	}

	/**
	 * Static orientation state: notifyOrientationChanged sets mOrientationChanged so the next
	 * onLayout repositions the GL view once and then clears it.
	 */
	static boolean mOrientationChanged = false;
	static boolean mIsLandscape = false;
	
	/**
	 * When true, onLayout lets the sensor choose the orientation whatever the content asks for;
	 * set through setOrientationForVideo.
	 */
	static boolean mRotatableVideo = false;
	
	public static void setOrientationForVideo(boolean isRotatable) {
		mRotatableVideo = isRotatable;
	}
	
	/**
	 * Records the new orientation for the next onLayout. In landscape with full-screen video, the
	 * video region is set to all zeros.
	 */
	public void notifyOrientationChanged(int orientation) {
		mOrientationChanged = true;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mIsLandscape = true;
			if (VideoManager.isFullScreen()) {
				VideoManager.setRegion(0, 0, 0, 0);
			}
		}
		else {
			mIsLandscape = false;
		}
	}

	/**
	 * Each layout pass hides app objects while video is full screen and reapplies the requested
	 * activity orientation from the content's orientation, unless rotatable video forces sensor
	 * orientation. When mRotatableVideo is false, mContentInfo must have been set through
	 * setContentInfo before the first layout, because its orientation is read here. An orientation
	 * value other than the three handled cases leaves the request unchanged.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		if (VideoManager.isFullScreen())
			setAppObjecetsVisible(false);
		
		// 회전 동영상은 콘텐츠 방향을 무시하고 센서 방향을 따름
		if (mRotatableVideo) {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			switch (mContentInfo.orientation) {
			case ContentInfo.OrientationHorizontal:
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case ContentInfo.OrientationVertical:
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case ContentInfo.OrientationAdaptive:
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				break;
			}
		}
		// Repositioning happens here, when this view already has its size, and the flag is cleared
		// afterwards so it runs once per orientation change.
		if (mOrientationChanged) {
			positionGlView();
			mMemoManager.setOrientation();
			mOrientationChanged = false;
		}

		// Children are placed at their x and y with their measured size; GONE children and those
		// without MTopLayout.LayoutParams are not laid out.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				ViewGroup.LayoutParams vlp = child.getLayoutParams();
				if (vlp instanceof LayoutParams) {
					LayoutParams lp = (LayoutParams) vlp;
					int childLeft = lp.x;
					int childTop = lp.y;
					child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
				}
			}
		}
	}

	/**
	 * Draws visible children in index order, each with an optional clip, with update1 run before
	 * and update2 after while app objects have moved within the last second. update2 re-checks the
	 * flag after drawing, so when update1 has just cleared it, the buffer swap and the aspect-bar
	 * update are skipped for that frame.
	 */
	@Override
	public void dispatchDraw(Canvas canvas) {
		if (appObjectsChanged())
		    update1();

		long drawingTime = getDrawingTime();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				// Only app-object views have entries here, filled by positionAppObjects; the GL
				// view and the bars draw unclipped.
				Rect clipRegion = mViewClipRegions.get(child);
				// Saving before the clip and restoring after each child keeps one child's clip
				// from applying to the next.
				int saveCount = canvas.save();
				if (clipRegion != null) {
					// REPLACE discards the clip the canvas already had, so this rectangle, in
					// layout coordinates, alone limits what the child can draw.
					canvas.clipRect(clipRegion, Region.Op.REPLACE);
				}
				drawChild(canvas, child, drawingTime);
				canvas.restoreToCount(saveCount);
			}
		}
		if (appObjectsChanged())
			update2();
	}

	/**
	 * Carries the result of mGlView.update() from update1 to update2, which swaps buffers only
	 * when a frame was drawn.
	 */
	boolean mGlRedraw = false;
	/**
	 * Time in milliseconds of the last app-object change update1 saw, or 0 once none has happened
	 * within mAppObjectsChangedReportDuration; a non-zero value makes dispatchDraw run update1 and
	 * update2 itself.
	 */
	long mAppObjectsChangedTime = 0;
	static final long mAppObjectsChangedReportDuration = 1000;
	public boolean appObjectsChanged() {
		return mAppObjectsChangedTime > 0;
    }

	private SupportInfo mSupportInfo = new SupportInfo();

	long mStationaryStartTime = -1;
	int mFpsFrames = 0;
	long mFpsStartTime = -1;

    /**
     * Counts calls and logs the rate once more than a second has passed, then restarts the window;
     * for example 62 calls over 1030 ms logs about 60.2 fps. The call that triggers the log is
     * counted in the new window.
     */
    void doFps() {
        if (mFpsStartTime < 0)
        	mFpsStartTime = System.currentTimeMillis();
        long curFpsTime = System.currentTimeMillis();
        long deltaTime = (curFpsTime - mFpsStartTime);
        if (deltaTime > 1000) {
        	Log.i("Player4UX", (mFpsFrames / (deltaTime / 1000.0)) + " fps");
        	mFpsStartTime = curFpsTime;
        	mFpsFrames = 0;
        }
        ++mFpsFrames;
    }
    
    /**
     * Pulls this frame's requests from the core into mSupportInfo and acts on each set flag in a
     * fixed order. It then dispatches queued messages, renders the GL frame, applies the
     * app-object, text-edit and audio operations and repositions the app objects. Finally it
     * records whether anything moved, which keeps or ends dispatchDraw's automatic updates, and
     * measures and lays out this view with the new positions.
     */
    void update1() {
		// Update states
		CoreLib.checkSupportInfo(mSupportInfo);
		
		if (mSupportInfo.photoTakePicture) {
			takePictureCamera();
		}
		
		if (mSupportInfo.photoCameraSwitch) {
			switchCameraFrontBehind();
		}
		
		// If the camera is not active and screen capture is requested, capture the screen to an image
		if (mSupportInfo.photoSave && mCamera == null) {
			// A region capture rather than a full one, using the photoSave rectangle. The toast
			// text is looked up by resource name at run time, so the app must define a string
			// named screen_capture_msg.
			String path = screenCapture(false);
			Log.e("test", String.valueOf(path));
			if (path != null)
				Toast.makeText(mActivity, getResources().getIdentifier("screen_capture_msg", "string", mActivity.getPackageName()), Toast.LENGTH_SHORT).show();
		}	
		
		// Opens the system picker for any image type; 111 is the request code, so the result
		// arrives in the activity's onActivityResult with that code.
		if (mSupportInfo.photoAlbum) {
			Intent intent = new Intent();    
			intent.setAction(Intent.ACTION_GET_CONTENT);    
			intent.setType("image/*");    
			mActivity.startActivityForResult(intent, 111);
		}
		
		// photoCameraOn works as a toggle: it opens the camera when none is open and closes the
		// open one otherwise.
		if (mSupportInfo.photoCameraOn) {
			Log.e("test", "Core Call ActiveCamera"); 
			if (mCamera == null) {
				Log.e("test", "photoCameraOn Parameter : "
		        + mSupportInfo.photoCameraOnX + " / "
		        + mSupportInfo.photoCameraOnY + " / "
		        + mSupportInfo.photoCameraOnWidth + " / "
		        + mSupportInfo.photoCameraOnHeight);
				
				// The core gives the rectangle in content coordinates, so half the letterbox
				// padding is added; with a 1920-wide display and 1440-wide content, x grows by
				// 240.
				int deltaX = (int)((mDisplayWidth - mContentWidth)/2);
				int deltaY = (int)((mDisplayHeight - mContentHeight)/2);
				activeCamera(mSupportInfo.photoCameraOnX + deltaX, mSupportInfo.photoCameraOnY + deltaY, mSupportInfo.photoCameraOnWidth, mSupportInfo.photoCameraOnHeight);
				
			} else {
				disableCameara();
			}
		}

		// Both off flags close the camera, and disableCameara also reports the camera as off to
		// the core.
		if (mSupportInfo.cameraOff)
			disableCameara();
		
		if (mSupportInfo.photoCameraOff) {
			disableCameara();
		}
		
		if(mSupportInfo.clearSelectedTextPart) {
			mMemoManager.clearSelectedTextPart();
		}
		
		if (mSupportInfo.showSelectedTextPart) {
			mMemoManager.showSelectedTextPart();
		}
		
		if(mSupportInfo.isSelectedMemo) {
			mMemoManager.isSelectedMemo();
		}
		
		if (mSupportInfo.showUrl) {
			String webUrl = mSupportInfo.url;
            if (!webUrl.contains("://")) {
                if (webUrl.startsWith("https")) {
                	webUrl = "https://" + webUrl;
                } else if (webUrl.startsWith("http")) {
                	webUrl = "http://" + webUrl;
                } else {
                	webUrl = "http://" + webUrl;
                }
            }
            Log.e("test", "url:" + webUrl);
            Uri uri = Uri.parse(webUrl);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
            try {
                mActivity.startActivity(launchBrowser);
            } catch (Exception e) {
                Log.e("Player4UX", "Couldn't open URL: " + webUrl + ". " + e.getMessage());
            }
		}

		// The new aspect setting takes effect at once, because the GL view placement is recomputed
		// here.
		if (mSupportInfo.setPreserveAspectRatio) {
			mPreserveAspectRatio = mSupportInfo.preserveAspectRatio;
			positionGlView();
		}
		
		// Read by positionAppObjects, which hides every app object while the layer is off.
		if (mSupportInfo.setShowAppLayer) {
			mShowAppLayer = mSupportInfo.showAppLayer;
		}
		
		// The launch request goes only to the registered listener; without one it is dropped.
		if (mSupportInfo.showAppLaunchUrl) {
			String appLaunchUrl = mSupportInfo.appLaunchUrl;
			if (mOnLaunchAppListener != null)
				mOnLaunchAppListener.onLaunchApp(appLaunchUrl);
		}
		
		// A registered page listener is notified only when the name differs from the last one
		// seen; pageName starts empty, so the first non-empty name is always reported.
		if (mSupportInfo.ispageName) {
			if(pageName.equals(mSupportInfo.pageName) == false) {
				pageName = mSupportInfo.pageName;
				if(mOnPageChangedListener != null) {
					mOnPageChangedListener.onPageChanged(pageName);
				}
			}
		}
		
		// The share message and its type are stored in static fields, then passed to the listener
		// if one is registered.
		if (mSupportInfo.isshareMsg) {
			shareMsg = mSupportInfo.shareMsg;
			shareMsgtype = mSupportInfo.shareMsgtype;
			if(mOnshareMsgListener != null) {
				mOnshareMsgListener.onshareMsg(shareMsg, shareMsgtype);	
			}
			
		}
		
		// The vibration length is vibrateActionTime, in milliseconds.
		if (mSupportInfo.isVibrateAction) {
			Vibrator v = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(mSupportInfo.vibrateActionTime);
		}
		
		// The static mOnScorePopupListener must be registered before the core raises this flag;
		// the rate is cast to int before it is passed on.
		if (mSupportInfo.showScorePopup) {
			mOnScorePopupListener.onScorePopup((int)mSupportInfo.rateScorePopup);
		}
		
		// The message and button texts are looked up by resource name, so the app must define
		// strings named v_question_uncompleted_check and confirm.
		if (mSupportInfo.showAllQuestionPopup) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
	        builder.setMessage(getResources().getString(getResources().getIdentifier("v_question_uncompleted_check", "string", mActivity.getPackageName())))
	        	   .setNeutralButton(getResources().getString(getResources().getIdentifier("confirm", "string", mActivity.getPackageName())), null);
	        final AlertDialog alert = builder.create();
	        alert.show();
		}
		
		if(mSupportInfo.checkSceneCorrectMessage) { 
			Log.e("test", "mSupportInfo.checkSceneCorrectMessage = " + mSupportInfo.checkSceneCorrectMessage);
		}
		
		// All messages are read from the core first and only then delivered, each with its scene
		// page raised by one, so page 0 is reported as 1. The static listener must be registered
		// before the core raises this flag.
		if (mSupportInfo.checkSceneCorrectMessage) {
			ArrayList <SceneCorrectMessage> scmList = new ArrayList<SceneCorrectMessage> ();
			int messageCount = CoreLib.getSceneCorrectMessageCount();
			for (int i = 0; i < messageCount; ++i) {
				SceneCorrectMessage scm = new SceneCorrectMessage ();
				CoreLib.getSceneCorrectMessage(scm, i);
				scmList.add(scm);
				Log.e("test", i + " ScenePage : " + scm.getScenePage() + " CorrectAnswerCnt : " + scm.getCorrectAnswerCnt() + " TotalQuestionCnt : " + scm.getTotalQuestionCnt());
			}
			for (int i = 0; i < scmList.size(); ++i) {
				SceneCorrectMessage scm = scmList.get(i);
				mOnSceneCorrectMessageListener.onSceneCorrectMessage(scm.getScenePage() + 1, scm.getCorrectAnswerCnt(), scm.getTotalQuestionCnt());
			}
		}

		boolean retrying = mSupportInfo.checkRetrying;

		// Dispatch pending messages
		while (BroadcastMessageQueue.size() > 0) {
			// The queue is drained completely on every pass; messages polled while no listener is
			// set are discarded.
			String message = BroadcastMessageQueue.poll();
			if (mOnMessageListener != null) {
				mOnMessageListener.onMessage(message);
			}
		}

		// Update GL view
		if (mGlRedraw = mGlView.update()) {
			mGlView.draw();
		}

		// Operations are applied before positioning, so views created in this pass are also placed
		// in this pass.
		handleAppObjects();
		handleTextEditObjects();
		handleAudioPlayerOperations();
		
		boolean positionChanged = positionAppObjects();

		// A move restarts the one-second window; once a pass finds no move more than a second
		// after the last one, the time drops to 0 and dispatchDraw stops calling update1 and
		// update2 until update() is called again. For example a change at t=5000 keeps updates
		// running until a pass after t=6000 sees no change.
		long curTime = System.currentTimeMillis();
		
		if (positionChanged) {
			mAppObjectsChangedTime = curTime;
		} else if (curTime - mAppObjectsChangedTime> mAppObjectsChangedReportDuration) {
			mAppObjectsChangedTime = 0;
		}

		// measure(0, 0) passes UNSPECIFIED specs, and the layout call that follows applies the new
		// LayoutParams positions at once rather than waiting for a requested layout.
		measure(0, 0);
		layout(0, 0, getRight(), getBottom());
    }
    
    /**
     * Completes the frame after the children are drawn: it swaps the GL buffers if update1 drew,
     * then sizes the aspect bars to cover the area outside the content.
     */
    void update2() {
		// Swap GL view as needed
		if (mGlRedraw) {
			mGlView.swapBuffers();
		}
		
		// The frame is the content area set by positionGlView, or the video's size while a
		// full-screen video plays.
		int frameWidth = (int)getContentWidth();
		int frameHeight = (int)getContentHeight();
		
		if (mPreserveAspectRatio) {
			if (VideoManager.isPlayingFullscreenVideo()) {
				frameWidth = VideoManager.getVideoWidth();
				frameHeight = VideoManager.getVideoHeight();
			}
			
			// When the frame fills the display height, the spare space is left and right; for
			// example a 1920x1080 display with 1440x1080 content gives xDelta 240, with bars at x
			// 0 and x 1680, each 240 wide.
			if (getDisplayHeight() == frameHeight) {
				int xDelta = (int)(getDisplayWidth() - frameWidth) / 2;
				positionView(mAspectBar1, 0, 0, xDelta, frameHeight);
				positionView(mAspectBar2, (int)getDisplayWidth() - xDelta, 0, xDelta, (int)getDisplayHeight());
			}
			else {
				// Otherwise the spare space is above and below; for example a 1080x1920 display
				// with 1080x810 content gives yDelta 555, with bars at y 0 and y 1365.
				int yDelta = (int)(getDisplayHeight() - frameHeight) / 2;
				positionView(mAspectBar1, 0, 0, (int)getDisplayWidth(), yDelta);
				positionView(mAspectBar2, 0, (int)getDisplayHeight() - yDelta, (int)getDisplayWidth(), yDelta);
			}
		}
		else {
			// Zero-sized bars are hidden without changing their visibility.
			positionView(mAspectBar1, 0, 0, 0, 0);
			positionView(mAspectBar2, 0, 0, 0, 0);
		}

		if (VideoManager.isFullScreen()) {
			VideoManager.setRegion(0, 0, 0, 0);
		}
    }
    
	/**
	 * Public entry point that runs a full cycle; when app objects move, it also starts the
	 * automatic updates in dispatchDraw.
	 */
	public void update() {
		update1();
		update2();
	}

	/**
	 * Set when an embedded video must be forced to stop, or when a video error occurs.
	 */
	boolean mForceVideoStop = false;

	/**
	 * A full-screen video is deactivated directly; an embedded video is instead flagged, and the
	 * core is notified both in general and for the current video id.
	 */
	public void stopVideo() {
		if (VideoManager.isPlayingFullscreenVideo()) {
			VideoManager.deactivate();
		} else {
			// Set flag to force stop video and notify the core
			mForceVideoStop = true;
			CoreLib.notifyVideoStopped();
			CoreLib.notifyVideoStoppedById(VideoManager.mVideoId);
		}
	}

	void notifyVideoError() {
		// Set flag to force stop video and notify the core
		mForceVideoStop = true;
		CoreLib.notifyVideoStopped();
		CoreLib.notifyVideoStoppedById(VideoManager.mVideoId);
	}
	
	/**
	 * Pairs an app-object view with the last AppObjectInfo seen for it; positionAppObjects
	 * compares against info to detect movement.
	 */
	class AppObjectData {
			
		public AppObjectData(View _view) {
			view = _view;
			info = new AppObjectInfo();
		}
			
		View view;
		AppObjectInfo info;
	}
	/**
	 * Static map from core object id to view and info, shared by all instances and also read by
	 * bringAppObjectsToFront and setAppObjecetsVisible.
	 */
	static HashMap<Long, AppObjectData> mAppObjects = new HashMap<Long, AppObjectData>();
	/**
	 * Clip rectangle per app-object view in this layout's coordinates, rewritten by
	 * positionAppObjects on each pass and used by dispatchDraw.
	 */
	HashMap<View, Rect> mViewClipRegions = new HashMap<View, Rect>();
	
	/**
	 * Applies the core's queued app-object operations: an init creates an image view or a web
	 * view, and any other type removes the object's view. Nothing is done while video is full
	 * screen.
	 */
	void handleAppObjects() {
		if (VideoManager.isFullScreen())
			return;

		if (!CoreLib.existsAppObjectOperations())
			return;
		
		AppObjectOperation[] appObjOps = CoreLib.checkAppObjectOperations();
		
		// Add or remove views
		for (AppObjectOperation appObjOp: appObjOps) {
			Log.e("test", "appobj type : " + appObjOp.type);
			if (appObjOp.type == AppObjectOperation.TypeInit) {
				if (appObjOp.appObjectType == AppObjectOperation.AppImage) {
					MImageView view = new MImageView(mActivity);
					// The image file is resolved against the content directory, with stringData as
					// its relative path.
					view.setImageBitmap(BitmapFactory.decodeFile(getContentDir() + "/" + appObjOp.stringData));
					mAppObjects.put(appObjOp.id, new AppObjectData(view));
					addView(view);
				} else {
					// Any non-image object becomes a web view with JavaScript and DOM storage on;
					// in ModeUrl stringData is loaded as a URL, otherwise it is loaded as HTML
					// text.
					WebView view = new WebView(mActivity);
					view.getSettings().setJavaScriptEnabled(true);
					view.getSettings().setDomStorageEnabled(true);
					view.setWebViewClient(new WebViewClient() {
						// The link is loaded in this WebView instead of another app, and returning
						// true keeps the WebView from loading it a second time.
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							view.loadUrl(url);
							return true;
						}
					});
					if (appObjOp.mode == AppObjectOperation.ModeUrl)
						view.loadUrl(appObjOp.stringData);
					else
						view.loadData(appObjOp.stringData, "text/html", null);

					mAppObjects.put(appObjOp.id, new AppObjectData(view));
					view.requestFocus(View.FOCUS_DOWN);
					// A touch gives the web view focus on down and up so its input fields can
					// receive keys; returning false leaves the event for the web view itself.
					view.setOnTouchListener(new View.OnTouchListener() {
	                    public boolean onTouch(View v, MotionEvent event) {
	                        switch (event.getAction()) {
	                            case MotionEvent.ACTION_UP:
	                            case MotionEvent.ACTION_DOWN:
	                                if (!v.hasFocus()) {
	                                    v.requestFocus();
	                                }
	                                break;
	                        }
	                        return false;
	                    }
					});
					addView(view);
				}
			} else {
				// Removal drops the object from the map and its clip rectangle from the clip map
				// before the view is taken out of this layout.
				AppObjectData data = mAppObjects.remove(appObjOp.id);
				mViewClipRegions.remove(data.view);
				removeView(data.view);
			}
		}
		
		// Raising the bars after each batch keeps them above app objects, so any part of an object
		// outside the content area stays covered.
		mAspectBar1.bringToFront();
		mAspectBar2.bringToFront();
    }
	
	/**
	 * Edit texts by core id; preEditText is the id of the one in use, or 0 when none is, and it is
	 * what the keyboard watcher and the Done action act on.
	 */
	HashMap<Long, EditText> mTextEditObjects = new HashMap<Long, EditText>();
	Long preEditText = 0L;
	/**
	 * Applies the core's text-edit operations. TypeHandled shows the edit for that id, creating it
	 * on first use, applies the core's current maximum length and forces the soft keyboard;
	 * TypeFocusOut hides the edit in use and the keyboard. This class never removes edits; it
	 * hides them and reuses them by id.
	 */
	void handleTextEditObjects() {
		   
	    if (!CoreLib.existsTextEditObjectOperations())
	        return;
	    
	    TextEditObjectOperation[] textEditObjOps = CoreLib.checkTextEditObjectOperations();
	    
	    InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    
	    // Show or hide text edit views
	    for (TextEditObjectOperation textEditObjOp: textEditObjOps) {
	        if(textEditObjOp.type == TextEditObjectOperation.TypeHandled) {
	            TextEditObjectInfo textEditObjectInfo = new TextEditObjectInfo();
	            CoreLib.checkTextEditObjectInfo(textEditObjOp.id, textEditObjectInfo);
	            
	            if(mTextEditObjects.containsKey(textEditObjOp.id)) {
	                mTextEditObjects.get(textEditObjOp.id).setVisibility(View.VISIBLE);
	                mTextEditObjects.get(textEditObjOp.id).setFocusable(true);
	                mTextEditObjects.get(textEditObjOp.id).setFocusableInTouchMode(true);
	                mTextEditObjects.get(textEditObjOp.id).requestFocus();
					
	                InputFilter[] filterArray = new InputFilter[1];
					// The core's current maximum length replaces any earlier filter each time the
					// edit is shown again.
					filterArray[0] = new InputFilter.LengthFilter(CoreLib.getTextMaxLength());
					mTextEditObjects.get(textEditObjOp.id).setFilters(filterArray);
					/* 최대 입력 길이 제한 */
	                preEditText = textEditObjOp.id;
	                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as the
	                // focus-out case does.
	                inputMethodManager.showSoftInput(mTextEditObjects.get(textEditObjOp.id), InputMethodManager.SHOW_FORCED);
	            }
	            else {
	                EditText editText = new EditText(mActivity);
	                editText.setSingleLine();
	                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
	                // setTextSize takes scaled pixels, so pointSize is applied as sp.
	                editText.setTextSize(textEditObjectInfo.pointSize);
	                if(textEditObjectInfo.bold) {
	                    editText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
	                }
	                if(textEditObjectInfo.italic) {
	                    // The italic call replaces the bold one, choosing BOLD_ITALIC when both
	                    // are set.
	                    editText.setTypeface(Typeface.DEFAULT, textEditObjectInfo.bold ? Typeface.BOLD_ITALIC : Typeface.ITALIC);
	                }        
	                
	                Log.i("test", "w = " + textEditObjectInfo.w + ", h = " + textEditObjectInfo.h + ", mContentWidth = " + getContentWidth() + ", mContentHeight = " + getContentHeight());
	        
	                // A new edit starts as large as the content area, at 0,0; the keyboard watcher
	                // later resizes it to the space above the keyboard.
	                editText.setLayoutParams(new LayoutParams((int)getContentWidth(), (int)getContentHeight(), 0, 0));
	                
	                // Done hides the edit in use and sends its final text to the core; returning
	                // false lets TextView's default Done handling run as well.
	                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	                    @Override
	                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	                       if (actionId == EditorInfo.IME_ACTION_DONE) {
	                           mTextEditObjects.get(preEditText).setFocusable(false);
	                           mTextEditObjects.get(preEditText).setVisibility(View.GONE);
	                           CoreLib.setTextEditObjTextString(editText.getText().toString());
	                       }
	                       return false;
	                    }
	                });
	                
					/* keyboard의 touch 후 나올 리스너 */
	                TextWatcher textWatcherInput = new TextWatcher() {
	                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	                    // Each change sends the full current text to the core, so the core sees
	                    // every keystroke.
	                    public void afterTextChanged(Editable s) {
	                    	CoreLib.textEditUpdate(s.toString());
	                    }
	                };
	                editText.addTextChangedListener(textWatcherInput);
	                
	                InputFilter[] filterArray = new InputFilter[1];
					filterArray[0] = new InputFilter.LengthFilter(CoreLib.getTextMaxLength());
					editText.setFilters(filterArray);
					/* 최대 입력 길이 제한 */
	                
	                mTextEditObjects.put(textEditObjOp.id, editText);
	                preEditText = textEditObjOp.id;
	            
	                // The edit is added, focused and given the keyboard in the same pass that
	                // creates it.
	                addView(editText);            
	                editText.requestFocus();
	                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	            }
	        }
	        else if(textEditObjOp.type == TextEditObjectOperation.TypeFocusOut) {
	            // Focus-out acts only when an edit is in use, and it resets preEditText to 0 so
	            // later keyboard changes leave the hidden edit alone.
	            if (mTextEditObjects.get(preEditText) != null) {
					mTextEditObjects.get(preEditText).setFocusable(false);
	                mTextEditObjects.get(preEditText).setVisibility(View.GONE);
	                inputMethodManager.hideSoftInputFromWindow(mTextEditObjects.get(preEditText).getWindowToken(), 0);
	                
	                preEditText = 0L;
	            }
	        }
	    }
	}
	
	/**
	 * Hands each queued audio request of the core to AudioManager.
	 */
	void handleAudioPlayerOperations() {
		if (!CoreLib.existsAudioPlayerOperations())
			return;

		// Each operation type maps to one AudioManager call, and unknown types are ignored.
		// TypePlay passes only a path and start time, while the ById types address a sound by
		// op.id.
		for (AudioPlayerOperation op: CoreLib.checkAudioPlayerOperations()) {
			switch (op.type) {
			case AudioPlayerOperation.TypePlay: AudioManager.playAudio(op.path, op.startTime); break;
			case AudioPlayerOperation.TypeStopAll: AudioManager.stopAllAudio(); break;
			case AudioPlayerOperation.TypeResumeAll: AudioManager.resumeAllAudio(); break;
			case AudioPlayerOperation.TypePauseAll: AudioManager.pauseAllAudio(); break;
			case AudioPlayerOperation.TypePlayById: AudioManager.playAudio(op.id, op.path, op.repeat, op.startTime, false, null); break;
			case AudioPlayerOperation.TypeStopById: AudioManager.stopAudio(op.id); break;
			case AudioPlayerOperation.TypePauseById: AudioManager.pauseAudio(op.id); break;
			case AudioPlayerOperation.TypeResumeById: AudioManager.resumeAudio(op.id); break;
			case AudioPlayerOperation.TypeStartRecord: AudioManager.startRecord(op.path); break;
			case AudioPlayerOperation.TypeEndRecord: AudioManager.endRecord(); break;
			case AudioPlayerOperation.TypePlayRecorded: AudioManager.playRecorded(op.id, op.repeat, op.path); break;
			}
		}
	}

	/**
	 * Buffer reused for every CoreLib.checkAppObjectInfo call; positionAppObjects stores a clone,
	 * because the next object overwrites the buffer.
	 */
	AppObjectInfo mAppObjectInfo = new AppObjectInfo();
	private static double mContentWidth; // mDisplayWidth without padding
	private static double mContentHeight; // mDisplayHeight without padding
	/**
	 * Content size from ContentInfo, saved by positionGlView to compute the content aspect ratio.
	 */
	double mOrigContentWidth;
	double mOrigContentHeight;

	/**
	 * Places each app-object view where the core now reports it, offset by half the display
	 * padding, records its clip rectangle and sets its visibility. Returns true when any object's
	 * info differs from the copy kept from the previous pass.
	 */
	boolean positionAppObjects() {
		boolean appObjectChanged = false;

		Iterator<Map.Entry<Long, AppObjectData>> it = mAppObjects.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<Long, AppObjectData> pairs = it.next();
			long id = pairs.getKey();
			AppObjectData data = pairs.getValue();
			CoreLib.checkAppObjectInfo(id, mAppObjectInfo);
			
			// display padding calculate
			int deltaX = (int)((getDisplayWidth() - getContentWidth()) / 2);
			int deltaY = (int)((getDisplayHeight() - getContentHeight()) / 2);
			
			// Core coordinates are relative to the content area; with 240 pixels of side padding,
			// x 100 becomes 340 in this layout.
			positionView(data.view, mAppObjectInfo.x + deltaX, mAppObjectInfo.y + deltaY, mAppObjectInfo.width, mAppObjectInfo.height);
			
			int cx = mAppObjectInfo.clipX + deltaX;
			int cy = mAppObjectInfo.clipY + deltaY;
			
			int cr = cx + mAppObjectInfo.clipWidth;
			int cb = cy + mAppObjectInfo.clipHeight;
			// The clip rectangle is offset the same way, so dispatchDraw can clip in layout
			// coordinates.
			mViewClipRegions.put(data.view, new Rect(cx, cy, cr, cb));
			// Only a changed object stores a fresh clone; the shared buffer itself is never kept.
			if (!AppObjectInfo.equals(mAppObjectInfo, data.info)) {
				appObjectChanged = true;
				data.info = mAppObjectInfo.clone();
			}
			// INVISIBLE rather than GONE keeps hidden objects measured and laid out at their
			// positions.
			if (mShowAppLayer) {
				if (mAppObjectInfo.visible)
					data.view.setVisibility(View.VISIBLE);
				else
					data.view.setVisibility(View.INVISIBLE);
			} else {
				data.view.setVisibility(View.INVISIBLE);
			}
			
		}
		return appObjectChanged;
	}
	
	/**
	 * Top-left corner of the content area inside this layout, where the GL view is placed.
	 */
	Point mContentOrigin = new Point();
	private static double mDisplayWidth;
	private static double mDisplayHeight;
	/**
	 * Static; when true the content keeps its aspect ratio and the aspect bars cover the spare
	 * area.
	 */
	public static boolean mPreserveAspectRatio = true;
	static boolean mShowAppLayer = true;
	/**
	 * Set through setContentInfo; gives positionGlView the content size and onLayout the
	 * orientation.
	 */
	private ContentInfo mContentInfo;

	/**
	 * Fits the content into this view, centres the GL view there and updates the static content
	 * and display sizes that the rest of the class uses for offsets. Nothing happens until the GL
	 * view reports the content as loaded. Example: in a 1920x1080 view, 1024x768 content has
	 * aspect 1.333, below the display's 1.778, so the width becomes 1080 * 1.333 = 1440 and the
	 * origin is (240, 0). Without aspect preservation the content fills the whole view.
	 */
	void positionGlView() {
		int displayWidth = getWidth();
		int displayHeight = getHeight();
		if (mGlView.isContentLoaded()) {
			ContentInfo contentInfo = mContentInfo;
			mOrigContentWidth = contentInfo.width;
			mOrigContentHeight = contentInfo.height;
			double contentAspect = mOrigContentWidth / mOrigContentHeight;
			double displayAspect = (double)displayWidth / (double)displayHeight;
			setContentWidth(displayWidth);
			setContentHeight(displayHeight);
			if (mPreserveAspectRatio) {
				// A wider content aspect is limited by width, so the height shrinks; otherwise the
				// height limits and the width shrinks. For example 1024x768 content in a 1080x1920
				// view gets a height of 1080 / 1.333 = 810.
				if (contentAspect > displayAspect)
					setContentHeight((int)(getContentWidth() / contentAspect));
				else
					setContentWidth((int)(getContentHeight() * contentAspect));
			}

			setDisplayWidth(displayWidth);
			setDisplayHeight(displayHeight);
			
			mContentOrigin.x = (int)(displayWidth / 2 - (getContentWidth() / 2));
			mContentOrigin.y = (int)(displayHeight / 2 - (getContentHeight() / 2));
			positionView(mGlView, mContentOrigin.x, mContentOrigin.y, (int)getContentWidth(), (int)getContentHeight());
			// The video controller is repositioned to follow the new content placement.
			VideoManager.mControllerView.positionController();
		}
	}

	/**
	 * Tracking is on exactly when vidStationaryDelay is 0; setTrackVideos switches between 0 and
	 * 250.
	 */
	public boolean isTrackVideos() {
		if (vidStationaryDelay == 0)
			return true;
		else
			return false;
	}

	public void setTrackVideos(boolean track) {
		if (track)
			vidStationaryDelay = 0;
		else
			vidStationaryDelay = 250;
	}

	// GL view pass-through
	public void setAntialiasing(boolean isAntialias) {
		mGlView.setAntialiasing(isAntialias);
	}

	public boolean isAntialiasing() {
		return mGlView.isAntialiasing();
	}

	/**
	 * Sets a child's position and size by editing its existing MTopLayout.LayoutParams and
	 * assigning them back, which requests a new layout. The view must already carry these params,
	 * which views added without params get through generateDefaultLayoutParams. A null view is
	 * ignored.
	 */
	public static void positionView(View view, int x, int y, int w, int h) {
		if (view == null)
			return;
	
		// Placing a video view also makes it visible and raises it, then raises the video
		// controller and finally every app object, so app objects stay above the video surface.
		if (view instanceof MVideoView) {
			view.setVisibility(View.VISIBLE);
			view.bringToFront();
				VideoManager.bringControllerToFront();
			// When view is positioned, we assume it is visible.
			// Bring app objects to front so they are 
			// in proper z-order when video surface is visible
			bringAppObjectsToFront();
		}
	
		MTopLayout.LayoutParams rParams = (MTopLayout.LayoutParams) view.getLayoutParams();
	
		rParams.x = x;
		rParams.y = y;
		rParams.width = w;
		rParams.height = h;
		view.setLayoutParams(rParams);
	}

	/**
	 * Reports whether params are this layout's own type, the only kind onMeasure and onLayout
	 * position.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	/**
	 * Last keypad height computed by the keyboard watcher, in pixels.
	 */
	int keypadHeight;
	int accelXValue;
	int accelYValue;
	int accelZValue;
	
	int gyroX;
	int gyroY;
	int gyroZ;
	
	private Sensor accSensor;
	
	private SensorManager mSensorManager;
    private Sensor mGyroscope;
    
	/**
	 * 0 means videos are tracked; it becomes 250 when setTrackVideos turns tracking off.
	 */
	private int vidStationaryDelay = 0;

	/**
	 * Only accelerometer events are forwarded; each axis is truncated toward zero, so 9.81 becomes
	 * 9 and -0.7 becomes 0.
	 */
	public void onSensorChanged(SensorEvent event) {
		Sensor sensor = event.sensor;
		if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			accelXValue = (int)event.values[0];
			accelYValue = (int)event.values[1];
			accelZValue = (int)event.values[2];
			CoreLib.setAccelerometer(accelXValue, accelYValue, accelZValue);
		}
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	/**
	 * The GL view placement and the memo orientation are recomputed on every size change, before
	 * the superclass is called.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		positionGlView();
		mMemoManager.setOrientation();
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * Works on a copy of the map's values; hiding uses GONE, so hidden objects also drop out of
	 * measure and layout until they are shown again.
	 */
	public void setAppObjecetsVisible(boolean isVisible) {
		if (isVisible) {
			ArrayList<AppObjectData> appObjects = new ArrayList<AppObjectData>(mAppObjects.values());
			for (AppObjectData appObject:appObjects) {
				appObject.view.setVisibility(View.VISIBLE);
			}
		}
		else {
			ArrayList<AppObjectData> appObjects = new ArrayList<AppObjectData>(mAppObjects.values());
			for (AppObjectData appObject:appObjects) {
				appObject.view.setVisibility(View.GONE);
			}
		}
	}
	
	public static String getContentDir() {
		return mContentDir;
	}
	
	public static void setContentDir(String contentDir) {
		MTopLayout.mContentDir = contentDir;
	}

	public interface OnMessageListener {
		public void onMessage(String message);
	}

	public interface OnLaunchAppListener {
		public void onLaunchApp(String appLaunchUrl);
	}
	
	/**
	 * Last page name the core reported; callbackPageChanged sends it again.
	 */
	private static String pageName = "";
	
	public interface OnPageChangedListener {
		public void onPageChanged(String pageName);
	}
	
	public static int getCurrentVideoTime () {
		return VideoManager.currentTime();
	}
	
	private static String shareMsg = "";
	private static int shareMsgtype = -1;
	
		public interface OnshareMsgListener {
			public void onshareMsg(String shareMsg, int shareMsgtype);
		}
	
	public interface OnSceneCorrectMessageListener {
		public void onSceneCorrectMessage(int scenePage, int correctAnswerCnt, int totalQuestionCnt);
	}
	
	public interface OnScorePopupListener {
		public void onScorePopup(int score);
	}
	
	public interface OnClickEmptySpaceListener {
		public void onClickEmptySpace();
	}
	
	public interface OnHasBookmarkListener {
		public void onHasBookmark(boolean hasBookmark);
	}

	/**
	 * A touch point in GL-view coordinates, used for the press, move and release positions sent to
	 * CoreLib.
	 */
	class Point2D {
		public Point2D() {
			x = 0.0f;
			y = 0.0f;
		}
		
		public Point2D(Point2D rhs) {
			x = rhs.x;
			y = rhs.y;
		}
		
		/**
		 * Exact float comparison; this overload takes a Point2D and does not override
		 * Object.equals, so hash-based collections do not use it.
		 */
		boolean equals(Point2D rhs) {
			if (x == rhs.x && y == rhs.y) {
			    return true;
			}
			else {
			    return false;
			}
		}
		
		void set (Point2D rhs) {
			x = rhs.x;
			y = rhs.y;
		}
		
		// Stores the point relative to the GL view origin
		void set (float eventX, float eventY) {
			LayoutParams layoutParam = (LayoutParams) getGlView().getLayoutParams(); 
			x = eventX - layoutParam.x;
			y = eventY - layoutParam.y;
			
		}
		
		public float x;
		public float y;
		
		/**
		 * A click means the two points are less than 8 units apart on both axes; for example a 7
		 * by 7 offset is a click and an 8 by 0 offset is not.
		 */
		public boolean isClick(Point2D rhs) {
			float absX = Math.abs(x - rhs.x);
			float absY = Math.abs(y - rhs.y);
	  
			if (absX < 8 && absY < 8)
				return true;
			return false;
		}
	}

	/**
	 * Last position per pointer id, added on press and removed on release; moves are sent only for
	 * pointers found here.
	 */
	private HashMap<Integer, Point2D> mEventPrevCoords = new HashMap<Integer, Point2D>();
	/**
	 * Scratch point reused for each event; mEventPrevCoords stores copies of it.
	 */
	Point2D mEventPt = new Point2D(); 

	/**
	 * The message and launch listeners belong to each instance; the others are static and so are
	 * shared across instances.
	 */
	protected OnMessageListener mOnMessageListener;
	protected OnLaunchAppListener mOnLaunchAppListener;
	protected static OnPageChangedListener mOnPageChangedListener;
	protected static OnshareMsgListener mOnshareMsgListener;
	protected static OnScorePopupListener mOnScorePopupListener;
	protected static OnSceneCorrectMessageListener mOnSceneCorrectMessageListener;
	protected static OnClickEmptySpaceListener mOnClickEmptySpaceListener;
	protected static OnHasBookmarkListener mOnHasBookmarkListener;

	/**
	 * Turns touches into CoreLib press, move and release calls keyed by pointer id, in GL-view
	 * coordinates. While the memo dim is visible nothing is handled and the event is not consumed.
	 * Outside the GL view only releases are sent and consumed, except during full-screen video, so
	 * a pointer pressed inside and released outside still ends; inside the GL view every event is
	 * consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (mMemoManager.getDim().getVisibility() == View.VISIBLE){
			Log.e("test", "onTouchEvent in dim");
			return false;
		}
		else if(!isTouchingInDrawingRegion(event)) {
			int action = event.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:            
				break; 
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				if (VideoManager.isFullScreen())
					break;
				// A release outside the GL view still uses GL-relative coordinates, which can be
				// negative or beyond the content size.
				int pid = event.getPointerId(0);
				mEventPt.set(event.getX(0), event.getY(0));
				mEventPrevCoords.remove(Integer.valueOf(pid));
				CoreLib.releaseEvent(pid, mEventPt.x, mEventPt.y);
				return true;
			case MotionEvent.ACTION_POINTER_UP:
				if (VideoManager.isFullScreen())
					break;
				// Shifting the action right by the pointer-id shift gives the pointer index; for
				// example action 0x0106 is ACTION_POINTER_UP (6) for index 1.
				int pidx = action >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				pid = event.getPointerId(pidx);
				mEventPt.set(event.getX(pidx), event.getY(pidx));
				mEventPrevCoords.remove(Integer.valueOf(pid));
				CoreLib.releaseEvent(pid, mEventPt.x, mEventPt.y);
				return true;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			}
			return false;
		}
		else {
			// A touch on a playing video still reaches the core as a press, but with
			// propagateToCore false; moves and releases are sent as usual.
			boolean propagateToCore = true;
			boolean isVideoPlaying = false;
			if (VideoManager.isPlaying() && VideoManager.isTouchingInVideoRegion(event))
				isVideoPlaying = true;
			
			if (isVideoPlaying) {
				propagateToCore = false;
			}
			
			int action = event.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:            
				// During full-screen video every case breaks before forwarding, yet the event is
				// still consumed.
				if (VideoManager.isFullScreen())
					break;
				int pid = event.getPointerId(0);
				mEventPt.set(event.getX(0), event.getY(0));
				// The press position is copied so that later moves can be compared with it.
				mEventPrevCoords.put(pid, new Point2D(mEventPt));
				CoreLib.pressEvent(pid, mEventPt.x, mEventPt.y, propagateToCore);
				break; 
			case MotionEvent.ACTION_POINTER_DOWN:
				if (VideoManager.isFullScreen())
					break;
				int pidx = action >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				pid = event.getPointerId(pidx);
					mEventPt.set(event.getX(pidx), event.getY(pidx));
					mEventPrevCoords.put(pid, new Point2D(mEventPt));
					CoreLib.pressEvent(pid, mEventPt.x, mEventPt.y, propagateToCore);
				break;
			case MotionEvent.ACTION_UP:
				if (VideoManager.isFullScreen())
					break;
				pid = event.getPointerId(0);
				mEventPt.set(event.getX(0), event.getY(0));
				mEventPrevCoords.remove(Integer.valueOf(pid));
				CoreLib.releaseEvent(pid, mEventPt.x, mEventPt.y);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				if (VideoManager.isFullScreen())
					break;
				pidx = action >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				pid = event.getPointerId(pidx);
				mEventPt.set(event.getX(pidx), event.getY(pidx));
				mEventPrevCoords.remove(Integer.valueOf(pid));
				CoreLib.releaseEvent(pid, mEventPt.x, mEventPt.y);
				break;
			case MotionEvent.ACTION_MOVE:
				if (VideoManager.isFullScreen())
					break;
				// Every pointer in a move event is checked, but only pressed pointers whose
				// position changed are sent, and the stored point is updated so a pointer that
				// stays still is not sent again.
				for (int i = 0; i < event.getPointerCount(); i++) {
					pid = event.getPointerId(i);
					mEventPt.set(event.getX(i), event.getY(i));
					Point2D prevPt = mEventPrevCoords.get(pid);
					if (prevPt != null && !prevPt.equals(mEventPt)) {
							CoreLib.moveEvent(pid, mEventPt.x, mEventPt.y);
							prevPt.set(mEventPt);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			}
			return true;
		}
	}

	/**
	 * Tests the first pointer against the GL view's params using strict bounds, so a touch exactly
	 * on an edge counts as outside; for example with x 240 and width 1440, both x 240 and x 1680
	 * are outside.
	 */
	private boolean isTouchingInDrawingRegion(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		LayoutParams layoutParam = (LayoutParams) mGlView.getLayoutParams(); 
		if (x > layoutParam.x && x < layoutParam.x + layoutParam.width
				&& y > layoutParam.y && y < layoutParam.y + layoutParam.height)
			return true;
		else 
			return false;
	}

	public void setOnMessageListener(OnMessageListener l) {
		mOnMessageListener = l;
	}

	public void setOnLaunchAppListener(OnLaunchAppListener l) {
		mOnLaunchAppListener = l;
	}
	
	private MGLSurfaceView mGlView;

	public void setOnPageChangedListener(OnPageChangedListener l) {
		mOnPageChangedListener = l;
	}
	
	/**
	 * Sends the last page name again to the static listener, if one is set.
	 */
	public static void callbackPageChanged() {
		if(mOnPageChangedListener != null) {
			mOnPageChangedListener.onPageChanged(pageName);
		}
	}
	
	public void setshareMsgListener(OnshareMsgListener l) {
		mOnshareMsgListener = l;
	}
		
	/**
	 * Captures the GL view to an image and returns its path, or null when there is no GL view or
	 * an IOException occurs. isFull captures everything; otherwise it uses the photoSave rectangle
	 * from the last SupportInfo.
	 */
	public String screenCapture(boolean isFull) {
		String strPath = null;
		if (mGlView != null) {
			try {
				Log.e("test", (int)mSupportInfo.photoSaveX + " / "
				+ (mGlView.mHeight - (int)mSupportInfo.photoSaveY - (int)mSupportInfo.photoSaveHeight) + " / "
				+ (int)mSupportInfo.photoSaveWidth + " / "
				+ (int)mSupportInfo.photoSaveHeight);
				Log.e("test", mGlView.mWidth + " / "
				+ mGlView.mHeight);
				// The rectangle's y is converted from a top-based to a bottom-based origin: in a
				// 768-high GL view, y 100 with height 200 becomes 768 - 100 - 200 = 468.
				if (isFull)
					strPath = mGlView.screenCapture();
				else
					strPath = mGlView.screenCapture((int)mSupportInfo.photoSaveX,
							mGlView.mHeight - (int)mSupportInfo.photoSaveY - (int)mSupportInfo.photoSaveHeight,
							(int)mSupportInfo.photoSaveWidth,
							(int)mSupportInfo.photoSaveHeight);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return strPath;
	}
	
	/**
	 * Opens the camera and shows its preview in the given rectangle, in layout coordinates.
	 * Nothing opens without camera hardware or when a camera is already open, and vertical content
	 * on SDK Eclair MR1 or older only gets a toast. On success the core is told the camera is on.
	 */
	public void activeCamera(float x, float y, float width, float height) {
		if(checkCameraHardware(mActivity)) {
			if (getContentInfo().orientation == ContentInfo.OrientationVertical && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
				Toast.makeText(mActivity, "Camera Can't active, You need that update to GingerBread(SDK 2.3)", Toast.LENGTH_LONG).show();
			} else {
				if (mCamera == null) {
					mPreview = new CameraPreview(mActivity, mActivity, defaultCameraId, this);
					// The preview is inserted at child index 2, so children after that index draw
					// over it, and it stays invisible until the camera is attached.
					addView(mPreview, 2);
					mPreview.setVisibility(View.INVISIBLE);
					// The preview is never larger than the GL view in either dimension.
					if (width > mGlView.mWidth) {
						width = mGlView.mWidth;
					}
					if (height > mGlView.mHeight) {
						height = mGlView.mHeight;
					}
					try {
						// Camera.open() without an id opens the first back-facing camera; if it
						// fails, the preview is removed and the core's camera state is left as it
						// was.
						mCamera = Camera.open();
					}
					catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mActivity, "System can't open camera. You need to reset memory or other using camera apps.", Toast.LENGTH_LONG).show();
						System.gc();
						removeView(mPreview);
						return;
					}					
					cameraCurrentlyLocked = defaultCameraId;
					mPreview.setCamera(mCamera, (int)width, (int)height);
					positionView(mPreview, (int)x, (int)y, (int)width, (int)height);
					mPreview.setVisibility(View.VISIBLE);
					Log.e("test", "cameraParameter in active : "
					+ (int)x + " / "
					+ (int)y + " / "
					+ (int)width + " / "
					+ (int)height);	        	    
					Log.e("test", "camera active");
					CoreLib.setCoreCameraState(true);
				}
			}
		}
		for(int i=0; i<getChildCount(); i++) {
			Log.e("test", getChildAt(i).toString());
		}
	}
	
	/**
	 * Closes the open camera and opens the next id modulo the camera count; with two cameras, 0
	 * goes to 1 and 1 goes back to 0. With a single camera a dialog is shown and id 0 is reopened.
	 * Without an open camera it only reports the camera as off to the core.
	 */
	public void switchCameraFrontBehind() {
		Log.e("test", "switchCameraFrontBehind in MTopLayout");
		if (mCamera != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				Toast.makeText(mActivity, "You need that update to GingerBread(SDK 2.3)", Toast.LENGTH_LONG).show();
			} else {
				
				if (numberOfCameras == 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setMessage("Sorry, Can't using other Camera")
					.setNeutralButton("Close", null);
					AlertDialog alert = builder.create();
					alert.show();
				}
				// The preview lets go of the old camera, and the camera is released before the
				// next one is opened.
				if (mCamera != null) {
					mCamera.stopPreview();
					mPreview.setCamera(null);
					mCamera.release();
					mCamera = null;
                }
                mCamera = Camera.open((cameraCurrentlyLocked + 1) % numberOfCameras);            	
                cameraCurrentlyLocked = (cameraCurrentlyLocked + 1) % numberOfCameras;
                mPreview.switchCamera(mCamera, mPreview.getWidth(), mPreview.getHeight());
                
			}
		} else {
			Toast.makeText(mActivity, "Sorry, Camera did not actived", Toast.LENGTH_SHORT).show();
			CoreLib.setCoreCameraState(false);
		}
	}
	
	/**
	 * Camera id 0 is autofocused first and the picture is taken only if focus succeeds; other ids
	 * take the picture at once. Without an open camera the core is told the camera is off.
	 */
	public void takePictureCamera() {
		if (mCamera != null) {	
			if (cameraCurrentlyLocked == 0) {
				try {
					mCamera.autoFocus(new Camera.AutoFocusCallback() {
						public void onAutoFocus(boolean success, Camera camera) {
							if (success) {
								mPreview.takePictureCamera(cameraCurrentlyLocked);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mPreview.takePictureCamera(cameraCurrentlyLocked);
			}
		} else {
			Toast.makeText(mActivity, "Sorry, Camera did not actived", Toast.LENGTH_SHORT).show();
			CoreLib.setCoreCameraState(false);
		}
	}
	
	/**
	 * Removes the preview and releases the camera if they exist; the core is told the camera is
	 * off in every case, so this can be called when nothing is open.
	 */
	public void disableCameara() {
		Log.e("test", "camera disabled");
		if (mPreview != null) {
			mPreview.setVisibility(View.INVISIBLE);
			removeView(mPreview);
		}
		if (mCamera != null) {
			mPreview.setCamera(null);
			mCamera.release();
			mCamera = null;
			Log.e("test", "camera released");
		}
		CoreLib.setCoreCameraState(false);
	}
	
	/* 있으면 true 없으면 false... */
	private boolean checkCameraHardware(Context context) {
	    // A missing camera also shows a toast, so every call on such a device, as in init and
	    // activeCamera, shows it again.
	    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
	    	Log.e("test", "Number of available camera");
	        return true;
	    } else {
	        Toast.makeText(context, "No camera found ! You Can't using camera.", Toast.LENGTH_SHORT).show();
	        return false;
	    }
	}
	
	/**
	 * The content and display sizes are static and written by positionGlView, so they describe the
	 * last instance positioned.
	 */
	public static double getContentWidth() {
		return mContentWidth;
	}

	public static void setContentWidth(double d) {
		mContentWidth = d;
	}

	public static double getContentHeight() {
		return mContentHeight;
	}

	public static void setContentHeight(double d) {
		mContentHeight = d;
	}

	public static double getDisplayWidth() {
		return mDisplayWidth;
	}

	public static void setDisplayWidth(double d) {
		mDisplayWidth = d;
	}

	public static double getDisplayHeight() {
		return mDisplayHeight;
	}

	public static void setDisplayHeight(double d) {
		mDisplayHeight = d;
	}

	public static boolean getShowAppLayer() {
		return mShowAppLayer;
	}
	
	/**
	 * Raises each app-object view in turn, in the order the map yields them, so they end up above
	 * all other children.
	 */
	public static void bringAppObjectsToFront() {
		ArrayList<AppObjectData> appObjects = new ArrayList<AppObjectData>(mAppObjects.values());
		for (AppObjectData appObject:appObjects) {
			View view = appObject.view;
			view.bringToFront();
		}
	}

	public static float getDpiScale() {
		return mDpiScale;
	}
	
	public static String getModelName() {
		return Build.MODEL;
	}
	
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public SupportInfo getSupportInfo() {
		return mSupportInfo;
	}

	public void setSupportInfo(SupportInfo supportInfo) {
		this.mSupportInfo = supportInfo;
	}

	public MGLSurfaceView getGlView() {
		return mGlView;
	}

	public void setGlView(MGLSurfaceView mGlView) {
		this.mGlView = mGlView;
	}

	public void setContentInfo(ContentInfo info) {
		mContentInfo = info;
	}
	
	public ContentInfo getContentInfo() {
		return mContentInfo;
	}
	
	public void setOnScorePopupListener(OnScorePopupListener l) {
		mOnScorePopupListener = l;
	}
	
	public void setOnSceneCorrectMessageListener(OnSceneCorrectMessageListener l) {
		mOnSceneCorrectMessageListener = l;
	}
	
	public void setOnClickEmptySpaceListener(OnClickEmptySpaceListener l) {
		mOnClickEmptySpaceListener = l;
	}
	
	public static void callbackClickEmptySpace() {
		if (mOnClickEmptySpaceListener != null)
			mOnClickEmptySpaceListener.onClickEmptySpace();
	}
	
	public void setOnHasBookmarkListener(OnHasBookmarkListener l) {
		mOnHasBookmarkListener = l;
	}
	
	public static void callbackHasBookmark(boolean hasBookmark) {
		if (mOnHasBookmarkListener != null)
			mOnHasBookmarkListener.onHasBookmark(hasBookmark);
	}
	
	/**
	 * Stores which toolbar menus are used, in static fields read by the getters below.
	 */
	public static void toolBarUseMenuSelect(boolean useBookmarks, boolean useTextSearch, boolean useAspect, boolean useTocontentsPage) {
		mUseBookmarks = useBookmarks;
		mUseTextSearch = useTextSearch;
		mUseAspect = useAspect;
		mUseTocontentsPage = useTocontentsPage;
	}
	
	private static boolean mUseBookmarks;
	private static boolean mUseTextSearch;
	private static boolean mUseAspect;
	private static boolean mUseTocontentsPage;
	
	public static boolean getUseBookmarks() {
		return mUseBookmarks;
	}
	
	public static boolean getUseTextSearch() {
		return mUseTextSearch;
	}
	
	public static boolean getUseAspect() {
		return mUseAspect;
	}
	
	public static boolean getTocontentsPage() {
		return mUseTocontentsPage;
	}
}
