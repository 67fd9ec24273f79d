// Stand-in for the aphid flip view library, which no registry serves.
package com.aphidmobile.utils;

import android.util.Log;

public class AphidLog {
	public static void d(String format, Object... args) {
		Log.d("AphidLog", String.format(format, args));
	}
}
