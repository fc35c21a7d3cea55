/*
 * Shows a searchable list of links in a RecyclerView, in one of two modes chosen by
 * setIsExternalLinks before the view is created. In external mode it observes the view model's
 * links, narrows them for the resources screen if asked, and appends local pages. Otherwise it
 * keeps the links handed over by setLinks that the user's admin status allows. Both paths sort by
 * sort order and store the result in allLinks, which the toolbar search filters by name into
 * filteredExternalLinks. Injection in onCreate must come before the view model setup, because that
 * setup reads the injected session and repository.
 */
package com.pridavio.nep.ui.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepLink;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.adapter.ExternalLinksAdapter;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.viewmodels.ExternalLinksViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class ExternalLinksFragment extends BaseFragment implements NepToolbar.ToolbarSearchListener {

    private ExternalLinksAdapter adapter;
    private boolean isExternalLinks;
    /**
     * The list the search filters over; setLinks, internalLinks and each view model emission
     * replace it. The adapter gets this reference first, and later lists reach it through
     * setExternalLinks.
     */
    private List<NepLink> allLinks = new ArrayList<>();
    /**
     * One reused buffer, cleared and refilled on every search and handed to the adapter each time.
     */
    private List<NepLink> filteredExternalLinks = new ArrayList<>();
    private ExternalLinksViewModel externalLinksViewModel;
    private ProgressBar loadingProgressBar;
    private LinearLayout noDataLayout;
    private boolean isResources;

    /**
     * Argument key and the value it must hold for the resources mode; any other value or a missing
     * key leaves isResources false.
     */
    private static final String KEY_RESOURCES = "Resources";
    private static final String VALUE_RESOURCES = "isResources";

    @Inject
    ApplicationRepository applicationRepository;
    @Inject
    UserSession userSession;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first: the next lines read userSession and applicationRepository, which stay
        // null until injected.
        ActivityComponent.component(getActivity()).inject(this);
        externalLinksViewModel = ViewModelProviders.of(this).get(ExternalLinksViewModel.class);
        externalLinksViewModel.setApplicationId(userSession.getApplicationId());
        externalLinksViewModel.setApplicationsRepository(applicationRepository);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filtered_list, container, false);

        // Read before initToolbarData, since the toolbar title depends on isResources.
        if (getArguments() != null && getArguments().getString(KEY_RESOURCES) != null &&
                VALUE_RESOURCES.equals(getArguments().getString(KEY_RESOURCES)))
            isResources = true;

        initToolbarData();

        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        RecyclerView externalLinksRecyclerView = view.findViewById(R.id.recyclerView);
        noDataLayout = view.findViewById(R.id.no_data_layout);

        externalLinksRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ExternalLinksAdapter(getActivity(), allLinks);
        adapter.setOnItemClickListener(getOnItemClickListener());
        externalLinksRecyclerView.setAdapter(adapter);

        return view;
    }

    private void initToolbarData() {

        if (toolbar != null) {
            if (isResources)
                toolbar.setTitle("Resources");
            toolbar.showMenuButton();
            toolbar.showSearchField();

            toolbar.addSearchTextListener(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isExternalLinks defaults to false, so without an earlier setIsExternalLinks(true) the
        // fragment shows only the links given through setLinks.
        if (isExternalLinks) {
            loadExternalLinks();
        } else {
            internalLinks();
            // Called right away because internalLinks fills the adapter synchronously.
            noDataView();
        }
    }

    private void noDataView() {
        // Goes by the adapter's count, so it reflects the filtered list after a search; a search
        // that matches nothing shows the empty layout.
        if (adapter.getItemCount() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    public void setIsExternalLinks(boolean isExternalLinks) {
        this.isExternalLinks = isExternalLinks;
    }

    /*
     * All application Links will set to adapter
     * */
    private void internalLinks() {
        if (allLinks == null) {
            return;
        }
        /*
         * Admin == show all links
         * Member == ignore admin-only links
         *
         * */
        List<NepLink> allowedLinks = new ArrayList<>();
        for (NepLink link : allLinks) {
            // In effect a link is kept when it is not admin-only or when the user is an admin, as
            // the middle test is true either way.
            if ((!link.isAdminOnly() && (!userSession.isAdmin() || userSession.isAdmin())) || (link.isAdminOnly() && userSession.isAdmin())) {
                allowedLinks.add(link);
            }
        }
        // Ascending by sort order: items with 3 and 1 give 3 - 1 = 2, so the one with 1 comes
        // first.
        Collections.sort(allowedLinks, (item1, item2) -> (item1.getSortOrder() - item2.getSortOrder()));
        // Search works on the allowed links only, so it never brings back an admin-only link.
        allLinks = allowedLinks;
        adapter.setExternalLinks(allowedLinks);
    }

    @Override
    protected int getTitleResource() {
        return R.string.external_links_title;
    }

    /**
     * The list is used as given, not copied. internalLinks then replaces it with the links this
     * user may see, in sort order, and filtering acts on those.
     */
    public void setLinks(List<NepLink> links) {
        allLinks = links;
    }

    private void loadExternalLinks() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        externalLinksViewModel.getExternalLinks().observe(this, nepExternalLinks -> {
            // Hidden before the null check so that a null emission still clears the spinner.
            loadingProgressBar.setVisibility(View.GONE);
            if (nepExternalLinks == null) {
                return;
            }

            if (isResources) {
                // Removing through the iterator lets the list shrink during the loop without a
                // ConcurrentModificationException.
                Iterator<NepLink> i = nepExternalLinks.iterator();
                while (i.hasNext()) {
                    NepLink link = i.next(); // must be called before you can call i.remove()

                    // A link survives only if it is marked for the links page and available, is
                    // not on the navigation menu, has a non-empty URL, and is not admin-only for a
                    // non-admin.
                    if (!(link.isShowOnLinksPage() && link.isAvailable()) || link.isShowOnNavigationMenu() || (link.getUrl() == null || link.getUrl().isEmpty()) || (link.isAdminOnly() && !userSession.isAdmin())) {
                        i.remove();
                    }
                }
                // add local pages to the nepExternalLinks list
                List<NepLink> pagesFromResources = ApplicationSettingsHelper.getInstance().getPagesForResources(userSession.isAdmin());
                // Appended after the filter, so local pages skip those tests; the user's admin
                // status is passed to the helper.
                nepExternalLinks.addAll(pagesFromResources);
            }
            allLinks = nepExternalLinks;
            // allLinks and nepExternalLinks are the same list here, so sorting one sorts the list
            // handed to the adapter below.
            Collections.sort(allLinks, (item1, item2) -> (item1.getSortOrder() - item2.getSortOrder()));

            adapter.setExternalLinks(nepExternalLinks);
            noDataView();
        });
    }

    private ExternalLinksAdapter.OnItemClickListener getOnItemClickListener() {
        // A link with a page body opens in the parent activity's web view, which needs the host to
        // be a ParentActivity; any other link goes to the navigator with its URL and name.
        return nepExternalLink -> {
            //open web view fragment
            if (nepExternalLink.getPage() != null && nepExternalLink.getPage().getBody() != null) {
                if (getActivity() != null)
                    ((ParentActivity) getActivity()).loadWebViewFragment(nepExternalLink, false);
            } else {
                //open link
                navigator.navigateToExternalLink(getContext(), nepExternalLink.getUrl(), nepExternalLink.getName());
            }
        };
    }

    private void filterExternalLinks(String searchParameter) {
        filteredExternalLinks.clear();
        // Lowercasing both sides makes the match case-insensitive; empty text restores every link
        // in allLinks.
        String searchText = searchParameter.toLowerCase();

        if (searchText.isEmpty()) {
            filteredExternalLinks.addAll(allLinks);
        } else {
            for (NepLink nepLink : allLinks) {
                if (nepLink.getName().toLowerCase().contains(searchText)) {
                    filteredExternalLinks.add(nepLink);
                }
            }
        }

        adapter.setExternalLinks(filteredExternalLinks);
        noDataView();
    }

    @Override
    public void onSearchTextChanged(String searchText) {
        // Trimmed so whitespace-only text counts as empty and shows all links; for example "  news
        // " searches for "news".
        String searchParameter = searchText.trim();
        filterExternalLinks(searchParameter);
    }
}
