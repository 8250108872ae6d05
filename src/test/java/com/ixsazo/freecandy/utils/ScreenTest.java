/*
 * Tests the screen stack, input locking, resolution buckets and clearing of scene trees. A stub
 * Screen counts its lifecycle callbacks so the tests can check when ScreenManager focuses,
 * unfocuses and removes screens and routes back and menu keys, both during a transition and after
 * it. Other tests call InputManager, ScaleResolver and SceneUtils directly.
 */
package com.ixsazo.freecandy.utils;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.ixsazo.freecandy.GameHarness;
import com.ixsazo.freecandy.IapInterface;
import com.ixsazo.freecandy.screens.MenuScreen;
import com.ixsazo.freecandy.utils.graphics.ScaleResolver;
import com.ixsazo.freecandy.utils.input.InputManager;
import com.ixsazo.freecandy.utils.screen.Screen;
import com.ixsazo.freecandy.utils.screen.ScreenManager;
import com.ixsazo.freecandy.utils.screen.ScreenTransitions;
import com.ixsazo.freecandy.utils.utils.SceneUtils;
import com.ixsazo.freecandy.utils.utils.XUtils;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class ScreenTest {
    static class S extends Screen {
        int focus, unfocus, removed, back, menu;
        public void build(float w, float h) {}
        public void focus() { focus++; }
        public void unfocus() { unfocus++; }
        public void onRemove() { removed++; }
        public void back() { back++; }
        public void menu() { menu++; }
    }

    GameHarness h;
    ScreenManager sm;

    private void start() throws Exception {
        h = new GameHarness(ApplicationType.Desktop);
        h.start(new IapInterface.IapUniversal());
        sm = h.game.getScreenManager();
    }

    private InputMultiplexer multiplexer() {
        // Returns the last multiplexer handed to the mocked Gdx.input, which is the one installed
        // now.
        ArgumentCaptor<InputMultiplexer> c = ArgumentCaptor.forClass(InputMultiplexer.class);
        verify(Gdx.input, atLeastOnce()).setInputProcessor(c.capture());
        return c.getValue();
    }

    @Test
    public void transitionKeepsBothLockedThenRemovesLowerAndFocusesNew() throws Exception {
        start();
        Screen menu = h.focused();
        S a = new S(), b = new S(), c = new S();
        // A plain activate replaces the menu at once: the menu leaves the stage and one screen
        // stays active.
        sm.activate(a);
        assertTrue(menu instanceof MenuScreen);
        assertNull(menu.getStage());
        assertEquals(1, sm.getActiveScreens().size);
        // During the crossfade both screens stay on the stage, the manager is locked and the stage
        // is left out of the multiplexer, so back is not delivered, a is not removed and c is not
        // placed on the stage.
        sm.activate(b, ScreenTransitions.crossFadeFast);
        assertEquals(1, a.unfocus);
        assertSame(h.stage(), a.getStage());
        assertSame(h.stage(), b.getStage());
        assertTrue(sm.isLocked());
        assertFalse(multiplexer().getProcessors().contains(h.stage(), true));
        when(Gdx.input.isKeyJustPressed(Keys.BACK)).thenReturn(true);
        h.frame();
        assertEquals(0, b.back);
        assertFalse(sm.removeActive(a));
        sm.activateOnTop(c);
        assertNull(c.getStage());
        assertEquals(0, a.removed);
        // After 0.3 seconds the transition has ended: a is removed once, b is focused, the lock is
        // released and the stage is back in the multiplexer, so the still-pressed back key reaches
        // b.
        h.seconds(0.3f);
        assertEquals(1, a.removed);
        assertNull(a.getStage());
        assertEquals(1, b.focus);
        assertSame(b, h.focused());
        assertEquals(1, sm.getActiveScreens().size);
        assertFalse(sm.isLocked());
        assertTrue(multiplexer().getProcessors().contains(h.stage(), true));
        assertTrue(b.back > 0);
    }

    @Test
    public void onTopKeepsLowerAndRemovingTopFocusesIt() throws Exception {
        start();
        S a = new S(), b = new S();
        sm.activate(a);
        // activateOnTop keeps a on the stage, unfocused but not removed.
        sm.activateOnTop(b, ScreenTransitions.crossFadeFast);
        h.seconds(0.3f);
        assertEquals(1, a.unfocus);
        assertEquals(0, a.removed);
        assertSame(h.stage(), a.getStage());
        assertSame(b, h.focused());
        // MENU reads true for one poll and then false, so one frame gives exactly one menu call;
        // back and menu go only to the top screen.
        when(Gdx.input.isKeyJustPressed(Keys.MENU)).thenReturn(true, false);
        h.frame();
        sm.onBackKey();
        assertEquals(1, b.menu);
        assertEquals(1, b.back);
        assertEquals(0, a.menu + a.back);
        // Removing the top screen returns true and refocuses a; removing it again returns false.
        assertTrue(sm.removeActive(b));
        assertEquals(1, b.removed);
        assertEquals(1, a.focus);
        assertSame(a, h.focused());
        assertFalse(sm.removeActive(b));
    }

    @Test
    public void lockedInputPollsNoHandlerAndDropsTheMainProcessor() {
        // A fresh input mock makes the captured multiplexer the one this InputManager installs.
        Gdx.input = mock(Input.class);
        InputProcessor main = mock(InputProcessor.class);
        InputManager im = new InputManager(main);
        InputMultiplexer mux = multiplexer();
        int[] polled = {0};
        im.addHandler(() -> polled[0]++);
        // While locked, handle polls no handler and the multiplexer is emptied; unlocking puts the
        // main processor back first.
        im.lock();
        im.handle();
        assertEquals(0, polled[0]);
        assertEquals(0, mux.size());
        im.unlock();
        im.handle();
        assertEquals(1, polled[0]);
        assertSame(main, mux.getProcessors().first());
    }

    @Test
    public void scaleResolverPicksTheNearestBucketBySmallerSide() {
        // The expected buckets do not depend on orientation: 480x800 and 800x480 are both MDPI
        // with scale 1, and the bucket name goes between the base path and the suffix.
        ScaleResolver r = new ScaleResolver(480, 800);
        assertSame(ScaleResolver.ResolutionType.MDPI, r.getType());
        assertEquals(1f, r.getScale(), 1e-6f);
        assertEquals("data/textures/mdpi/Game/Game.pack", r.resolvePath("data/textures/", "/Game/Game.pack"));
        r.update(800, 480);
        assertSame(ScaleResolver.ResolutionType.MDPI, r.getType());
        // Further expected cases: 720x1280 is HDPI at scale 0.9, 320x480 is ldpi, 1600x2560 and
        // 1100x1800 are xhdpi.
        r.update(720, 1280);
        assertSame(ScaleResolver.ResolutionType.HDPI, r.getType());
        assertEquals(0.9f, r.getScale(), 1e-6f);
        r.update(320, 480);
        assertEquals("ldpi", r.getName());
        r.update(1600, 2560);
        assertEquals("xhdpi", r.getName());
        r.update(1100, 1800);
        assertEquals("xhdpi", r.getName());
        // With the app container at 480x800, asking for the HDPI scale gives 0.6.
        XUtils.instance.appContainer.setSize(480, 800);
        assertEquals(0.6f, r.getScale(ScaleResolver.ResolutionType.HDPI), 1e-6f);
    }

    /**
     * Three leaf actors come first and the inner group of three last, so peek on g's children
     * returns the inner group.
     */
    static Group tree(Group parent) {
        Group g = new Group(), inner = new Group();
        parent.addActor(g);
        for (int i = 0; i < 3; i++) {
            g.addActor(new Actor());
            inner.addActor(new Actor());
        }
        g.addActor(inner);
        return g;
    }

    @Test
    public void sceneUtilsDetachEveryChild() {
        SceneUtils scene = XUtils.instance.scene;
        Group root = new Group(), g = tree(root), inner = (Group) g.getChildren().peek();
        // recursiveClear empties both levels but leaves g attached; recursiveClearChildren also
        // detaches g; remove empties g's children.
        scene.recursiveClear(g);
        assertEquals(0, g.getChildren().size + inner.getChildren().size);
        assertSame(root, g.getParent());
        g = tree(root);
        inner = (Group) g.getChildren().peek();
        scene.recursiveClearChildren(g);
        assertEquals(0, g.getChildren().size + inner.getChildren().size);
        assertFalse(g.hasParent());
        g = tree(root);
        scene.remove(g);
        assertEquals(0, g.getChildren().size);
    }
}
