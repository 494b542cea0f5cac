/*
 * Supplies WheelView rows from a String array. getItem and getEmptyItem both go through
 * getTextView, which reuses a given TextView or builds a centred one-line view, so item rows and
 * blank rows differ only in their text. Data set observers are kept in a list.
 */
package com.obveren.meida.widget.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串数组的滚轮适配器: one centred line of text per item.
 */
public class ArrayWheelAdapter implements WheelViewAdapter {

    private Context context;
    private String[] items;
    private List<DataSetObserver> datasetObservers = new ArrayList<>();

    public ArrayWheelAdapter(Context context, String[] items) {
        this.context = context;
        // The array is kept as given, not copied, so later changes to it show in the views built
        // afterwards.
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // Fails if items is null.
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView textView = getTextView(convertView);
        // index must lie in 0 to length - 1, or the array access throws.
        textView.setText(items[index]);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = getTextView(convertView);
        // A blank row keeps the same font and padding, so it is as tall as an item row; this
        // matters because WheelView takes its row height from its first row, which is a blank one
        // when visibleItems is 2 or more.
        textView.setText("");
        return textView;
    }

    private TextView getTextView(View convertView) {
        // A null convertView, or one that is not a TextView, is ignored and a new view is built.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        textView.setTextColor(0xFF333333);
        // 8dp above and below the text; on a density-2 screen that is 16 px each.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setLines(1);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        datasetObservers.remove(observer);
    }
}
