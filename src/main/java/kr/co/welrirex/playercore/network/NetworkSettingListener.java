package kr.co.welrirex.playercore.network;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The network alert's settings button: opens the system's wireless and network settings.
 */
public class NetworkSettingListener implements DialogInterface.OnClickListener {
	private Activity mActivity;

	public NetworkSettingListener(Activity activity) {
		mActivity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		mActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		dialog.dismiss();
	}
}
