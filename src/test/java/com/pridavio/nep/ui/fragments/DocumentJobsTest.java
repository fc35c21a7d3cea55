/*
 * Robolectric tests that sign a member in against StubServer, open the Documents screen and check
 * it end to end. They cover folder counts, moving into folders and back, search, the viewer URLs
 * for a PDF and an image, saving into the public Downloads folder, a name that tries to climb out
 * of Downloads, and a write that fails. A row is found by its name's text view, then by walking up
 * to the nearest ancestor that holds the download icon; folderCount and tapDownload both go
 * through that lookup.
 */
package com.pridavio.nep.ui.fragments;

import static com.pridavio.nep.JobTestSupport.findText;
import static com.pridavio.nep.JobTestSupport.settle;
import static com.pridavio.nep.JobTestSupport.waitUntil;
import static com.pridavio.nep.ui.activities.ShellJobsTest.open;
import static com.pridavio.nep.ui.fragments.NewsAndLinksJobsTest.HARBOUR;
import static com.pridavio.nep.ui.fragments.NewsAndLinksJobsTest.MEMBER;
import static com.pridavio.nep.ui.fragments.NewsAndLinksJobsTest.MEMBER_PASSWORD;
import static com.pridavio.nep.ui.fragments.NewsAndLinksJobsTest.alertMessage;
import static com.pridavio.nep.ui.fragments.NewsAndLinksJobsTest.clearSearch;
import static com.pridavio.nep.ui.fragments.NewsAndLinksJobsTest.click;
import static com.pridavio.nep.ui.fragments.NewsAndLinksJobsTest.lastUrl;
import static com.pridavio.nep.ui.fragments.NewsAndLinksJobsTest.search;
import static com.pridavio.nep.ui.fragments.NewsAndLinksJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Environment;
import android.view.View;

import com.google.gson.JsonObject;
import com.pridavio.nep.JobTestSupport;
import com.pridavio.nep.R;
import com.pridavio.nep.stub.StubServer;
import com.pridavio.nep.ui.activities.DocumentDetailsActivity;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.viewmodels.DocumentsViewModel;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Document folders, viewing a document, downloading one. */
@RunWith(RobolectricTestRunner.class)
public class DocumentJobsTest {

    @BeforeClass
    public static void startServer() {
        JobTestSupport.startServer();
    }

    @Before
    public void loadSeed() {
        // The class-level start is repeated before every test, as later tests change rows in
        // StubServer's tables.
        JobTestSupport.startServer();
    }

    @Test
    public void foldersShowTheUsersDocumentsAndOpenOne() {
        ParentActivity parent = JobTestSupport.signIn(MEMBER, MEMBER_PASSWORD, HARBOUR);
        open(parent, "Documents");
        View root = parent.getWindow().getDecorView();
        waitUntil("the root folder", () -> findText(root, "Welcome Pack") != null);
        DocumentsFragment documents = (DocumentsFragment) parent.getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
        // Once the root folder shows, the view model's loading flag must already be FALSE; null or
        // TRUE fails here.
        assertEquals("the loads are over", Boolean.FALSE, ViewModelProviders.of(documents).get(DocumentsViewModel.class).isLoading().getValue());
        // The member is in All Members and Volunteers, not on the board.
        assertEquals("1", folderCount(root, "Governance"));
        assertEquals("2", folderCount(root, "Forms"));
        assertNotNull(findText(root, "Berth Plan"));

        click(root, "Governance");
        assertEquals("Governance", text(parent, R.id.title));
        assertNotNull(findText(root, "Bylaws"));
        // The Minutes folder reports 0, and opening it must still not list the board's document.
        assertEquals("0", folderCount(root, "Minutes"));
        click(root, "Minutes");
        assertNull("board minutes are for the board only", findText(root, "Board Minutes"));
        // Two back presses go from Minutes to Governance and then to the root, whose title is the
        // screen's own string.
        parent.onBackPressed();
        settle();
        parent.onBackPressed();
        settle();
        assertEquals(parent.getString(R.string.documents_title), text(parent, R.id.title));

        search(parent, "form");
        assertNotNull(findText(root, "Forms"));
        assertNull(findText(root, "Welcome Pack"));
        clearSearch(parent);
        assertNotNull(findText(root, "Welcome Pack"));
        // A fresh search after clearing must filter again; Governance would still show if clearing
        // had turned filtering off.
        search(parent, "berth");
        assertNull("the search still filters after clearing", findText(root, "Governance"));
        clearSearch(parent);

        click(root, "Welcome Pack");
        // getNextStartedActivity takes the intent off the queue, so the second click's intent is
        // the next one taken at the Berth Plan step.
        Activity viewer = Robolectric.buildActivity(DocumentDetailsActivity.class, shadowOf(parent).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("Welcome Pack", text(viewer, R.id.title));
        // A PDF is wrapped in the Google Docs viewer URL with embedded=true, built on the
        // nep.api.url system property.
        assertEquals("https://docs.google.com/viewer?url=" + System.getProperty("nep.api.url") + "files/welcome-pack.pdf&embedded=true",
                lastUrl(viewer));
        click(root, "Berth Plan");
        Activity image = Robolectric.buildActivity(DocumentDetailsActivity.class, shadowOf(parent).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("other files open directly", System.getProperty("nep.api.url") + "files/berth-plan.png", lastUrl(image));
    }

    @Test
    public void downloadSavesTheDocumentIntoDownloads() throws Exception {
        ParentActivity parent = openDocuments();
        View root = parent.getWindow().getDecorView();
        // The file is expected under the document's display name, with no extension added.
        File saved = new File(downloads(), "Welcome Pack");

        tapDownload(root, "Welcome Pack");
        waitUntil("the download", () -> findText(root, parent.getString(R.string.document_downloaded)) != null);
        assertTrue(saved.isFile());
        // ISO-8859-1 maps each byte to one char, so the first four chars are the first four bytes,
        // the PDF signature.
        assertEquals("%PDF", new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").substring(0, 4));
    }

    @Test
    public void downloadRefusesEscapingNamesAndReportsAFailedWrite() throws Exception {
        // The Welcome Pack row is renamed before sign-in, so the list loads with the "../" name.
        for (com.google.gson.JsonElement document : StubServer.table("Documents")) {
            JsonObject row = document.getAsJsonObject();
            if (row.get("Name").getAsString().equals("Welcome Pack")) {
                row.addProperty("Name", "../escaped-pack");
            }
        }
        ParentActivity parent = openDocuments();
        View root = parent.getWindow().getDecorView();

        tapDownload(root, "../escaped-pack");
        settle();
        // Used as a path, "../escaped-pack" would land beside Downloads, so that spot must hold no
        // file and no success text may show.
        assertFalse(new File(downloads().getParentFile(), "escaped-pack").exists());
        assertNull(findText(root, parent.getString(R.string.document_downloaded)));

        // A directory already holding the document's name makes the write fail; mkdirs returns
        // false if it is left over, which fails the test.
        File blocked = new File(downloads(), "Berth Plan");
        assertTrue(blocked.mkdirs());
        tapDownload(root, "Berth Plan");
        // The alert must name the document that failed.
        waitUntil("the failure alert", () -> alertMessage() != null && alertMessage().contains("Berth Plan"));
        assertNull(findText(root, parent.getString(R.string.document_downloaded)));
    }

    private static ParentActivity openDocuments() {
        // Write permission and the Downloads folder are set up before sign-in so a download can be
        // written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        downloads().mkdirs();
        ParentActivity parent = JobTestSupport.signIn(MEMBER, MEMBER_PASSWORD, HARBOUR);
        open(parent, "Documents");
        // The wait uses Berth Plan because the escaping test renames Welcome Pack.
        waitUntil("the root folder", () -> findText(parent.getWindow().getDecorView(), "Berth Plan") != null);
        return parent;
    }

    private static File downloads() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /** The row of a folder or document: the list's child that holds the name. */
    private static View row(View root, String name) {
        View view = findText(root, name);
        assertNotNull("no row shows " + name, view);
        // Climbs from the name's text view until a view contains the download icon; that ancestor
        // is taken as the row, for folders as well as documents.
        while (view.findViewById(R.id.ivDownload) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String folderCount(View root, String name) {
        // Reads the count text shown in the row, as a string such as "2".
        return ((android.widget.TextView) row(root, name).findViewById(R.id.tvFolderCount)).getText().toString();
    }

    private static void tapDownload(View root, String name) {
        row(root, name).findViewById(R.id.ivDownload).performClick();
    }
}
