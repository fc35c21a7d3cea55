// Stand-in for the MuPDF library's com.artifex.mupdfdemo.MuPDFReaderView: the document view.
package com.artifex.mupdfdemo;

import android.content.Context;

/**
 * Pages are shown as images, which hold no links, so the external link listener is only kept.
 */
public class MuPDFReaderView extends ReaderView {
    private OnExternalLinkClickListener onExternalLinkClickListener;

    public MuPDFReaderView(Context context) {
        super(context);
    }

    public void setOnExternalLinkClickListener(OnExternalLinkClickListener listener) {
        onExternalLinkClickListener = listener;
    }

    public interface OnExternalLinkClickListener {
        void onExternalLinkClicked(String href);
    }
}
