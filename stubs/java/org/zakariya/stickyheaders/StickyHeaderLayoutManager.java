// Stand-in for the StickyHeaders library's org.zakariya.stickyheaders.StickyHeaderLayoutManager:
// lays out a SectioningAdapter's rows as a vertical list, headers scrolling with their section.
package org.zakariya.stickyheaders;

import android.support.v7.widget.LinearLayoutManager;

public class StickyHeaderLayoutManager extends LinearLayoutManager {
    public StickyHeaderLayoutManager() {
        super(null, VERTICAL, false);
    }
}
