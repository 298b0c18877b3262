/*
 * Plays a looping alarm sound from assets on its own thread, counting down in half-second ticks.
 * Other threads control it through volatile fields: extendDuration restarts the countdown and
 * requestStop ends it at the next tick. Whether it ends normally or with an error, playing goes
 * back to false and the player is released.
 */
package com.taldera.m.xiaoer.Fn.CenterAlert;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.taldera.m.xiaoer.System.ViperApplication;

public class SoundThread extends Thread{
	private MediaPlayer player;
	private volatile boolean playing;
	private volatile int duration, remaining;
	private volatile int command;
	private final int COMMAND_NONE = 0;
	private final int COMMAND_PAUSE = 1;
	private final int COMMAND_RESUME = 2;
	private final int COMMAND_STOP = 3;		

	public SoundThread(int seconds) {
		super();
		this.duration = seconds;
		this.command = COMMAND_NONE;
	}
	
	public void extendDuration() {
		remaining = duration * 2;
	}

	public void requestStop() {
		command = COMMAND_STOP;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void run() {
		AssetManager am = ViperApplication.getInstance().getAssets();
  	    playing = true;
  	    // The count is in ticks: 100 seconds gives 200 ticks of 500 ms.
  	    remaining = duration * 2;
		try {
			AssetFileDescriptor alert = am.openFd("musicalarm.wav");
			player = new MediaPlayer();
			player.setDataSource(alert.getFileDescriptor(), alert.getStartOffset(), alert.getLength());
			alert.close();
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			player.setLooping(true);
			player.prepare();
			player.start();
			// The value 3 is COMMAND_STOP, so a stop request ends the loop within one tick.
			while (remaining != 0 && command != 3) {				
				if (command == COMMAND_PAUSE) {
					player.pause();
					command = COMMAND_NONE;
				} else if (command == COMMAND_RESUME) {
					player.start();
					command = COMMAND_NONE;
				}
				sleep(500);
				remaining--;
			}
			player.stop();
			player.release();
			command = COMMAND_NONE;
			playing = false;
		} catch (Exception e) {
			playing = false;
			if (player != null) {
				player.release();
			}
			e.printStackTrace();
		}
	}

}
