/*
 * Reads battery information for Unity code from the sticky battery-changed broadcast. Each method
 * registers a null receiver, which only returns the last sticky intent without listening, then
 * reads one extra from it. The context is taken from the Unity player's current activity when an
 * instance is built.
 */
package jp.co.telsavik.mankai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.unity3d.player.UnityPlayer;

public class AndroidBattery {

	final Activity activity = UnityPlayer.currentActivity;
	final Context context = activity.getApplicationContext();

	/// <summary>
	/// Get Battery status.
	/// <para>0:Full</para>
	/// <para>1:Now charging</para>
	/// <para>2:Discharging or not charging</para>
	/// <para>3:Unknown</para>
	/// </summary>
	/// <returns>Battery status</returns>
	public int BatteryState(){
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = context.registerReceiver(null, ifilter);
		// A missing extra yields -1, which reaches the default case and gives 3.
		int status= batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		int nowState;
	
		// 充電中 or not
		switch (status) {
			case BatteryManager.BATTERY_STATUS_CHARGING:
				nowState = 1;
				break;
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
				nowState = 2;
				break;
			case BatteryManager.BATTERY_STATUS_FULL:
				nowState = 0;
				break;
			// Not charging is reported as 2, the same as discharging.
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				nowState = 2;
				break;
			case BatteryManager.BATTERY_STATUS_UNKNOWN:
				nowState = 3;
				break;
			default:
				nowState = 3;
				break;
		}
		return nowState;
	}

	/// <summary>
	/// Get Battery percent.
	/// </summary>
	/// <returns>Battery percent</returns>
	public int BatteryPercent(){
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = context.registerReceiver(null, ifilter);
		// Returns the raw level extra, not divided by the scale extra, or -1 when it is absent.
		return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	}
}
