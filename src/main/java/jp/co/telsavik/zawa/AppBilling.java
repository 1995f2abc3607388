/*
 * Hosts Unity as an Activity and talks to the Google Play In-app Billing service through version 3
 * of its interface, to list, buy and consume in-app products. onCreate binds the service, and the
 * connection callback fills billingService, so every query method depends on that binding having
 * completed. Each request stores its response code in the static statusCode and raises connectFlag
 * while it runs. getErrorCode and getErrorMessage read the code afterwards, and getConnectFlag
 * tells a caller whether a request, including an open purchase screen, is still pending. The class
 * also reapplies immersive full-screen flags when the window regains focus.
 */
package jp.co.telsavik.zawa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.vending.billing.IInAppBillingService;
import com.unity3d.player.UnityPlayerActivity;

import pellaBex.SimCheck;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppBilling extends UnityPlayerActivity{

    /**
     * Null until onServiceConnected runs after binding, and set back to null if the service
     * disconnects; every billing method requires it to be non-null.
     */
    private IInAppBillingService billingService = null;
    static public Context mContext;
    public String url = null;
    static String pkg;

    /**
     * True from the start of a billing request until its result is stored; for Buy it stays true
     * until onActivityResult, so callers can poll it through getConnectFlag.
     */
    static boolean connectFlag;
    /**
     * The last response code from Play; 0 means success, and codes 1 to 8 have messages in
     * getErrorMessage.
     */
    static int statusCode;

    /**
     * The last getPurchases results, overwritten by each call to getPurchaseCount or getPurchase.
     */
    static ArrayList<String> ownedSkus;
    static String purchaseDataList;
    static ArrayList<String> signatureList;
    static String purchaseData;
    static String dataSignature;
    /**
     * Filled by getPurchase: obj maps each index, written as a string, to the purchase JSON, and
     * obj2 maps the same index to its signature.
     */
    static JSONObject obj;
    static JSONObject obj2;
    static String nuru;
    SimCheck simCheck;

    /**
     * Starts this Activity from the given root Activity with a plain explicit Intent.
     */
    public static void launchActivity(Activity root, boolean flag, String text, int number) {

        Intent intent = new Intent(root, AppBilling.class);
        root.startActivity(intent);
    }

    public AppBilling()
    {
    }

    static private FrameLayout layout = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pkg = getPackageName();
        mContext =this;

        mServiceConn = new ServiceConnection()
        {
            // サービス切断
            @Override
            public void onServiceDisconnected( ComponentName name )
            {
                billingService = null;
            }

            // サービス接続
            @Override
            public void onServiceConnected( ComponentName name, IBinder service )
            {
                billingService = IInAppBillingService.Stub.asInterface( service );
            }
        };

        // The explicit package keeps the bind Intent aimed at the Play Store app; Android 5.0 and
        // later reject bindService with an implicit service Intent.
        Intent serviceIntent = new Intent( "com.android.vending.billing.InAppBillingService.BIND" );
        serviceIntent.setPackage( "com.android.vending" );

        // BIND_AUTO_CREATE starts the service if needed; the connection arrives asynchronously, so
        // billingService is still null right after this call.
        mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);


    }

    private ServiceConnection mServiceConn;

    public void onDestroy()
    {
        super.onDestroy();

        // mServiceConn is set in onCreate before binding, so this unbinds the same connection made
        // there.
        if (mServiceConn != null)
                unbindService(mServiceConn);
    }


    /*****************************

    メソッド名：getPurchaseCount

    内容：購入済み商品数を返す

    *****************************/
    public int getPurchaseCount() throws JSONException{
        connectFlag = true;
        int ret = 0;
        obj      = new JSONObject();
        obj2 = new JSONObject();
        Bundle owned_items = null;
        try {
            //所持品をBundleとして取得
            owned_items = billingService.getPurchases(3, getPackageName(), "inapp", null);        
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        //購入処理のレスポンスコードの取得
        int responseCode  = owned_items.getInt("RESPONSE_CODE");
        statusCode = responseCode;

        ownedSkus        = owned_items.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        purchaseDataList = owned_items.getString         ("INAPP_PURCHASE_DATA_LIST");
        signatureList    = owned_items.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // The count is the number of purchase-data entries, which Play returns only for items that
        // are owned and not yet consumed. Any nonzero response code returns 0, so a result of 0
        // means either no purchases or an error, and getErrorCode tells the two apart.
        if(responseCode == 0) {
            // ArrayListにそれぞれの情報が格納される
            ArrayList<String> data_list     = owned_items.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
          
            
            ret=data_list.size();

        }
        connectFlag = false;
        return ret;
    }
    
    /*****************************

    メソッド名：getPurchase

    内容：購入済み商品の情報を返す

    *****************************/
    public String getPurchase() throws JSONException{
        connectFlag = true;
        int ret = 0;
        obj      = new JSONObject();
        obj2 = new JSONObject();
        Bundle owned_items = null;
        try {
            //所持品をBundleとして取得
            owned_items = billingService.getPurchases(3, getPackageName(), "inapp", null);        
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        //購入処理のレスポンスコードの取得
        int responseCode  = owned_items.getInt("RESPONSE_CODE");
        statusCode = responseCode;

        ownedSkus        = owned_items.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        purchaseDataList = owned_items.getString         ("INAPP_PURCHASE_DATA_LIST");
        signatureList    = owned_items.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        if(responseCode == 0) {
            // ArrayListにそれぞれの情報が格納される
            ArrayList<String> data_list     = owned_items.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> data_list2    = owned_items.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            
            
            // Signatures are read by the same index as the purchase data, as Play returns both
            // lists in matching order. Each row must parse as JSON, or a JSONException reaches the
            // caller.
            for(int i=0; i < data_list.size(); ++i){
                
                //getStringArrayList()の要素を一つずつ
                String row = data_list.get(i);
                String row2 = data_list2.get(i);
                String key  = String.valueOf(i);
                obj.put(key,row);
                obj2.put(key,row2);
                // row→JSONに変換
                JSONObject json = new JSONObject(row);
                ret++;
                
            }
            connectFlag = false;
            // Example: two owned items give 2#{"0":data0,"1":data1}#{"0":sig0,"1":sig1}, that is,
            // the count, then the purchase JSON by index, then the signatures by the same index;
            // with nothing owned the result is 0#{}#{}.
            return String.valueOf(ret)+"#"+obj.toString()+"#"+obj2.toString();

        }
        connectFlag = false;
        // Any nonzero response code returns the text false instead of the count#data#signatures
        // form.
        nuru="false";
        return nuru;
    }
    
    
    /*****************************

    メソッド名：untreatedPurchase

    内容：未消費の購入処理が存在するか。trueで存在する

    *****************************/
    public boolean untreatedPurchase() throws JSONException{
        boolean res = false;        
        connectFlag = true;
        Bundle owned_items = null;
        try {
            //所持品をBundleとして取得
            owned_items = billingService.getPurchases(3, getPackageName(), "inapp", null);
            
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        //購入処理のレスポンスコードの取得
        int responseCode  = owned_items.getInt("RESPONSE_CODE");
        statusCode = responseCode;
        // True only for a successful response with at least one owned item; Play lists an item
        // until consumeParchase consumes it.
        if(responseCode != 0 || owned_items.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty()) {
            res =  false;
        } else {
        
            res =  true;
        }
        connectFlag = false;
        return res;
    }
    
    
    /*****************************

    メソッド名：getConnectFlag

    内容：接続状態を取得

    *****************************/
    public boolean getConnectFlag(){
        return connectFlag;
    }
    /*****************************

    メソッド名：setConnectFlag

    内容：接続状態を設定

    *****************************/
    public void setConnectFlag(boolean connectFlag2){
        connectFlag = connectFlag2;
    }
    
    /*****************************

    メソッド名：getErrorCode

    内容：取得したエラーコードを返す

    *****************************/
    public int getErrorCode(){
        return statusCode;
    }
    
    /*****************************

    メソッド名：getErrorMessage

    内容：エラーメッセージを返す

    *****************************/
    public String getErrorMessage(){
        String error_message = null;
        // Any code outside 0 to 8 leaves the message null.
        switch(statusCode){
        case 0:
            error_message  = "成功しました";
            break;
        case 1:
            error_message  = "購入をキャンセルされました";
            break;
        case 2:
            error_message  = "購入できませんでした";
            break;
        case 3:
            error_message  = "課金APIがサポート外です";
            break;
        case 4:
            error_message  = "この商品は購入できません";
            break;
        case 5:
            error_message  = "リクエストが不正です";
            break;
        case 6:
            error_message  = "APIの動作中に致命的なエラーが発生しました";
            break;
        case 7:
            error_message  = "アイテムをすでに所有しています";
            break;
        case 8:
            error_message  = "アイテムを持っていないため消費できませんでした";
            break;                                    
        }
        return  error_message ;
    }

    /*****************************

    メソッド名：consumeParchase

    内容：購入処理の消費

    引数1：消費したい商品に対応するcode
    
    戻り値：引数のcode別の処理の結果
    
    *****************************/
    // 消費処理
    public int consumeParchase(String code){
        connectFlag = true;
        int res =0;
        // 消費したい商品に対応するcodeを渡す
        try {
            // code is the purchase token taken from the purchase data; on success Play drops
            // ownership, so the item can be bought again.
            res = billingService.consumePurchase(3, getPackageName(), code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        statusCode = res;
        connectFlag = false;
        return  res;
    }


    /*****************************

    メソッド名：getSkuDetail

    内容：現在読み込まれているアイテム情報を返す

    戻り値：商品情報が取得できたかのフラグ。true=取得完了

    *****************************/
    // アイテムの情報の取得
    public boolean getSkuDetail() throws JSONException{
        connectFlag = true;
        JSONObject json;
        boolean res =false;
        
        // アイテムIDのリストを作る
        ArrayList<String> request_id_list = new ArrayList<String>();
        // The product IDs queried are fixed here; a caller cannot choose them.
        request_id_list.add("test03");
        request_id_list.add("test04");
     
        // 作ったアイテムIDをstringArrayList型に変換
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", request_id_list);
        
        // アイテムIDリストを送り、レスポンスを取得
        Bundle details = null;
        try {
            details  = billingService.getSkuDetails(3, getPackageName(), "inapp", query);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        // イテムの詳細情報を取得
        int responseCode = details.getInt("RESPONSE_CODE");
        statusCode = responseCode;
        // Returns true as soon as the response code is 0, whatever the details list holds; each
        // row must still parse as JSON, or a JSONException reaches the caller.
        if(responseCode == 0){
            ArrayList<String> response_list = details.getStringArrayList("DETAILS_LIST");
            for(String row : response_list) {
                json     = new JSONObject( row );
            }
            res = true;
        }
        connectFlag = false;
        return res;
    }
    
    /*****************************

    メソッド名：Buy

    内容：課金モジュールで決済用の画面を表示

    引数1：購入を試みる商品のID
    引数2：開発者ごとの任意の値。レスポンス時に値が渡る
    
    *****************************/
    // 課金作業
    public void Buy(final String productid, final String kaihatsusha_arbitrary_string) {
        connectFlag = true;
        // 購入するアイテムのIDを渡し、アイテムの購入意思をPlayストアに伝える
        Bundle check = null;
        /** パラメータ
            第1引数は3固定
            第2引数はアプリのパッケージ名
            第3引数は購入したい商品のID
            第4引数は課金アイテムの種類
            第5引数はdeveloperPayload。レスポンス時に返り値が渡る
            返り値はBundle型がくる
        */
        try {
            // Play returns the developer payload string inside the purchase data, so a later
            // purchase can be matched to this request.
            check = billingService.getBuyIntent(3, getPackageName(), productid, "inapp", kaihatsusha_arbitrary_string);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        int responseCode = check.getInt("RESPONSE_CODE");
        statusCode = responseCode;
        
        // On success connectFlag stays true, and onActivityResult clears it after the purchase
        // screen closes; on failure it is cleared at once.
        if(responseCode == 0){
            // PLAY上で購入確認。購入画面を表示
            PendingIntent pendingIntent = check.getParcelable("BUY_INTENT" );
            try {
                // Request code 1001 is the value onActivityResult matches; the three zeros pass an
                // empty flags mask, no flag values and no extra flags.
                this.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }

        }else{
            connectFlag = false;
        }
    }

    /*****************************

    メソッド名：onActivityResult

    内容：Play上での購入が完了し、Googlesから結果を受け取る

    *****************************/
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Playからのレスポンスがある場合のみ結果を取得
        if( data != null ){
            // For any other request code, or for a null Intent, statusCode keeps its previous
            // value, while connectFlag is still cleared below.
            int responseCode = 0;
            switch( requestCode ){
                case 1001 :

                    // A missing RESPONSE_CODE extra is read as 0, so it counts as success.
                    responseCode = data.getIntExtra( "RESPONSE_CODE", 0 );
                    statusCode = responseCode;
                    break;
                default:
                    break;
            }
        }
        connectFlag = false;
    }

    /**************************************************************
    * SDK Version 19 を利用している場合にImmersive モードを有効にする
    **************************************************************/
    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied only when focus is gained, and they are applied 500 ms later on
        // the main thread through mHandler.
        if (!hasFocus) return;

        mHandler.postDelayed(resetImmersive, 500);
    }
    
    /**
     * Created while the Activity is being constructed on the main thread, so the runnables it
     * posts also run on the main thread.
     */
    private Handler mHandler = new Handler();
    private long mDownTime;
    
    private Runnable resetImmersive = new Runnable() 
    {
        @Override
        @SuppressLint("NewApi")
        public void run() {
            // Sticky immersive mode exists from API 19 (KITKAT), so older devices skip this step.
            // The layout flags keep content laid out as if the bars were hidden, and a swipe
            // brings the bars back only briefly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    };


    /**
     * Lets callers reapply the immersive flags without a focus change, after the same 500 ms
     * delay.
     */
    public void resetImmersiveMode()
    {
        mHandler.postDelayed( resetImmersive, 500 );
    }
}
