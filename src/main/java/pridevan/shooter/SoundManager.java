/*
 * Loads short sounds into a SoundPool of at most four streams and plays each under an index the
 * caller picks; initSounds must run first, as addSound and playSound use the pool, map and context
 * it sets.
 */
package pridevan.shooter;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Plays the game's short sounds, each loaded under an index of its own, at the music stream's
 * volume.
 */
public class SoundManager {
	SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private AudioManager mAudioManager;
	private Context mContext;

	public void initSounds(Context context) {
		mContext = context;
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public void addSound(int index, int resId) {
		mSoundPoolMap.put(index, mSoundPool.load(mContext, resId, 1));
	}

	public void playSound(int index) {
		// Gain is the current music volume over its maximum, so 6 of 15 plays at 0.4 on both
		// channels.
		float volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 1, 0, 1f);
	}
}
