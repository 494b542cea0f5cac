/*
 * Lays tags out in wrapping rows. setTags replaces all children with framed TextViews whose click
 * listeners report their list index. onMeasure walks the visible children to find the widest row
 * and the total height, and onLayout repeats the same walk to place them. Both passes use one
 * rule: a child starts a new row when its row already holds a child and it would pass the content
 * width, so the measured size matches the placement.
 */
package com.obveren.meida.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 标签云: one small framed TextView per tag, laid out left to right and wrapped onto a new row
 * when the row is full. A tap on a tag reports its index in the list given to setTags.
 */
public class TagCloudView extends ViewGroup {

    /**
     * Text colour and frame colour of every tag.
     */
    private static final int TAG_COLOR = 0xFF666666;

    /**
     * Gap in pixels between tags in a row and between rows (6dp); tagPadding (4dp) sets the inner
     * padding and the corner radius.
     */
    private final int spacing;
    private final int tagPadding;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        spacing = (int) (6 * density);
        tagPadding = (int) (4 * density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setTags(List<String> tags) {
        // The old tags are removed first, so each call replaces the list instead of adding to it;
        // an empty list leaves no children.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // Children are added in list order, so this index equals both the child index and the
            // position in tags.
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setTextSize(12);
            tag.setTextColor(TAG_COLOR);
            tag.setSingleLine(true);
            // Twice the padding left and right: 8dp sides and 4dp top and bottom.
            tag.setPadding(tagPadding * 2, tagPadding, tagPadding * 2, tagPadding);
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setStroke(1, TAG_COLOR);
            frame.setCornerRadius(tagPadding);
            tag.setBackground(frame);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(position);
                    }
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit nothing ever wraps, so every tag ends up in one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowsHeight = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child may be at most the content width, so a tag longer than a row is squeezed
            // to fit; its height is not limited.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0),
                    widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // Wrap only when the row is not empty, so an oversized first child keeps its own row.
            // With maxWidth 200, spacing 10 and widths 80, 80, 80: x reaches 180 after two tags,
            // 180 + 80 > 200, so the third starts a new row.
            if (x > 0 && x + w > maxWidth) {
                rowsHeight += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            // The widest row is measured before the trailing spacing is added, so no gap is
            // counted at a row's end.
            widest = Math.max(widest, x);
            x += spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        // Finished rows with their gaps, plus the last row; with no visible child both are 0 and
        // only the padding remains.
        int height = rowsHeight + rowHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an EXACTLY spec override the wanted size and an AT_MOST spec cap it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width comes from the final bounds; if it differs from the width seen in onMeasure,
        // rows can break at other points than were measured.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            // Each child keeps its measured size; the rows are top-aligned, so a shorter tag sits
            // at the top of its row.
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
