/*
 * Returns the URL of a WebView by building the WebView on the UI thread and reading its URL there.
 * GetUrl wraps init and WebViewUrl in one FutureTask, so the static webview field is replaced on
 * every call and only touched from the UI thread.
 */
package co.jp.valsarel.WebViewGetUrl;

import android.app.Activity;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class WebViewGetUrl {

    /** インスタンス */
    private static WebViewGetUrl _instance = new WebViewGetUrl();

    /** Unity側にあるActivity */
    private static Activity mActivity = UnityPlayer.currentActivity;

/** システムのWebView */
    private static WebView webview;
    
    
    /**
     * インスタンスの取得
     */
    public static WebViewGetUrl getInstance() {
        return _instance;
    }
    
    /**
    * 初期化
    */
    public static void init() {
        webview = new WebView(mActivity);
    }


    /**
     * URLの取得 (WebViewはUIスレッドで作り、結果を待つ)
     */
    public static String GetUrl() throws InterruptedException, ExecutionException {
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            public String call() {
                init();
                return WebViewUrl();
            }
        });
        mActivity.runOnUiThread(task);
        // get blocks the calling thread until the UI thread has run the task, so GetUrl has to be
        // called from a thread other than the UI thread.
        return task.get();
    }


    /**
     * 現在のページのurlを取得する
     */
    private static String WebViewUrl() {
        return webview.getUrl();
    }

}
