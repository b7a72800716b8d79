package com.google.android.gles_jni;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GPU's GL context, in place of the framework's class on the test class path (see
 * EGLImpl). Its GL ignores every setting and call, and glReadPixels gives one solid colour.
 */
public class EGLContextImpl extends EGLContext {
	/** RGBA of every pixel glReadPixels gives. */
	public static final byte[] PIXEL = {(byte)0x20, (byte)0x60, (byte)0xc0, (byte)0xff};

	private static final GL10 GL_INSTANCE = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] {GL10.class}, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getName().equals("glReadPixels")) {
						ByteBuffer pixels = (ByteBuffer)args[6];
						while (pixels.remaining() >= PIXEL.length)
							pixels.put(PIXEL);
						pixels.rewind();
					}
					return null;
				}
			});

	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	public GL getGL() {
		return GL_INSTANCE;
	}
}
