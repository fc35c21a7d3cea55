/*
 * Displays one NepDocument, passed as a serializable extra, inside a WebViewFragment and titles
 * the toolbar with the document's name. onCreate sets up the toolbar, then loadDocumentDetail
 * picks the URL and places the fragment, and the skin is applied last. Without the extra, or with
 * a null document, only the toolbar and skin are set and the container stays empty.
 */
package com.pridavio.nep.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepDocument;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.WebViewFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class DocumentDetailsActivity extends BaseActivity {

    /**
     * Extra key under which callers put the Serializable document; the value is cast to
     * NepDocument when read.
     */
    public static final String PARAM_DOCUMENT = "DOCUMENT";

    private NepToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_document_detail);

        toolbar = (NepToolbar) findViewById(R.id.toolbar);

        toolbar.hideMenuButton();
        toolbar.hideSearchField();

        toolbar.showBackArrow(true, backButtonClickListener());
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            if(extras.containsKey(PARAM_DOCUMENT))
            {
                NepDocument document = (NepDocument)extras.getSerializable(PARAM_DOCUMENT);
                loadDocumentDetail(document);
            }
        }
        View rootView = findViewById(R.id.rootView);
        ApplicationSettingsHelper.getInstance().applySkin(DocumentDetailsActivity.this, rootView);
    }

    private void loadDocumentDetail(NepDocument document)
    {
        if(document == null)
            return;

        toolbar.setTitleNotAllCaps(document.getName());

        String fileUrl = document.getFileUrl();
        String extension = document.getExtension();
        // PDF and DOCX links, matched case-insensitively on the extension including its dot, are
        // wrapped in the Google Docs viewer URL so the web view can render them. For example, a
        // file at u with extension ".PDF" becomes the viewer URL with url=u followed by
        // embedded=true; every other extension is loaded as its plain file URL.
        if(extension.equalsIgnoreCase(".pdf") || extension.equalsIgnoreCase(".docx"))
        {
            fileUrl = "https://docs.google.com/viewer?url=" + document.getFileUrl() + "&embedded=true";
        }

        Fragment webViewFragment = WebViewFragment.newInstance(fileUrl);
        if(webViewFragment == null)
            return;

        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.replace(R.id.fragmentContainer, webViewFragment);
        mTransaction.commit();

    }
}
