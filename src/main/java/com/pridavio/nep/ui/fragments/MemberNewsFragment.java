/*
 * Shows member-only news. The view model loads categories of posts, and each emission is flattened
 * into allNews, keeping only posts with visibility 1 and tagging each with its category title. The
 * latest post by creation time is taken out of the list and shown in a banner, and the remaining
 * posts go to the RecyclerView. Tapping a list item or the banner opens that post's details
 * through the navigator. Injection in onCreate must finish before the view model is given the
 * session and repository.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.PostsRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.models.NepNewsCategory;
import com.pridavio.nep.ui.adapter.NewsAdapter;
import com.pridavio.nep.ui.viewmodels.MemberNewsViewModel;
import com.pridavio.nep.utils.NepUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class MemberNewsFragment extends BaseFragment {
    private NewsAdapter adapter;
    /**
     * Shared with the adapter at creation and refilled in place on each emission, minus the banner
     * post.
     */
    private List<NepNews> allNews = new ArrayList<>();

    private ProgressBar loadingProgressBar;
    private LinearLayout noDataLayout;
    private MemberNewsViewModel viewModel;
    private ImageView bannerImv;
    private TextView newsCategoryTxv, newsTitleTxv, newsTextTxv;
    private RelativeLayout bannerLayout;
    private List<NepNewsCategory> allNewsCategories = new ArrayList<>();

    @Inject
    PostsRepository postsRepository;
    @Inject
    UserSession userSession;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs only when an activity is present; the view model is then given whatever
        // the two fields hold.
        if (getActivity() != null)
            ActivityComponent.component(getActivity()).inject(this);
        viewModel = ViewModelProviders.of(this).get(MemberNewsViewModel.class);
        viewModel.setUserSession(userSession);
        viewModel.setPostsRepository(postsRepository);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_news, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.memberNewsRecyclerView);
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        noDataLayout = view.findViewById(R.id.no_data_layout);
        initViews(view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewsAdapter(getActivity().getApplicationContext(), allNews);
        adapter.setOnItemClickListener(getOnItemClickListener());
        recyclerView.setAdapter(adapter);

        return view;
    }

    public void initViews(View destinationView) {
        bannerImv = destinationView.findViewById(R.id.news_banner_imv);
        newsCategoryTxv = destinationView.findViewById(R.id.news_category_txv);
        newsTitleTxv = destinationView.findViewById(R.id.news_title_txv);
        newsTextTxv = destinationView.findViewById(R.id.news_text_txv);
        bannerLayout = destinationView.findViewById(R.id.news_banner_layout);
    }

    public void setBannerDetails() {
        // With no posts the banner keeps whatever visibility it already has and nothing is
        // removed.
        if (allNews == null || allNews.isEmpty()) {
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);
        NepNews recentNews = getRecentNews(allNews);
        allNews.remove(recentNews); // the banner news is not repeated in the list
        Glide.with(this)
                .load(recentNews.getImage())
                .centerCrop()
                .into(bannerImv);
        newsCategoryTxv.setText(recentNews.getCategoryTitle());
        newsTitleTxv.setText(recentNews.getTitle());
        newsTextTxv.setText(NepUtils.removeHtmlTags(recentNews.getIntro()));
        // The listener captures this banner's post; a later emission installs a new listener.
        bannerLayout.setOnClickListener(v -> {
            navigator.navigateToNewsDetails(getContext(), recentNews);
        });
    }

    public NepNews getRecentNews(List<NepNews> newsList) {
        // Parses creation times as local time in the default locale; the pattern has no zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        // Precondition: the list is non-empty, which setBannerDetails checks before calling.
        NepNews recentNews = newsList.get(0);

        // A linear scan with a strict comparison, so on equal times the earliest index wins; with
        // times 5, 9, 9 the first 9 is returned.
        for (int i = 1; i < newsList.size(); i++) {
            try {
                // keep the news created later than the current most recent one
                if (dateFormat.parse(newsList.get(i).getCreatedAt()).getTime() >
                        dateFormat.parse(recentNews.getCreatedAt()).getTime()) {
                    recentNews = newsList.get(i);
                }
            } catch (ParseException e) {
                // A date that fails to parse only skips that comparison; if the current pick's
                // date cannot be parsed, no later post can replace it.
                e.printStackTrace();
            }
        }
        return recentNews;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbarData();

        loadNews();
    }

    private void initToolbarData() {
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.member_news_title));
            toolbar.showMenuButton();
            toolbar.showSearchField();
            // Shown and then hidden, so the search field ends hidden; this screen registers no
            // search listener.
            toolbar.hideSearchField();
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.member_news_title;
    }


    private NewsAdapter.OnItemClickListener getOnItemClickListener() {
        // List taps open the same details screen as the banner.
        return news -> navigator.navigateToNewsDetails(getContext(), news);
    }

    private void loadNews() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        // Starts the load; the observer below then receives the categories when they arrive.
        viewModel.loadMembersOnlyNews();
        // Tied to the view, so a view rebuilt from the back stack does not add a second observer.
        viewModel.getMemberOnlyNews().observe(getViewLifecycleOwner(), postsCategories -> {
            // The spinner is cleared on every emission, including null or empty ones.
            loadingProgressBar.setVisibility(View.GONE);
            allNewsCategories = postsCategories;
            if (allNewsCategories == null || allNewsCategories.isEmpty()) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                // Each emission is the whole list, so the posts of an earlier one are dropped.
                allNews.clear();
                for (NepNewsCategory category : allNewsCategories) {
                    for (NepNews news : category.getPosts()) {
                        // Only posts whose visibility value equals 1 are collected from every
                        // category. The cards show the title of the category a post came in.
                        news.setCategoryTitle(category.getTitle());
                        if (news.getPostVisibility() == 1) allNews.add(news);
                    }
                }
                // Must come before setNews: it removes the banner post from allNews so the list
                // does not repeat it.
                setBannerDetails();
                adapter.setNews(allNews);
            }
        });
    }

}
