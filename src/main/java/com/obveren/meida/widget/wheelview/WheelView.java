package com.obveren.meida.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obveren.meida.widget.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: a vertical column of the adapter's items, showing visibleItems rows with the current
 * item in the middle row between two lines. Dragging or flinging scrolls the column, and it
 * snaps to the item nearest the middle row when it stops. Tapping an item reports the click and
 * scrolls that item to the middle.
 * Changing listeners hear of every change of the current item (also from setCurrentItem);
 * scrolling listeners hear when the column starts moving and when it has settled on an item.
 */
public class WheelView extends ScrollView {

    /** Wait after the last scroll step before the column is taken as stopped. */
    private static final int SETTLE_DELAY = 100;

    private final LinearLayout column;
    private final Paint linePaint = new Paint();
    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    private int itemHeight = 0;
    private boolean touching;
    private boolean scrolling;
    /** Set while setCurrentItem or a layout places the column, so that scroll is not the user's. */
    private boolean positioning;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (touching) {
                return;
            }
            int target = currentItem * itemHeight;
            if (getScrollY() != target) {
                // The scroll steps of this move come back through onScrollChanged, which
                // waits again.
                smoothScrollTo(0, target);
            } else if (scrolling) {
                scrolling = false;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linePaint.setColor(0xFF999999);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes the item at index current and places it in the middle row at once. */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        placeCurrentItem();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /** Rows: visibleItems / 2 empty rows, the adapter's items, then visibleItems / 2 empty rows. */
    private void rebuild() {
        column.removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(count - 1, 0);
        }
        for (int i = 0; i < visibleItems / 2; i++) {
            column.addView(viewAdapter.getEmptyItem(null, column));
        }
        for (int i = 0; i < count; i++) {
            final int index = i;
            View item = viewAdapter.getItem(i, null, column);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (OnWheelClickedListener listener : clickingListeners) {
                        listener.onItemClicked(WheelView.this, index);
                    }
                    if (index != currentItem && itemHeight > 0) {
                        smoothScrollTo(0, index * itemHeight);
                    }
                }
            });
            column.addView(item);
        }
        for (int i = 0; i < visibleItems / 2; i++) {
            column.addView(viewAdapter.getEmptyItem(null, column));
        }
        requestLayout();
    }

    private void placeCurrentItem() {
        removeCallbacks(settle);
        scrolling = false;
        positioning = true;
        scrollTo(0, currentItem * itemHeight);
        positioning = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        itemHeight = column.getChildCount() > 0 ? column.getChildAt(0).getMeasuredHeight() : 0;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), itemHeight * visibleItems);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        positioning = true;
        super.onLayout(changed, l, t, r, b);
        positioning = false;
        if (!touching && !scrolling) {
            placeCurrentItem();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            removeCallbacks(settle);
            postDelayed(settle, SETTLE_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (positioning || itemHeight == 0 || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
        int index = Math.round((float) t / itemHeight);
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        removeCallbacks(settle);
        postDelayed(settle, SETTLE_DELAY);
    }

    /** The two lines framing the middle row. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (itemHeight > 0) {
            float top = getScrollY() + itemHeight * (visibleItems / 2);
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }
}
