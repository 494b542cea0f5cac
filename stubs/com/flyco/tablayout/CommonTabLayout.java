// Stand-in for FlycoTabLayout's com.flyco.tablayout.CommonTabLayout (no registry serves the library): a bottom
// tab bar with one tab per CustomTabEntity (icon over title). The current tab shows its selected icon and the
// selected text colour; tapping another tab makes it current and calls onTabSelect, tapping the current one
// calls onTabReselect. setCurrentTab only changes the selection. Each tab has an unread badge (MsgView).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends LinearLayout {

    /**
     * The tab text colours are fixed here, while FlycoTabLayout takes them from the
     * tl_textSelectColor and tl_textUnselectColor attributes.
     */
    private static final int TEXT_SELECT_COLOR = Color.rgb(0xE0, 0x4B, 0x3C);
    private static final int TEXT_UNSELECT_COLOR = Color.GRAY;

    private ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<MsgView> msgViews = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    /**
     * This stub reads none of the library's tl_* layout attributes, and it draws no indicator
     * under the current tab.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * In this stub an empty list simply leaves the bar with no tabs, while FlycoTabLayout throws
     * an IllegalStateException for a null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        this.mTabEntitys = tabEntitys;
        removeAllViews();
        icons.clear();
        titles.clear();
        msgViews.clear();
        float density = getResources().getDisplayMetrics().density;
        int iconSize = (int) (24 * density);
        for (int i = 0; i < tabEntitys.size(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            content.setPadding(0, (int) (4 * density), 0, (int) (4 * density));
            ImageView icon = new ImageView(getContext());
            content.addView(icon, new LayoutParams(iconSize, iconSize));
            TextView title = new TextView(getContext());
            title.setText(tabEntitys.get(i).getTabTitle());
            title.setTextSize(12);
            title.setGravity(Gravity.CENTER);
            content.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tab.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            MsgView msgView = new MsgView(getContext());
            FrameLayout.LayoutParams msgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            msgParams.leftMargin = iconSize;
            msgParams.topMargin = (int) (2 * density);
            msgView.setVisibility(GONE);
            tab.addView(msgView, msgParams);

            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            icons.add(icon);
            titles.add(title);
            msgViews.add(msgView);
        }
        updateTabSelection();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        this.mCurrentTab = currentTab;
        updateTabSelection();
    }

    /** Shows the badge of the tab as a plain dot. */
    public void showDot(int position) {
        MsgView msgView = msgViews.get(position);
        msgView.setText("");
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        msgView.setLayoutParams(lp);
        msgView.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        msgViews.get(position).setVisibility(GONE);
    }

    public MsgView getMsgView(int position) {
        return position < msgViews.size() ? msgViews.get(position) : null;
    }

    private void updateTabSelection() {
        for (int i = 0; i < icons.size(); i++) {
            boolean selected = i == mCurrentTab;
            CustomTabEntity entity = mTabEntitys.get(i);
            icons.get(i).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            titles.get(i).setTextColor(selected ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
        }
    }
}
