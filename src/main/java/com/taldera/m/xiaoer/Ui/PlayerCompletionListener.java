/*
 * When playback ends, stops and releases the MediaPlayer and clears ViperMain's dingPlayer, so the
 * released player is not used again.
 */
package com.taldera.m.xiaoer.Ui;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final ViperMain main;
	PlayerCompletionListener(ViperMain main) {
		this.main = main;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.stop();
		mp.release();
		main.dingPlayer = null;
	}

}
