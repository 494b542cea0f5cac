// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.OnTabSelectListener (no registry serves the
// library): told when the user taps a tab other than the current one (onTabSelect) or the current one again.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
