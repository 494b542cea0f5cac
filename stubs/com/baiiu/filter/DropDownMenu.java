// Stand-in for baiiu DropDownMenu's com.baiiu.filter.DropDownMenu (no registry serves the library): a row of
// menu titles, and under it a popup area showing the view of the menu whose title was tapped. Tapping the
// open menu's title again, or close(), hides the popup area. Views written inside it in XML stay below.
package com.baiiu.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends LinearLayout {

    private static final int TITLE_COLOR = Color.DKGRAY;
    private static final int TITLE_SELECTED_COLOR = Color.rgb(0xE0, 0x4B, 0x3C);

    private final LinearLayout tabRow;
    private final FrameLayout popupArea;
    private final List<TextView> titles = new ArrayList<>();
    private final List<View> menuViews = new ArrayList<>();
    private int openPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        tabRow.setBackgroundColor(Color.WHITE);
        addView(tabRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popupArea = new FrameLayout(context);
        popupArea.setBackgroundColor(0x88000000);
        popupArea.setVisibility(GONE);
        addView(popupArea, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        close();
        tabRow.removeAllViews();
        popupArea.removeAllViews();
        titles.clear();
        menuViews.clear();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            final int position = i;
            TextView title = new TextView(getContext());
            title.setText(adapter.getMenuTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            title.setTextColor(TITLE_COLOR);
            title.setPadding(padding, padding, padding, padding);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openPosition == position) {
                        close();
                    } else {
                        open(position);
                    }
                }
            });
            tabRow.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            titles.add(title);

            View view = adapter.getView(i, popupArea);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = adapter.getBottomMargin(i);
            view.setVisibility(GONE);
            popupArea.addView(view, params);
            menuViews.add(view);
        }
    }

    public void setPositionIndicatorText(int position, String text) {
        titles.get(position).setText(text);
    }

    /**
     * Hides the popup area and resets the title colours at once, with no animation, unlike the
     * library's close(), which animates the popup away.
     */
    public void close() {
        for (int i = 0; i < menuViews.size(); i++) {
            menuViews.get(i).setVisibility(GONE);
            titles.get(i).setTextColor(TITLE_COLOR);
        }
        popupArea.setVisibility(GONE);
        openPosition = -1;
    }

    private void open(int position) {
        for (int i = 0; i < menuViews.size(); i++) {
            menuViews.get(i).setVisibility(i == position ? VISIBLE : GONE);
            titles.get(i).setTextColor(i == position ? TITLE_SELECTED_COLOR : TITLE_COLOR);
        }
        popupArea.setVisibility(VISIBLE);
        openPosition = position;
    }
}
