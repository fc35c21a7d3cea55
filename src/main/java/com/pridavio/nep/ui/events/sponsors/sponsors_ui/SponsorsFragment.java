/*
 * Shows an event's sponsors. Sponsors come from the view model, and only the active ones are kept.
 * They are split into tier lists by sponsorship package number, plus recommended and favorites
 * lists, and each list goes to its own horizontal RecyclerView adapter; title sponsors fill a
 * ViewPager with tab dots. onCreate injects the service and session and hands them to the view
 * model. onCreateView builds the empty lists before the adapters that receive them, and
 * onViewCreated observes the view model and calls populateSponsorLists. Tapping a sponsor opens a
 * dialog whose star toggles the favorite through the service, and a successful reply updates the
 * shared favorites list and adapters.
 */
package com.pridavio.nep.ui.events.sponsors.sponsors_ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsCategories;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.data.remote.model.sponsors.SponsorsMarkFavoritesModel;
import com.pridavio.nep.data.remote.services.SponsorsService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.events.sponsors.adapters.SponsorPagerAdapter;
import com.pridavio.nep.ui.events.sponsors.adapters.SponsorsCategoriesAdapter;
import com.pridavio.nep.ui.events.sponsors.adapters.SponsorsPlatinumGoldAdapter;
import com.pridavio.nep.ui.events.sponsors.adapters.SponsorsRecommendedAdapter;
import com.pridavio.nep.ui.events.sponsors.viewmodel.SponsorsViewModel;
import com.pridavio.nep.ui.fragments.BaseFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapters' favorite callback, so a star tapped on any tier card comes back to
 * selectFavorite here rather than being handled in the adapter.
 */
public class SponsorsFragment extends BaseFragment implements SponsorsPlatinumGoldAdapter.OnFavoriteItemSelection {

    /**
     * Request code used both when the category screen is started and when its result is checked in
     * onActivityResult; the two uses must stay equal or the lists are never refreshed.
     */
    private static final int REFRESHED_LISTS_ACTIVITY_NUMBER = 5;
    private List<NepSponsorsPlatinumGold> allSponsors; //Active sponsors from server
    /**
     * Each of these lists is cleared and refilled by populateSponsorLists from allSponsors.
     * Package 0 goes to free testing, 1 to title, 2 to platinum, 3 to gold and 4 to silver. A
     * sponsor can sit in one tier list and also in the recommended and favorites lists.
     */
    private ArrayList<NepSponsorsPlatinumGold> titleSponsors;
    private ArrayList<NepSponsorsPlatinumGold> freeTestingSponsors;
    private ArrayList<NepSponsorsPlatinumGold> platinumSponsors;
    private ArrayList<NepSponsorsPlatinumGold> goldSponsors;
    private ArrayList<NepSponsorsPlatinumGold> silverSponsors;
    private ArrayList<NepSponsorsPlatinumGold> recommendedSponsors;
    /**
     * Besides the full rebuild, this list is changed in place by the favorite add and remove
     * callbacks and by changeFavoritesList.
     */
    private ArrayList<NepSponsorsPlatinumGold> favoritesSponsors;

    //Views
    private ProgressBar loadingProgressBar;
    private LinearLayout scrollToTop;
    private NestedScrollView nestedScrollView;
    private LinearLayout noFavoritesText;
    private LinearLayout titleSponsorEventName;
    /**
     * Holds the title-sponsor pager; populateSponsorLists hides it with GONE when there are no
     * title sponsors.
     */
    private RelativeLayout mRlViewPager;
    private TextView recommendedTitle, platinumTitle, goldTitle, silverTitle, freeTestingTitle;
    private TextView viewPagerTitle, viewPagerSponsoredEventName;
    private ViewPager mViewPager;
    private TabLayout tabLayout;

    //Adapters
    private SponsorsRecommendedAdapter recommendedAdapter;
    /**
     * All five use the same adapter type, the same dialog click listener and this fragment as
     * favorite callback. Only the recommended list uses a different adapter with no favorite
     * callback.
     */
    private SponsorsPlatinumGoldAdapter freeTestingAdapter, platinumAdapter, goldAdapter, silverAdapter, favoritesAdapter;

    //Dialog Fragment Views
    private ImageView ivStar;

    //ViewModel
    private SponsorsViewModel sponsorsViewModel;

    /**
     * Filled by the injection in onCreate, which is skipped when there is no activity, so both
     * fields stay null in that case.
     */
    @Inject
    SponsorsService mSponsorsService;

    @Inject
    UserSession userSession;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come before the view model setup below, since the view model is given
        // these injected objects.
        if (getActivity() != null) {
            ActivityComponent.component(getActivity()).inject(this);
        }

        // Scoped to this fragment, so the same view model instance is returned for this fragment
        // across configuration changes.
        sponsorsViewModel = ViewModelProviders.of(this).get(SponsorsViewModel.class);
        sponsorsViewModel.setUserSession(userSession);
        sponsorsViewModel.setSponsorsService(mSponsorsService);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sponsors, container, false);

        // Order matters: initData creates the lists before initAdapters passes them to the
        // adapters. initViews assigns mViewPager and the title views before initViewPager attaches
        // a listener that reads them.
        initData();
        initViews(view);
        initDisplayCategories(view);
        initAdapters(view);
        initViewPager(view);

        return view;
    }

    /**
     * Fresh empty lists each time the view is created, so a recreated view starts with no sponsors
     * until the observers fire.
     */
    private void initData() {
        allSponsors = new ArrayList<>();
        titleSponsors = new ArrayList<>();
        freeTestingSponsors = new ArrayList<>();
        platinumSponsors = new ArrayList<>();
        goldSponsors = new ArrayList<>();
        silverSponsors = new ArrayList<>();
        recommendedSponsors = new ArrayList<>();
        favoritesSponsors = new ArrayList<>();
    }

    private void initViews(View view) {
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        noFavoritesText = view.findViewById(R.id.llNoFavoritesText);
        titleSponsorEventName = view.findViewById(R.id.llTitleSponsorEventName);
        mRlViewPager = view.findViewById(R.id.rlViewPager);
        recommendedTitle = view.findViewById(R.id.tvRecommendedTitle);
        freeTestingTitle = view.findViewById(R.id.tvFreeTestingTitle);
        platinumTitle = view.findViewById(R.id.tvPlatinumTitle);
        goldTitle = view.findViewById(R.id.tvGoldTitle);
        silverTitle = view.findViewById(R.id.tvSilverTitle);
        mViewPager = view.findViewById(R.id.vpSponsors);
        tabLayout = view.findViewById(R.id.tabLayoutSponsors);
        viewPagerTitle = view.findViewById(R.id.tvViewPagerTitle);
        viewPagerSponsoredEventName = view.findViewById(R.id.tvTitleSponsorEventName);
        // Applies the app's current skin to the whole inflated layout once the views are looked
        // up.
        ApplicationSettingsHelper.getInstance().applySkin(view);
    }

    /**
     * The six categories are fixed in code rather than loaded. The title string of the tapped
     * category is what the category list screen later receives as its type.
     */
    private void initDisplayCategories(View view) {
        RecyclerView rvCategories = view.findViewById(R.id.rvSponsorCategories);
        rvCategories.setLayoutManager(new LinearLayoutManager(getContext()));
        // Disabling nested scrolling lets this list move with the outer NestedScrollView instead
        // of scrolling by itself.
        rvCategories.setNestedScrollingEnabled(false);
        rvCategories.setFocusable(false);
        ArrayList<NepSponsorsCategories> categories = new ArrayList<>();

        NepSponsorsCategories category1 = new NepSponsorsCategories();
        category1.setTitle(getResources().getString(R.string.sponsors_category_food_and_nutrition));
        category1.setImage(R.drawable.category_food);
        categories.add(category1);

        NepSponsorsCategories category2 = new NepSponsorsCategories();
        category2.setTitle(getResources().getString(R.string.sponsors_category_equipment_and_gear));
        category2.setImage(R.drawable.category_equipment);
        categories.add(category2);

        NepSponsorsCategories category3 = new NepSponsorsCategories();
        category3.setTitle(getResources().getString(R.string.sponsors_category_clothing_and_uniforms));
        category3.setImage(R.drawable.category_clothing);
        categories.add(category3);

        NepSponsorsCategories category4 = new NepSponsorsCategories();
        category4.setTitle(getResources().getString(R.string.sponsors_category_advertising));
        category4.setImage(R.drawable.category_advertising);
        categories.add(category4);

        NepSponsorsCategories category5 = new NepSponsorsCategories();
        category5.setTitle(getResources().getString(R.string.sponsors_category_office));
        category5.setImage(R.drawable.category_office);
        categories.add(category5);

        NepSponsorsCategories category6 = new NepSponsorsCategories();
        category6.setTitle(getResources().getString(R.string.sponsors_category_other));
        category6.setImage(R.drawable.category_other);
        categories.add(category6);

        SponsorsCategoriesAdapter categoriesAdapter = new SponsorsCategoriesAdapter(getActivity(), categories);
        categoriesAdapter.setOnItemClickListener(getCategoriesOnClickListener());
        rvCategories.setAdapter(categoriesAdapter);
    }

    /**
     * Wires one RecyclerView per list. Each tier and the favorites list get a horizontal layout,
     * the dialog click listener and this fragment as favorite callback.
     */
    private void initAdapters(View view) {
        RecyclerView rvFreeTesting = view.findViewById(R.id.rvSponsorFreeTesting);
        rvFreeTesting.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvFreeTesting.setFocusable(false);
        // The fragment is passed to the constructor and also set as favorite callback on the next
        // lines. The session and service go in as well, so the adapter has the same user and
        // service as the dialog.
        freeTestingAdapter = new SponsorsPlatinumGoldAdapter(getActivity(), freeTestingSponsors, this, userSession,
                mSponsorsService);
        freeTestingAdapter.setOnItemClickListener(getPlatinumGoldOnClickListener());
        freeTestingAdapter.setOnFavoriteItemSelection(this);
        rvFreeTesting.setAdapter(freeTestingAdapter);

        RecyclerView rvPlatinum = view.findViewById(R.id.rvSponsorPlatinum);
        rvPlatinum.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvPlatinum.setFocusable(false);
        platinumAdapter = new SponsorsPlatinumGoldAdapter(getActivity(), platinumSponsors, this, userSession,
                mSponsorsService);
        platinumAdapter.setOnItemClickListener(getPlatinumGoldOnClickListener());
        platinumAdapter.setOnFavoriteItemSelection(this);
        rvPlatinum.setAdapter(platinumAdapter);

        RecyclerView rvGold = view.findViewById(R.id.rvSponsorGold);
        rvGold.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvGold.setFocusable(false);
        goldAdapter = new SponsorsPlatinumGoldAdapter(getActivity(), goldSponsors, this, userSession, mSponsorsService);
        goldAdapter.setOnItemClickListener(getPlatinumGoldOnClickListener());
        goldAdapter.setOnFavoriteItemSelection(this);
        rvGold.setAdapter(goldAdapter);


        RecyclerView rvSilver = view.findViewById(R.id.rvSponsorSilver);
        rvSilver.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSilver.setFocusable(false);
        silverAdapter = new SponsorsPlatinumGoldAdapter(getActivity(), silverSponsors, this, userSession, mSponsorsService);
        silverAdapter.setOnItemClickListener(getPlatinumGoldOnClickListener());
        silverAdapter.setOnFavoriteItemSelection(this);
        rvSilver.setAdapter(silverAdapter);

        RecyclerView rvRecommended = view.findViewById(R.id.rvSponsorRecommended);
        rvRecommended.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvRecommended.setFocusable(false);
        recommendedAdapter = new SponsorsRecommendedAdapter(getActivity(), recommendedSponsors);
        recommendedAdapter.setOnItemClickListener(getRecommendedOnClickListener());
        rvRecommended.setAdapter(recommendedAdapter);

        RecyclerView rvFavorites = view.findViewById(R.id.rvSponsorFavorites);
        rvFavorites.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvFavorites.setFocusable(false);
        favoritesAdapter = new SponsorsPlatinumGoldAdapter(getActivity(), favoritesSponsors, this, userSession, mSponsorsService);
        favoritesAdapter.setOnItemClickListener(getPlatinumGoldOnClickListener());
        favoritesAdapter.setOnFavoriteItemSelection(this);
        rvFavorites.setAdapter(favoritesAdapter);
    }

    /**
     * Only selection changes are handled. The position indexes titleSponsors directly, so the list
     * must match what the current pager adapter was built from.
     */
    private void initViewPager(View view) {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //Do nothing
            }

            @Override
            public void onPageSelected(int position) {
                viewPagerTitle.setText(titleSponsors.get(position).getOrganizationName());
                if (titleSponsors.get(position).getSponsoredEvent() != null &&
                        !titleSponsors.get(position).getSponsoredEvent().equals("")) {
                    // INVISIBLE keeps the event-name row's space in the layout, unlike GONE, so
                    // switching pages does not shift the header.
                    titleSponsorEventName.setVisibility(View.VISIBLE); //VISIBLE
                    viewPagerSponsoredEventName.setText(titleSponsors.get(position).getSponsoredEvent());
                } else {
                    titleSponsorEventName.setVisibility(View.INVISIBLE); //INVISIBLE
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //Do nothing
            }
        });

        scrollToTop = view.findViewById(R.id.llScrollToTop);
        // Jumps the outer scroll container back to its top-left corner.
        scrollToTop.setOnClickListener(v -> nestedScrollView.scrollTo(0, 0));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();

        // The spinner stays up until one of the two observers below hides it.
        loadingProgressBar.setVisibility(View.VISIBLE);

        // An alert is shown only for a non-null message, but the spinner is hidden either way so a
        // failed load does not leave it spinning.
        sponsorsViewModel.getErrorMessage().observe(this, errorMessage -> {
            if (errorMessage != null) {
                NepUtils.showAlert(getActivity(), errorMessage, null);
            }
            loadingProgressBar.setVisibility(View.GONE);
        });

        // A null list is ignored and leaves the spinner visible. Inactive sponsors are filtered
        // out before any list is built.
        sponsorsViewModel.getAllSponsors().observe(this, sponsors -> {
            if (sponsors != null) {
                // Shown first here; populateSponsorLists then hides it again if no sponsor has
                // package 1.
                mRlViewPager.setVisibility(View.VISIBLE);
                for (NepSponsorsPlatinumGold sponsor : sponsors) {
                    if (sponsor.isActive()) {
                        allSponsors.add(sponsor);
                    }
                }
                populateSponsorLists();
                loadingProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void initToolbar() {
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.sponsors_title));
            toolbar.showMenuButton();
            toolbar.hideSearchField();
        }
    }

    /**
     * Clears every derived list first so repeated calls do not double entries, then sorts each
     * sponsor into one tier and optionally into recommended and favorites. For example, a sponsor
     * with package 3 that is recommended and favored ends up in gold, recommended and favorites.
     */
    private void populateSponsorLists() {
        titleSponsors.clear();
        recommendedSponsors.clear();
        freeTestingSponsors.clear();
        platinumSponsors.clear();
        goldSponsors.clear();
        silverSponsors.clear();
        favoritesSponsors.clear();

        for (NepSponsorsPlatinumGold sponsor : allSponsors) {
            // A package value outside 0 to 4 puts the sponsor in no tier list, though it can still
            // appear under recommended or favorites.
            if (sponsor.getSponsorshipPackage() == 0) {
                freeTestingSponsors.add(sponsor);
            } else if (sponsor.getSponsorshipPackage() == 1) {
                titleSponsors.add(sponsor);
            } else if (sponsor.getSponsorshipPackage() == 2) {
                platinumSponsors.add(sponsor);
            } else if (sponsor.getSponsorshipPackage() == 3) {
                goldSponsors.add(sponsor);
            } else if (sponsor.getSponsorshipPackage() == 4) {
                silverSponsors.add(sponsor);
            }

            if (sponsor.isRecommended()) {
                recommendedSponsors.add(sponsor);
            }

            if (sponsor.isFavoredByCurrentUser()) {
                favoritesSponsors.add(sponsor);
            }
        }

        mRlViewPager.setVisibility(View.VISIBLE);
        // A new pager adapter is built over titleSponsors on every rebuild. The tab layout is
        // bound with auto refresh, so its dots follow the adapter's page count.
        PagerAdapter pagerAdapter = new SponsorPagerAdapter(getActivity(), titleSponsors, this);
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(mViewPager, true);
        // The page listener only reacts to selection changes, so the header for page 0 is filled
        // here by hand with the same rules as onPageSelected.
        if (!titleSponsors.isEmpty()) {
            mRlViewPager.setVisibility(View.VISIBLE);
            viewPagerTitle.setText(titleSponsors.get(0).getOrganizationName());
            if (titleSponsors.get(0).getSponsoredEvent() != null &&
                    !titleSponsors.get(0).getSponsoredEvent().equals("")) {
                titleSponsorEventName.setVisibility(View.VISIBLE);
                viewPagerSponsoredEventName.setText(titleSponsors.get(0).getSponsoredEvent());
            } else {
                titleSponsorEventName.setVisibility(View.INVISIBLE);
            }
        } else {
            mRlViewPager.setVisibility(View.GONE);
        }

        // Pushes each rebuilt list to its adapter; the title list is not here because it feeds the
        // pager instead.
        recommendedAdapter.setSponsors(recommendedSponsors);
        freeTestingAdapter.setSponsors(freeTestingSponsors);
        platinumAdapter.setSponsors(platinumSponsors);
        goldAdapter.setSponsors(goldSponsors);
        silverAdapter.setSponsors(silverSponsors);
        favoritesAdapter.setSponsors(favoritesSponsors);

        // Favorites show an empty-state message, while every other section hides its title when
        // empty.
        if (favoritesSponsors.isEmpty()) {
            noFavoritesText.setVisibility(View.VISIBLE);
        } else {
            noFavoritesText.setVisibility(View.GONE);
        }
        if (recommendedSponsors.isEmpty()) {
            recommendedTitle.setVisibility(View.GONE);
        } else {
            recommendedTitle.setVisibility(View.VISIBLE);
        }
        if (freeTestingSponsors.isEmpty()) {
            freeTestingTitle.setVisibility(View.GONE);
        } else {
            freeTestingTitle.setVisibility(View.VISIBLE);
        }
        if (platinumSponsors.isEmpty()) {
            platinumTitle.setVisibility(View.GONE);
        } else {
            platinumTitle.setVisibility(View.VISIBLE);
        }
        if (goldSponsors.isEmpty()) {
            goldTitle.setVisibility(View.GONE);
        } else {
            goldTitle.setVisibility(View.VISIBLE);
        }
        if (silverSponsors.isEmpty()) {
            silverTitle.setVisibility(View.GONE);
        } else {
            silverTitle.setVisibility(View.VISIBLE);
        }

        // The scroll-to-top control appears only after the first successful population.
        scrollToTop.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Favourites may have changed on the category screen, so every list is read again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the matching request code and RESULT_OK are needed; a cancelled return leaves the
        // lists unchanged.
        if (requestCode == REFRESHED_LISTS_ACTIVITY_NUMBER && resultCode == Activity.RESULT_OK) {
            refreshLists();
        }
    }

    @Override
    protected int getTitleResource() {
        // Same string the toolbar title uses in initToolbar.
        return R.string.sponsors_title;
    }

    private SponsorsCategoriesAdapter.OnItemClickListener getCategoriesOnClickListener() {
        return category -> {
            // A click that arrives after the fragment has detached does nothing.
            if (getActivity() == null) return;

            Intent intent = new Intent(getActivity(), SponsorCategoryListActivity.class);
            // The category is identified by its displayed, resource-loaded title string.
            intent.putExtra(SponsorCategoryListActivity.PARAM_CATEGORY_TYPE, category.getTitle());
            // Started from the activity, so the result with this request code goes to the
            // activity's onActivityResult, which hands it on to this fragment.
            getActivity().startActivityForResult(intent, REFRESHED_LISTS_ACTIVITY_NUMBER);
        };
    }

    private SponsorsPlatinumGoldAdapter.OnItemClickListener getPlatinumGoldOnClickListener() {
        // Tier, favorites and recommended cards all open the same sponsor dialog.
        return this::showSponsorDialog;
    }

    private SponsorsRecommendedAdapter.OnItemClickListener getRecommendedOnClickListener() {
        return this::showSponsorDialog;
    }

    /**
     * Builds a new full-screen dialog on each tap. The ivStar field is pointed at this dialog's
     * star, so favorite replies that arrive later update the star of the dialog shown most
     * recently.
     */
    public void showSponsorDialog(NepSponsorsPlatinumGold sponsor) {
        if (getActivity() == null) return;

        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        // Without a window the dialog cannot be sized, so nothing is shown.
        if (dialog.getWindow() == null) return;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView below.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated without a parent because the dialog becomes its parent through setContentView.
        @SuppressLint("InflateParams") View viewDialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_sponsor, null);
        ApplicationSettingsHelper.getInstance().applySkin(viewDialog);
        dialog.setContentView(viewDialog);

        LinearLayout llUrl = viewDialog.findViewById(R.id.llUrl);
        LinearLayout llPhone = viewDialog.findViewById(R.id.llPhone);
        LinearLayout llLocation = viewDialog.findViewById(R.id.llLocation);
        TextView tvTitle = viewDialog.findViewById(R.id.tvTitle);
        TextView tvSponsorType = viewDialog.findViewById(R.id.tvSponsorType);
        TextView tvUrl = viewDialog.findViewById(R.id.tvUrl);
        TextView tvPhone = viewDialog.findViewById(R.id.tvPhone);
        TextView tvLocation = viewDialog.findViewById(R.id.tvLocation);
        ImageView ivImage = viewDialog.findViewById(R.id.ivImage);
        ivStar = viewDialog.findViewById(R.id.ivStar);
        ImageView ivDetailsArrow = viewDialog.findViewById(R.id.ivDetailsArrow);
        ImageView ivTypeOverlay = viewDialog.findViewById(R.id.ivTypeOverlay);

        tvTitle.setText(sponsor.getOrganizationName());

        // Recommended takes priority over the package. A package-2 sponsor that is recommended
        // shows "Recommended Sponsor" with the recommended color, while package 1 shows "Title
        // Sponsor" with the overlay hidden. An unknown package hides the overlay and leaves the
        // type text as inflated.
        String sponsorType = "";
        if (sponsor.isRecommended()) {
            sponsorType = "Recommended";
            ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(R.color.sponsors_recommended_text)));
        } else if (sponsor.getSponsorshipPackage() == 0) {
            sponsorType = "Free Testing";
            ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(android.R.color.black)));
        } else if (sponsor.getSponsorshipPackage() == 1) {
            sponsorType = "Title";
            ivTypeOverlay.setVisibility(View.GONE);
        } else if (sponsor.getSponsorshipPackage() == 2) {
            sponsorType = "Platinum";
            ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(R.color.sponsors_platinum_text)));
        } else if (sponsor.getSponsorshipPackage() == 3) {
            sponsorType = "Gold";
            ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(R.color.sponsors_gold_text)));
        } else if (sponsor.getSponsorshipPackage() == 4) {
            sponsorType = "Silver";
            ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(R.color.sponsors_silver_text)));
        } else {
            ivTypeOverlay.setVisibility(View.GONE);
        }

        // " Sponsor" is appended only when a type was chosen, so unknown packages never get a bare
        // " Sponsor" label.
        if (!sponsorType.equals("")) {
            sponsorType = sponsorType + " Sponsor";
            tvSponsorType.setText(sponsorType);
        }

        // The star reflects the sponsor's current favored flag when the dialog opens.
        if (sponsor.isFavoredByCurrentUser()) {
            ivStar.setImageResource(R.drawable.ic_star_filled);
        } else {
            ivStar.setImageResource(R.drawable.ic_star_grey);
        }

        // A null logo URL leaves the image view as inflated; an empty but non-null URL is still
        // passed to Glide.
        if (sponsor.getLogoUrl() != null) {
            Glide.with(getActivity()).load(sponsor.getLogoUrl()).into(ivImage);
        }

        // The link row is hidden when the website is null or empty; otherwise tapping the text
        // opens it through goToWebLink.
        if (sponsor.getCompanyWebsiteUrl() != null && !sponsor.getCompanyWebsiteUrl().equals("")) {
            tvUrl.setText(sponsor.getCompanyWebsiteUrl());
            tvUrl.setOnClickListener(v -> goToWebLink(sponsor.getCompanyWebsiteUrl()));
        } else {
            llUrl.setVisibility(View.GONE);
        }

        // Links in the phone text take the skin's primary color. For each URLSpan found in the
        // text, an UnderlineSpan that turns underlining off is laid over the same range, so the
        // link keeps its color without an underline.
        tvPhone.setLinkTextColor(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
        if (sponsor.getBusinessPhoneNumber() != null && !sponsor.getBusinessPhoneNumber().equals("")) {
            tvPhone.setText(sponsor.getBusinessPhoneNumber());
            if (tvPhone.getText() != null && !tvPhone.getText().toString().isEmpty()) {
                SpannableString sa = new SpannableString(tvPhone.getText());
                for (URLSpan u : sa.getSpans(0, sa.length(), URLSpan.class)) {
                    sa.setSpan(new UnderlineSpan() {
                        public void updateDrawState(@NonNull TextPaint tp) {
                            tp.setUnderlineText(false);
                        }
                    }, sa.getSpanStart(u), sa.getSpanEnd(u), 0);
                }
                tvPhone.setText(sa);
            }
        } else {
            llPhone.setVisibility(View.GONE);
        }

        // Joins the non-empty address parts with commas, and the zip follows the state after a
        // space only when a state exists. For example, "12 Main St", an empty second line,
        // "Springfield", "IL" and "62701" give "12 Main St, Springfield, IL 62701".
        String streetAddress = sponsor.getBusinessLocation();
        String streetAddress2 = sponsor.getBusinessLocationSecondLine();
        String city = sponsor.getBusinessCity();
        String state = sponsor.getBusinessState();
        String zip = sponsor.getBusinessPostalCode();
        String address = "";
        if (streetAddress != null && !streetAddress.equals("")) {
            address += streetAddress;
        }
        if (streetAddress2 != null && !streetAddress2.equals("")) {
            address += ", " + streetAddress2;
        }
        if (city != null && !city.equals("")) {
            address += ", " + city;
        }
        if (state != null && !state.equals("")) {
            address += ", " + state;
            if (zip != null && !zip.equals("")) {
                address += " " + zip;
            }
        }

        tvLocation.setText(address);

        // Reserved characters are encoded and spaces become '+', so "12 Main St, Springfield"
        // becomes "12+Main+St%2C+Springfield" in the maps query.
        String encodedAddress = Uri.encode(address, " ")
                .replace(" ", "+");
        // The maps search link uses the encoded address as its query and opens through an
        // ACTION_VIEW intent when the location text is tapped.
        String locationUrl = "https://www.google.com/maps/search/?api=1&query=" + encodedAddress;
        tvLocation.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(locationUrl));
            startActivity(browserIntent);

        });

        // The listener above is still attached, but an empty address hides the whole location row
        // so it cannot be tapped.
        if (address.equals("")) {
            llLocation.setVisibility(View.GONE);
        }

        // The request names the app and user from the session and the sponsor's registrant id. The
        // sponsor's favored flag at tap time decides whether to remove or add.
        ivStar.setOnClickListener(v -> {
            SponsorsMarkFavoritesModel sponsorsMarkFavoritesModel = new SponsorsMarkFavoritesModel();
            sponsorsMarkFavoritesModel.setApplicationId(userSession.getApplicationId());
            sponsorsMarkFavoritesModel.setRegistrantId(sponsor.getRegistrantId());
            sponsorsMarkFavoritesModel.setUserId(userSession.getUserId());

            if (sponsor.isFavoredByCurrentUser()) {
                removeSponsorFromFavorites(sponsor, sponsorsMarkFavoritesModel);
            } else {
                addSponsorToFavorites(sponsor, sponsorsMarkFavoritesModel);
            }
        });

        // The dialog is dismissed before the details screen opens, and the sponsor object itself
        // is passed as the extra.
        ivDetailsArrow.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(getActivity(), SponsorDetailsActivity.class);
            intent.putExtra(SponsorDetailsActivity.PARAM_SPONSOR, sponsor);
            getActivity().startActivity(intent);
        });

        dialog.show();
    }

    private void removeSponsorFromFavorites(NepSponsorsPlatinumGold sponsor, SponsorsMarkFavoritesModel sponsorsMarkFavoritesModel) {
        // The spinner is hidden again on every outcome of the call.
        loadingProgressBar.setVisibility(View.VISIBLE);
        // Runs when the sponsor is currently favored, so it sends removeFavorite; on success the
        // flag is cleared and the sponsor is dropped from the favorites list.
        // addSponsorToFavorites below is the mirror case.
        mSponsorsService.removeFavorite(sponsorsMarkFavoritesModel).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                if (response.isSuccessful()) {
                    if (ivStar != null) {
                        ivStar.setImageResource(R.drawable.ic_star_grey);
                    }
                    sponsor.setFavoredByCurrentUser(false);
                    // List.remove uses the sponsor's equals to find the entry to drop.
                    favoritesSponsors.remove(sponsor);
                    // The tier adapter is re-fed so its card redraws the star. Package 1 has no
                    // tier adapter here because title sponsors live in the pager.
                    if (sponsor.getSponsorshipPackage() == 0) {
                        freeTestingAdapter.setSponsors(freeTestingSponsors);
                    } else if (sponsor.getSponsorshipPackage() == 2) {
                        platinumAdapter.setSponsors(platinumSponsors);
                    } else if (sponsor.getSponsorshipPackage() == 3) {
                        goldAdapter.setSponsors(goldSponsors);
                    } else if (sponsor.getSponsorshipPackage() == 4) {
                        silverAdapter.setSponsors(silverSponsors);
                    }
                    favoritesAdapter.setSponsors(favoritesSponsors);
                    // The empty-state message follows whether any favorite remains after the
                    // removal.
                    if (!favoritesSponsors.isEmpty()) {
                        noFavoritesText.setVisibility(View.GONE);
                    } else {
                        noFavoritesText.setVisibility(View.VISIBLE);
                    }
                } else if (isAdded()) {
                    // A screen left before the answer has no context to show the alert in.
                    NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
                }
                loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                // On a network failure nothing in the lists or flags changes; only the spinner
                // and, if still attached, an alert respond.
                loadingProgressBar.setVisibility(View.GONE);
                if (isAdded()) NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
            }
        });
    }

    private void addSponsorToFavorites(NepSponsorsPlatinumGold sponsor,
                                       SponsorsMarkFavoritesModel sponsorsMarkFavoritesModel) {
        loadingProgressBar.setVisibility(View.VISIBLE);
        mSponsorsService.markFavorite(sponsorsMarkFavoritesModel).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                if (response.isSuccessful()) {
                    // Skips the update when a sponsor with the same registrant id is already in
                    // favorites, which keeps the list free of duplicates.
                    if (checkIfFavoriteSponsorExists(sponsor)) return;
                    if (ivStar != null) {
                        ivStar.setImageResource(R.drawable.ic_star_filled);
                    }
                    // The flag is set only after the server accepted the change, so the next star
                    // tap sends the matching remove request.
                    sponsor.setFavoredByCurrentUser(true);
                    favoritesSponsors.add(sponsor);
                    if (sponsor.getSponsorshipPackage() == 0) {
                        freeTestingAdapter.setSponsors(freeTestingSponsors);
                    } else if (sponsor.getSponsorshipPackage() == 2) {
                        platinumAdapter.setSponsors(platinumSponsors);
                    } else if (sponsor.getSponsorshipPackage() == 3) {
                        goldAdapter.setSponsors(goldSponsors);
                    } else if (sponsor.getSponsorshipPackage() == 4) {
                        silverAdapter.setSponsors(silverSponsors);
                    }
                    favoritesAdapter.setSponsors(favoritesSponsors);
                    if (!favoritesSponsors.isEmpty()) {
                        noFavoritesText.setVisibility(View.GONE);
                    } else {
                        noFavoritesText.setVisibility(View.VISIBLE);
                    }
                } else if (isAdded()) {
                    // A screen left before the answer has no context to show the alert in.
                    NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
                }
                loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                // As with removal, a failed call changes no list or flag.
                if (isAdded()) NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
                loadingProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Linear scan that matches by registrant id rather than by object, so a different instance of
     * the same sponsor still counts.
     */
    private boolean checkIfFavoriteSponsorExists(NepSponsorsPlatinumGold selectedSponsor) {
        for (NepSponsorsPlatinumGold sponsor : favoritesSponsors) {
            if (sponsor.getRegistrantId() == selectedSponsor.getRegistrantId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects the sponsor's favored flag to already hold its new value, since it only adds or
     * removes according to that flag. It does no duplicate check, unlike the add callback.
     */
    public void changeFavoritesList(NepSponsorsPlatinumGold aSponsor) {
        if (aSponsor.isFavoredByCurrentUser()) {
            favoritesSponsors.add(aSponsor);
        } else {
            favoritesSponsors.remove(aSponsor);
        }
        favoritesAdapter.setSponsors(favoritesSponsors);

        // Refreshes the tier adapter holding the sponsor so its star matches the flag.
        if (aSponsor.getSponsorshipPackage() == 0) {
            freeTestingAdapter.setSponsors(freeTestingSponsors);
        } else if (aSponsor.getSponsorshipPackage() == 2) {
            platinumAdapter.setSponsors(platinumSponsors);
        } else if (aSponsor.getSponsorshipPackage() == 3) {
            goldAdapter.setSponsors(goldSponsors);
        } else if (aSponsor.getSponsorshipPackage() == 4) {
            silverAdapter.setSponsors(silverSponsors);
        }

        // Keeps the favorites empty-state message in step with the list.
        if (!favoritesSponsors.isEmpty()) {
            noFavoritesText.setVisibility(View.GONE);
        } else {
            noFavoritesText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears allSponsors before refilling it from the view model's data, then rebuilds every list
     * through populateSponsorLists. The spinner is left untouched here.
     */
    public void refreshLists() {
        sponsorsViewModel.getAllSponsors().observe(this, sponsors -> {
            if (sponsors != null) {
                allSponsors.clear();
                for (NepSponsorsPlatinumGold sponsor : sponsors) {
                    if (sponsor.isActive()) {
                        allSponsors.add(sponsor);
                    }
                }
                populateSponsorLists();
            }
        });
    }

    private void goToWebLink(String aUrl) {
        String link = aUrl;
        if (!link.toLowerCase().startsWith("http://") && !link.toLowerCase().startsWith("https://")) {
            link = "http://" + link;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(browserIntent);
    }

    @Override
    public void selectFavorite(NepSponsorsPlatinumGold sponsor) {
        SponsorsMarkFavoritesModel sponsorsMarkFavoritesModel = new SponsorsMarkFavoritesModel();
        sponsorsMarkFavoritesModel.setApplicationId(userSession.getApplicationId());
        sponsorsMarkFavoritesModel.setRegistrantId(sponsor.getRegistrantId());
        sponsorsMarkFavoritesModel.setUserId(userSession.getUserId());

        // The branch reads the flag at tap time; the flag itself changes only later, inside the
        // service callback.
        if (sponsor.isFavoredByCurrentUser()) {
            removeSponsorFromFavorites(sponsor, sponsorsMarkFavoritesModel);
        } else {
            addSponsorToFavorites(sponsor, sponsorsMarkFavoritesModel);
        }

        // These redraws run right after the request is queued, before any reply arrives. The
        // visible star change therefore comes from the adapters re-fed in the success callbacks.
        recommendedAdapter.notifyDataSetChanged();
        freeTestingAdapter.notifyDataSetChanged();
        platinumAdapter.notifyDataSetChanged();
        goldAdapter.notifyDataSetChanged();
        silverAdapter.notifyDataSetChanged();
        favoritesAdapter.notifyDataSetChanged();
    }
}
