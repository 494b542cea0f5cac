// Stand-in for baiiu DropDownMenu's com.baiiu.filter.adapter.MenuAdapter (no registry serves the library):
// what a DropDownMenu asks of its adapter — how many menus, each tab title, and each menu's popup view.
package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

public interface MenuAdapter {
    /** number of menus (tabs) in the tab row */
    int getMenuCount();

    /** title shown in the tab row at this position */
    String getMenuTitle(int position);

    /** bottom margin (px) left under the popup view of this menu */
    int getBottomMargin(int position);

    /** the popup view for this menu; parentContainer is the popup area it will be added to */
    View getView(int position, FrameLayout parentContainer);
}
