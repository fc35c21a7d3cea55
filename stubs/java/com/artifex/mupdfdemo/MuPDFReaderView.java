// Stand-in for the MuPDF library's com.artifex.mupdfdemo.MuPDFReaderView: the document view.
package com.artifex.mupdfdemo;

import android.content.Context;

/**
 * Pages are shown as images, which hold no links, so no external link is ever clicked.
 */
public class MuPDFReaderView extends ReaderView {
    public MuPDFReaderView(Context context) {
        super(context);
    }

    public void setOnExternalLinkClickListener(OnExternalLinkClickListener listener) {
    }

    public interface OnExternalLinkClickListener {
        void onExternalLinkClicked(String href);
    }
}
