/*
 * Checks the Clipboard plug-in against the activity's real ClipboardManager: paste on an empty
 * clipboard, then a copy that is read back both by the manager and by the plug-in.
 */
package jp.co.telsavik.Clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {

    @Test
    public void copiesToTheClipboardAndPastesFromIt() {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Clearing first makes the null paste below depend on nothing a previous test left behind.
        clipboard.clearPrimaryClip();
        assertNull(Clipboard.ClipboardPaste());

        // Mixed Japanese and ASCII text shows that non-ASCII characters survive the round trip
        // unchanged.
        Clipboard.ClipboardCopy("こんにちは game");
        assertEquals("こんにちは game", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("こんにちは game", Clipboard.ClipboardPaste());
    }
}
