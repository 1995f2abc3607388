/*
 * Compares the free bytes that StorageCheck reports with what Environment gives for the data
 * directory, and for external storage in each state that counts as mounted. Removed external
 * storage should give 0.
 */
package jp.co.telsavik.storageCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageCheckTest {

    /** Free space moves while other programs write: allow this much. */
    private static final double SLACK = 64 << 20;

    @Test
    public void givesTheFreeBytesOfDataAndOfMountedExternalStorage() {
        Robolectric.setupActivity(UnityPlayerActivity.class);
        long dataFree = Environment.getDataDirectory().getFreeSpace();
        assertTrue(dataFree > 0);
        // The delta is SLACK, 64 << 20 = 67,108,864 bytes, so any reading within 64 MiB of the
        // direct measurement passes.
        assertEquals(dataFree, StorageCheck.getDataDirectory(), SLACK);

        // Read-only external storage still counts as mounted, so both states must report its free
        // space.
        for (String mounted : new String[] {Environment.MEDIA_MOUNTED, Environment.MEDIA_MOUNTED_READ_ONLY}) {
            ShadowEnvironment.setExternalStorageState(mounted);
            long externalFree = Environment.getExternalStorageDirectory().getFreeSpace();
            assertTrue(externalFree > 0);
            assertEquals(externalFree, StorageCheck.getExternalDirectory(), SLACK);
        }

        // Once the storage is removed the answer is 0, not the directory's free space.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(0, StorageCheck.getExternalDirectory());
    }
}
