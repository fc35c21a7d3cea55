package com.pridavio.nep.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Edit text with a clear icon at its end. A tap on the icon empties the text and tells the
 * listener.
 */
public class ClearableEditText extends AppCompatEditText {

    private ClearableEditTextClearInterface clearListener;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout may set its own icon; otherwise the platform's clear icon is used.
        if (getCompoundDrawables()[2] == null) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_close_clear_cancel, 0);
        }
    }

    public void setOnClearIconActionPressed(ClearableEditTextClearInterface listener) {
        clearListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable clearIcon = getCompoundDrawables()[2];
        if (clearIcon != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            setText("");
            if (clearListener != null) {
                clearListener.onClearActionIconSelected();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
