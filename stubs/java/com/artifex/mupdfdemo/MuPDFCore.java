// Stand-in for the MuPDF library's com.artifex.mupdfdemo.MuPDFCore (a native PDF engine): opens
// the document with the platform's android.graphics.pdf.PdfRenderer instead.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class MuPDFCore {
    private final ParcelFileDescriptor file;
    private final PdfRenderer renderer;

    public MuPDFCore(Context context, String path) throws IOException {
        file = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        renderer = new PdfRenderer(file);
    }

    public int countPages() {
        return renderer.getPageCount();
    }

    /**
     * Renders one page on white, scaled to the given width (the page's own width when 0).
     */
    synchronized Bitmap drawPage(int index, int width) {
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            int bitmapWidth = width > 0 ? width : page.getWidth();
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth,
                    Math.max(1, bitmapWidth * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }

    public void onDestroy() {
        renderer.close();
        try {
            file.close();
        } catch (IOException e) {
            // already released
        }
    }
}
