/*
 * Reads the phone's ringer state through the Android AudioManager: the ring stream volume and
 * whether the ringer is silenced. Call setContext first, because both getters fetch the audio
 * service from the stored context.
 */
package lbr.prg.lbrplugins;

import android.content.Context;
import android.media.AudioManager;

public class LbrPlugins {
	Context context;

	public void setContext(Context ctx) {
		this.context = ctx;
	}

	// 着信音量を取得
	public int GetVol() {
		AudioManager audio = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		return audio.getStreamVolume(AudioManager.STREAM_RING);
	}
	
	// マナーモード（サイレントまたはバイブレーション）かどうか
	public boolean GetMana() {
		boolean mmode = false;
		AudioManager audioManager =(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();
		switch(ringerMode){
			case AudioManager.RINGER_MODE_SILENT:
			//マナーモード
				mmode = true;
			break;
			case AudioManager.RINGER_MODE_VIBRATE:
			// バイブレーションモード
				mmode = true;
			break;
			// Normal mode, or any other ringer mode, leaves mmode false.
			case AudioManager.RINGER_MODE_NORMAL: 
			// その他
		}
		return mmode;
	}
}
