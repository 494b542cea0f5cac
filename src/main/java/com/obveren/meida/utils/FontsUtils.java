/*
 * Loads a font file from the app's assets through the application context on the first call and
 * returns that cached Typeface afterward, ignoring later contexts.
 */
package com.obveren.meida.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontsUtils {

	/**
	 * 单例实例
	 */
	private static Typeface single = null;

	/**
	 * 私有构造器
	 */
	private FontsUtils() {
	}

	/**
	 * 返回单例对象
	 * 
	 * @return 单例对象
	 */
	public static Typeface getTypeface(Context context) {
		if (single == null) {
			single = Typeface.createFromAsset(context.getApplicationContext()
					.getAssets(), "fonts/HYQiHei-50S.otf");
		}
		return single;
	}

}
