/*
 * Drives AndroidDialog as a player would: labels are set once, then the dialog is shown twice,
 * once for each button. Each time the title, message and button labels are checked, a button is
 * pressed, and what reached the game object is read back from System.out. The positive button
 * should send DialogOnSubmit to the named object and the negative button should send
 * DialogOnCancel.
 */
package jp.co.telsavik.androiddialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AndroidDialogTest {

    @Test
    public void showsTheLabelledDialogAndSendsTheChoiceToTheGameObject() {
        Robolectric.setupActivity(UnityPlayerActivity.class);
        // The labels set here must carry over to both dialogs that choose shows, so they are set
        // once before both calls.
        AndroidDialog.SetLabel("はい", "いいえ");

        assertEquals("UnitySendMessage Canvas DialogOnSubmit", choose(DialogInterface.BUTTON_POSITIVE));
        assertEquals("UnitySendMessage Canvas DialogOnCancel", choose(DialogInterface.BUTTON_NEGATIVE));
    }

    /** Shows the dialog, checks it, presses a button and gives what the game was sent. */
    private static String choose(int button) {
        // The first argument names the game object that receives the answer, and it reappears in
        // the expected messages as Canvas.
        AndroidDialog.ShowSelectTitleDialog("Canvas", "保存", "保存しますか？");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("保存", shadowOf(dialog).getTitle().toString());
        assertEquals("保存しますか？", shadowOf(dialog).getMessage().toString());
        assertEquals("はい", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("いいえ", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // What the game is sent appears as a line on System.out, as the expected strings show, so
        // output is captured only around the click.
        PrintStream out = System.out;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sent, true));
        try {
            dialog.getButton(button).performClick();
            // Idling runs anything the click posted to the main thread before output is restored,
            // so its line lands in the captured buffer.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restoring in finally keeps a failed click from leaving System.out redirected for
            // later tests.
            System.setOut(out);
        }
        return sent.toString().trim();
    }
}
