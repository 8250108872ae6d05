/*
 * Holds the player's star count for each level, grouped by section, along with the data version it
 * was built for. Section and level objects come from libGDX Pools and go back to the pool on
 * clear. Serialization is nested: each LevelState becomes a JSON string, a section stores an array
 * of those strings and is itself serialized, and the top level stores the section strings.
 * GameStateBuilder creates a fresh state with a given number of levels per section, while fromJson
 * rebuilds one from a saved string.
 */
package com.ixsazo.freecandy.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pools;

public final class LevelsState {
    private int dataVersion = 0;
    private final Array<SectionState> sectionStates = new Array<SectionState>(0);
    /**
     * One Json instance is passed down to every nested toJson and fromJson call.
     */
    private final Json json = new Json();

    /**
     * Freed sections can be handed out again by Pools.obtain, so callers must not keep references
     * to them after clear.
     */
    private void clear() {
        for (SectionState sectionState : sectionStates) {
            Pools.free(sectionState);
        }
        sectionStates.clear();
    }

    private void reserve(int size) {
        clear();
        for (int i = 0, n = size; i < n; i++) {
            sectionStates.add(Pools.obtain(SectionState.class));
        }
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public int getSectionStateCount() {
        return sectionStates.size;
    }

    public SectionState getSectionState(int chapterIndex) {
        return sectionStates.get(chapterIndex);
    }

    public int getSectionStateIndex(SectionState sectionState) {
        return sectionStates.indexOf(sectionState, true);
    }

    /**
     * Example: two sections with 3 and 1 levels give sectionStateData of length 2. The first entry
     * is a JSON string whose levelStateData holds three further JSON strings, each carrying one
     * stars value.
     */
    public String toJson() {
        GameStateData gameStateData = Pools.obtain(GameStateData.class);
        gameStateData.dataVersion = dataVersion;
        gameStateData.sectionStateData = new String[sectionStates.size];
        for (int i = 0, n = sectionStates.size; i < n; i++) {
            gameStateData.sectionStateData[i] = sectionStates.get(i).toJson(json);
        }
        String data = json.toJson(gameStateData);
        Pools.free(gameStateData);
        return data;
    }

    public void fromJson(String data) {
        // Parsing happens before clear, so if the JSON cannot be read and the call throws, the
        // current sections are left untouched.
        GameStateData gameStateData = json.fromJson(GameStateData.class, data);
        clear();
        dataVersion = gameStateData.dataVersion;
        for (int i = 0, n = gameStateData.sectionStateData.length; i < n; i++) {
            // A pooled section may be a reused instance, but its fromJson clears its own earlier
            // levels first.
            SectionState sectionState = Pools.obtain(LevelsState.SectionState.class);
            sectionState.fromJson(json, gameStateData.sectionStateData[i]);
            sectionStates.add(sectionState);
        }
    }

    public static final class SectionState {
        private final Array<LevelState> levelStates = new Array<LevelState>(0);

        private void clear() {
            for (LevelState levelState : levelStates) {
                Pools.free(levelState);
            }
            levelStates.clear();
        }

        private void reserve(int levelCount) {
            clear();
            for (int i = 0, n = levelCount; i < n; i++) {
                levelStates.add(Pools.obtain(LevelState.class));
            }
        }

        public int getLevelStateCount() {
            return levelStates.size;
        }

        public LevelState getLevelState(int levelIndex) {
            return levelStates.get(levelIndex);
        }

        public int getLevelStateIndex(LevelState levelState) {
            return levelStates.indexOf(levelState, true);
        }

        /**
         * Builds the same nested encoding at section level: one JSON string per level, wrapped in
         * SectionStateData.
         */
        public String toJson(Json json) {
            SectionStateData sectionStateData = Pools.obtain(SectionStateData.class);
            sectionStateData.levelStateData = new String[levelStates.size];
            for (int i = 0, n = levelStates.size; i < n; i++) {
                sectionStateData.levelStateData[i] = levelStates.get(i).toJson(json);
            }
            String data = json.toJson(sectionStateData);
            Pools.free(sectionStateData);
            return data;
        }

        public void fromJson(Json json, String data) {
            SectionStateData sectionStateData = json.fromJson(SectionStateData.class, data);
            clear();
            for (int i = 0, n = sectionStateData.levelStateData.length; i < n; i++) {
                LevelState levelState = Pools.obtain(LevelsState.LevelState.class);
                levelState.fromJson(json, sectionStateData.levelStateData[i]);
                levelStates.add(levelState);
            }
        }
    }

    public static final class LevelState {
        private int stars = 0;

        public void setStars(int stars) {
            this.stars = stars;
        }

        public int getStars() {
            return stars;
        }

        public String toJson(Json json) {
            LevelStateData levelStateData = Pools.obtain(LevelStateData.class);
            levelStateData.stars = stars;
            String data = json.toJson(levelStateData);
            Pools.free(levelStateData);
            return data;
        }

        public void fromJson(Json json, String data) {
            LevelStateData levelStateData = json.fromJson(LevelStateData.class, data);
            stars = levelStateData.stars;
        }
    }

    /**
     * Records one level count per addSection call; build creates the sections in that order, each
     * with that many LevelState entries.
     */
    public static final class GameStateBuilder {
        public final int dataVersion;
        private final IntArray sectionLevelCount = new IntArray(0);

        public GameStateBuilder(int dataVersion) {
            this.dataVersion = dataVersion;
        }

        public void addSection(int levelCount) {
            sectionLevelCount.add(levelCount);
        }

        public LevelsState build() {
            LevelsState gameState = new LevelsState();
            gameState.setDataVersion(dataVersion);
            gameState.reserve(sectionLevelCount.size);
            for (int i = 0, n = sectionLevelCount.size; i < n; i++) {
                gameState.getSectionState(i).reserve(sectionLevelCount.get(i));
            }
            return gameState;
        }
    }

    /**
     * Json reads and writes these field holders by reflection, and the field names become the JSON
     * keys.
     */
    private static final class GameStateData {
        public int dataVersion;
        public String[] sectionStateData;
    }

    private static final class SectionStateData {
        public String[] levelStateData;
    }

    private static final class LevelStateData {
        public int stars;
    }
}
