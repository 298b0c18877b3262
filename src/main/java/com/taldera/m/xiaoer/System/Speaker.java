package com.taldera.m.xiaoer.System;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Talking service
 * 语音服务:持有文字转语音引擎
 *
 */
public class Speaker {

	private TextToSpeech tts;
	private Context context;
	
	public Speaker(Context context) {
		this.context = context;
		//if enable 语音播报 and tts not created, create tts
    	if (ViperApplication.getInstance().getNetwork().isVoiceHint() && tts==null) {
    		tts = new TextToSpeech(context, null);
    	}
	}

	/**
	 * Can be called repeatedly, because tts is set to null after shutdown.
	 */
	public void shutdown () {
		if (tts != null) { 
			tts.shutdown();
			tts = null;
		}
	}
}
