/*
 * End-to-end tests that drive the real game through GameHarness. Each test starts a fresh game and
 * points GameScreen at a section and level. It then taps board toggles and advances time in
 * 0.1-second frames, checking the state label, on-screen messages, result-screen stars and
 * buttons, and saved progress. Private screen fields are read by reflection, and every helper
 * needs start() to have run first.
 */
package com.ixsazo.freecandy;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ixsazo.freecandy.data.GameData;
import com.ixsazo.freecandy.data.LevelsState;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.engine.GameBoard;
import com.ixsazo.freecandy.engine.LevelResult;
import com.ixsazo.freecandy.engine.Message;
import com.ixsazo.freecandy.screens.GameScreen;
import com.ixsazo.freecandy.screens.ResultScreen;
import com.ixsazo.freecandy.screens.elements.Highlighter;
import com.ixsazo.freecandy.utils.libgdx.TextureActor;
import com.ixsazo.freecandy.utils.screen.ScreenTransitions;
import java.lang.reflect.Field;
import org.junit.Test;

public class GameJobsTest {
    GameHarness h;
    GameScreen gs;
    Presets p;

    /**
     * Each call makes a new harness with its own empty preferences folder, so each platform in a
     * loop starts from fresh progress.
     */
    void start(ApplicationType type) throws Exception {
        h = new GameHarness(type);
        h.start(new IapInterface.IapUniversal());
        gs = h.screen(GameScreen.class);
        p = gs.presets;
    }

    /**
     * Sets and resets the level, then cross-fades to it; the 1.8 seconds of frames must cover the
     * transition, as the final check confirms.
     */
    void play(int section, int level) {
        GameData.SectionData s = p.resources.gameData.getSectionData(section);
        gs.setData(s, s.getLevelData(level));
        gs.resetLevel();
        h.game.getScreenManager().activate(gs, ScreenTransitions.crossFadeFast);
        h.seconds(1.8f);
        assertSame(gs, h.focused());
    }

    @SuppressWarnings("unchecked")
    <T> T get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    String label() throws Exception {
        return this.<Label>get(gs, "stateLabel").getText().toString();
    }

    /**
     * Null while the message is hidden, so checks can tell no message from a given one.
     */
    TextureRegion message() throws Exception {
        Message m = get(gs, "message");
        return m.isVisible() ? m.getMessageRegion() : null;
    }

    /**
     * Takes flat x,y pairs, so tap(0, 0, 0, 0) taps toggle (0,0) twice.
     */
    void tap(int... xy) throws Exception {
        GameBoard b = get(gs, "gameBoard");
        for (int i = 0; i < xy.length; i += 2) {
            h.tap(b.getToggle(xy[i], xy[i + 1]));
        }
    }

    /**
     * Searches only direct children and compares regions by identity; null when there is no match.
     */
    Actor find(Group g, TextureRegion region) {
        for (Actor a : g.getChildren()) {
            if (a instanceof TextureActor && ((TextureActor) a).getRegion() == region) return a;
        }
        return null;
    }

    /**
     * Counts star icons tinted plain white; the test compares this with the stars earned.
     */
    int whiteStars(ResultScreen rs) {
        int n = 0;
        for (Actor a : rs.getChildren()) {
            if (a instanceof TextureActor && ((TextureActor) a).getRegion() == p.resources.star
                    && a.getColor().equals(Color.WHITE)) n++;
        }
        return n;
    }

    @Test
    public void levelIsWonLostAndTimedOut() throws Exception {
        start(ApplicationType.Desktop);
        play(1, 0);
        assertEquals("Level: 1\nMoves: 9", label());
        GameBoard b = get(gs, "gameBoard");
        Highlighter hl = get(gs, "highlighter");
        int[][] steps = {{1, 2}, {0, 1}, {1, 0}, {2, 1}, {1, 1}};
        for (int[] s : steps) {
            Actor t = b.getToggle(s[0], s[1]);
            assertEquals(b.getX() + t.getX() + t.getWidth() / 2f, hl.getHighlightX(), 0.01f);
            assertEquals(b.getY() + t.getY() + t.getHeight() / 2f, hl.getHighlightY(), 0.01f);
            tap(s);
            h.seconds(0.9f);
        }
        tap(1, 1);
        assertEquals("Level: 1\nMoves: 4", label());
        assertSame(p.resources.superText, message());
        h.seconds(1.2f);
        assertTrue(h.focused() instanceof ResultScreen);

        h.tap(find(h.screen(ResultScreen.class), p.resources.nextButton));
        h.seconds(1.8f);
        Label hint = get(gs, "tutorial");
        float hintWidth = hint.getWidth(), hintHeight = hint.getHeight();
        h.tap(get(gs, "replayButton"));
        tap(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        h.seconds(1.4f);
        assertEquals("Level: 2\nMoves: 6", label());
        assertEquals(hintWidth, hint.getWidth(), 0.01f);
        assertEquals(hintHeight, hint.getHeight(), 0.01f);
        gs.back();
        h.seconds(1.8f);

        play(1, 3);
        assertEquals("Level: 4\nMoves: 7", label());
        tap(2, 2);
        assertEquals("Level: 4\nMoves: 6", label());
        // One move, then no message after about 52 seconds but try-again about 2 seconds later, so
        // the level times out in between and restarts at 7 moves.
        h.seconds(52);
        assertNull(message());
        h.seconds(2);
        assertSame(p.resources.tryAgainText, message());
        h.seconds(1.4f);
        assertEquals("Level: 4\nMoves: 7", label());
        // Six taps leave 1 move with no message; the seventh uses it up and fails the level.
        tap(2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2);
        assertEquals("Level: 4\nMoves: 1", label());
        assertNull(message());
        tap(2, 2);
        assertSame(p.resources.tryAgainText, message());
        h.seconds(1.4f);
        assertEquals("Level: 4\nMoves: 7", label());
        assertSame(gs, h.focused());
    }

    @Test
    public void resultRatesAdvancesAndSaves() throws Exception {
        start(ApplicationType.Desktop);
        p.user.setMaxLevel(1);
        play(1, 1);
        ResultScreen rs = h.screen(ResultScreen.class);
        // Round stars=3 wastes no pairs of taps on (0,0), stars=2 wastes one and stars=1 wastes
        // two, before solving with (1,2) and (1,1).
        for (int stars = 3; stars > 0; stars--) {
            for (int k = 3; k > stars; k--) tap(0, 0, 0, 0);
            tap(1, 2, 1, 1);
            h.seconds(2.4f);
            assertSame(rs, h.focused());
            assertEquals(stars, whiteStars(rs));
            assertEquals(2, p.user.getMaxLevel());
            LevelsState saved = new LevelsState();
            saved.fromJson(p.user.getGameStateJson());
            // Stays 3 after the worse rounds, so the best saved result is kept.
            assertEquals(3, saved.getSectionState(1).getLevelState(1).getStars());
            // Retry replays the level until the last round, where Next moves from level index 1 to
            // index 2, which the label shows as Level: 3.
            h.tap(find(rs, stars > 1 ? p.resources.gameOverRetry : p.resources.nextButton));
            h.seconds(1.8f);
        }
        assertSame(gs, h.focused());
        assertEquals("Level: 3\nMoves: 7", label());
    }

    @Test
    public void progressAtSectionEndAndPurchaseGate() throws Exception {
        for (ApplicationType type : new ApplicationType[] {ApplicationType.Desktop, ApplicationType.Android}) {
            start(type);
            boolean android = type == ApplicationType.Android;
            ResultScreen rs = h.screen(ResultScreen.class);
            // section and level won as max, then the expected max section and level
            int[][] cases = android ? new int[][] {{1, 32, 1, 33}}
                    : new int[][] {{1, 35, 2, 0}, {2, 35, 2, 35}, {1, 32, 1, 32}};
            // Each case sets the maximum, reports a one-star win and checks the new maximum.
            // Desktop moves 1/35 to 2/0 and leaves 2/35 and 1/32 unchanged; Android moves 1/32 to
            // 1/33.
            for (int[] c : cases) {
                GameData.SectionData s = p.resources.gameData.getSectionData(c[0]);
                p.user.setMaxSection(c[0]);
                p.user.setMaxLevel(c[1]);
                LevelResult r = new LevelResult();
                r.setStars(1);
                rs.setLevelResult(s, s.getLevelData(c[1]), r, gs);
                assertEquals(c[2], p.user.getMaxSection());
                assertEquals(c[3], p.user.getMaxLevel());
            }
            // After the last case, desktop offers the purchase-levels button where Android offers
            // Next.
            assertNotNull(find(rs, android ? p.resources.nextButton : p.resources.purchaseLevelsButton));
        }
    }
}
