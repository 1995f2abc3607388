/*
 * Shows a two-button native confirmation dialog and reports the chosen button back to a Unity
 * GameObject. The static entry points forward to one lazily created instance. showSelectDialog
 * builds and shows the dialog on the UI thread, and each button's listener sends DialogOnSubmit or
 * DialogOnCancel to the named object with an empty argument, then drops the stored dialog.
 * setLabel changes the button texts used by dialogs that are built afterwards.
 */
package jp.co.telsavik.androiddialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseArray;

import com.unity3d.player.UnityPlayer;

//ネイティブダイアログプラグイン
public class AndroidDialog {
    
    private static AndroidDialog _instance;
    
    /**
     * Holds the showing dialog under the fixed key 1, so opening a second dialog replaces the
     * stored reference to the first, and either button removes that key.
     */
    private SparseArray<AlertDialog> _dialogs = new SparseArray<AlertDialog>();
    
    private String submitLabel = "Yes";
    private String cancelLabel = "No";

    private AndroidDialog()
    {
    	
    }
    
    //singleton
    public static AndroidDialog getInstance()
    {
        if(_instance == null){
            _instance = new AndroidDialog();
        }
        return _instance; 
    }

    /**
     * ダイアログで選択させ、結果をコールバックする
     * エラーや失敗などはなし
     * @param  dialogTitle
     * @param  dialogMsg
     */
    public void showSelectDialog( final String gameObject,
                                    final String dialogTitle,
                                    final String dialogMsg)
    {
        final Activity activity = UnityPlayer.currentActivity;
        // Button labels are read inside this runnable, so the dialog uses the values current when
        // the UI thread runs it, not when showSelectDialog was called.
        activity.runOnUiThread (new Runnable() {
            public void run() {
                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        UnityPlayer.UnitySendMessage(gameObject, "DialogOnSubmit", "");
                        _dialogs.delete(1);
                    }
                };
                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        UnityPlayer.UnitySendMessage(gameObject, "DialogOnCancel", "");
                        _dialogs.delete(1);
                    }
                };
                AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(dialogTitle)
                    .setMessage(dialogMsg)
                    .setCancelable(false)
                    .setNegativeButton(cancelLabel, negativeListener)
                    .setPositiveButton(submitLabel, positiveListener)
                    .show();
                _dialogs.put(1, dialog);
            }

         });
    }

    /**
     * Buttonのラベル設定
     * @param submitLabel
     * @param cancelLabel
     */
    public void setLabel(String submitLabel, String cancelLabel)
    {
        this.submitLabel = submitLabel;
        this.cancelLabel = cancelLabel;
    }

////staticで公開する用のメソッド////

    /**
     * ダイアログで選択させ、結果をコールバックする
     * エラーや失敗などはなし
     * @param  dialogTitle
     * @param  dialogMsg
     */
    public static void ShowSelectTitleDialog(final String gameObject,
                                    final String dialogTitle,
                                    final String dialogMsg)
    {
        getInstance().showSelectDialog(gameObject, dialogTitle, dialogMsg);
        
    }

    /// 選択した場合のボタンテキスト設定
    public static void SetLabel(String submitLabel, String cancelLabel)
    {
        getInstance().setLabel(submitLabel, cancelLabel);
    }
}
