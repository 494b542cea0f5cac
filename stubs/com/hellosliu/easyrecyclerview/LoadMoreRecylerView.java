// Stand-in for hellosliu EasyRecyclerView's com.hellosliu.easyrecyclerview.LoadMoreRecylerView (no registry
// serves the library): a RecyclerView that puts a load-more footer row under the adapter's rows. Scrolling
// down to the footer calls OnRefreshListener.onRefresh() once (footer shows the loading text) until
// onRefreshComplete() (footer blank again); after setDataEnd() the footer shows the end text and scrolling
// loads nothing more.
// showEmptyView(view) shows that single view instead of the list until the next setAdapter.
package com.hellosliu.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;

import java.util.Collections;
import java.util.List;

public class LoadMoreRecylerView extends RecyclerView {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_END = 2;

    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 1;
    private static final int TYPE_EMPTY = Integer.MAX_VALUE - 2;

    private OnRefreshListener onRefreshListener;
    private int state = STATE_NORMAL;
    private String loadingText = "正在加载";
    private String endText = "没有更多了";
    private View customLoadingView;
    private View customEndView;
    /** What the footer row shows now, and the footer row last bound (each footer holder has its own row). */
    private View footerContent;
    private FrameLayout footer;
    private LoadMoreAdapter loadMoreAdapter;

    public LoadMoreRecylerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecylerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecylerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateFooter();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /** Footer texts while loading, on a network error (not shown by this stand-in) and at the end of the data. */
    public void setSampleLoadText(String loading, String netError, String end) {
        this.loadingText = loading;
        this.endText = end;
        updateFooter();
    }

    /** Views to show in the footer instead of the sample texts; a null view keeps the sample text. */
    public void setCustomerLoadFooter(View loadingView, View netErrorView, View endView) {
        this.customLoadingView = loadingView;
        this.customEndView = endView;
        updateFooter();
    }

    /** Wraps the adapter with the footer row and restores the list after showEmptyView. */
    @Override
    public void setAdapter(Adapter adapter) {
        releaseAdapter();
        state = STATE_NORMAL;
        updateFooter();
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        super.setAdapter(loadMoreAdapter);
    }

    /** Shows only the given view in place of the list, until the next setAdapter. */
    public void showEmptyView(View view) {
        releaseAdapter();
        super.setAdapter(new EmptyAdapter(view));
    }

    /** The requested page has arrived: scrolling to the end may load the next one. */
    public void onRefreshComplete() {
        state = STATE_NORMAL;
        updateFooter();
    }

    /** No more pages: the footer shows the end text and scrolling loads nothing more. */
    public void setDataEnd() {
        state = STATE_END;
        updateFooter();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy <= 0 || state != STATE_NORMAL || onRefreshListener == null || loadMoreAdapter == null
                || getAdapter() != loadMoreAdapter || getChildCount() == 0) {
            return;
        }
        int lastVisible = getChildAdapterPosition(getChildAt(getChildCount() - 1));
        if (lastVisible >= loadMoreAdapter.getItemCount() - 1) {
            state = STATE_LOADING;
            updateFooter();
            onRefreshListener.onRefresh();
        }
    }

    private void releaseAdapter() {
        if (loadMoreAdapter != null) {
            loadMoreAdapter.release();
            loadMoreAdapter = null;
        }
    }

    private void updateFooter() {
        if (state == STATE_END) {
            footerContent = customEndView != null ? customEndView : sampleText(endText);
        } else if (state == STATE_LOADING) {
            footerContent = customLoadingView != null ? customLoadingView : sampleText(loadingText);
        } else {
            footerContent = sampleText("");
        }
        showFooter();
    }

    private void showFooter() {
        if (footer != null) {
            footer.removeAllViews();
            detach(footerContent);
            footer.addView(footerContent);
        }
    }

    private TextView sampleText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The app's adapter plus one footer row; changes of the app's adapter are passed on. */
    @SuppressWarnings("unchecked")
    private class LoadMoreAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition, toPosition);
                } else {
                    notifyDataSetChanged();
                }
            }
        };

        LoadMoreAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < inner.getItemCount() ? inner.getItemViewType(position) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                FrameLayout row = new FrameLayout(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ViewHolder(row) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            onBindViewHolder(holder, position, Collections.<Object>emptyList());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position, payloads);
            } else {
                footer = (FrameLayout) holder.itemView;
                showFooter();
            }
        }
    }

    /** A single row holding the empty view, as tall as the list. */
    private static class EmptyAdapter extends Adapter<ViewHolder> {
        private final View view;

        EmptyAdapter(View view) {
            this.view = view;
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_EMPTY;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            detach(view);
            container.addView(view);
            return new ViewHolder(container) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }
    }
}
