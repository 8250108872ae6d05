package com.ixsazo.freecandy;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Files;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.ixsazo.freecandy.screens.MenuScreen;
import com.ixsazo.freecandy.utils.libgdx.StageExt;
import com.ixsazo.freecandy.utils.screen.Screen;

/**
 * Runs the real PebleZen with Gdx set by hand: a 480x800 screen, a GL20 stand-in that answers
 * compile and link status, the headless files, mocked audio and input, and preferences kept in a
 * folder that survives a restart of the game. Posted runnables wait until {@link #frame()}.
 */
public final class GameHarness {
    public static final int WIDTH = 480, HEIGHT = 800;

    public final Array<Runnable> posted = new Array<>();
    public final Application app = mock(Application.class);
    public final File prefsDir;
    public PebleZen game;

    public GameHarness(Application.ApplicationType type) throws Exception {
        this(type, Files.createTempDirectory("prefs").toFile());
    }

    public GameHarness(Application.ApplicationType type, File prefsDir) {
        this.prefsDir = prefsDir;
        GdxNativesLoader.load();
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(WIDTH);
        when(graphics.getHeight()).thenReturn(HEIGHT);
        when(graphics.getBackBufferWidth()).thenReturn(WIDTH);
        when(graphics.getBackBufferHeight()).thenReturn(HEIGHT);
        when(graphics.getDeltaTime()).thenReturn(0.1f);
        when(graphics.getGL20()).thenReturn(gl);
        when(app.getType()).thenReturn(type);
        when(app.getPreferences(anyString())).thenAnswer(i -> new HeadlessPreferences(
                new HeadlessFiles().absolute(new File(prefsDir, i.getArgument(0)).getPath())));
        doAnswer(i -> { posted.add(i.getArgument(0)); return null; }).when(app).postRunnable(any());
        Gdx.app = app;
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = graphics;
        Gdx.files = new HeadlessFiles();
        Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
        Gdx.input = mock(Input.class);
        Gdx.net = mock(Net.class);
    }

    /** Creates the game with universal providers and runs frames until the menu shows. */
    public PebleZen start(IapInterface iap) {
        return start(new PebleZen(new InterstitialCollection.Builder()
                .addInterstitial(new InterstitialInterface.MoreAppsUniversal())
                .addInterstitial(new InterstitialInterface.InterstitialUniversal()).build(),
                iap, new BannerInterface.BannerUniversal()));
    }

    public PebleZen start(PebleZen created) {
        game = created;
        game.create();
        game.resize(WIDTH, HEIGHT);
        frames(5);
        return game;
    }

    /** One render, then the runnables posted so far, as a GL frame runs them. */
    public void frame() {
        game.render();
        Array<Runnable> run = new Array<>(posted);
        posted.clear();
        for (Runnable r : run) {
            r.run();
        }
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Seconds of frames, enough for a transition or a message to finish. */
    public void seconds(float seconds) {
        frames((int) Math.ceil(seconds / 0.1f) + 1);
    }

    public StageExt stage() {
        return game.getScreenManager().getStage();
    }

    public Screen focused() {
        return game.getScreenManager().getFocusedScreen();
    }

    public <T extends Screen> T screen(Class<T> type) {
        return game.getScreenPool().acquire(type);
    }

    /** A touch down and up on the centre of the actor, sent to the stage in screen coordinates. */
    public void tap(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f));
        stage().stageToScreenCoordinates(point);
        stage().touchDown((int) point.x, (int) point.y, 0, 0);
        stage().touchUp((int) point.x, (int) point.y, 0, 0);
    }

    public boolean onMenu() {
        return focused() instanceof MenuScreen;
    }
}
