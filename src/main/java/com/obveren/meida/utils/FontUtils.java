package com.obveren.meida.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * 替换全局字体: puts a font from the assets in place of the system monospace typeface; a theme
 * with android:typeface="monospace" then shows it in every view.
 */
public class FontUtils {

    private static FontUtils instance;

    private FontUtils() {
    }

    public static FontUtils getInstance() {
        if (instance == null) {
            instance = new FontUtils();
        }
        return instance;
    }

    public void replaceSystemDefaultFontFromAsset(Context context, String fontPath) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        try {
            Field field = Typeface.class.getDeclaredField("MONOSPACE");
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
