package com.obveren.meida.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹起/关闭的布局: the screen's root layout. With the window resized for the soft keyboard,
 * the layout shrinks when the keyboard opens and grows back when it closes; each such change is
 * reported as KEYBOARD_STATE_SHOW (-3) or KEYBOARD_STATE_HIDE (-2).
 */
public class KeyboardLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_SHOW = -3;
    public static final int KEYBOARD_STATE_HIDE = -2;

    /** A height change smaller than this (100dp) is not taken for the keyboard. */
    private final int keyboardMinHeight;
    private onKybdsChangeListener mListener;

    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        keyboardMinHeight = (int) (100 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh 0) and a rotation (width changed) are not keyboard changes.
        if (mListener == null || oldh == 0 || w != oldw) {
            return;
        }
        if (oldh - h > keyboardMinHeight) {
            mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
        } else if (h - oldh > keyboardMinHeight) {
            mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
        }
    }
}
