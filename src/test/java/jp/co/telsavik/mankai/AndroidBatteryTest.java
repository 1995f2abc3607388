/*
 * Sends sticky battery broadcasts and checks that AndroidBattery maps each platform status to its
 * own state code and reports the level. A broadcast with no extras should give the unknown state.
 */
package jp.co.telsavik.mankai;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidBatteryTest {

    @Test
    public void mapsEachStatusAndGivesTheLevel() {
        Activity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        AndroidBattery battery = new AndroidBattery();
        // Each row pairs a status with its expected state: full gives 0, charging gives 1,
        // discharging and not charging both give 2, and unknown gives 3.
        int[][] statusToState = {
            {BatteryManager.BATTERY_STATUS_FULL, 0},
            {BatteryManager.BATTERY_STATUS_CHARGING, 1},
            {BatteryManager.BATTERY_STATUS_DISCHARGING, 2},
            {BatteryManager.BATTERY_STATUS_NOT_CHARGING, 2},
            {BatteryManager.BATTERY_STATUS_UNKNOWN, 3},
        };
        for (int[] pair : statusToState) {
            activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_STATUS, pair[0])
                    .putExtra(BatteryManager.EXTRA_LEVEL, 40 + pair[0]));
            assertEquals(pair[1], battery.BatteryState());
            assertEquals(40 + pair[0], battery.BatteryPercent());
        }

        // A sticky broadcast with no status extra replaces the previous one and must fall back to
        // 3, the same state as unknown.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        assertEquals(3, battery.BatteryState());
    }
}
