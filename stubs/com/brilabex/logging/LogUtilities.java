// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.logging;

import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Logger;

// hands out the host's application loggers
public class LogUtilities {
	private static final LogUtilities instance = new LogUtilities();

	public static LogUtilities getInstance() {
		return instance;
	}

	public Logger getApplicationLogger(Class<?> cls) {
		return (Logger) LoggerFactory.getLogger(cls);
	}
}
