// Stand-in for the MuPDF library's com.artifex.mupdfdemo.MuPDFPageAdapter: one view per page of
// the document, each showing the rendered page.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class MuPDFPageAdapter extends BaseAdapter {
    private final Context context;
    private final MuPDFCore core;

    /**
     * filePickerSupport serves file fields of PDF forms, which this renderer does not fill in.
     */
    public MuPDFPageAdapter(Context context, Object filePickerSupport, MuPDFCore core) {
        this.context = context;
        this.core = core;
    }

    @Override
    public int getCount() {
        return core.countPages();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageView pageView = convertView instanceof PageView ? (PageView) convertView : new PageView(context);
        pageView.releaseBitmaps();
        // Renders the page on the calling thread at the list's width, unlike MuPDF, which draws
        // pages in the background.
        pageView.setImageBitmap(core.drawPage(position, parent.getWidth()));
        return pageView;
    }

    static class PageView extends ImageView implements MuPDFView {
        PageView(Context context) {
            super(context);
            setAdjustViewBounds(true);
            setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void releaseBitmaps() {
            Drawable drawable = getDrawable();
            setImageDrawable(null);
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
    }
}
