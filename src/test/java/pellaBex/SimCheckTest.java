/*
 * Checks the ID that SimCheck builds from the phone's state. With no readable SIM it gives the
 * Wi-Fi MAC address followed by ANDROID_ID, and with a ready SIM and READ_PHONE_STATE it gives the
 * SIM serial number followed by the subscriber ID. All three cases run in one test against the
 * same activity.
 */
package pellaBex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class SimCheckTest {

    @Test
    public void givesTheSimIdsWhenReadableElseTheMacAddressAndAndroidId() {
        // SimCheck keeps the activity that is current when it loads: one test, one activity.
        Activity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:1a:11:f0:0c:5e");
        shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        ShadowTelephonyManager sim = shadowOf(activity.getSystemService(TelephonyManager.class));
        sim.setSimSerialNumber("8981100022152967705");
        sim.setSubscriberId("440103123456789");
        // The fallback is the MAC address followed directly by the ANDROID_ID, with no separator
        // between them.
        String fallback = "02:1a:11:f0:0c:5e9774d56d682e549c";

        // An absent SIM gives the fallback even though a serial number and a subscriber ID are
        // set.
        sim.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(fallback, SimCheck.onCreate());

        // Ready, but the IDs can't be read without READ_PHONE_STATE.
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        // A ready SIM alone is not enough: without the permission the fallback is still given.
        sim.setReadPhoneStatePermission(false);
        assertEquals(fallback, SimCheck.onCreate());

        sim.setReadPhoneStatePermission(true);
        // The serial number followed by the subscriber ID, again with no separator.
        assertEquals("8981100022152967705440103123456789", SimCheck.onCreate());
        // GetHashID gives the same ID as onCreate here, whatever text is passed as its argument.
        assertEquals("8981100022152967705440103123456789", SimCheck.GetHashID("unused"));
    }
}
