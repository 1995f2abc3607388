/*
 * Checks that ScrRotCtrl.GetAutoRot follows the system accelerometer-rotation setting, reading it
 * again on each call rather than once.
 */
package jp.co.telsavik.screenrotaioncontrol;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrRotCtrlTest {

    @Test
    public void isTrueOnlyWhileAutoRotateIsOn() {
        Activity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        ScrRotCtrl control = new ScrRotCtrl();
        // Before anything writes the setting, the answer is false.
        assertFalse(control.GetAutoRot());

        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        assertTrue(control.GetAutoRot());

        // Switching the setting back to 0 proves that the value is read on every call and not
        // remembered from the earlier true answer.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        assertFalse(control.GetAutoRot());
    }
}
