// Stand-in for the MuPDF library's com.artifex.mupdfdemo.MuPDFView: a view that shows one page.
package com.artifex.mupdfdemo;

public interface MuPDFView {
    /** Frees the page image; the view shows nothing afterwards. */
    void releaseBitmaps();
}
