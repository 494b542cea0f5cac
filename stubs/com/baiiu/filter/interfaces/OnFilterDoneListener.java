// Stand-in for baiiu DropDownMenu's com.baiiu.filter.interfaces.OnFilterDoneListener (no registry serves the library):
// told when the user has picked a filter in one of the menus.
package com.baiiu.filter.interfaces;

public interface OnFilterDoneListener {
    void onFilterDone(int position, String positionTitle, String urlValue);
}
