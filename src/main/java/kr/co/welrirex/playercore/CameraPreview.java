/*
 * Shows a Camera's live preview on its own surface and saves pictures taken with it. The caller
 * owns the camera: setCamera hands one in, or hands in null. Preview starts from setCamera(camera,
 * w, h) or from surfaceCreated, whichever comes once both a camera and a surface exist, and it
 * stops when the surface is destroyed. takePictureCamera writes the JPEG bytes to DCIM and asks
 * the media scanner to index the file. It then gives the path to CoreLib, reports completion, and
 * restarts the preview.
 */
package kr.co.welrirex.playercore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera preview MTopLayout shows in the core's camera region. Pictures are saved to DCIM
 * under the same name scheme as MGLSurfaceView.screenCapture and handed to the core.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	Activity mActivity;
	Camera mCamera;

	/**
	 * The preview's place and size come from its layout params (MTopLayout.positionView).
	 */
	public CameraPreview(Context context, Activity activity, int cameraId, MTopLayout topLayout) {
		super(context);
		mActivity = activity;
		getHolder().addCallback(this);
	}

	/**
	 * null stops the preview and lets the current camera go; the caller releases it.
	 */
	public void setCamera(Camera camera) {
		// The old camera's preview is stopped before the swap, but the camera is not released
		// here.
		if (mCamera != null)
			mCamera.stopPreview();
		mCamera = camera;
	}

	public void setCamera(Camera camera, int width, int height) {
		setCamera(camera);
		// If the surface does not exist yet, surfaceCreated calls startPreview again, so the
		// camera still starts once the surface appears.
		startPreview();
	}

	public void switchCamera(Camera camera, int width, int height) {
		setCamera(camera, width, height);
	}

	private void startPreview() {
		if (mCamera == null)
			return;
		try {
			// The display must be attached before startPreview. An IOException here is only
			// printed, and the preview stays off.
			mCamera.setPreviewDisplay(getHolder());
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void takePictureCamera(int cameraId) {
		if (mCamera == null)
			return;
		mCamera.takePicture(null, null, new Camera.PictureCallback() {
			public void onPictureTaken(byte[] data, Camera camera) {
				// "kk" is Android DateFormat's 1-24 hour field, so the pattern always yields 14
				// digits.
				String nowTime = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString();
				// The name prefix is the string resource screen_capture_filename, looked up by
				// name in the activity's package.
				String filename = getResources().getString(getResources().getIdentifier("screen_capture_filename", "string", mActivity.getPackageName()));
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), filename + "_" + nowTime + ".jpg");
				try {
					FileOutputStream fos = new FileOutputStream(file);
					try {
						fos.write(data);
					} finally {
						fos.close();
					}
				} catch (IOException e) {
					Log.e("test", "picture not saved: " + e.getMessage());
					// After a failed write, nothing is broadcast, the core is not told, and the
					// preview is not restarted.
					return;
				}
				mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
				CoreLib.photoSetFileName(file.getPath());
				CoreLib.photoSaveComplete();
				// Android stops the preview when a picture is taken, so it is started again for
				// the next shot.
				camera.startPreview();
			}
		});
	}

	public void surfaceCreated(SurfaceHolder holder) {
		startPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the preview stops; the camera is kept, so a new surfaceCreated can restart it.
		if (mCamera != null)
			mCamera.stopPreview();
	}
}
