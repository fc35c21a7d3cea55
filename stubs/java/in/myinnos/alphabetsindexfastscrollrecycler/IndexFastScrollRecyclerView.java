// Stand-in for the AlphabetIndex-Fast-Scroll-RecyclerView library's
// in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView: a RecyclerView whose
// letter index bar is configured through these setters.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The index bar settings are kept; the bar itself is not drawn.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {
    private int indexTextSize;
    private int indexBarCornerRadius;
    private float indexBarTransparentValue;
    private float indexbarMargin;
    private float indexbarWidth;
    private int previewPadding;
    private String indexBarTextColor;
    private boolean indexBarVisibility = true;
    private boolean indexBarHighLateTextVisibility;

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** In sp. */
    public void setIndexTextSize(int indexTextSize) {
        this.indexTextSize = indexTextSize;
    }

    public void setIndexBarCornerRadius(int indexBarCornerRadius) {
        this.indexBarCornerRadius = indexBarCornerRadius;
    }

    /** 0 is fully transparent, 1 opaque. */
    public void setIndexBarTransparentValue(float indexBarTransparentValue) {
        this.indexBarTransparentValue = indexBarTransparentValue;
    }

    public void setIndexbarMargin(float indexbarMargin) {
        this.indexbarMargin = indexbarMargin;
    }

    public void setIndexbarWidth(float indexbarWidth) {
        this.indexbarWidth = indexbarWidth;
    }

    public void setPreviewPadding(int previewPadding) {
        this.previewPadding = previewPadding;
    }

    /** A color string such as "#ff3366cc". */
    public void setIndexBarTextColor(String indexBarTextColor) {
        this.indexBarTextColor = indexBarTextColor;
    }

    public void setIndexBarVisibility(boolean shown) {
        indexBarVisibility = shown;
    }

    public void setIndexBarHighLateTextVisibility(boolean shown) {
        indexBarHighLateTextVisibility = shown;
    }
}
