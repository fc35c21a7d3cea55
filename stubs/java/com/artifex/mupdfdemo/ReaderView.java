// Stand-in for the MuPDF library's com.artifex.mupdfdemo.ReaderView: scrolls through the page
// views of its adapter, here as a vertical list.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

public class ReaderView extends ListView {
    private int currentPage = -1;

    public ReaderView(Context context) {
        super(context);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (visibleItemCount > 0 && firstVisibleItem != currentPage) {
                    currentPage = firstVisibleItem;
                    onMoveToChild(firstVisibleItem);
                }
            }
        });
    }

    /**
     * Called when the page at the top of the view changes.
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
