// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.CustomTabEntity (no registry serves the library):
// one tab of a CommonTabLayout: its title and its icons for the selected and unselected state.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
