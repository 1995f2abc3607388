/*
 * Reports whether the device's auto-rotate system setting is on, reading it through the content
 * resolver of the current Unity Activity.
 */
package jp.co.telsavik.screenrotaioncontrol;

import android.app.Activity;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

public class ScrRotCtrl {

    public ScrRotCtrl()
    {
    }

    public boolean GetAutoRot()
    {
        int accelerometerRotation = 0;
        final Activity activity = UnityPlayer.currentActivity;
        //画面の回転によauto_rotateの設定値は変動しない
        try {
            accelerometerRotation = android.provider.Settings.System.getInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.ACCELEROMETER_ROTATION);
            
        } catch (Settings.SettingNotFoundException e) {
        }
            
        boolean autoRot;

        // Only the value 1 counts as on; a missing setting leaves 0 and yields false.
        if (accelerometerRotation != 1)
            autoRot = false;
        else
            autoRot  = true;

        return autoRot;
    }
}
