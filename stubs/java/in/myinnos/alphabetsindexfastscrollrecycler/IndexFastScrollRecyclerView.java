// Stand-in for the AlphabetIndex-Fast-Scroll-RecyclerView library's
// in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView: a RecyclerView with the
// setters of its letter index bar.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The index bar is not drawn, so its setters take their values and keep none.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** In sp. */
    public void setIndexTextSize(int indexTextSize) {
    }

    public void setIndexBarCornerRadius(int indexBarCornerRadius) {
    }

    /** 0 is fully transparent, 1 opaque. */
    public void setIndexBarTransparentValue(float indexBarTransparentValue) {
    }

    public void setIndexbarMargin(float indexbarMargin) {
    }

    public void setIndexbarWidth(float indexbarWidth) {
    }

    public void setPreviewPadding(int previewPadding) {
    }

    /** A color string such as "#ff3366cc". */
    public void setIndexBarTextColor(String indexBarTextColor) {
    }

    public void setIndexBarVisibility(boolean shown) {
    }

    public void setIndexBarHighLateTextVisibility(boolean shown) {
    }
}
