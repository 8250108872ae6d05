package com.ixsazo.freecandy.utils.debug;

/**
 * Receives the text Log builds. The text is Log's shared builder, cleared right after the call.
 */
public interface LogReceiver {
	void log(CharSequence text);
}
