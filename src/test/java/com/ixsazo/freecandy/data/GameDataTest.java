/*
 * Checks GameData's rules for parsing level XML and the JSON round trip of LevelsState, using
 * small documents built from strings. The helpers wrap sections in a game root and put a single
 * size-3 level in section A, so each test varies only what it checks; any RuntimeException counts
 * as the input being refused.
 */
package com.ixsazo.freecandy.data;

import static org.junit.Assert.*;

import org.junit.Test;

public class GameDataTest {
    private static GameData data(String rootAttrs, String sections) {
        return new GameData("<game" + rootAttrs + ">" + sections + "</game>");
    }

    private static String section(String name, boolean dev, String levels) {
        return "<section name=\"" + name + "\" uiColor=\"ffffffff\" dev=\"" + dev + "\">" + levels + "</section>";
    }

    private static GameData level(String action) {
        return data("", section("A", false, "<level size=\"3\" moves=\"2\" toggle1=\"a\" toggle2=\"b\" toggle3=\"c\">"
                + action + "</level>"));
    }

    /**
     * fail throws an AssertionError, which is not a RuntimeException, so a body that does not
     * throw still fails the test.
     */
    private static void assertThrows(Runnable r) {
        try {
            r.run();
            fail("no exception");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void actionCoordinatesMustLieOnTheBoard() {
        // On a size-3 board the valid coordinates run 0 to 2, so -1 and 3 on either axis are
        // refused while a wall at 2,2 is accepted.
        for (String bad : new String[] {"x=\"-1\"", "x=\"3\"", "y=\"-1\"", "y=\"3\""}) {
            assertThrows(() -> level("<explode " + bad + "/>"));
        }
        GameData ok = level("<wall x=\"2\" y=\"2\"/>");
        assertEquals(3, ok.getSectionData(0).getLevelData(0).size);
    }

    @Test
    public void newerVersionIsRefusedMissingVersionPasses() {
        // A version attribute of 2 is refused; leaving it out parses as version 1.
        assertThrows(() -> data(" version=\"2\"", section("A", false, "")));
        assertEquals(1, data("", section("A", false, "")).getVersion());
    }

    @Test
    public void nextSectionSkipsDevSectionsAndEndsWithNull() {
        // B and D are dev sections, so the next of A (index 0) is C (index 2), the next of C is E
        // (index 4), and E, being last, gives null.
        GameData d = data("", section("A", false, "") + section("B", true, "") + section("C", false, "")
                + section("D", true, "") + section("E", false, ""));
        assertSame(d.getSectionData(2), d.getNextSectionData(d.getSectionData(0)));
        assertSame(d.getSectionData(4), d.getNextSectionData(d.getSectionData(2)));
        assertNull(d.getNextSectionData(d.getSectionData(4)));
    }

    @Test
    public void levelsStateSurvivesJsonAndBadJsonLeavesItAsItWas() {
        // Data version 3 with sections of 2 and 4 levels; levels never given stars read back as 0.
        LevelsState.GameStateBuilder builder = new LevelsState.GameStateBuilder(3);
        builder.addSection(2);
        builder.addSection(4);
        LevelsState saved = builder.build();
        saved.getSectionState(0).getLevelState(1).setStars(2);
        saved.getSectionState(1).getLevelState(3).setStars(3);
        LevelsState read = new LevelsState();
        read.fromJson(saved.toJson());
        assertEquals(3, read.getDataVersion());
        assertEquals(2, read.getSectionStateCount());
        assertEquals(2, read.getSectionState(0).getLevelStateCount());
        assertEquals(4, read.getSectionState(1).getLevelStateCount());
        assertEquals(0, read.getSectionState(0).getLevelState(0).getStars());
        assertEquals(2, read.getSectionState(0).getLevelState(1).getStars());
        assertEquals(3, read.getSectionState(1).getLevelState(3).getStars());
        // Malformed JSON throws and leaves the earlier counts and stars as they were.
        assertThrows(() -> read.fromJson("{bad"));
        assertEquals(2, read.getSectionStateCount());
        assertEquals(3, read.getSectionState(1).getLevelState(3).getStars());
    }
}
