/*
 * Shows a short animated banner image in the middle of the game screen and tells a MessageListener
 * when it goes away. Each say method swaps the image, pops the group in from scale 0, holds it,
 * then fades, hides and notifies. A tap at any time cuts this short, notifies at once and hides
 * the group. The group's size must be set before a message is shown, because the centring uses it.
 */
package com.ixsazo.freecandy.engine;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.screens.GameScreen;
import com.ixsazo.freecandy.utils.libgdx.TextureActor;
import com.ixsazo.freecandy.utils.libgdx.TouchListener;

public final class Message extends Group {

    private final GameScreen levelScreen;
    private final Presets presets;
    private final TextureActor messageText;
    private final TextureActor background;

    /**
     * Shared by the tap handler and the last action of the animation, so both paths notify the
     * listener the same way.
     */
    private final Runnable runNotifyListener = new Runnable() {
        @Override
        public void run() {
            notifyListener();
        }
    };
    private final float scale;
    private MessageListener listener = null;

    public Message(Presets presets, GameScreen levelScreen, float scale) {
        this.presets = presets;
        this.levelScreen = levelScreen;
        this.scale = scale;

        messageText = new TextureActor();
        background = new TextureActor(presets.resources.block);

        // The block background spans the whole group but is fully transparent, so only the message
        // image is seen.
        background.getColor().a = 0f;

        addActor(background);
        addActor(messageText);

        addListener(new TouchListener(null) {
            @Override
            public void touched() {
                // Clearing actions first drops the pending run action, so a tap notifies the
                // listener once rather than twice.
                clearActions();
                runNotifyListener.run();
                setVisible(false);
            }
        });
    }

    public TextureRegion getMessageRegion() {
        return messageText.getRegion();
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        background.setWidth(width);
        // Re-centres the image whenever the width changes; setHeight does the same vertically.
        messageText.setX(width / 2f - messageText.getWidth() / 2f);
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        background.setHeight(height);
        messageText.setY(height / 2f - messageText.getHeight() / 2f);
    }

    @Override
    public void setSize(float width, float height) {
        // Routed through the overrides so the background and image are also resized and
        // re-centred.
        setWidth(width);
        setHeight(height);
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public MessageListener getListener() {
        return listener;
    }

    public void sayTryAgain() {
        saySomething(presets.resources.tryAgainText);
    }

    public void sayBegin() {
        saySomething(presets.resources.beginText);
    }

    public void saySuper() {
        saySomething(presets.resources.superText);
    }

    /**
     * The sequence lasts 1.3 seconds: a 0.5 s swing-out scale from 0 to 1, a 0.5 s hold and a 0.3
     * s fade, followed by hide and notify.
     */
    private void saySomething(TextureRegion region) {
        clearActions();
        messageText.setRegion(region);

        messageText.scaleSize(scale);


        setVisible(true);

        float width = getWidth();
        float height = getHeight();

        float screenWidth = levelScreen.getWidth();
        float screenHeight = levelScreen.getHeight();

        // Alpha goes back to 1 because an earlier message ended faded out.
        getColor().a = 1f;

        setPosition(screenWidth / 2f - width / 2f, screenHeight / 2f - height / 2f);
        messageText.setPosition(width / 2f - messageText.getWidth() / 2f, height / 2f - messageText.getHeight() / 2f);
        setScale(0f);
        // The origin sits at the centre so the pop grows from the middle.
        setOrigin(width / 2f, height / 2f);

        addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.5f, Interpolation.swingOut), Actions.delay(0.5f), Actions.fadeOut(0.3f), Actions.hide(), Actions.run(runNotifyListener)));
    }

    /**
     * Only hides the group; any actions already running are not cleared.
     */
    public void hide() {
        setVisible(false);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onDisappeared(this);
        }
    }

}
