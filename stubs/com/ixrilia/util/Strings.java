// Stand-in for the controller SDK's Strings: the locale of the library's UI texts.
package com.ixrilia.util;

import java.util.Arrays;
import java.util.List;

public final class Strings {
	private static final List<String> LOCALES = Arrays.asList("en-US", "fr-FR");
	private static final Strings strings = new Strings();
	private volatile String locale = "en-US";

	public static Strings getStrings() {
		return strings;
	}

	public boolean isLocaleAvailable(String localeName) {
		return LOCALES.contains(localeName);
	}

	/** An unavailable locale leaves the current one. */
	public void setLocale(String localeName) {
		if (isLocaleAvailable(localeName)) locale = localeName;
	}
}
