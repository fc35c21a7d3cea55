package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridavio.nep.utils.ApplicationSettingsHelper;

/**
 * A row of mutually exclusive text segments in the app's primary colour. The first segment starts
 * selected; tapping a segment selects it and reports its index.
 */
public class SegmentedButton extends LinearLayout {

    public interface OnClickListenerSegmentedButton {
        void onClick(int index);
    }

    private OnClickListenerSegmentedButton listener;
    private int selectedIndex;

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnClickListener(OnClickListenerSegmentedButton listener) {
        this.listener = listener;
    }

    public void clearButtons() {
        removeAllViews();
        selectedIndex = 0;
    }

    public void addButtons(String... titles) {
        for (String title : titles) {
            TextView segment = new TextView(getContext());
            segment.setText(title);
            segment.setGravity(Gravity.CENTER);
            segment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            segment.setPadding(padding, padding, padding, padding);
            int index = getChildCount();
            segment.setOnClickListener(v -> select(index));
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        paint();
    }

    /**
     * Selects a segment as a tap would, telling the listener if one is set.
     */
    public void select(int index) {
        selectedIndex = index;
        paint();
        if (listener != null) {
            listener.onClick(index);
        }
    }

    /**
     * The selected segment is filled with the primary colour, the others are outlined in it.
     */
    private void paint() {
        int color = ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor();
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == selectedIndex;
            GradientDrawable background = new GradientDrawable();
            background.setStroke(2, color);
            background.setColor(selected ? color : Color.WHITE);
            segment.setBackground(background);
            segment.setTextColor(selected ? Color.WHITE : color);
            segment.setSelected(selected);
        }
    }
}
