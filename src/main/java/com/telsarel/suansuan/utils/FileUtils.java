/*
 * Finds the app's storage. getAppDir returns a fixed-named folder under the external storage root
 * and creates it when absent, getLogFile names log.dat inside that folder, and
 * isExternalStorageMounted reports whether that storage is currently mounted.
 */
package com.telsarel.suansuan.utils;

import android.os.Environment;

import java.io.File;
import java.util.regex.Pattern;

public class FileUtils {
	
	public static File getLogFile() {
		return new File(getAppDir(), "log.dat");
	}

	public static File getAppDir() {
		File root = Environment.getExternalStorageDirectory();
		File appDir = new File(root, "Kids Beat");
		if (!appDir.exists()) {
			appDir.mkdirs();
		}

		return appDir;
	}

	private static Pattern illegalCharPattern = Pattern.compile(
			"[\\\\\\/\\:\\*\\?\\\"\\|\\<\\>]", Pattern.CASE_INSENSITIVE);

	private static Pattern duplicateNamePattern = Pattern.compile(
			"^(.*)\\((\\d+)\\)$", Pattern.CASE_INSENSITIVE);

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
}
