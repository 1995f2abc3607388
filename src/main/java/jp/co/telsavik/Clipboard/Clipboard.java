/*
 * Copies a string to the system clipboard and reads text back from it through the public static
 * methods, using the Activity captured from Unity when the class loads. Both paths first ensure
 * the calling thread has a Looper, then fetch ClipboardManager from that Activity; copy writes one
 * plain-text clip, and paste returns the text of the first item.
 */
package jp.co.telsavik.Clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class Clipboard {

    /** インスタンス */
    private static Clipboard _instance = new Clipboard();

    /** Unity側にあるActivity */
    private static Activity mActivity = UnityPlayer.currentActivity;

    /**
     * インスタンスの取得
     */
    public static Clipboard getInstance() {
        return _instance;
    }

    /**
     * クリップボードにコピー
     */
    public static void ClipboardCopy(String _stringCopy) {
        Copy(_stringCopy);
    }

    /**
     * コピー
     */
    private static void Copy(String _stringCopy) {

        // Looper を起動する (エラー対応)
        if (Looper.myLooper() == null) {
            Looper.prepare();
            Log.e("Android", "prepare!!!!!");
        }

        Log.e("Android", "ClipboardCopy!!!!!");

        ClipboardManager clipboard = (ClipboardManager) mActivity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        Log.e("Android", "clipboard handleGet");

        ClipData clip = ClipData.newPlainText("simple text", _stringCopy);

        if (clip != null) {
            Log.e("Android", clip.toString());
            clipboard.setPrimaryClip(clip);
        } else {
            Log.e("Android", "clip null error");
        }

    }

    /**
     * クリップボードの貼り付け
     */
    public static String ClipboardPaste() {
        return Paste();
    }

    /**
     * 貼り付け
     */
    private static String Paste() {

        // Looper を起動する (エラー対応)
        if (Looper.myLooper() == null) {
            Looper.prepare();
            Log.e("Android", "prepare!!!!!");
        }

        ClipboardManager cm = (ClipboardManager) mActivity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        String pasteData = null;
        // The result stays null when the clipboard holds no clip, the clip has no items, or the
        // first item carries no text; only item 0 is read, so any further items are ignored.
        if (clip != null && clip.getItemCount() > 0) {
            ClipData.Item item = clip.getItemAt(0);
            if (item.getText() != null) {
                pasteData = item.getText().toString();
            }
        }

        if (pasteData != null) {
            Log.e("Android", pasteData);
        } else {
            Log.e("Android", "pasteData error");
        }
        return pasteData;
    }
}
