package com.zalvania.comewellengineer.contant;

import android.os.Environment;

import java.io.File;

public class Constants {
	/** Folder on external storage for the downloaded update APK. */
	public static String getFileCacheDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "comewellengineer" + File.separator + "download";
	}
}
