/*
 * Shows a non-cancelable alert on the given activity, but only while that activity's class is the
 * top of the running task and the activity is not finishing. Type 1 reports a network failure and
 * offers a settings button; type 2 shows the caller's message; any other type shows nothing.
 */
package kr.co.welrirex.playercore.network;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class NetworkAlertRunnable implements Runnable {

	private Activity mParent;
	private int mAlertType;
	String mMessage;
	String activityClassName;
	int icon;

	public NetworkAlertRunnable(Activity activity, int alertType, String msg, int icon)
	{
		mParent = activity;
		mAlertType = alertType;
		mMessage = msg;
		// The class name is captured at construction so that run() can later compare it with the
		// top activity.
		activityClassName = activity.getClass().getName();
		this.icon = icon;
	}

	public void run()
	{
		Context context = mParent.getBaseContext();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single most recent task is checked; get(0) throws if the list comes back empty.
		String className = am.getRunningTasks(1).get(0).topActivity.getClassName();
		// 해당 액티비티가 최상위일 때만 알림을 띄운다
		if(className.contentEquals(activityClassName)) {
			if(mAlertType == 1)
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(mParent);
				alert.setIcon(icon);
				alert.setTitle("알림");
				// The message passed to the constructor is not used for this type.
				alert.setMessage("네트워크 연결에 실패하였습니다.");
				alert.setPositiveButton("네트워크 설정", new NetworkSettingListener(mParent));
				alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// The back key cannot dismiss it, so only the buttons close it.
				alert.setCancelable(false);
				if(!mParent.isFinishing())
				{
					alert.show();
				}
			}
			else if(mAlertType == 2)
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(mParent);
				alert.setIcon(icon);
				alert.setTitle("알림");
				alert.setMessage(mMessage);
				alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert.setCancelable(false);
				if(!mParent.isFinishing())
				{
					alert.show();
				}
			}
		}		
	}
}
