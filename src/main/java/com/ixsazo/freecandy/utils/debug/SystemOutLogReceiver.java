package com.ixsazo.freecandy.utils.debug;

public final class SystemOutLogReceiver implements LogReceiver {

	@Override
	public void log(CharSequence text) {
		// Log ends each body with its own line break.
		System.out.print(text);
	}
}
