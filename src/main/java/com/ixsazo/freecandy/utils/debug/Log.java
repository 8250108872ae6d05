/*
 * Provides a global, switchable trace logger that formats its arguments into one shared
 * StringBuilder and hands the text to a replaceable receiver. By default the receiver prints to
 * standard output. The formatting and the class-name flag accessors are synchronized because all
 * callers share the one builder.
 */
package com.ixsazo.freecandy.utils.debug;

import com.badlogic.gdx.utils.StringBuilder;

public abstract class Log {

	private static final LogReceiver DefaultLogReceiver = new SystemOutLogReceiver();
	private static LogReceiver logReceiver = DefaultLogReceiver;
	private static boolean enabled = true;
	private static boolean printClassName = true;
	private static final StringBuilder stringBuilder = new StringBuilder();

	public static void setEnabled(boolean enabled) {
		Log.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setLogReceiver(LogReceiver hudLog) {
		// Passing null restores the default receiver instead of leaving logging without a
		// receiver.
		Log.logReceiver = hudLog == null ? DefaultLogReceiver : hudLog;
	}

	public LogReceiver getLogReceiver() {
		return logReceiver;
	}

	public static synchronized void setPrintClassName(boolean printClassName) {
		Log.printClassName = printClassName;
	}

	public static synchronized boolean isPrintingClassName() {
		return printClassName;
	}

	/**
	 * With printClassName on, the first argument is used only for its class name; it must be
	 * present and non-null. For example, trace(this, "x", 5) from Foo logs "==Foo==" and then " x
	 * 5" with a newline.
	 */
	public static synchronized void trace(Object... strings) {
		if (!enabled) {
			return;
		}

		int i = 0, n;
		// Resets the shared builder, since it keeps its contents between calls.
		stringBuilder.length = 0;
		if (printClassName) {
			stringBuilder.append("==").append(strings[0].getClass().getSimpleName()).append("==");
			logReceiver.log(stringBuilder);
			i++;
			// Clears the builder after the header so the header is not repeated in the body.
			stringBuilder.length = 0;
		}
		for (n = strings.length; i < n; i++) {
			stringBuilder.append(" ").append(strings[i]);
		}
		stringBuilder.append("\n");
		logReceiver.log(stringBuilder);
	}
}
