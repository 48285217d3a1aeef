// Stand-in for the controller SDK's Strings: the library's UI texts in its few locales.
package com.ixrilia.util;

import java.util.Arrays;
import java.util.List;

public final class Strings {
	public static final int MENU_TITLE = 0, NO_DEVICE = 1, CONNECT_FAILED = 2;
	private static final List<String> LOCALES = Arrays.asList("en-US", "fr-FR");
	private static final String[][] TEXTS = {
		{ "Choose a controller", "No controller found", "Could not connect the controller" },
		{ "Choisissez une manette", "Aucune manette trouvée", "Impossible de connecter la manette" } };
	private static final Strings strings = new Strings();
	private volatile int locale;

	public static Strings getStrings() {
		return strings;
	}

	public boolean isLocaleAvailable(String localeName) {
		return LOCALES.contains(localeName);
	}

	/** An unavailable locale leaves the current one. */
	public void setLocale(String localeName) {
		int i = LOCALES.indexOf(localeName);
		if (i >= 0) locale = i;
	}

	public String get(int textId) {
		return TEXTS[locale][textId];
	}
}
