package com.fenritra.until;

import android.content.Context;
import android.graphics.Typeface;

/** The app's typefaces; no font file is named, so the normal one is the system's. */
public class FontUtil {
	private static final FontUtil INSTANCE = new FontUtil();

	/**
	 * The context is ignored, and every caller gets the same instance.
	 */
	public static FontUtil instance(Context context) {
		return INSTANCE;
	}

	public Typeface getNormalTypeface() {
		return Typeface.DEFAULT;
	}
}
