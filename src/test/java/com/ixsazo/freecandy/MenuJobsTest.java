/*
 * Drives the whole game through GameHarness to check menu jobs end to end: start-up music, the
 * saved audio toggle, the rate and back keys, where the play button leads, level locks and stars
 * in the level list, store purchase and restore, and progress read back after a restart. Helpers
 * walk scene2d actor trees to find buttons by texture region or by type, and read private screen
 * fields by reflection. Restarting a harness on an earlier one's prefs directory is how a test
 * checks what was saved.
 */
package com.ixsazo.freecandy;

import static com.badlogic.gdx.Application.ApplicationType.Desktop;
import static com.badlogic.gdx.Application.ApplicationType.iOS;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.ixsazo.freecandy.data.GameData.SectionData;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.engine.LevelResult;
import com.ixsazo.freecandy.screens.*;
import com.ixsazo.freecandy.utils.audio.XAudio;
import com.ixsazo.freecandy.utils.libgdx.Rating;
import com.ixsazo.freecandy.utils.libgdx.TextureActor;
import java.io.File;
import org.junit.After;
import org.junit.Test;

public class MenuJobsTest {
    /** A store that pays: every purchase and restore is reported. */
    static class PayingIap implements IapInterface {
        Listener listener;
        /**
         * Keeps the listener so that later purchase and restore calls can report to it.
         */
        public void boot(String[] skus, Listener listener) { this.listener = listener; }
        /**
         * Reports through postRunnable, so an unlock is seen only after the harness runs a frame.
         */
        public void purchaseNonConsumable(String sku) { Gdx.app.postRunnable(() -> listener.purchased(sku)); }
        public void restore() { Gdx.app.postRunnable(() -> listener.restored("YOUR_IAP_ID")); }
    }

    /**
     * XAudio keeps its switches statically, so they are reset after each test to keep a muted
     * state from leaking into the next one.
     */
    @After
    public void resetAudio() {
        XAudio.setSoundsEnabled(true);
        XAudio.setMusicEnabled(true, false);
        XAudio.clearMusic();
    }

    static GameHarness start(ApplicationType type, File prefs, IapInterface iap) throws Exception {
        // A null prefs directory gives the harness fresh storage; passing an earlier harness's
        // prefsDir restarts on that saved state.
        GameHarness h = prefs == null ? new GameHarness(type) : new GameHarness(type, prefs);
        h.start(iap);
        return h;
    }

    static Presets presets(GameHarness h) {
        return h.screen(MenuScreen.class).presets;
    }

    /**
     * Depth-first search returning the first TextureActor whose region is the given one by
     * reference, or null if none is found.
     */
    static TextureActor find(Group g, TextureRegion r) {
        for (Actor a : g.getChildren()) {
            if (a instanceof TextureActor && ((TextureActor) a).getRegion() == r) return (TextureActor) a;
            TextureActor t = a instanceof Group ? find((Group) a, r) : null;
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Collects matches depth-first in child order; a matching actor is not searched further, so
     * matches nested inside it are skipped.
     */
    static <T extends Actor> Array<T> all(Group g, Class<T> type, Array<T> out) {
        for (Actor a : g.getChildren()) {
            if (type.isInstance(a)) out.add(type.cast(a));
            else if (a instanceof Group) all((Group) a, type, out);
        }
        return out;
    }

    /**
     * Reads a field declared on the object's own class, not an inherited one, bypassing access
     * checks.
     */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void startShowsMenuAndPlaysMusic() throws Exception {
        GameHarness h = start(Desktop, null, new IapInterface.IapUniversal());
        assertSame(h.screen(MenuScreen.class), h.focused());
        Presets p = presets(h);
        verify(p.resources.menuMusic).play();
        verify(p.resources.soundtrack).play();
    }

    @Test
    public void menuAudioButtonIsSavedRateOpensStoreBackExits() throws Exception {
        GameHarness h = start(Desktop, null, new IapInterface.IapUniversal());
        MenuScreen menu = h.screen(MenuScreen.class);
        Presets p = menu.presets;
        TextureActor audio = find(menu, p.resources.audioButton);
        // One tap turns both sounds and music off, stops the soundtrack, pauses the menu music and
        // dims the button to half alpha.
        h.tap(audio);
        assertFalse(XAudio.isSoundsEnabled());
        assertFalse(XAudio.isMusicEnabled());
        verify(p.resources.soundtrack).stop();
        verify(p.resources.menuMusic).pause();
        assertEquals(0.5f, audio.getColor().a, 0f);

        h.tap(find(menu, p.resources.rateButton));
        verify(Gdx.net).openURI("market://details?id=com.example.pebblezen");
        // Back pressed on the menu is expected to exit the application.
        when(Gdx.input.isKeyJustPressed(Keys.BACK)).thenReturn(true);
        h.frame();
        verify(h.app).exit();

        // Restarting on the same prefs restores the audio-off setting: the button is dimmed again
        // and neither track starts.
        GameHarness h2 = start(Desktop, h.prefsDir, new IapInterface.IapUniversal());
        MenuScreen menu2 = h2.screen(MenuScreen.class);
        assertFalse(menu2.presets.user.isAudioOn());
        assertEquals(0.5f, find(menu2, menu2.presets.resources.audioButton).getColor().a, 0f);
        verify(menu2.presets.resources.soundtrack, never()).play();
        verify(menu2.presets.resources.menuMusic, never()).play();
    }

    @Test
    public void startButtonTakesNewPlayerToFirstLevelAndReturningOneToList() throws Exception {
        GameHarness h = start(Desktop, null, new IapInterface.IapUniversal());
        MenuScreen menu = h.screen(MenuScreen.class);
        Presets p = menu.presets;
        TextureActor play = find(menu, p.resources.playButtonMenu);
        h.tap(play);
        // Half a second lets the screen transition finish before focus is checked.
        h.seconds(0.5f);
        GameScreen game = h.screen(GameScreen.class);
        assertSame(game, h.focused());
        SectionData s1 = p.resources.gameData.getSectionData(1);
        assertSame(s1, field(game, "sectionData"));
        assertSame(s1.getLevelData(0), field(game, "levelData"));

        // With max level saved as 3, the same button leads to the level list for section 1 instead
        // of straight into a level.
        h.game.getScreenManager().activate(menu);
        p.user.setMaxLevel(3);
        p.user.save();
        h.tap(play);
        h.seconds(0.5f);
        LevelSelectionScreen list = h.screen(LevelSelectionScreen.class);
        assertSame(list, h.focused());
        assertSame(s1, field(all(list, LevelSelectionScreen.LevelButton.class, new Array<>()).first(), "sectionData"));
    }

    @Test
    public void levelListLocksPastMaxLevelAndShowsSavedStars() throws Exception {
        GameHarness h = start(Desktop, null, new IapInterface.IapUniversal());
        Presets p = presets(h);
        p.user.setMaxLevel(4);
        p.gameState.getSectionState(1).getLevelState(2).setStars(3);
        p.gameState.getSectionState(1).getLevelState(3).setStars(1);
        LevelSelectionScreen list = h.screen(LevelSelectionScreen.class);
        list.setSection(p.resources.gameData.getSectionData(1));
        h.game.getScreenManager().activate(list);
        h.frames(2);
        Array<LevelSelectionScreen.LevelButton> b = all(list, LevelSelectionScreen.LevelButton.class, new Array<>());
        // Expected star count on each button's Rating for levels 0 to 4; levels with nothing saved
        // show 0.
        int[] stars = {0, 0, 3, 1, 0};
        for (int i = 0; i < stars.length; i++) {
            assertEquals(stars[i], all(b.get(i), Rating.class, new Array<>()).first().getOnCount());
        }
        // Only the button at the max level, 4, is checked for running actions with transform on.
        assertTrue(b.get(4).hasActions() && b.get(4).isTransform());
        // Level 5 lies past max level 4, so tapping it leaves the list focused; tapping level 4
        // opens the game on level data 4.
        h.tap(b.get(5));
        h.seconds(0.5f);
        assertSame(list, h.focused());
        h.tap(b.get(4));
        h.seconds(0.5f);
        GameScreen game = h.screen(GameScreen.class);
        assertSame(game, h.focused());
        assertSame(p.resources.gameData.getSectionData(1).getLevelData(4), field(game, "levelData"));
    }

    @Test
    public void purchaseAndRestoreUnlockOnlyWhenTheStoreReports() throws Exception {
        GameHarness h = start(iOS, null, new PayingIap());
        Presets p = presets(h);
        LevelSelectionScreen list = h.screen(LevelSelectionScreen.class);
        list.setSection(p.resources.gameData.getSectionData(1));
        TextureActor unlock = find(list, p.resources.unlockButton);
        assertNotNull(unlock);
        // The unlock is applied only after the frame runs the store's posted report, which also
        // takes the unlock button off the list.
        h.game.iapController.purchaseNonConsumable("YOUR_IAP_ID");
        h.frame();
        assertTrue(p.user.isLevelsUnlocked());
        assertFalse(unlock.hasParent());

        // Clearing the flag and setting the section again puts the same button back, so restore
        // can be checked on it.
        p.user.setLevelsUnlocked(false);
        list.setSection(p.resources.gameData.getSectionData(1));
        assertTrue(unlock.hasParent());
        h.game.iapController.restore();
        h.frame();
        assertTrue(p.user.isLevelsUnlocked());
        assertFalse(unlock.hasParent());

        // A store that never reports leaves the levels locked even after purchase, restore and two
        // frames.
        GameHarness free = start(iOS, null, new IapInterface.IapUniversal());
        free.game.iapController.purchaseNonConsumable("YOUR_IAP_ID");
        free.game.iapController.restore();
        free.frames(2);
        assertFalse(presets(free).user.isLevelsUnlocked());
    }

    @Test
    public void restartReadsBackProgressAndUnlock() throws Exception {
        GameHarness h = start(Desktop, null, new PayingIap());
        Presets p = presets(h);
        SectionData s2 = p.resources.gameData.getSectionData(2);
        p.user.setMaxSection(2);
        p.user.setMaxLevel(5);
        LevelResult result = new LevelResult();
        result.setStars(2);
        // A 2-star result on section 2, level 5, while max level is 5, is expected to save those
        // stars and raise max level to 6; level 4 keeps 0 stars.
        h.screen(ResultScreen.class).setLevelResult(s2, s2.getLevelData(5), result, h.screen(GameScreen.class));
        h.game.iapController.purchaseNonConsumable("YOUR_IAP_ID");
        h.frame();

        // Restarting with a store that never reports means the unlock seen here must come from
        // saved prefs.
        Presets q = presets(start(Desktop, h.prefsDir, new IapInterface.IapUniversal()));
        assertEquals(2, q.gameState.getSectionState(2).getLevelState(5).getStars());
        assertEquals(0, q.gameState.getSectionState(2).getLevelState(4).getStars());
        assertEquals(2, q.user.getMaxSection());
        assertEquals(6, q.user.getMaxLevel());
        assertTrue(q.user.isLevelsUnlocked());
    }
}
