/*
 * Keeps global, static audio and vibration settings and wraps playback so that those settings are
 * respected. One music track can be stored. The enable, disable and toggle calls can then pause or
 * resume it when asked to control the instance. playMusic swaps the stored track and starts the
 * new one only while music is enabled. playSound applies the shared volume to each sound it
 * starts. vibrate goes through the input vibrator only when vibration is on.
 */
package com.ixsazo.freecandy.utils.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public abstract class XAudio {

	/**
	 * The single remembered track that the music switches pause and play; null when nothing is
	 * stored.
	 */
	private static Music musicInstance = null;

	private static boolean soundsEnabled = true;
	private static boolean musicEnabled = true;
	private static boolean vibrationEnabled = true;
	/**
	 * Volume applied to each sound started through playSound.
	 */
	private static float soundVolume = 1;

	public static final void setSoundVolume(float volume) {
		soundVolume = volume;
	}

	public static final float getSoundVolume() {
		return soundVolume;
	}

	public static final void storeMusic(Music music) {
		musicInstance = music;
	}

	public static final void clearMusic() {
		musicInstance = null;
	}

	public static final void setSoundsEnabled(boolean enabled) {
		soundsEnabled = enabled;
	}

	public static final boolean isSoundsEnabled() {
		return soundsEnabled;
	}

	public static final void enableSounds() {
		soundsEnabled = true;
	}

	public static final void disableSounds() {
		soundsEnabled = false;
	}

	public static final void toggleSounds() {
		soundsEnabled = !soundsEnabled;
	}

	/**
	 * When shouldControlInstance is false, only the flag changes and the stored track keeps its
	 * current playing state.
	 */
	public static final void setMusicEnabled(boolean isEnabled, boolean shouldControlInstance) {
		musicEnabled = isEnabled;
		if (shouldControlInstance && musicInstance != null) {
			if (isEnabled) {
				musicInstance.play();
			} else {
				musicInstance.pause();
			}
		}
	}

	public static final boolean isMusicEnabled() {
		return musicEnabled;
	}

	public static final void enableMusic(boolean shouldControlInstance) {
		musicEnabled = true;
		if (musicInstance != null && shouldControlInstance) {
			musicInstance.play();
		}
	}

	public static final void disableMusic(boolean shouldControlInstance) {
		musicEnabled = false;
		if (musicInstance != null && shouldControlInstance) {
			musicInstance.pause();
		}
	}

	/**
	 * With control, it goes through disableMusic or enableMusic so the stored track is paused or
	 * resumed. Without control, it only flips the flag.
	 */
	public static final void toggleMusic(boolean shouldControlInstance) {
		if (shouldControlInstance) {
			if (musicEnabled) {
				disableMusic(true);
			} else {
				enableMusic(true);
			}
		} else {
			musicEnabled = !musicEnabled;
		}
	}

	public static final void setVibrationEnabled(boolean enabled) {
		vibrationEnabled = enabled;
	}

	public static final boolean isVibrationEnabled() {
		return vibrationEnabled;
	}

	public static final void enableVibration() {
		vibrationEnabled = true;
	}

	public static void disableVibration() {
		vibrationEnabled = false;
	}

	public static final void toggleVibration() {
		vibrationEnabled = !vibrationEnabled;
	}

	/**
	 * While music is disabled, the new track is not started but can still be stored, so a later
	 * enableMusic(true) starts it.
	 */
	public static final void playMusic(Music music, boolean shouldStoreInstance) {
		if (musicEnabled) {
			if (musicInstance != null) {
				// Stops the previously stored track before starting the new one, so two stored
				// tracks do not play at once.
				musicInstance.stop();
			}
			music.play();
		}
		if (shouldStoreInstance) {
			musicInstance = music;
		}
	}

	/**
	 * Returns the id from Sound.play, or -1 when sounds are off, so callers can tell that nothing
	 * was started.
	 */
	public static final long playSound(Sound sound) {
		long soundId;
		if (soundsEnabled) {
			soundId = sound.play();
			sound.setVolume(soundId, soundVolume);
		} else {
			soundId = -1;
		}
		return soundId;
	}

	public static final void vibrate(int milliseconds) {
		if (vibrationEnabled) {
			Gdx.input.vibrate(milliseconds);
		}
	}

	/**
	 * Only drops the stored reference.
	 */
	public static final void dispose() {
		musicInstance = null;
	}

}
