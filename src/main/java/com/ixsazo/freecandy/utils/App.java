package com.ixsazo.freecandy.utils;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.ixsazo.freecandy.InterstitialCollection;
import com.ixsazo.freecandy.utils.graphics.ScaleResolver;
import com.ixsazo.freecandy.utils.input.HardwareButtonHandler;
import com.ixsazo.freecandy.utils.input.InputManager;
import com.ixsazo.freecandy.utils.libgdx.StageExt;
import com.ixsazo.freecandy.utils.screen.ScreenManager;
import com.ixsazo.freecandy.utils.screen.ScreenPool;
import com.ixsazo.freecandy.utils.utils.XUtils;

/**
 * Base of the game: sets up the stage, input, screens and hardware buttons in create() and hands
 * the screen manager to launch(). The constructor must not touch Gdx, since the Android launcher
 * builds the game before libGDX starts.
 */
public abstract class App implements ApplicationListener {

	private final InterstitialCollection interstitialCollection;
	private final Color backgroundColor = new Color(0f, 0f, 0f, 1f);
	private final Array<Disposable> disposables = new Array<Disposable>(0);

	private ScaleResolver scaleResolver;
	private SpriteBatch batch;
	private StageExt stage;
	private InputManager inputManager;
	private ScreenManager screenManager;
	private ScreenPool screenPool;

	public App(InterstitialCollection interstitialCollection) {
		this.interstitialCollection = interstitialCollection;
	}

	/**
	 * Called at the end of create(), once everything is set up.
	 */
	public abstract void launch(ScreenManager screenManager);

	public SpriteBatch createSpriteBatch() {
		return new SpriteBatch();
	}

	@Override
	public void create() {
		final int width = Gdx.graphics.getWidth();
		final int height = Gdx.graphics.getHeight();
		XUtils.instance.appContainer.setSize(width, height);

		scaleResolver = new ScaleResolver();
		batch = createSpriteBatch();
		stage = new StageExt(width, height, false, batch);
		inputManager = new InputManager(stage);
		screenManager = new ScreenManager(stage, inputManager);
		screenPool = new ScreenPool();

		inputManager.addHandler(new HardwareButtonHandler(screenManager));
		Gdx.input.setCatchKey(Keys.BACK, true);
		Gdx.input.setCatchKey(Keys.MENU, true);

		launch(screenManager);
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		inputManager.handle();
		screenManager.update(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void resize(int width, int height) {
		XUtils.instance.appContainer.setSize(width, height);
		// The stage stays sized to the screen, so the screens are laid out in pixels.
		stage.getViewport().setWorldSize(width, height);
		stage.getViewport().update(width, height, true);
		screenManager.resize(width, height);
	}

	@Override
	public void pause() {
		screenManager.pause(true);
	}

	@Override
	public void resume() {
		screenManager.resume(true);
	}

	@Override
	public void dispose() {
		screenManager.dispose(true);
		for (Disposable disposable : disposables) {
			disposable.dispose();
		}
		stage.dispose();
		batch.dispose();
	}

	public ScreenManager getScreenManager() {
		return screenManager;
	}

	public ScreenPool getScreenPool() {
		return screenPool;
	}

	public ScaleResolver getScaleResolver() {
		return scaleResolver;
	}

	public void setBackgroundColor(Color color) {
		backgroundColor.set(color);
	}

	/**
	 * Disposed with the app, after the screens.
	 */
	public void addDisposable(Disposable disposable) {
		disposables.add(disposable);
	}
}
