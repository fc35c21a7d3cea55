/*
 * Robolectric tests that sign in as the seeded member through JobTestSupport, open a screen with
 * ShellJobsTest.open, and check the member news, member links, resources and contact screens
 * against data served by the stub server. Loading is asynchronous, so each step calls settle or
 * waitUntil before it asserts. Robolectric does not launch activities that a screen starts. A test
 * takes the recorded intent from shadowOf(parent) and builds that activity itself. The static
 * helpers at the end are visible to the whole package and do the clicking, searching and reading.
 */
package com.pridavio.nep.ui.fragments;

import static com.pridavio.nep.JobTestSupport.findText;
import static com.pridavio.nep.JobTestSupport.settle;
import static com.pridavio.nep.JobTestSupport.waitUntil;
import static com.pridavio.nep.ui.activities.ShellJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridavio.nep.JobTestSupport;
import com.pridavio.nep.R;
import com.pridavio.nep.stub.StubServer;
import com.pridavio.nep.ui.activities.ContactActivity;
import com.pridavio.nep.ui.activities.ExternalLinkActivity;
import com.pridavio.nep.ui.activities.NewsDetailsActivity;
import com.pridavio.nep.ui.activities.ParentActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Member news, resources and their links, the contact form. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndLinksJobsTest {

    /**
     * Every test here signs in with these member credentials and this organisation name.
     */
    static final String MEMBER = "member@harbour-members.test";
    static final String MEMBER_PASSWORD = "Member123!";
    static final String HARBOUR = "Harbour Members Association";

    @BeforeClass
    public static void startServer() {
        JobTestSupport.startServer();
    }

    /**
     * JobTestSupport.startServer also runs here before each test, in addition to the single
     * class-level call above.
     */
    @Before
    public void loadSeed() {
        JobTestSupport.startServer();
    }

    @Test
    public void memberNewsShowsTheNewestInTheBannerAndTheRestAsCards() {
        ParentActivity parent = JobTestSupport.signIn(MEMBER, MEMBER_PASSWORD, HARBOUR);
        open(parent, "Member News");
        View root = parent.getWindow().getDecorView();
        // Reading the list before this card title appears would see an empty or partial adapter.
        waitUntil("the news cards", () -> findText(root, "Gala tickets on sale") != null);

        // The newest post sits in the banner views above the list, so its title and category are
        // read by id, not from a card.
        assertEquals("New pontoon opens", text(parent, R.id.news_title_txv));
        assertEquals("Association News", text(parent, R.id.news_category_txv));
        RecyclerView list = parent.findViewById(R.id.memberNewsRecyclerView);
        // The list holds four posts. The banner post is not repeated, and the hidden post checked
        // on the next line is left out.
        assertEquals("banner post not repeated, hidden one left out", 4, list.getAdapter().getItemCount());
        assertNull(findText(root, "Draft minutes"));
        // A RecyclerView binds only rows near the visible window. Scrolling to position 3, the
        // fourth card, and settling makes that card exist as a view before it is searched.
        list.scrollToPosition(3);
        settle();
        View dredging = findText(root, "Channel dredging");
        // The search starts from the title's parent, so the category has to be inside the same
        // card and cannot come from another row.
        assertNotNull("a post without its own category title takes its category's",
                findText((View) dredging.getParent(), "Industry Updates"));

        // The list scrolls back so that the Gala card is bound again before click looks for its
        // text.
        list.scrollToPosition(0);
        settle();
        click(root, "Gala tickets on sale");
        // The click only records an intent. The details screen is built from that intent so its
        // fields can be read.
        Intent details = shadowOf(parent).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(NewsDetailsActivity.class, details).setup().get();
        settle();
        assertEquals("Gala tickets on sale", text(screen, R.id.tvNewsTitle));
        assertEquals("Association News", text(screen, R.id.tvNewsCategory));
        // trim removes whitespace around the body, so only the two paragraphs and the blank line
        // between them are compared.
        assertEquals("Book your place at the Summer Gala.\n\nTickets cost 45 and include dinner.",
                text(screen, R.id.tvNewsText).trim());

        // Links opened over the news go on the back stack; back rebuilds the news view.
        open(parent, "Member Links");
        parent.onBackPressed();
        waitUntil("the news again", () -> findText(root, "Gala tickets on sale") != null);
        settle();
        // The RecyclerView is looked up again because back rebuilds the view. A count of 4 shows
        // that the posts were not added a second time.
        assertEquals("each post once after coming back", 4,
                ((RecyclerView) parent.findViewById(R.id.memberNewsRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void memberLinksSearchKeepsAdminOnlyLinksHidden() {
        ParentActivity parent = JobTestSupport.signIn(MEMBER, MEMBER_PASSWORD, HARBOUR);
        open(parent, "Member Links");
        View list = parent.findViewById(R.id.dashboard_container);
        // Both the member links and the search results are read from the dashboard container.
        assertNotNull(findText(list, "Member Handbook"));
        assertNull("admin-only links are left out for a member", findText(list, "Board Handbook"));

        // The query fits both handbook titles, so this shows that searching does not bring back
        // the link that is hidden from members.
        search(parent, "handbook");
        assertNotNull(findText(list, "Member Handbook"));
        assertNull(findText(list, "Board Handbook"));
        // After the search is cleared, a link that does not match the query shows again, and the
        // admin-only link stays hidden.
        clearSearch(parent);
        assertNotNull(findText(list, "Marina Rules"));
        assertNull(findText(list, "Board Handbook"));
    }

    @Test
    public void resourcesListSearchesAndOpensLinks() {
        ParentActivity parent = JobTestSupport.signIn(MEMBER, MEMBER_PASSWORD, HARBOUR);
        open(parent, "Resources");
        View root = parent.getWindow().getDecorView();
        waitUntil("the resources", () -> findText(root, "Harbour Webcam") != null);
        RecyclerView list = parent.findViewById(R.id.recyclerView);
        // The adapter count is read straight from the resources RecyclerView, so rows that are not
        // on screen are counted too.
        assertEquals("pages and external links, no admin-only or unavailable ones", 5, list.getAdapter().getItemCount());

        search(parent, "rules");
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(findText(root, "Marina Rules"));
        clearSearch(parent);
        assertEquals(5, list.getAdapter().getItemCount());
        search(parent, "webcam");
        // After clearing, a new query still narrows the list, this time to one row.
        assertEquals("the search still filters after clearing", 1, list.getAdapter().getItemCount());

        click(root, "Harbour Webcam");
        Intent link = shadowOf(parent).getNextStartedActivity();
        Activity browser = Robolectric.buildActivity(ExternalLinkActivity.class, link).setup().get();
        settle();
        // The browser screen is checked through the last URL given to its WebView. The expected
        // URL is the nep.api.url system property followed directly by the file path.
        assertEquals(System.getProperty("nep.api.url") + "files/harbour-webcam.png", lastUrl(browser));
        assertNotNull(findText(browser.getWindow().getDecorView(), "Harbour Webcam"));
    }

    @Test
    public void contactFormSendsTheMessageToTheConfiguredAddress() {
        ParentActivity parent = JobTestSupport.signIn(MEMBER, MEMBER_PASSWORD, HARBOUR);
        open(parent, "Contact");
        Activity contact = Robolectric.buildActivity(ContactActivity.class, shadowOf(parent).getNextStartedActivity()).setup().get();
        settle();
        // The recipient field is already filled with the configured address before anything is
        // typed.
        assertEquals("office@harbour-members.test", text(contact, R.id.emailEditText));

        // Only the subject is typed, so the first send has an empty message and must be refused.
        JobTestSupport.type(contact, R.id.subjectEditText, "Berth 12");
        contact.findViewById(R.id.contact_send_action).performClick();
        settle();
        assertEquals("an empty message is refused", contact.getString(R.string.fill_all_details), alertMessage());
        // The refused send writes nothing to the stub's Emails table.
        assertEquals(0, StubServer.table("Emails").size());

        JobTestSupport.type(contact, R.id.messageEditText, "The berth light is broken.");
        contact.findViewById(R.id.contact_send_action).performClick();
        waitUntil("the sent alert", () -> contact.getString(R.string.email_sent).equals(alertMessage()));
        // get(0) is the only row, because the refused attempt wrote none.
        JsonObject mail = StubServer.table("Emails").get(0).getAsJsonObject();
        assertEquals("office@harbour-members.test", mail.get("To").getAsString());
        assertEquals("Berth 12", mail.get("Subject").getAsString());
        assertEquals("The berth light is broken.", mail.get("Message").getAsString());
        // The sender combines the member's full name with the configured address in the usual
        // "Name <address>" form.
        assertEquals("Mark Mariner <office@harbour-members.test>", mail.get("From").getAsString());
        // The message field is emptied after a successful send.
        assertEquals("", text(contact, R.id.messageEditText));
    }

    /**
     * Starts at the view that shows the text and walks up to the nearest clickable ancestor, since
     * the click listener may sit on a container rather than on the text itself.
     */
    static void click(View root, String text) {
        View found = findText(root, text);
        assertNotNull("no view shows " + text, found);
        while (!found.isClickable()) {
            found = (View) found.getParent();
        }
        found.performClick();
        settle();
    }

    /** Opens the toolbar search and types into it. */
    static void search(Activity activity, String text) {
        // The search field may still be open from an earlier call. The toolbar search button is
        // pressed only while the field is not visible.
        View field = activity.findViewById(R.id.search);
        if (field.getVisibility() != View.VISIBLE) {
            activity.findViewById(R.id.search_button).performClick();
        }
        ((EditText) field).setText(text);
        settle();
    }

    /** Taps the clear (X) icon at the end of the search field. */
    static void clearSearch(Activity activity) {
        View field = activity.findViewById(R.id.search);
        // A lone ACTION_UP, with no ACTION_DOWN, at x = width − 1 and y = 1. This puts the touch
        // just inside the right edge of the field, over the end where the clear icon is drawn.
        field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getWidth() - 1, 1, 0));
        settle();
    }

    static String alertMessage() {
        // Reads the latest dialog Robolectric recorded, whether or not it is still showing. It
        // returns null when there is no dialog or no standard message view, so callers compare
        // with someString.equals(alertMessage()).
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static String lastUrl(Activity activity) {
        // Robolectric's WebView shadow records the URL last passed to load. No page is fetched.
        return shadowOf(findWebView(activity.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * Depth-first search of the view tree. It returns the first WebView met, or null if the tree
     * has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        // The cast fails if the id resolves to a view that is not a TextView, and a missing id
        // gives a NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
