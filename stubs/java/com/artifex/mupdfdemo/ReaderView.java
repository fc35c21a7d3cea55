// Stand-in for the MuPDF library's com.artifex.mupdfdemo.ReaderView: scrolls through the page
// views of its adapter, here as a vertical list.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.widget.ListView;

public class ReaderView extends ListView {

    public ReaderView(Context context) {
        super(context);
    }

    /**
     * The library's hook for a change of page; the app's override only calls it, so it is not
     * called here.
     */
    protected void onMoveToChild(int i) {
    }

    /** Applies the mapper to every page view now on screen. */
    public void applyToChildren(ViewMapper mapper) {
        for (int i = 0; i < getChildCount(); i++) {
            mapper.applyToView(getChildAt(i));
        }
    }

    public interface ViewMapper {
        void applyToView(android.view.View view);
    }
}
