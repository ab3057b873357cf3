/*
 * ViewGroup that places visible children left to right in rows, or right to left when rtl is set.
 * Gaps between children and between rows all equal the spacing dimension. onMeasure and onLayout
 * use the same wrap rule, so layout places rows exactly as measured.
 */
package com.freshchat.consumer.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.freshchat.consumer.sdk.R;

/**
 * Lays its children out in rows, starting a new row when the next child does not fit.
 */
public class FlowLayout extends ViewGroup {
    private final int spacing;
    private boolean rtl;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One pixel gap used both between children in a row and between rows.
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.freshchat_chip_spacing);
    }

    /**
     * Fills each row from the right.
     */
    public void setRtl(boolean rtl) {
        this.rtl = rtl;
        // Children must be placed again for the new direction.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inner width available for a row. Under an UNSPECIFIED width nothing ever wraps.
        final int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int width = 0;
        int height = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The first child of a row never wraps, even when it is wider than maxWidth. Example
            // with maxWidth 300, spacing 8 and children 120, 120, 100: 120+8+120=248 fits, but
            // 248+8+100=356 does not, so 100 starts a new row.
            if (rowWidth > 0 && rowWidth + spacing + child.getMeasuredWidth() > maxWidth) {
                width = Math.max(width, rowWidth);
                // Each finished row adds its tallest child plus one spacing gap.
                height += rowHeight + spacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? spacing : 0) + child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Total size is the widest row and the summed rows, plus padding; resolveSize then clamps
        // it to the parent's limits.
        width = Math.max(width, rowWidth) + getPaddingLeft() + getPaddingRight();
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the bounds actually given, which may differ from the measured width.
        final int innerWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final int childWidth = child.getMeasuredWidth();
            // x already includes the gap after the previous child, so this test equals onMeasure's
            // rowWidth+spacing+width check. With the example above, x=256 after two chips, and
            // 256+100 > 300 wraps.
            if (x > 0 && x + childWidth > innerWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // In rtl the same offset is measured from the right inner edge, which mirrors each
            // row.
            final int left = rtl ? r - l - getPaddingRight() - x - childWidth : getPaddingLeft() + x;
            child.layout(left, y, left + childWidth, y + child.getMeasuredHeight());
            x += childWidth + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
