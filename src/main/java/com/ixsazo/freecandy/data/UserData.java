package com.ixsazo.freecandy.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.ixsazo.freecandy.utils.audio.XAudio;

/**
 * The player's saved data, kept in one libGDX preferences file. Setters write into the
 * preferences at once; save() flushes them to storage.
 */
public final class UserData {
    private static final String PREFERENCES_NAME = "PebbleZen";

    private static final String GAME_STATE = "gameState";
    private static final String UI_COLOR = "uiColor";
    private static final String MAX_SECTION = "maxSection";
    private static final String MAX_LEVEL = "maxLevel";
    private static final String AUDIO_ON = "audioOn";
    private static final String LEVELS_UNLOCKED = "levelsUnlocked";

    /**
     * A light gold, readable on the dark bamboo screens.
     */
    private static final String DEFAULT_UI_COLOR = "ffe27aff";

    private Preferences preferences;

    private String gameStateJson;
    private String uiColor;
    private int maxSection;
    private int maxLevel;
    private boolean audioOn;
    private boolean levelsUnlocked;

    /**
     * Reads every value, with defaults for a new player, and applies the audio choice to XAudio.
     */
    public void load() {
        preferences = Gdx.app.getPreferences(PREFERENCES_NAME);

        gameStateJson = preferences.getString(GAME_STATE, null);
        uiColor = preferences.getString(UI_COLOR, DEFAULT_UI_COLOR);
        maxSection = preferences.getInteger(MAX_SECTION, 0);
        maxLevel = preferences.getInteger(MAX_LEVEL, 0);
        audioOn = preferences.getBoolean(AUDIO_ON, true);
        levelsUnlocked = preferences.getBoolean(LEVELS_UNLOCKED, false);

        applyAudio();
    }

    public void save() {
        preferences.flush();
    }

    /**
     * Null until a result has been saved.
     */
    public String getGameStateJson() {
        return gameStateJson;
    }

    public void setGameStateJson(String gameStateJson) {
        this.gameStateJson = gameStateJson;
        preferences.putString(GAME_STATE, gameStateJson);
    }

    /**
     * A hex colour for Color.valueOf.
     */
    public String getUiColor() {
        return uiColor;
    }

    public int getMaxSection() {
        return maxSection;
    }

    public void setMaxSection(int maxSection) {
        this.maxSection = maxSection;
        preferences.putInteger(MAX_SECTION, maxSection);
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
        preferences.putInteger(MAX_LEVEL, maxLevel);
    }

    public boolean isAudioOn() {
        return audioOn;
    }

    /**
     * Flips the audio choice, switches XAudio's sounds and music with it and saves it.
     */
    public void toggleAudio() {
        audioOn = !audioOn;
        preferences.putBoolean(AUDIO_ON, audioOn);
        applyAudio();
        save();
    }

    public boolean isLevelsUnlocked() {
        return levelsUnlocked;
    }

    public void setLevelsUnlocked(boolean levelsUnlocked) {
        this.levelsUnlocked = levelsUnlocked;
        preferences.putBoolean(LEVELS_UNLOCKED, levelsUnlocked);
    }

    private void applyAudio() {
        XAudio.setSoundsEnabled(audioOn);
        XAudio.setMusicEnabled(audioOn, true);
    }
}
