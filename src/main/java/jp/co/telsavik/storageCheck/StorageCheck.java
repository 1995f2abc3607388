/*
 * Reports free space in bytes for the internal data partition and for primary external storage,
 * logging each value under a debug tag. The internal figure is always read; the external one is
 * read only when that storage is mounted.
 */
package jp.co.telsavik.storageCheck;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class StorageCheck {

    /** インスタンス */
    private static StorageCheck _instance = new StorageCheck();

    /** Unity側にあるActivity */
    private static Activity mActivity = UnityPlayer.currentActivity;


    /**
     * インスタンスの取得
     */
    public static StorageCheck getInstance() {
        return _instance;
    }

    /**
     * ストレージのデータ容量を調べる
     */
    public static long getDataDirectory() {
        // 利用可能なストレージ残容量
        long freeByteSize;

        // 空き容量の取得
        freeByteSize = Environment.getDataDirectory().getFreeSpace();

        Log.d("Storage","Storage");
        Log.d("Storage", String.valueOf(freeByteSize));
        Log.d("Storage","Storage");
        
        return freeByteSize;
    }

    /**
     * SDカードの容量を調べる
     */
    public static long getExternalDirectory() {
        
        // 利用可能なSDカードの空き容量
        long freeByteSize = 0;

        
        // SDCardの存在チェック
        String storageState = Environment.getExternalStorageState();

        // Storage mounted read-only is measured too; any other state, such as removed or
        // unmounted, returns the initial 0, which a caller cannot tell apart from a full card.
        if (Environment.MEDIA_MOUNTED.equals(storageState) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {
        
            // 空き容量の取得
            freeByteSize = Environment.getExternalStorageDirectory().getFreeSpace();

            Log.d("SDStorage","SDStorage");
            Log.d("SDStorage", String.valueOf(freeByteSize));
            Log.d("SDStorage","SDStorage");
        }

        return freeByteSize;
    }
}
