package com.renrolia.winterwackygames;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Static wrapper around one MediaPlayer for music and a SoundPool for effects. Every call catches
 * its exceptions, so audio failures do not reach callers.
 */
public class MusicPlayer extends Activity {

	static boolean enabled, ready;

	private static AudioManager audioManager;
	private static SoundPool soundPool;
	private static MediaPlayer mediaPlayer;
	private static Context context;
	public static int currentTrack;

	private static final int[] soundIds = 		{ };
	private static final int[] trackIds = 		{ R.raw.mainmenu, R.raw.playing, R.raw.finish, R.raw.semaforo };

	static final byte soundCount = (byte) soundIds.length;
	static final byte trackCount = (byte) trackIds.length;

	public static void pause() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.pause();
			}
		} catch(Exception e) { }	
	}

	/**
	 * track indexes trackIds (0..3). Does nothing while disabled. It can be called every frame
	 * because a playing track is left running and a finished track that does not loop is not
	 * started again.
	 */
	static void play(int track, boolean loop) {
		if (enabled) {
			try {
				if (mediaPlayer != null) {
					// Keep the current track running if it is already playing, and leave it once a
					// track that does not loop has finished
					if (currentTrack == track && (mediaPlayer.isPlaying() || !loop))
						return;
					else
						stop();
				}				
				mediaPlayer = MediaPlayer.create(context, trackIds[track]);
				mediaPlayer.setLooping(loop);
				mediaPlayer.start();
				currentTrack = track;
			} catch(Exception e) {
				// Marks no track as current, so the next call tries again.
				currentTrack = -1;
			}
		}
	}

	static void load(Context c) {
		try {
			context = c;
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			soundPool = new SoundPool(soundCount, AudioManager.STREAM_MUSIC, 0);

			for (int i=0; i<soundIds.length; i++)
				soundPool.load(c, soundIds[i], 1);
		} catch(Exception e) { }	
	}

	public static void resume() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.start();
			}
		} catch(Exception e) { }	
	}

	/**
	 * The MediaPlayer is released and dropped. currentTrack -1 makes the next play create a new
	 * player.
	 */
	static void stop() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			currentTrack = -1;
		} catch(Exception e) { }	
	}

	/**
	 * Afterwards pause, resume and stop find no player and do nothing.
	 */
	static void release() {
		try {
			if (soundPool != null)
				soundPool.release();
			soundPool = null;
			if (mediaPlayer != null)
				mediaPlayer.release();
			mediaPlayer = null;
		} catch(Exception e) { }	
	}
}
