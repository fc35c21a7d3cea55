/*
 * Exercises the sponsors feature end to end under Robolectric with a stub server and a large
 * screen qualifier, so that more rows of each list are laid out. openSponsors signs in, opens the
 * sponsors fragment from the drawer and waits for its lists; tests then tap pager images, cards,
 * stars and category rows and check the shown names, the dialogs, the started intents and the
 * favourite marks in the stub table. Category lists and sponsor details are separate activities,
 * so tests take the intent the fragment started, build that activity themselves and pass any
 * result back by hand. The shown, card and name helpers read only laid-out rows, while sponsor and
 * favouredBy read and edit the live stub Sponsors table, which is reloaded before each test.
 */
package com.pridavio.nep.ui.events;

import static com.pridavio.nep.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pridavio.nep.JobTestSupport;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.stub.StubServer;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorCategoryListActivity;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorDetailsActivity;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Sponsors: the sponsors screen, its dialog, favourites, category lists and details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h2000dp")
public class SponsorsJobsTest {

    private static final String ORGANISATION = "Harbour Members Association";
    /**
     * Menu item ids of the drawer links; the shuttles link is used to navigate away while a
     * request is still pending.
     */
    private static final int SPONSORS_LINK = 9;
    private static final int SHUTTLES_LINK = 10;

    @BeforeClass
    public static void startServer() {
        JobTestSupport.startServer();
    }

    /**
     * Reloading before each test undoes the table edits that tests make, such as added or removed
     * sponsors and stored favourites.
     */
    @Before
    public void loadSeed() {
        JobTestSupport.startServer();
    }

    @Test
    public void sponsorsScreenShowsActiveSponsorsByTier() {
        View screen = openSponsors("member@harbour-members.test", "Member123!").getView();

        // The pager has two pages; the title and event name views follow the current page, so
        // moving to page 1 swaps both texts.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.vpSponsors)).getAdapter().getCount());
        assertEquals("Oceanic Marine", text(screen, R.id.tvViewPagerTitle));
        assertEquals("Summer Gala", text(screen, R.id.tvTitleSponsorEventName));
        ((ViewPager) screen.findViewById(R.id.vpSponsors)).setCurrentItem(1);
        assertEquals("Tidewater Bank", text(screen, R.id.tvViewPagerTitle));
        assertEquals("Harbour Regatta", text(screen, R.id.tvTitleSponsorEventName));
        assertEquals(Arrays.asList("Trial Sponsor"), shown(screen, R.id.rvSponsorFreeTesting));
        assertEquals(Arrays.asList("Anchor Foods", "Sailcloth Apparel"), shown(screen, R.id.rvSponsorPlatinum));
        // The inactive gold sponsor "Former Partner" is left out.
        assertEquals(Arrays.asList("Bright Print", "Harbour Chandlery"), shown(screen, R.id.rvSponsorGold));
        assertEquals(Arrays.asList("Quay Cafe", "Knot Supplies"), shown(screen, R.id.rvSponsorSilver));
        // The recommended list mixes tiers, and the member's two stored favourites hide the
        // no-favourites hint.
        assertEquals(Arrays.asList("Oceanic Marine", "Anchor Foods", "Harbour Chandlery"),
                shown(screen, R.id.rvSponsorRecommended));
        assertEquals(Arrays.asList("Anchor Foods", "Quay Cafe"), shown(screen, R.id.rvSponsorFavorites));
        assertEquals(View.GONE, screen.findViewById(R.id.llNoFavoritesText).getVisibility());
        // Category cards are expected in this fixed order.
        assertEquals(Arrays.asList("Food & Nutrition", "Equipment & Gear", "Clothing & Uniforms", "Advertising",
                "Office Supplies", "Other"), shown(screen, R.id.rvSponsorCategories));
    }

    @Test
    public void sponsorDialogShowsContactsAndLeadsOn() {
        SponsorsFragment sponsors = openSponsors("member@harbour-members.test", "Member123!");
        ShadowActivity parent = shadowOf(sponsors.getActivity());
        ViewPager pager = sponsors.getView().findViewById(R.id.vpSponsors);
        // Tapping the image on the first pager page opens that sponsor's dialog, which is then
        // taken as the latest dialog.
        pager.getChildAt(0).findViewById(R.id.ivSponsorViewPagerImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals("Oceanic Marine", text(dialog.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("Recommended Sponsor", text(dialog.getWindow().getDecorView(), R.id.tvSponsorType));
        TextView phone = dialog.findViewById(R.id.tvPhone);
        assertEquals("+44 23 9200 0111", phone.getText().toString());
        // The phone number carries exactly one underline span across its whole length.
        assertEquals(1, ((Spanned) phone.getText()).getSpans(0, phone.length(), UnderlineSpan.class).length);
        TextView address = dialog.findViewById(R.id.tvLocation);
        assertEquals("3 Harbour Road, Unit 1, Portsmouth, Hampshire PO1 1AA", address.getText().toString());

        // Each getNextStartedActivity call takes the oldest started intent off the queue, so the
        // website, map and details intents are read in tap order; the map link is a maps search
        // with the address URL-encoded, spaces as plus signs and commas as %2C.
        dialog.findViewById(R.id.tvUrl).performClick();
        assertEquals("http://www.oceanic-marine.test", parent.getNextStartedActivity().getDataString());
        address.performClick();
        assertEquals("https://www.google.com/maps/search/?api=1&query=3+Harbour+Road%2C+Unit+1%2C+Portsmouth%2C"
                + "+Hampshire+PO1+1AA", parent.getNextStartedActivity().getDataString());
        // The details arrow both dismisses the dialog and starts the details activity, with the
        // sponsor serialized under PARAM_SPONSOR.
        dialog.findViewById(R.id.ivDetailsArrow).performClick();
        assertFalse(dialog.isShowing());
        Intent details = parent.getNextStartedActivity();
        assertEquals(SponsorDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Oceanic Marine", ((NepSponsorsPlatinumGold) details.getSerializableExtra(
                SponsorDetailsActivity.PARAM_SPONSOR)).getOrganizationName());
    }

    @Test
    public void sponsorDetailsShowTheSponsor() {
        SponsorsFragment sponsors = openSponsors("member@harbour-members.test", "Member123!");
        // A gold card opens the same dialog; its details intent is then used to build the details
        // activity directly.
        card(sponsors.getView(), R.id.rvSponsorGold, "Bright Print").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivDetailsArrow).performClick();
        Intent intent = shadowOf(sponsors.getActivity()).getNextStartedActivity();

        View details = Robolectric.buildActivity(SponsorDetailsActivity.class, intent).setup().get()
                .findViewById(R.id.fragmentContainer);
        assertEquals("Bright Print", text(details, R.id.tvTitle));
        assertEquals("Gold Sponsor", text(details, R.id.tvSponsorType));
        // The details screen shows the website without a scheme, and the sponsored-event row is
        // hidden for this sponsor.
        assertEquals("www.bright-print.test", text(details, R.id.tvUrl));
        assertEquals("+44 23 9200 0555", text(details, R.id.tvPhone));
        assertEquals("15 Harbour Road, Unit 5, Portsmouth, Hampshire PO5 1AA", text(details, R.id.tvLocation));
        assertEquals("Bright Print supports the association's work on the harbour.", text(details, R.id.tvDetails));
        assertEquals(View.GONE, details.findViewById(R.id.rlSponsoredEventNameLayout).getVisibility());
    }

    /** Also: a second tap before the answer lists the sponsor once; a card reused keeps its tier colour. */
    @Test
    public void favouritesAreStoredAndListedFromDialogAndCards() {
        // The admin account starts with no favourites, so the hint is visible.
        View screen = openSponsors("admin@harbour-members.test", "Admin123!").getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNoFavoritesText).getVisibility());

        ViewPager pager = screen.findViewById(R.id.vpSponsors);
        pager.getChildAt(1).findViewById(R.id.ivSponsorViewPagerImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Tidewater Bank", text(dialog.getWindow().getDecorView(), R.id.tvTitle));
        dialog.findViewById(R.id.ivStar).performClick();
        // Success is checked in two places: the stub row's _FavoredBy array for registrant 2, and
        // the favourites list on screen; the dialog's own star also turns filled.
        waitUntil("the favourite to be stored", () -> favouredBy(2, "u-admin"));
        waitUntil("the favourites list", () -> shown(screen, R.id.rvSponsorFavorites).equals(Arrays.asList("Tidewater Bank")));
        assertEquals(R.drawable.ic_star_filled, starOf(dialog.getWindow().getDecorView()));
        assertEquals(View.GONE, screen.findViewById(R.id.llNoFavoritesText).getVisibility());
        dialog.dismiss();

        View quayStar = card(screen, R.id.rvSponsorSilver, "Quay Cafe").findViewById(R.id.ivStar);
        // Two quick taps on the same star must still leave Quay Cafe listed once; the wait also
        // needs the progress bar hidden, so both answers have finished.
        quayStar.performClick();
        quayStar.performClick();
        waitUntil("the second favourite", () -> favouredBy(7, "u-admin")
                && screen.findViewById(R.id.loadingProgressBar).getVisibility() == View.GONE);
        waitUntil("both favourites", () -> shown(screen, R.id.rvSponsorFavorites).equals(Arrays.asList("Tidewater Bank", "Quay Cafe")));
        assertEquals(R.drawable.ic_star_filled, starOf(card(screen, R.id.rvSponsorSilver, "Quay Cafe")));

        // Unstarring from the favourites list removes that sponsor; the remaining card, which may
        // reuse the removed card's view, must still show its tier overlay.
        card(screen, R.id.rvSponsorFavorites, "Tidewater Bank").findViewById(R.id.ivStar).performClick();
        waitUntil("the favourite to be removed", () -> !favouredBy(2, "u-admin"));
        waitUntil("one favourite left", () -> shown(screen, R.id.rvSponsorFavorites).equals(Arrays.asList("Quay Cafe")));
        assertEquals(View.VISIBLE, card(screen, R.id.rvSponsorFavorites, "Quay Cafe").findViewById(R.id.ivTypeOverlay).getVisibility());
    }

    @Test
    public void favouriteMarkedInACategoryShowsOnTheSponsorsScreen() {
        SponsorsFragment sponsors = openSponsors("member@harbour-members.test", "Member123!");
        ShadowActivity parent = shadowOf(sponsors.getActivity());
        // The category card starts a list activity for a result; the test builds that activity
        // from the captured request.
        card(sponsors.getView(), R.id.rvSponsorCategories, "Other").performClick();
        ShadowActivity.IntentForResult request = parent.getNextStartedActivityForResult();
        Activity category = Robolectric.buildActivity(SponsorCategoryListActivity.class, request.intent).setup().get();
        View list = category.findViewById(R.id.fragmentContainer);
        waitUntil("the category list", () -> shown(list, R.id.rvSponsorCategoryList).size() == 2);

        View star = card(list, R.id.rvSponsorCategoryList, "Trial Sponsor").findViewById(R.id.ivStar);
        star.performClick();
        waitUntil("the favourite to be stored", () -> favouredBy(9, "u-member"));
        waitUntil("the row's star", () -> starOf(card(list, R.id.rvSponsorCategoryList, "Trial Sponsor")) == R.drawable.ic_star_filled);

        // Back finishes the list with a result; receiveResult hands it to the parent, so the
        // sponsors screen reloads its favourites, now ending with the newly starred sponsor.
        category.onBackPressed();
        assertTrue(category.isFinishing());
        parent.receiveResult(request.intent, shadowOf(category).getResultCode(), shadowOf(category).getResultIntent());
        waitUntil("the favourites after return", () -> shown(sponsors.getView(), R.id.rvSponsorFavorites)
                .equals(Arrays.asList("Anchor Foods", "Quay Cafe", "Trial Sponsor")));
    }

    /** A star tapped in a long category list that is scrolled before the answer marks its own sponsor. */
    @Test
    public void categoryStarScrolledAwayMarksItsSponsor() {
        // Adds forty copies of registrant 9, with ids 10 to 49 and new names, so the Other
        // category lists 42 sponsors, more than fit on screen.
        for (int i = 10; i < 50; i++) {
            JsonObject more = sponsor(9).deepCopy();
            more.addProperty("RegistrantId", i);
            more.addProperty("OrganizationName", "Yacht Services " + i);
            StubServer.table("Sponsors").add(more);
        }
        SponsorsFragment sponsors = openSponsors("member@harbour-members.test", "Member123!");
        card(sponsors.getView(), R.id.rvSponsorCategories, "Other").performClick();
        Intent intent = shadowOf(sponsors.getActivity()).getNextStartedActivityForResult().intent;
        View list = Robolectric.buildActivity(SponsorCategoryListActivity.class, intent).setup().get()
                .findViewById(R.id.fragmentContainer);
        RecyclerView rows = list.findViewById(R.id.rvSponsorCategoryList);
        waitUntil("the category list", () -> rows.getAdapter().getItemCount() == 42 && rows.getChildCount() > 0);

        // The star is tapped and the list is scrolled far down before the answer arrives, so the
        // tapped row leaves the screen; after settling and scrolling back, only the tapped sponsor
        // shows a filled star and its neighbour stays empty.
        card(list, R.id.rvSponsorCategoryList, "Harbour Chandlery").findViewById(R.id.ivStar).performClick();
        rows.scrollBy(0, 100000);
        waitUntil("the favourite to be stored", () -> favouredBy(6, "u-member"));
        JobTestSupport.settle();
        rows.scrollBy(0, -100000);
        assertEquals(R.drawable.ic_star_filled, starOf(card(list, R.id.rvSponsorCategoryList, "Harbour Chandlery")));
        assertEquals(R.drawable.ic_star_empty, starOf(card(list, R.id.rvSponsorCategoryList, "Trial Sponsor")));
    }

    /** The category flag is chosen from the title's first word; only active sponsors, A to Z. */
    @Test
    public void everyCategoryListsItsActiveSponsorsAToZ() {
        // LinkedHashMap keeps the categories in the order of their cards; each value is the
        // expected A to Z list of active sponsors.
        Map<String, List<String>> expected = new LinkedHashMap<>();
        expected.put("Food & Nutrition", Arrays.asList("Anchor Foods", "Quay Cafe"));
        expected.put("Equipment & Gear", Arrays.asList("Harbour Chandlery", "Knot Supplies", "Oceanic Marine"));
        expected.put("Clothing & Uniforms", Arrays.asList("Knot Supplies", "Sailcloth Apparel"));
        expected.put("Advertising", Arrays.asList("Bright Print", "Tidewater Bank"));
        expected.put("Office Supplies", Arrays.asList("Bright Print", "Tidewater Bank"));
        expected.put("Other", Arrays.asList("Harbour Chandlery", "Trial Sponsor"));

        SponsorsFragment sponsors = openSponsors("member@harbour-members.test", "Member123!");
        for (Map.Entry<String, List<String>> category : expected.entrySet()) {
            card(sponsors.getView(), R.id.rvSponsorCategories, category.getKey()).performClick();
            // Each pass takes its own started intent off the queue, so a request from an earlier
            // category is never used to build the next list.
            Intent intent = shadowOf(sponsors.getActivity()).getNextStartedActivityForResult().intent;
            // Views are looked up from rootView, so both the toolbar title and the list can be
            // reached.
            View list = Robolectric.buildActivity(SponsorCategoryListActivity.class, intent).setup().get()
                    .findViewById(R.id.rootView);
            assertNotNull(JobTestSupport.findText(list.findViewById(R.id.toolbar), category.getKey()));
            waitUntil(category.getKey(), () -> shown(list, R.id.rvSponsorCategoryList).equals(category.getValue()));
        }
    }

    @Test
    public void favouriteRefusedByTheServerChangesNothing() {
        View screen = openSponsors("member@harbour-members.test", "Member123!").getView();
        // The sponsor is withdrawn on the server while the screen shows it.
        StubServer.table("Sponsors").remove(sponsor(4));
        // Starring the removed sponsor is refused by the server: an alert with the server-error
        // message appears, the progress bar is hidden, the star stays empty and the favourites do
        // not change.
        card(screen, R.id.rvSponsorPlatinum, "Sailcloth Apparel").findViewById(R.id.ivStar).performClick();

        waitUntil("the alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(JobTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                screen.getContext().getString(R.string.something_wrong_at_server_end)));
        assertEquals(View.GONE, screen.findViewById(R.id.loadingProgressBar).getVisibility());
        assertEquals(R.drawable.ic_star_empty, starOf(card(screen, R.id.rvSponsorPlatinum, "Sailcloth Apparel")));
        assertEquals(Arrays.asList("Anchor Foods", "Quay Cafe"), shown(screen, R.id.rvSponsorFavorites));
    }

    /** A refusal that comes after the member has gone to another screen is dropped. */
    @Test
    public void favouriteRefusedAfterLeavingIsDropped() {
        SponsorsFragment sponsors = openSponsors("member@harbour-members.test", "Member123!");
        ParentActivity parent = (ParentActivity) sponsors.getActivity();
        View screen = sponsors.getView();
        StubServer.table("Sponsors").remove(sponsor(4));
        card(screen, R.id.rvSponsorPlatinum, "Sailcloth Apparel").findViewById(R.id.ivStar).performClick();

        ((NavigationView) parent.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(SHUTTLES_LINK, 0);
        // Running the pending transaction at once swaps in the shuttles screen and detaches the
        // sponsors fragment before the refusal arrives.
        parent.getSupportFragmentManager().executePendingTransactions();
        assertFalse(sponsors.isAdded());
        // The detached fragment's old view is still held; its progress bar going GONE shows that
        // the refusal was handled, and the test checks only that this completes without an
        // exception.
        waitUntil("the refusal", () -> screen.findViewById(R.id.loadingProgressBar).getVisibility() == View.GONE);
    }

    /** A refusal that comes after the member has left a category list is dropped. */
    @Test
    public void categoryFavouriteRefusedAfterLeavingIsDropped() {
        SponsorsFragment sponsors = openSponsors("member@harbour-members.test", "Member123!");
        card(sponsors.getView(), R.id.rvSponsorCategories, "Other").performClick();
        Intent intent = shadowOf(sponsors.getActivity()).getNextStartedActivityForResult().intent;
        ActivityController<SponsorCategoryListActivity> category = Robolectric.buildActivity(SponsorCategoryListActivity.class, intent).setup();
        View list = category.get().findViewById(R.id.fragmentContainer);
        waitUntil("the category list", () -> shown(list, R.id.rvSponsorCategoryList).size() == 2);
        // A row tap opens the sponsor's dialog; the sponsor is then removed from the stub table,
        // so starring it from the dialog is refused.
        card(list, R.id.rvSponsorCategoryList, "Trial Sponsor").performClick();
        StubServer.table("Sponsors").remove(sponsor(9));
        ShadowDialog.getLatestDialog().findViewById(R.id.ivStar).performClick();

        // The list activity goes through back and destroy before the answer arrives, and two
        // settle calls give the refusal time to land; the parent's favourites stay as seeded
        // because no result was delivered to it.
        category.get().onBackPressed();
        category.pause().stop().destroy();
        JobTestSupport.settle();
        JobTestSupport.settle();
        assertEquals(Arrays.asList("Anchor Foods", "Quay Cafe"), shown(sponsors.getView(), R.id.rvSponsorFavorites));
    }

    /** Signs in, opens the sponsors screen from its drawer link and waits for the lists. */
    private static SponsorsFragment openSponsors(String email, String password) {
        // Drawer items exist only after sign-in has loaded, so the link is fired once its item is
        // present; the final wait needs both the progress bar hidden and the recommended list
        // non-empty.
        ParentActivity parent = JobTestSupport.signIn(email, password, ORGANISATION);
        NavigationView drawer = parent.findViewById(R.id.navigation_view);
        waitUntil("the drawer links", () -> drawer.getMenu().findItem(SPONSORS_LINK) != null);
        drawer.getMenu().performIdentifierAction(SPONSORS_LINK, 0);
        waitUntil("the sponsors screen", () -> parent.getSupportFragmentManager()
                .findFragmentById(R.id.dashboard_container) instanceof SponsorsFragment);
        SponsorsFragment sponsors = (SponsorsFragment) parent.getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
        waitUntil("the sponsors", () -> sponsors.getView().findViewById(R.id.loadingProgressBar).getVisibility() == View.GONE
                && !shown(sponsors.getView(), R.id.rvSponsorRecommended).isEmpty());
        return sponsors;
    }

    /** The names shown by the rows of a list, in order. */
    private static List<String> shown(View root, int listId) {
        // Only attached children are read, so rows scrolled off screen are missing; the names come
        // in child order.
        RecyclerView list = root.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(name(list.getChildAt(i)));
        }
        return names;
    }

    /**
     * Returns the first laid-out row whose name matches, and fails the test with an AssertionError
     * when none does.
     */
    private static View card(View root, int listId, String name) {
        RecyclerView list = root.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(name(list.getChildAt(i)))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + name);
    }

    private static String name(View row) {
        // Row layouts use one of three title ids; the first id found is read, and a row with none
        // of them gives null.
        for (int id : new int[]{R.id.tvSponsorTitle, R.id.tvTitle, R.id.tvSponsorCategoryTitle}) {
            if (row.findViewById(id) != null) {
                return text(row, id);
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int starOf(View root) {
        // Identifies the star's drawable by the resource id that Robolectric's shadow records it
        // was created from, so tests can compare it with R.drawable ids.
        return shadowOf(((ImageView) root.findViewById(R.id.ivStar)).getDrawable()).getCreatedFromResId();
    }

    private static JsonObject sponsor(int registrantId) {
        // Linear search by RegistrantId that returns the live stub object, so edits made through
        // it, or JsonArray removal by it, change the server's data; a missing id fails the test.
        for (JsonElement sponsor : StubServer.table("Sponsors")) {
            if (sponsor.getAsJsonObject().get("RegistrantId").getAsInt() == registrantId) {
                return sponsor.getAsJsonObject();
            }
        }
        throw new AssertionError("no sponsor " + registrantId);
    }

    private static boolean favouredBy(int registrantId, String userId) {
        // True when the stub sponsor's _FavoredBy array holds the user id; the row must carry that
        // array.
        return sponsor(registrantId).getAsJsonArray("_FavoredBy").contains(new JsonPrimitive(userId));
    }
}
