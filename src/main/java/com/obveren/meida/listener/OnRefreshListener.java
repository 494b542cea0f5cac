/*
 * Single-method callback interface whose onRefresh takes no arguments and returns nothing.
 */
package com.obveren.meida.listener;

public interface OnRefreshListener {
    void onRefresh();
}
