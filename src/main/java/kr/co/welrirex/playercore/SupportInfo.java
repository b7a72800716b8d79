/*
 * Holds the fields of the support-information object handed to CoreLib.checkSupportInfo. Most
 * features come as a boolean flag, sometimes with a string, number or rectangle beside it,
 * covering aspect ratio, URLs, app layer, camera capture, text selection, memos, page name,
 * sharing, vibration, score popup and scene-correct checks.
 */
package kr.co.welrirex.playercore;

class SupportInfo {

	public boolean setPreserveAspectRatio;
	public boolean preserveAspectRatio;

	public boolean showUrl;
	public String url;

	// Application layer
	public boolean setShowAppLayer;
	public boolean showAppLayer;

	// App launch URL
	public boolean showAppLaunchUrl;
	public String appLaunchUrl;

	// Camera capture
	public boolean photoTakePicture;
	public boolean photoCameraSwitch;
	public boolean photoSave;
	/**
	 * A float rectangle of x, y, width and height goes with photoSave, and another goes with
	 * photoCameraOn.
	 */
	public float photoSaveX;
	public float photoSaveY;
	public float photoSaveWidth;
	public float photoSaveHeight;
	public boolean photoAlbum;
	public boolean photoCameraOn;
	public boolean photoCameraOff;
	public float photoCameraOnX;
	public float photoCameraOnY;
	public float photoCameraOnWidth;
	public float photoCameraOnHeight;

	public boolean cameraOff;

	// Highlight
	public boolean showSelectedTextPart;
	public String strSelectedTextPart;
	public boolean clearSelectedTextPart;
	
	public boolean isSelectedMemo;
	public String strSelectedMemo;
	
	// page name
	public boolean ispageName;
	public String pageName;
	
	// share message
	public boolean isshareMsg;
	public String shareMsg;
	public int shareMsgtype;
	
	// vibrate action
	public boolean isVibrateAction;
	public int vibrateActionTime;
	
	// score popup
	public boolean showScorePopup;
	public float rateScorePopup;
	
	// show popup
	public boolean showAllQuestionPopup;

	public boolean checkSceneCorrectMessage;
	public boolean checkRetrying;
	
	
}
