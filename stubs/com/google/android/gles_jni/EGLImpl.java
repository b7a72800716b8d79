/*
 * Answers each EGL call with success and hands out new placeholder surfaces and contexts,
 * remembering only the last pair made current.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the GPU's EGL, which Robolectric lacks. It takes the place of the framework's class
 * on the test class path: javax.microedition.khronos.egl.EGLContext is loaded outside
 * Robolectric's sandbox, so a shadow never reaches it. One display, one 8/8/8 config with depth 16
 * and stencil 8 (so the first spec asked for matches), a context (EGLContextImpl) and a window
 * surface. Nothing is rendered.
 */
public class EGLImpl implements EGL10 {
	private static final int[][] CONFIG = {
		{EGL_RED_SIZE, 8}, {EGL_GREEN_SIZE, 8}, {EGL_BLUE_SIZE, 8}, {EGL_ALPHA_SIZE, 8},
		{EGL_DEPTH_SIZE, 16}, {EGL_STENCIL_SIZE, 8},
	};
	private EGLDisplay mDisplay = new EGLDisplay() {};
	private EGLConfig mConfig = new EGLConfig() {};
	private EGLContext mCurrentContext = EGL_NO_CONTEXT;
	private EGLSurface mCurrentSurface = EGL_NO_SURFACE;

	public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
		// Real EGL filters configs by attrib_list and can report zero matches. This stub ignores
		// the list and always reports its single config.
		num_config[0] = 1;
		if (configs != null && config_size > 0)
			configs[0] = mConfig;
		return true;
	}

	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		for (int[] attrib : CONFIG) {
			if (attrib[0] == attribute) {
				value[0] = attrib[1];
				return true;
			}
		}
		return false;
	}

	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list) {
		return new EGLContextImpl(1);
	}

	/** Robolectric's SurfaceHolder has no Surface, so any window gets a surface. */
	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list) {
		return new EGLSurface() {};
	}

	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) {
		return new EGLSurface() {};
	}

	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap, int[] attrib_list) {
		return new EGLSurface() {};
	}

	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		mCurrentSurface = draw;
		mCurrentContext = context;
		return true;
	}

	public EGLDisplay eglGetDisplay(Object native_display) { return mDisplay; }
	public boolean eglInitialize(EGLDisplay display, int[] major_minor) { return true; }
	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) { return eglChooseConfig(display, null, configs, config_size, num_config); }
	/**
	 * Real eglGetError reports the last error, but here it is always EGL_SUCCESS.
	 */
	public int eglGetError() { return EGL_SUCCESS; }
	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return true; }
	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }
	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return true; }
	public boolean eglTerminate(EGLDisplay display) { return true; }
	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) { return true; }
	public boolean eglWaitGL() { return true; }
	public boolean eglReleaseThread() { return true; }
	public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return false; }
	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return false; }
	public String eglQueryString(EGLDisplay display, int name) { return ""; }
	public EGLContext eglGetCurrentContext() { return mCurrentContext; }
	public EGLDisplay eglGetCurrentDisplay() { return mDisplay; }
	public EGLSurface eglGetCurrentSurface(int readdraw) { return mCurrentSurface; }
}
