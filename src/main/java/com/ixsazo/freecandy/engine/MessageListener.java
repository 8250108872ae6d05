package com.ixsazo.freecandy.engine;

/**
 * Told when a Message has finished showing or was tapped away.
 */
public interface MessageListener {
    void onDisappeared(Message message);
}
