/*
 * Builds a device identifier string from SIM or Wi-Fi data for Unity and caches it in a static
 * field. onCreate reads the SIM state, the Android ID and the system managers from the Activity
 * captured when the class loads, then chooses which values to join. GetHashID only returns the
 * cached result, so onCreate has to run first, or the text null comes back.
 */
package pellaBex;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class SimCheck {

	public static void SimFuncA() {
	}

	static TelephonyManager telManager;
	static String android_id;
	static int mStatus = 0;
	static String res = "null";
	static WifiManager wifiManager;

	/** インスタンス */
	private static SimCheck _instance = new SimCheck();

	/** Unity側にあるActivity */
	private static Activity mActivity = UnityPlayer.currentActivity;

	ArrayList<String> _simClasses;
	Activity _context;

	public SimCheck() {

	}

	/**
	 * インスタンスの取得
	 */
	public static SimCheck getInstance() {
		return _instance;
	}

	public SimCheck(Activity context) {
		_context = context;
		_simClasses = new ArrayList<String>();
	}

	public static String onCreate() {
		return Create();
	}

	private static String Create() {
		// メモ：
		// getSystemService(Context.TELEPHONY_SERVICE)　と(TELEPHONY_SERVICE)は同じ。
		telManager = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		mStatus = telManager.getSimState();
		android_id = Settings.Secure.getString(mActivity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		wifiManager = (WifiManager) mActivity
				.getSystemService(Context.WIFI_SERVICE);

		// Sim状態の確認
		switch (mStatus) {
		// With a ready SIM the ID is the SIM serial followed by the subscriber ID; if reading them
		// throws, for example without phone-state permission, it falls back to the MAC address
		// plus the Android ID.
		case TelephonyManager.SIM_STATE_READY:
			try {
				// Simとwi-fiのID
				String iccid = telManager.getSimSerialNumber();
				String subscriberid = telManager.getSubscriberId();

				// A null part is joined as the text null by string concatenation.
				res = iccid + subscriberid;
			} catch (Exception e) {
				// 取得できない場合はMacアドレスとandroid_id
				WifiInfo w_info = wifiManager.getConnectionInfo();
				String macAddress = w_info.getMacAddress();

				res = macAddress + android_id;
			}
			break;

		default:
			// Simが使えない場合もMacアドレスとandroid_id
			WifiInfo w_info = wifiManager.getConnectionInfo();
			String macAddress = w_info.getMacAddress();

			res = macAddress + android_id;
			break;
		}

		return res;
	}

	public static String GetHashID(String value) {
		// 引数は使わず、取得済みのIDをそのまま返す
		return res;
	}
}
