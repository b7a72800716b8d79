/*
 * Owns the EGL display, config, context and window surface behind a SurfaceView and lets the
 * native core render into it. SurfaceHolder callbacks drive the order: surfaceCreated builds
 * display, config and context; surfaceChanged makes the window surface current and refreshes the
 * document for the new size; surfaceDestroyed tears everything down. update and draw are meant to
 * be called in a loop; update also starts a document requested by startContent and forces one true
 * result after each resize. screenCapture reads the current frame back with glReadPixels, flips
 * it, saves it as a JPEG in DCIM and notifies the core.
 */
package kr.co.welrirex.playercore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class MGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	SurfaceHolder mHolder;
	Activity mActivity;

	int mWidth = 0;
	int mHeight = 0;

	/**
	 * startContent only sets this flag; the document is started on the next update that finds a
	 * surface, so the start happens on the rendering path.
	 */
	boolean mTriggerContentStart = false;
	/**
	 * Starts true, so surfaceChanged calls refreshContent and initDocument even before any
	 * startContent.
	 */
	boolean mContentLoaded = true;
	String mContentPath;
	int mContentWidth, mContentHeight;
	
	float mDpiScale;
	
	MTopLayout mTopLayout;

	/**
	 * eglGetError reports and clears one error per call, so this loops until EGL_SUCCESS and logs
	 * every pending error in hex.
	 */
	private void checkEglError() {
		int error;
		while ((error = mEgl.eglGetError()) != EGL10.EGL_SUCCESS) {
			Log.e("EGL", String.format("EGL error: 0x%x", error));
		}
	}

	@Override
	public void onDraw(Canvas canvas) {

	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	public boolean isContentLoaded() {
		return mContentLoaded;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		init();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		uninit();
	}

	/**
	 * The old surface is unbound from the context before it is destroyed. Afterwards the new
	 * surface is bound as both draw and read target, so later GL calls on this thread reach it. If
	 * mEglSurface is null, as it is after uninit, only the create step runs.
	 */
	void createSurface() {
		if ( mEglSurface != null ) {
			mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
		}
		
		mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglconfig, mHolder, null);
		mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
	}
	
	/**
	 * Rebuilds the window surface at the new size, then sets mSurfaceChanged so the next update
	 * returns true and the frame is redrawn even when the core reports nothing to do.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		createSurface();
		GL10 gl = (GL10)mEglContext.getGL();
		gl.glEnable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

		mWidth = w;
		mHeight = h;

		if ( mContentLoaded ) {
			CoreLib.refreshContent(mWidth, mHeight, mDpiScale);
			CoreLib.initDocument();
		}
		mSurfaceChanged = true;
	}

	private boolean mSurfaceChanged = false;

	/**
	 * The context is cast to Activity, so constructing with any other Context throws
	 * ClassCastException. The translucent format lets the surface hold alpha.
	 */
	public MGLSurfaceView(Context context, MTopLayout topLayout, float dpiScale) {
		super(context);
		mTopLayout = topLayout;
		mActivity = (Activity)context;
		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		mHolder.setFormat(PixelFormat.TRANSLUCENT);
		
		mDpiScale = dpiScale;
	}

	/**
	 * The document is released before the core, the reverse of setup.
	 */
	public void onDestroy() {
		CoreLib.uninitDocument();
		CoreLib.uninit();
	}

	public void pause() {
	}

	public void resume() {
	}	

	public int getContentWidth() {
		return mContentWidth;
	}

	public int getContentHeight() {
		return mContentHeight;
	}

	boolean mAntiAliasing = false;
	
	/**
	 * The EGL config is chosen only in init, so changing the flag means rebuilding the whole stack
	 * in this order: release the document, destroy EGL, pick a config with the new flag, make a
	 * fresh surface and reinit the document. createSurface finds mEglSurface already null after
	 * uninit, so it only creates.
	 */
	public void setAntialiasing(boolean val) {
		mAntiAliasing = val;
		
        CoreLib.uninitDocument();
		uninit();
		init();
		createSurface();
		CoreLib.initDocument();
	}
	
	public boolean isAntialiasing() {
		return mAntiAliasing;
	}
	
	EGL10 mEgl = null;
	EGLDisplay mEglDisplay = null;
	EGLSurface mEglSurface = null;
	EGLContext mEglContext = null;
	EGLConfig mEglconfig = null;
	
	/**
	 * Returns defaultValue when the query fails, so the caller sees 0 for a missing size and
	 * rejects that config.
	 */
	private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
		int[] value = new int[1];
		if (egl.eglGetConfigAttrib(display, config, attribute, value))
		{
			return value[0];
		}
		return defaultValue;
	}
	
	/**
	 * Specs are tried in list order. With antialiasing on, the list is 2-sample MSAA, then the
	 * NVIDIA coverage variant, then plain; with it off, only the plain spec is tried. Every spec
	 * asks for ES2 rendering, depth 16 and stencil 8.
	 */
	public void init() {
		mEgl = (EGL10)EGLContext.getEGL();
		checkEglError();
		mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		checkEglError();
		
		int[] version = new int[2];
		mEgl.eglInitialize(mEglDisplay, version);
		checkEglError();
		
		final int EGL_COVERAGE_BUFFERS_NV = 0x30E0;
		final int EGL_COVERAGE_SAMPLES_NV = 0x30E1;
		final int EGL_RENDERABLE_TYPE = 0x3040;
		final int EGL_OPENGL_ES2_BIT = 4;
		
		ArrayList<int[]> configSpecs = new ArrayList<int[]>();
		
		int rBits = 8, gBits = 8, bBits = 8;
		
		if ( mAntiAliasing ) {
			int[] EGL_CONFIG_9 = {
					EGL10.EGL_RED_SIZE, rBits,
					EGL10.EGL_GREEN_SIZE, gBits,
					EGL10.EGL_BLUE_SIZE, bBits,
		            EGL10.EGL_DEPTH_SIZE,    16,
		            EGL10.EGL_STENCIL_SIZE,  8,
		            EGL_RENDERABLE_TYPE,     EGL_OPENGL_ES2_BIT,
		            EGL10.EGL_SAMPLE_BUFFERS, 1,
		            EGL10.EGL_SAMPLES,        2,
		            EGL10.EGL_NONE
		     };
		     configSpecs.add(EGL_CONFIG_9);
		
		     // NVIDIA (Tegra) coverage sampling
		     int[] EGL_CONFIG_NVIDIA_9 = {
		    		 EGL10.EGL_RED_SIZE, rBits,
	            	  EGL10.EGL_GREEN_SIZE, gBits,
	            	  EGL10.EGL_BLUE_SIZE, bBits,
		              EGL10.EGL_DEPTH_SIZE,    16,
		              EGL10.EGL_STENCIL_SIZE,  8,
		              EGL_RENDERABLE_TYPE,     EGL_OPENGL_ES2_BIT,
		              EGL_COVERAGE_BUFFERS_NV, 1,
		              EGL_COVERAGE_SAMPLES_NV, 2,
		              EGL10.EGL_NONE
		     };
		     configSpecs.add(EGL_CONFIG_NVIDIA_9);
		}
	     
	     int[] EGL_CONFIG_8 = {
	    		  EGL10.EGL_RED_SIZE, rBits,
            	  EGL10.EGL_GREEN_SIZE, gBits,
            	  EGL10.EGL_BLUE_SIZE, bBits,
	              EGL10.EGL_DEPTH_SIZE,   16,
	              EGL10.EGL_STENCIL_SIZE, 8,
	              EGL_RENDERABLE_TYPE,    EGL_OPENGL_ES2_BIT,
	              EGL10.EGL_NONE
	     };
	     configSpecs.add(EGL_CONFIG_8);

	     mEglconfig = null;
	     int configIndex = -1;
	     // Each spec is queried twice: first with a null array to learn the match count, then to
	     // fetch that many configs. The first config with exactly 8 red, 8 green and 8 blue bits,
	     // depth at least 16 and stencil at least 8 wins, and its spec index is kept in
	     // configIndex.
	     for (int i = 0; i < configSpecs.size(); ++i) {
	    	int[] configSpec = configSpecs.get(i);
	         
	    	int[] num_config = new int[1];
			mEgl.eglChooseConfig(mEglDisplay, configSpec, null, 0, num_config);
			checkEglError();
			int numConfigs = num_config[0];
			EGLConfig[] configs = new EGLConfig[numConfigs];
			mEgl.eglChooseConfig(mEglDisplay, configSpec, configs, numConfigs, num_config);
	         
			for (EGLConfig config : configs) {
	             int d = findConfigAttrib(mEgl, mEglDisplay, config, EGL10.EGL_DEPTH_SIZE, 0);
	             int s = findConfigAttrib(mEgl, mEglDisplay, config, EGL10.EGL_STENCIL_SIZE, 0);
	             int r = findConfigAttrib(mEgl, mEglDisplay, config, EGL10.EGL_RED_SIZE, 0);
	             int g = findConfigAttrib(mEgl, mEglDisplay, config, EGL10.EGL_GREEN_SIZE, 0);
	             int b = findConfigAttrib(mEgl, mEglDisplay, config, EGL10.EGL_BLUE_SIZE, 0);
	             int a = findConfigAttrib(mEgl, mEglDisplay, config, EGL10.EGL_ALPHA_SIZE, 0);
	             if (r == rBits && g == gBits && b == bBits && d >= 16 && s >= 8) {
	                 mEglconfig = config;
	                 configIndex = i;
	                 break;
	             }
	         }
	         
	         if (mEglconfig != null) {
	             break;
	         }
	     }
	     // Client version 2 requests an OpenGL ES 2.0 context, matching the ES2 bit in the config
	     // specs.
	     final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;  // 12440
		 int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };

	     mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglconfig, EGL10.EGL_NO_CONTEXT, attrib_list);
	     checkEglError();
	
    	 // Index 1 is the coverage spec only when antialiasing added two specs ahead of the plain
    	 // one. For example, with antialiasing on, if MSAA matches nothing and the coverage spec
    	 // matches, configIndex is 1 and the core is told it is Tegra.
    	 if ( mAntiAliasing ) {
	    	 if (configIndex == 1) {
	    		 CoreLib.setIsTegra( true );
	    		 Log.i("Antialiasing", "antialiasing, tegra");
	    	 }
	     	 else {
	     		 CoreLib.setIsTegra( false );
	     		Log.i("Antialiasing", "antialiasing, non tegra");
	     	 }
    	 } else {
    		 CoreLib.setIsTegra( false );
    		 Log.i("Antialiasing", "No antialiasing");
    	 }
	}

	/**
	 * Unbinds before destroying the surface and context, then terminates the display. mEgl is
	 * kept, so init can reuse it, and the nulled mEglSurface makes swapBuffers and update no-ops
	 * until a new surface exists.
	 */
	public void uninit() {
		mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
		mEgl.eglDestroyContext(mEglDisplay, mEglContext);
		mEgl.eglTerminate(mEglDisplay);
		
		mEglDisplay = null;
		mEglSurface = null;
		mEglContext = null;
	}

	public void startContent(String path) {	
		mContentPath = path;
		mTriggerContentStart = true;
	}

	/**
	 * Does nothing until surfaceChanged has created a surface.
	 */
	public void swapBuffers() {
		if ( mEglSurface == null )
			return;

		mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
	}

	/**
	 * Returns false with no surface. Otherwise it first starts any pending document, then returns
	 * true once after a surface change without calling the core, and after that returns
	 * CoreLib.update.
	 */
	public boolean update() {
		if ( mEglSurface == null )
			return false;

		if ( mTriggerContentStart ) {
			CoreLib.startDocument();
			mContentLoaded = true;
			mTriggerContentStart = false;
		}

		// make SURE this is called.
		if ( mSurfaceChanged ) {
			mSurfaceChanged = false;
			return true;
		}

		return CoreLib.update();
	}

	public void draw() {
		CoreLib.draw();
	}

	long startTime = 0;

	public String screenCapture() throws IOException {
		return screenCapture(0, 0, mWidth, mHeight);
	}
	
	/**
	 * Reads the whole frame as RGBA, 4 bytes per pixel, so a 1080 by 1920 surface needs 8,294,400
	 * bytes. GL rows start at the bottom, so the copied bitmap is upside down. The crop is taken
	 * from it before the -1 vertical scale flips it back: with y 0 and height 100, the crop is the
	 * bottom 100 screen rows. An out-of-range region makes createBitmap throw, and the whole
	 * flipped frame is saved instead.
	 */
	public String screenCapture(int x, int y, int width, int height) throws IOException {
		GL10 gl = (GL10)mEglContext.getGL();

		if (gl != null) {
	         int bpp = 4;
	         ByteBuffer buffer = ByteBuffer.allocateDirect(mWidth * mHeight * bpp);
	         gl.glReadPixels(0, 0, mWidth, mHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
	         Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
	         bitmap.copyPixelsFromBuffer(buffer);
	         
	         Matrix updownInversion = new Matrix();
	         updownInversion.setScale(1.f, -1.f);
	         Bitmap screenshot;
	         // invalid region: fall back to the whole frame
	         try
	        {
	        	 screenshot = Bitmap.createBitmap(bitmap, x, y, width, height, updownInversion, false);
	         }catch (Exception e) {
				e.printStackTrace();
				screenshot = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), updownInversion, false);
			}
	         
	         // kk is the 1 to 24 hour field, so names sort by capture time down to the second.
	         String nowTime = DateFormat.format("yyyyMMddkkmmss",System.currentTimeMillis()).toString();
	         
			  Log.e("test", "currentDate : " + nowTime);

		         // The prefix comes from the app string resource screen_capture_filename; if it is
		         // absent, getIdentifier returns 0 and getString throws
		         // Resources.NotFoundException.
		         int resId = getResources().getIdentifier("screen_capture_filename", "string", mActivity.getPackageName());
		         String filename = getResources().getString(resId);
		     
		         File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), filename + "_"+ nowTime + ".jpg");
		         
		         // The stream is closed in finally, so it is released even if compress throws.
		         FileOutputStream fos = new FileOutputStream(file);
		         try {
		        	 screenshot.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		         } finally {
		        	 fos.close();
		         }
		         
		         bitmap.recycle();
		         
		         // The media-scan broadcast makes the new JPEG visible to gallery apps before the
		         // core is told the save finished.
		         mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

		         CoreLib.photoSaveComplete();
		         
		         return file.getPath();
	     }
		
	     return null;		
	}
}
