// Stand-in for hellosliu EasyRecyclerView's com.hellosliu.easyrecyclerview.listener.OnRefreshListener
// (no registry serves the library): onRefresh asks for the next page when the list is scrolled to its end.
package com.hellosliu.easyrecyclerview.listener;

public interface OnRefreshListener {
    void onRefresh();

    void onReload();
}
