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
        int ystem = 0;
        final Activity activity = UnityPlayer.currentActivity;
        //画面の回転によauto_rotateの設定値は変動しない
        try {
            ystem = android.provider.Settings.System.getInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.ACCELEROMETER_ROTATION);
            
        } catch (Settings.SettingNotFoundException e) {
        }
            
        Boolean rot_rock;

        if (ystem != 1)
            rot_rock = false;
        else
            rot_rock  = true;

        return rot_rock;
    }
}
