/*
 * Parses the level XML into a read-only tree of sections, levels and board actions. The root's
 * version is checked first, then each root child becomes a SectionData, each of its children a
 * LevelData, and each of theirs a LevelAction. performActions later applies those actions, in
 * document order, to a GameBoard. Navigation helpers find the next section or level by instance
 * identity, skipping sections marked dev.
 */
package com.ixsazo.freecandy.data;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.ixsazo.freecandy.engine.GameBoard;
import com.ixsazo.freecandy.utils.utils.VersionChecker;

public final class GameData {
    /**
     * Data whose version attribute is missing falls back to this current version, so it always
     * passes the compatibility check.
     */
    public static final VersionChecker VERSION = new VersionChecker().setCurrentVersion(1);

    private final Array<SectionData> sections = new Array(0);
    private final int version;

    public GameData(String rawDataXml) {
        Element root = new XmlReader().parse(rawDataXml);
        version = root.getIntAttribute("version", VERSION.getCurrentVersion());
        // Rejected before any section is built, so an incompatible file never produces a partial
        // GameData.
        if (!VERSION.isCompatible(version)) {
            throw new RuntimeException("version " + version + " is not compatible.");
        }

        for (int chapterIndex = 0, chapterCount = root.getChildCount();
             chapterIndex < chapterCount; chapterIndex++) {
            Element chapterElement = root.getChild(chapterIndex);
            SectionData sectionData = new SectionData(chapterElement.getAttribute("name", null),
                    chapterElement.getAttribute("icon", null), chapterElement.getAttribute("uiColor", null),
                    chapterElement.getBooleanAttribute("dev", false));
            sectionData.loadLevelData(chapterElement);
            sections.add(sectionData);
        }
    }

    public int getSectionCount() {
        return sections.size;
    }

    public int getVersion() {
        return version;
    }

    public GameData.SectionData getSectionData(int chapterIndex) {
        return sections.get(chapterIndex);
    }

    public int getSectionDataIndex(GameData.SectionData sectionData) {
        // Identity comparison finds only the exact instance held in the list; any other object
        // gives -1.
        return sections.indexOf(sectionData, true);
    }

    /**
     * Dev sections are skipped by recursion. Example with sections [A, B(dev), C]: next(A) finds
     * B, sees dev and calls next(B), which returns C. It returns null when the given section is
     * last, is not in the list, or only dev sections follow it.
     */
    public GameData.SectionData getNextSectionData(GameData.SectionData sectionData) {
        int sectionIndex = sections.indexOf(sectionData, true);
        if (sectionIndex != -1 && sectionIndex < sections.size - 1) {
            GameData.SectionData item = sections.get(sectionIndex + 1);
            if (item.dev) {
                return getNextSectionData(item);
            } else {
                return sections.get(sectionIndex + 1);
            }
        }
        return null;
    }

    public static final class SectionData {
        private final Array<LevelData> levels = new Array(0);
        public final String name;
        public final String icon;
        public final Color uiColor;
        public final boolean dev;

        public SectionData(String name, String iconName, String uiColor, boolean dev) {
            this.name = name;
            this.icon = iconName;
            this.uiColor = Color.valueOf(uiColor);
            this.dev = dev;
        }

        public int getLevelCount() {
            return levels.size;
        }

        public GameData.LevelData getLevelData(int levelIndex) {
            return levels.get(levelIndex);
        }

        public int getLevelDataIndex(GameData.LevelData levelData) {
            return levels.indexOf(levelData, true);
        }

        /**
         * Example with three levels: index 0 gives level 1, index 2 is the last and gives null,
         * and a level not in this section gives -1 and so null.
         */
        public GameData.LevelData getNextLevelData(GameData.LevelData levelData) {
            int levelIndex = levels.indexOf(levelData, true);
            return (levelIndex < levels.size - 1 && levelIndex != -1) ? levels.get(levelIndex + 1) : null;
        }

        /**
         * size, moves, toggle1, toggle2 and toggle3 are read without defaults, and libGDX
         * XmlReader throws when such an attribute is missing; time defaults to -1.
         */
        public void loadLevelData(Element root) {
            for (int index = 0, n = root.getChildCount();
                 index < n; index++) {
                Element levelElement = root.getChild(index);
                LevelData levelData = new LevelData(levelElement.getIntAttribute("size"),
                        levelElement.getIntAttribute("moves"),
                        levelElement.getAttribute("toggle1"),
                        levelElement.getAttribute("toggle2"),
                        levelElement.getAttribute("toggle3"),
                        levelElement.getFloatAttribute("time", -1f));
                // The board size bounds the action coordinates, and the level index is used only
                // in the error messages.
                levelData.loadActions(levelElement, levelData.size, index);
                levels.add(levelData);
            }
        }
    }

    public static final class LevelData {
        public final int size;
        public final int moves;
        public final String toggle1;
        public final String toggle2;
        public final String toggle3;
        public final float time;
        private final Array<LevelAction> actions = new Array(0);

        public LevelData(int size, int moves, String toggle1, String toggle2, String toggle3, float time) {
            this.size = size;
            this.moves = moves;
            this.toggle1 = toggle1;
            this.toggle2 = toggle2;
            this.toggle3 = toggle3;
            this.time = time;
        }

        /**
         * Actions run in the order they appeared in the XML.
         */
        public void performActions(GameBoard gameBoard){
            for (LevelAction action : actions){
                action.perform(gameBoard);
            }
        }

        public void loadActions(Element root, int boardSize, int levelIndex) {
            // Clearing first makes a repeated load replace the actions instead of appending to
            // them.
            actions.clear();
            for (int index = 0, n = root.getChildCount(); index < n; index++) {
                Element actionElement = root.getChild(index);
                String actionName = actionElement.getName();
                // A missing x or y is taken as 0, which always passes the lower bound.
                int actionX = actionElement.getIntAttribute("x", 0);
                int actionY = actionElement.getIntAttribute("y", 0);
                // Coordinates must lie in 0..boardSize-1; with size 5, x = 4 is accepted and x = 5
                // throws.
                if (actionX < 0) {
                    throw new RuntimeException("ActionX cannot be less than zero " + levelIndex);
                } else if (actionX > boardSize - 1) {
                    throw new RuntimeException("ActionX cannot be more than the size of the board " + levelIndex);
                }
                if (actionY < 0) {
                    throw new RuntimeException("ActionY cannot be less than zero " + levelIndex);
                } else if (actionY > boardSize - 1) {
                    throw new RuntimeException("ActionY cannot be more than the size of the board " + levelIndex);
                }
                // Element names other than these three are skipped without error, though their
                // coordinates were still bound-checked above.
                if (actionName.contentEquals("explode")) {
                    actions.add(new LevelExplodeAction(actionX, actionY));
                } else if (actionName.contentEquals("wall")) {
                    actions.add(new LevelWallAction(actionX, actionY));
                } else if (actionName.contentEquals("toggle")) {
                    actions.add(new LevelToggleAction(actionX, actionY));
                }
            }
        }
    }

    /**
     * A board change tied to one cell, applied when a level is set up.
     */
    public static abstract class LevelAction  {
        public final int x;
        public final int y;

        public LevelAction(int x, int y){
            this.x = x;
            this.y = y;
        }

        public abstract void perform(GameBoard gameBoard);
    }

    public static final class LevelExplodeAction extends LevelAction {

        public LevelExplodeAction(int x, int y) {
            super(x, y);
        }

        @Override
        public void perform(GameBoard gameBoard) {
            // Uses the board's silent variant of explode.
            gameBoard.silentExplode(x, y);
        }
    }

    public static final class LevelToggleAction extends LevelAction {
        public LevelToggleAction(int x, int y) {
            super(x, y);
        }

        @Override
        public void perform(GameBoard gameBoard) {
            // Uses the board's silent variant of toggle.
            gameBoard.silentToggle(x, y);
        }
    }

    public static final class LevelWallAction extends LevelAction {
        public LevelWallAction(int x, int y) {
            super(x, y);
        }

        @Override
        public void perform(GameBoard gameBoard) {
            // Marks the cell as not interactive.
            gameBoard.setInteractive(x, y, false);
        }
    }
}
