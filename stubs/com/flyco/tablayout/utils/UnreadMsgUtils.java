// Stand-in for FlycoTabLayout's com.flyco.tablayout.utils.UnreadMsgUtils (no registry serves the library):
// sizes a tab's unread badge.
package com.flyco.tablayout.utils;

import android.view.ViewGroup;

import com.flyco.tablayout.widget.MsgView;

public class UnreadMsgUtils {

    /** Makes the badge a size x size (px) dot. */
    public static void setSize(MsgView rtv, int size) {
        if (rtv == null) {
            return;
        }
        ViewGroup.LayoutParams lp = rtv.getLayoutParams();
        lp.width = size;
        lp.height = size;
        rtv.setLayoutParams(lp);
    }
}
