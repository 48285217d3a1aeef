// Stand-in for the controller SDK's AndroidLibUtil: the running Application, the library's int settings and its shared files.
package com.ixrilia.internal;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AndroidLibUtil {
	/** Preferences file of the library's settings (e.g. "connect-mode"). */
	private static final String PREFS_NAME = "com.ixrilia";

	/** The process's Application, or null when there is none. */
	public static Application getApplication() {
		try {
			return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}

	/** 0 when unset. */
	public static int getIntSharedPreference(String key) {
		Application app = getApplication();
		return app == null ? 0 : app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
	}

	/** The named file of the app's files directory; null when absent. */
	public static InputStream getSharedInputFile(String name) throws IOException {
		Application app = getApplication();
		File file = app == null ? null : new File(app.getFilesDir(), name);
		return file != null && file.isFile() ? new FileInputStream(file) : null;
	}
}
