/*
 * Downloads one document into the app's private files directory and shows it with the MuPDF
 * reader. newInstance stores the document in the arguments. onViewCreated injects the download
 * repository, reads the document back and starts the download. Each path the download delivers is
 * opened into a MuPDFCore, whose pages are added to the layout in a reader view. The core and
 * reader view are fields shared between opening and onDestroy, which releases page bitmaps and
 * then the core.
 */
package com.pridavio.nep.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.MuPDFView;
import com.artifex.mupdfdemo.ReaderView;
import com.pridavio.nep.NEPApplication;
import com.pridavio.nep.R;
import com.pridavio.nep.data.repository.DownloadRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepDocument;
import com.pridavio.nep.ui.viewmodels.DownloadViewModel;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

public class PdfViewerFragment extends BaseFragment {

    /**
     * Argument key under which the whole serialized document is stored, not only its address.
     */
    private static final String PARAM_PDF = "PDF_URL";
    private static final String TAG = PdfViewerFragment.class.getCanonicalName();
    private NepDocument document;

    @Inject
    DownloadRepository downloadRepository;

    private MuPDFReaderView documentReaderView;
    private MuPDFCore core;
    private ProgressBar loadingProgressBar;
    private RelativeLayout mainLayout;

    public static PdfViewerFragment newInstance(NepDocument document) {
        PdfViewerFragment fragment = new PdfViewerFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_PDF, document);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_viewer, container, false);

        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        mainLayout = view.findViewById(R.id.rl_pdf_layout);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            // Injection happens here rather than in onCreate, so downloadRepository is set only
            // from this point on. It is skipped without an activity.
            ActivityComponent.component(getActivity()).inject(this);
        }

        Bundle bundle = this.getArguments();
        // Without this argument nothing is downloaded and the layout stays empty.
        if (bundle != null && bundle.containsKey(PARAM_PDF)) {
            document = (NepDocument) bundle.getSerializable(PARAM_PDF);
            downloadPdfFile();
        }
    }

    private void downloadPdfFile() {
        NEPApplication app = (NEPApplication) getActivity().getApplication();
        // Built directly instead of through ViewModelProviders, so each call gets a new instance.
        DownloadViewModel downloadViewModel = new DownloadViewModel(app);
        downloadViewModel.setDownloadRepository(downloadRepository);

        String url = document.getFileUrl();
        String fileName = document.getName();
        File filesDir = getContext().getFilesDir();
        File file = new File(filesDir, fileName);
        // Rejects names that resolve outside the files directory. "report.pdf" gives
        // files/report.pdf and passes, while "../report.pdf" resolves beside files and fails, so
        // nothing downloads and the progress bar never shows.
        if (!isInsideDirectory(filesDir, file)) {
            Log.e(TAG, "Invalid document file name: " + fileName);
            return;
        }

        loadingProgressBar.setVisibility(View.VISIBLE);
        // Observed with the fragment as lifecycle owner. Each emitted path hides the progress bar
        // and opens that file.
        downloadViewModel.getDownloadedFileWithUrl(url, file).observe(this, downloadedFilePath -> {
            loadingProgressBar.setVisibility(View.GONE);
            openPdf(downloadedFilePath);
        });
    }

    private static boolean isInsideDirectory(File directory, File file) {
        try {
            // The trailing separator stops a sibling such as files2/report.pdf from passing the
            // prefix test. An IOException while resolving counts as outside.
            String basePath = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private void openPdf(String downloadedFilePath) {
        // A recreated view opens the document again, so the core of the earlier view is released.
        if (core != null) {
            core.onDestroy();
            core = null;
        }
        core = openFile(downloadedFilePath);

        // Only a core that opened and reports at least one page gets a reader view. Otherwise the
        // layout stays as it is, and openFile has already shown any error.
        if (core != null && core.countPages() > 0) {
            // Now create the PDF Viewer and add it to the layout
            documentReaderView = new MuPDFReaderView(getContext()) {
                @Override
                protected void onMoveToChild(int i) {
                    super.onMoveToChild(i);
                }
            };

            MuPDFPageAdapter pdfAdapter = new MuPDFPageAdapter(getContext(), null, core);
            documentReaderView.setAdapter(pdfAdapter);
            documentReaderView.setOnExternalLinkClickListener(getOnExternalLinkClickListener());
            mainLayout.addView(documentReaderView);
        }
    }

    private MuPDFReaderView.OnExternalLinkClickListener getOnExternalLinkClickListener() {
        // Nothing to do here
        return href -> { };
    }

    private MuPDFCore openFile(String path) {
        try {
            // A missing native library raises UnsatisfiedLinkError, shows a toast and yields null.
            // A file the core cannot open is logged and told to the user too.
            System.loadLibrary("mupdf");
            try {
                core = new MuPDFCore(getContext(), path);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                Toast.makeText(getContext(), "Error while opening the document", Toast.LENGTH_LONG).show();
            }
            // Returns the field, which openPdf set to null first, so a failed constructor yields
            // null.
            return core;
        } catch (java.lang.UnsatisfiedLinkError e) {
            Toast.makeText(getContext(), "Error while loading PDF library", Toast.LENGTH_LONG).show();
            return null;
        }
    }

    @Override
    public void onDestroy() {
        if (documentReaderView != null) {
            // Each child of the reader view is treated as a MuPDFView and its bitmaps are released
            // before the core is destroyed.
            documentReaderView.applyToChildren(new ReaderView.ViewMapper() {
                @Override
                public void applyToView(View view) {
                    ((MuPDFView) view).releaseBitmaps();
                }
            });

            documentReaderView.destroyDrawingCache();
        }

        if (core != null) {
            core.onDestroy();
        }

        core = null;
        documentReaderView = null;
        System.gc();

        super.onDestroy();
    }
}
