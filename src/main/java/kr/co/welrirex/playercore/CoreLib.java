/*
 * Declares the Java side of the native player core as static native methods, grouped into core
 * lifecycle, content loading, touch input, app-object, text-edit, support and media notifications,
 * text selection and memos, camera state, toolbar clicks and magazine navigation. Loading the
 * class runs its static block, which loads the native libraries, so any method can be called
 * afterwards. In the Java code here, MGLSurfaceView drives the lifecycle: setIsTegra after the EGL
 * context exists, refreshContent then initDocument on each surface change, startDocument and
 * update from its update loop, and uninitDocument before uninit on teardown.
 */
package kr.co.welrirex.playercore;

import kr.co.welrirex.playercore.data.SceneCorrectMessage;

public class CoreLib {
	static {
		// The static block runs once, before the first static method of this class runs. The
		// libraries load in this fixed sequence; if one cannot be found, an UnsatisfiedLinkError
		// is thrown from class initialisation and the libraries after it are not loaded.
		System.loadLibrary("_curl");
		System.loadLibrary("_json");
		System.loadLibrary("_core_external");
		System.loadLibrary("_core");
		System.loadLibrary("_main");
    }

	/* Core */
	public static native void init();
	public static native void uninit();
	/**
	 * Called from MGLSurfaceView.init once the EGL context exists. It gets true only when
	 * antialiasing is on and the coverage-sampling config was the one chosen.
	 */
	public static native void setIsTegra(boolean val);
	public static native void initDocument();
	public static native void uninitDocument();
	/**
	 * Its boolean is passed straight back by MGLSurfaceView.update, except for the first update
	 * after a surface change, which returns true without calling here.
	 */
	public static native boolean update();
	public static native void draw();

	/* Content */
	public static native String loadContent(String path, int w, int h, String cacheDir);
	public static native void startDocument();
	/**
	 * Receives the new surface width and height together with the DPI scale given to the view's
	 * constructor. MGLSurfaceView calls initDocument right after this.
	 */
	public static native void refreshContent(int w, int h, float dpiScale);

	/* Event */
	public static native void pressEvent(int id, float x, float y, boolean hover);
	public static native void moveEvent(int id, float x, float y);
	public static native void releaseEvent(int id, float x, float y);

	/* AppObject */
	public static native void getContentInfo(ContentInfo info);
	public static native boolean existsAppObjectOperations();
	public static native AppObjectOperation[] checkAppObjectOperations();
	/**
	 * Takes a caller-allocated info object for the given id and returns nothing, unlike
	 * checkAppObjectOperations, which returns an array.
	 */
	public static native void checkAppObjectInfo(long id, AppObjectInfo info);

	/* Text Edit */
	public static native boolean existsTextEditObjectOperations();
	public static native TextEditObjectOperation[] checkTextEditObjectOperations();
	public static native void checkTextEditObjectInfo(long id, TextEditObjectInfo info);
	public static native void setTextEditObjTextString(String textString);

	/* Support */
	public static native boolean existsAudioPlayerOperations();
	public static native AudioPlayerOperation[] checkAudioPlayerOperations();
	public static native void checkSupportInfo(SupportInfo info);

	public static native void notifyVideoStopped();
	public static native void notifyVideoStoppedById(int id);
	public static native void notifyVideoPlayed(int id);
	public static native void notifyAudioPlayed(int id);
	public static native void notifyAudioStopped(int id);
	public static native void notifyAudioPaused(int id);
	public static native void notifyAudioResumed(int id);
	public static native float getAudioVolume(int id);
	public static native void pause();
	public static native void resume();
	public static native void photoSetFileName(String fileName);
	/**
	 * MGLSurfaceView.screenCapture calls this only after the JPEG is written and the media-scan
	 * broadcast is sent.
	 */
	public static native void photoSaveComplete();

	/* Select Text */
	public static native int getSelectedTextPosX();
	public static native int getSelectedTextPosY();
	public static native int getSelectedTextBottomPosX();
	public static native int getSelectedTextBottomPosY();
	public static native void setHighlight(int x1, int y1, int x2, int y2);
	public static native void removeHighlight();
	public static native void clearTextSelect();
	public static native void clearTempMemo();
	public static native void setMemo(String comment);
	public static native void deleteMemo();
	public static native boolean readTextFeatures(String features);
	public static native int getMemos();
	public static native int search(String query);
	/**
	 * Receives a ListData object together with a list index, and returns a ListData.
	 */
	public static native ListData getMemoListData(ListData data, int index);
	public static native ListData getSearchListData(ListData data, int index);
	public static native void gotoMemo(int index);
	public static native void gotoSearch(int index, int autoClear);
	public static native void deleteMemoList(int index);
	public static native void moveToSearch(boolean isHighlight, int index);

	/* Camera Capture */
	public static native void setCoreCameraState(boolean val);

	public static native void textEditUpdate(String path);
	public static native int getSceneCorrectMessageCount();
	/**
	 * Takes a caller-allocated SceneCorrectMessage and an index, and is used alongside the count
	 * from getSceneCorrectMessageCount.
	 */
	public static native void getSceneCorrectMessage(SceneCorrectMessage message, int index);

	public static native void onClickBookmarkList();
	public static native void onClickBookmark();
	public static native void onClickAspect();
	public static native void onClickContentsList();
	public static native void onClickHome();
	public static native void onClickThumbnail();
	public static native int getTextMaxLength();
	
	public static native void setAccelerometer(int x, int y, int z);
	
	public static native int getMagazineDocumentTemplateTotalScenes();
	public static native int getMagazineDocumentTemplateCurArticle();
	public static native int getMagazineDocumentTemplateCurScene();
	public static native void magazineDocumentTemplateSceneChangeTo(int article, int scene);
	public static native int getMagazineDocumentTemplateCurArticlePageCount();
	public static native int getMagazineDocumentTemplateTotalArticles();
}
