/*
 * Adapts View.OnAttachStateChangeListener by forwarding attach events to the abstract
 * onViewAttached and ignoring detach events.
 */
package com.pridavio.nep.ui.util;

import android.view.View;

public abstract class ViewAttachStateChangeListener implements View.OnAttachStateChangeListener {
    public ViewAttachStateChangeListener() {
    }

    public void onViewAttachedToWindow(View v) {
        this.onViewAttached(v);
    }

    public abstract void onViewAttached(View view);

    public void onViewDetachedFromWindow(View v) {
    }
}
