/*
 * Checks that LbrPlugins reports the ring stream's volume and treats both silent and vibrate
 * ringer modes as manner mode, using the activity's AudioManager after setContext.
 */
package lbr.prg.lbrplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.AudioManager;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LbrPluginsTest {

    @Test
    public void givesTheRingVolumeAndWhetherMannerModeIsOn() {
        Activity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        LbrPlugins plugins = new LbrPlugins();
        // The plug-in reads audio settings through the context passed here, so this call comes
        // before any query.
        plugins.setContext(activity);

        // The music volume is set to a different number than the ring volume, so the answer of 5
        // shows that the ring stream is the one read.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        assertEquals(5, plugins.GetVol());

        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertTrue(plugins.GetMana());
        // Vibrate counts as manner mode just as silent does, and only normal mode gives false.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertTrue(plugins.GetMana());
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertFalse(plugins.GetMana());
    }
}
