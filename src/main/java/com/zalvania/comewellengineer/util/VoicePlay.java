/*
 * play builds a fresh MediaPlayer on each call, prepares it asynchronously and starts it once it
 * is ready. Completion, a playback error or a setup exception each release the player and pass the
 * outcome to report. report posts it to a main-looper handler.
 */
package com.zalvania.comewellengineer.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/** Plays a sound URL; tells the callback, later and on the main thread, whether it played. */
public class VoicePlay {
	private final String url;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private VoicePlayCallBack callBack;

	public interface VoicePlayCallBack {
		void mVoicePlayCallBack(boolean isPlayed);
	}

	public VoicePlay(String url) {
		this.url = url;
	}

	public void setVoicePlayCallBack(VoicePlayCallBack callBack) {
		this.callBack = callBack;
	}

	public void play() {
		MediaPlayer player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				report(true);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mp.release();
				report(false);
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the completion listener and report true.
				return true;
			}
		});
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (Exception e) {
			player.release();
			report(false);
		}
	}

	private void report(final boolean played) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The callback is read when the posted task runs, so one set after play is called
				// still receives the result, and a null callback drops it.
				if (callBack != null) {
					callBack.mVoicePlayCallBack(played);
				}
			}
		});
	}
}
