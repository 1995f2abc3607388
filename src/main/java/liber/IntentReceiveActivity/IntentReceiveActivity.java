/*
 * Records the URI scheme that launched the current Unity activity in the app's private shared
 * preferences, then moves to UnityPlayerProxyActivity. Init stores the scheme as a key with value
 * 1 and posts a message; 10 ms later the handler starts the proxy activity, finishes the captured
 * activity and clears its reference.
 */
package liber.IntentReceiveActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerProxyActivity;

public class IntentReceiveActivity {
	private static IntentReceiveActivity _instance = new IntentReceiveActivity();
	/**
	 * Read once when the class is loaded, so it holds whichever activity was current at that
	 * moment.
	 */
	private static Activity mActivity = UnityPlayer.currentActivity;
	private static Handler mMoveActivityHandler = new Handler(){
	    @Override
	    public void handleMessage(Message msg) {
	        if (mActivity != null) {
	            Intent i = new Intent(mActivity.getApplication(), UnityPlayerProxyActivity.class);
	            mActivity.startActivity(i);
	            mActivity.finish();
	            mActivity = null;
	        }
	    }
	};
	public static IntentReceiveActivity getInstance()
    {
        return _instance;
    }
    
	public void Init(String gameObject) {
		Context context = mActivity.getApplicationContext();
		SharedPreferences objSharedPreference = context.getSharedPreferences( context.getPackageName(), Context.MODE_PRIVATE );		// 設定値を保存するオブジェクトを取得
		SharedPreferences.Editor  objEditer = objSharedPreference.edit();	// 次に設定値を書き込むためにEditerを取得する

		// The launching intent must carry a URI, because getData is dereferenced here.
		objEditer.putInt(mActivity.getIntent().getData().getScheme(), 1);				// 起動時のURIスキームをキーとして記録
		objEditer.commit();												// 本当に書き込み

		// The handler ignores the message code 0; only the delay matters.
		mMoveActivityHandler.sendEmptyMessageDelayed(0, 10);
	}
}
