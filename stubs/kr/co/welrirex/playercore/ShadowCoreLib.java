/*
 * Static state drives the stub's answers. A run fills the public queues and maps, each exists
 * check reports whether a queue has items, each check call drains its queue, and copy fills the
 * player's info objects field by field through reflection. update() returns redrawDue and clears
 * it; startDocument and the press, move and release events set it. setMemo pairs the comment with
 * the current selectedText. search records every start index of the query in documentText,
 * overlapping ones included: "aa" in "aaa" gives 0 and 1.
 */
package kr.co.welrirex.playercore;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import kr.co.welrirex.playercore.data.SceneCorrectMessage;

/**
 * Stand-in for the native player core (the libraries CoreLib loads), which cannot be had here: a
 * Robolectric shadow of CoreLib, registered in robolectric.properties. It skips the library
 * loads, records every call in {@link #calls}, serves what a run queued in its public fields, and
 * keeps memos and searches a document text for real. Nothing is drawn.
 */
@Implements(CoreLib.class)
public class ShadowCoreLib {
	/** Every call received, as "name(arg, arg)". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/** Flags fire on the next checkSupportInfo only; value fields stay. */
	public static SupportInfo supportInfo = new SupportInfo();
	public static final List<AppObjectOperation> appObjectOperations = new ArrayList<AppObjectOperation>();
	public static final Map<Long, AppObjectInfo> appObjectInfos = new HashMap<Long, AppObjectInfo>();
	public static final List<TextEditObjectOperation> textEditObjectOperations = new ArrayList<TextEditObjectOperation>();
	public static final Map<Long, TextEditObjectInfo> textEditObjectInfos = new HashMap<Long, TextEditObjectInfo>();
	public static final List<AudioPlayerOperation> audioPlayerOperations = new ArrayList<AudioPlayerOperation>();
	public static final List<SceneCorrectMessage> sceneCorrectMessages = new ArrayList<SceneCorrectMessage>();
	public static final Map<Integer, Float> audioVolumes = new HashMap<Integer, Float>();
	public static ContentInfo contentInfo = new ContentInfo();
	public static int selectedTextX, selectedTextY, selectedTextBottomX, selectedTextBottomY;
	public static String selectedText = "";
	public static int textMaxLength = Integer.MAX_VALUE;
	/** The document text that search looks in. */
	public static String documentText = "";
	/** Set by events and a started document, answered and cleared by update(). */
	public static boolean redrawDue;

	/** Kept memos: the comment and the text selected when it was written. */
	public static final List<String[]> memos = new ArrayList<String[]>();
	static final List<Integer> searchHits = new ArrayList<Integer>();

	/** Forgets everything; a run calls it first (Robolectric resets only its own shadows). */
	public static void reset() {
		calls.clear();
		supportInfo = new SupportInfo();
		appObjectOperations.clear();
		appObjectInfos.clear();
		textEditObjectOperations.clear();
		textEditObjectInfos.clear();
		audioPlayerOperations.clear();
		sceneCorrectMessages.clear();
		audioVolumes.clear();
		contentInfo = new ContentInfo();
		selectedTextX = selectedTextY = selectedTextBottomX = selectedTextBottomY = 0;
		selectedText = "";
		textMaxLength = Integer.MAX_VALUE;
		documentText = "";
		redrawDue = false;
		memos.clear();
		searchHits.clear();
	}

	/** Whether a call of that name was received. */
	public static boolean called(String name) {
		synchronized (calls) {
			for (String call : calls)
				if (call.startsWith(name + "("))
					return true;
		}
		return false;
	}

	private static void log(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++)
			sb.append(i > 0 ? ", " : "").append(args[i]);
		calls.add(sb.append(')').toString());
	}

	/** Copies every instance field of from into to, as the core fills objects by field name. */
	static void copy(Object from, Object to) {
		try {
			for (Field f : from.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()))
					continue;
				f.setAccessible(true);
				f.set(to, f.get(from));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Hands a queue over and empties it. */
	static <T> T[] drain(List<T> queue, T[] empty) {
		T[] items = queue.toArray(empty);
		queue.clear();
		return items;
	}

	/**
	 * Under Robolectric an empty __staticInitializer__ replaces CoreLib's static initializer, so
	 * none of CoreLib's static setup runs when the class loads.
	 */
	@Implementation protected static void __staticInitializer__() {}

	@Implementation protected static void init() { log("init"); }
	@Implementation protected static void uninit() { log("uninit"); }
	@Implementation protected static void setIsTegra(boolean val) { log("setIsTegra", val); }
	@Implementation protected static void initDocument() { log("initDocument"); }
	@Implementation protected static void uninitDocument() { log("uninitDocument"); }

	@Implementation protected static boolean update() {
		log("update");
		boolean due = redrawDue;
		redrawDue = false;
		return due;
	}

	@Implementation protected static void draw() { log("draw"); }

	@Implementation protected static String loadContent(String path, int w, int h, String cacheDir) {
		log("loadContent", path, w, h, cacheDir);
		return null;
	}

	@Implementation protected static void startDocument() {
		log("startDocument");
		redrawDue = true;
	}

	@Implementation protected static void refreshContent(int w, int h, float dpiScale) { log("refreshContent", w, h, dpiScale); }

	@Implementation protected static void pressEvent(int id, float x, float y, boolean hover) {
		log("pressEvent", id, x, y, hover);
		redrawDue = true;
	}

	@Implementation protected static void moveEvent(int id, float x, float y) {
		log("moveEvent", id, x, y);
		redrawDue = true;
	}

	@Implementation protected static void releaseEvent(int id, float x, float y) {
		log("releaseEvent", id, x, y);
		redrawDue = true;
	}

	@Implementation protected static void getContentInfo(ContentInfo info) {
		log("getContentInfo");
		copy(contentInfo, info);
	}

	@Implementation protected static boolean existsAppObjectOperations() { return !appObjectOperations.isEmpty(); }

	@Implementation protected static AppObjectOperation[] checkAppObjectOperations() {
		return drain(appObjectOperations, new AppObjectOperation[0]);
	}

	@Implementation protected static void checkAppObjectInfo(long id, AppObjectInfo info) {
		if (appObjectInfos.containsKey(id))
			copy(appObjectInfos.get(id), info);
	}

	@Implementation protected static boolean existsTextEditObjectOperations() { return !textEditObjectOperations.isEmpty(); }

	@Implementation protected static TextEditObjectOperation[] checkTextEditObjectOperations() {
		return drain(textEditObjectOperations, new TextEditObjectOperation[0]);
	}

	@Implementation protected static void checkTextEditObjectInfo(long id, TextEditObjectInfo info) {
		if (textEditObjectInfos.containsKey(id))
			copy(textEditObjectInfos.get(id), info);
	}

	@Implementation protected static void setTextEditObjTextString(String textString) { log("setTextEditObjTextString", textString); }

	@Implementation protected static boolean existsAudioPlayerOperations() { return !audioPlayerOperations.isEmpty(); }

	@Implementation protected static AudioPlayerOperation[] checkAudioPlayerOperations() {
		return drain(audioPlayerOperations, new AudioPlayerOperation[0]);
	}

	@Implementation protected static void checkSupportInfo(SupportInfo info) {
		copy(supportInfo, info);
		try {
			for (Field f : SupportInfo.class.getDeclaredFields())
				if (f.getType() == boolean.class)
					f.setBoolean(supportInfo, false);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	@Implementation protected static void notifyVideoStopped() { log("notifyVideoStopped"); }
	@Implementation protected static void notifyVideoStoppedById(int id) { log("notifyVideoStoppedById", id); }
	@Implementation protected static void notifyVideoPlayed(int id) { log("notifyVideoPlayed", id); }
	@Implementation protected static void notifyAudioPlayed(int id) { log("notifyAudioPlayed", id); }
	@Implementation protected static void notifyAudioStopped(int id) { log("notifyAudioStopped", id); }
	@Implementation protected static void notifyAudioPaused(int id) { log("notifyAudioPaused", id); }
	@Implementation protected static void notifyAudioResumed(int id) { log("notifyAudioResumed", id); }

	@Implementation protected static float getAudioVolume(int id) {
		Float volume = audioVolumes.get(id);
		return volume == null ? 1.0f : volume;
	}

	@Implementation protected static void pause() { log("pause"); }
	@Implementation protected static void resume() { log("resume"); }
	@Implementation protected static void photoSetFileName(String fileName) { log("photoSetFileName", fileName); }
	@Implementation protected static void photoSaveComplete() { log("photoSaveComplete"); }

	@Implementation protected static int getSelectedTextPosX() { return selectedTextX; }
	@Implementation protected static int getSelectedTextPosY() { return selectedTextY; }
	@Implementation protected static int getSelectedTextBottomPosX() { return selectedTextBottomX; }
	@Implementation protected static int getSelectedTextBottomPosY() { return selectedTextBottomY; }
	@Implementation protected static void setHighlight(int x1, int y1, int x2, int y2) { log("setHighlight", x1, y1, x2, y2); }
	@Implementation protected static void removeHighlight() { log("removeHighlight"); }
	@Implementation protected static void clearTextSelect() { log("clearTextSelect"); }
	@Implementation protected static void clearTempMemo() { log("clearTempMemo"); }

	@Implementation protected static void setMemo(String comment) {
		log("setMemo", comment);
		memos.add(new String[] {comment, selectedText});
	}

	@Implementation protected static void deleteMemo() { log("deleteMemo"); }

	@Implementation protected static boolean readTextFeatures(String features) {
		log("readTextFeatures", features);
		return features != null && new File(features).isDirectory();
	}

	@Implementation protected static int getMemos() { return memos.size(); }

	@Implementation protected static int search(String query) {
		log("search", query);
		searchHits.clear();
		if (query.length() > 0)
			for (int i = documentText.indexOf(query); i >= 0; i = documentText.indexOf(query, i + 1))
				searchHits.add(i);
		return searchHits.size();
	}

	@Implementation protected static ListData getMemoListData(ListData data, int index) {
		data.tv1 = memos.get(index)[0];
		data.tv2 = memos.get(index)[1];
		data.tv3 = String.valueOf(index);
		return data;
	}

	@Implementation protected static ListData getSearchListData(ListData data, int index) {
		data.tv4 = documentText;
		data.tv5 = searchHits.get(index);
		return data;
	}

	@Implementation protected static void gotoMemo(int index) { log("gotoMemo", index); }
	@Implementation protected static void gotoSearch(int index, int autoClear) { log("gotoSearch", index, autoClear); }

	@Implementation protected static void deleteMemoList(int index) {
		log("deleteMemoList", index);
		memos.remove(index);
	}

	@Implementation protected static void moveToSearch(boolean isHighlight, int index) { log("moveToSearch", isHighlight, index); }
	@Implementation protected static void setCoreCameraState(boolean val) { log("setCoreCameraState", val); }
	@Implementation protected static void textEditUpdate(String path) { log("textEditUpdate", path); }
	@Implementation protected static int getSceneCorrectMessageCount() { return sceneCorrectMessages.size(); }

	@Implementation protected static void getSceneCorrectMessage(SceneCorrectMessage message, int index) {
		SceneCorrectMessage queued = sceneCorrectMessages.get(index);
		message.setScenePage(queued.getScenePage());
		message.setCorrectAnswerCnt(queued.getCorrectAnswerCnt());
		message.setTotalQuestionCnt(queued.getTotalQuestionCnt());
	}

	@Implementation protected static void onClickBookmarkList() { log("onClickBookmarkList"); }
	@Implementation protected static void onClickBookmark() { log("onClickBookmark"); }
	@Implementation protected static void onClickAspect() { log("onClickAspect"); }
	@Implementation protected static void onClickContentsList() { log("onClickContentsList"); }
	@Implementation protected static void onClickHome() { log("onClickHome"); }
	@Implementation protected static void onClickThumbnail() { log("onClickThumbnail"); }
	@Implementation protected static int getTextMaxLength() { return textMaxLength; }
	@Implementation protected static void setAccelerometer(int x, int y, int z) { log("setAccelerometer", x, y, z); }
	@Implementation protected static int getMagazineDocumentTemplateTotalScenes() { return 0; }
	@Implementation protected static int getMagazineDocumentTemplateCurArticle() { return 0; }
	@Implementation protected static int getMagazineDocumentTemplateCurScene() { return 0; }
	@Implementation protected static void magazineDocumentTemplateSceneChangeTo(int article, int scene) { log("magazineDocumentTemplateSceneChangeTo", article, scene); }
	@Implementation protected static int getMagazineDocumentTemplateCurArticlePageCount() { return 0; }
	@Implementation protected static int getMagazineDocumentTemplateTotalArticles() { return 0; }
}
