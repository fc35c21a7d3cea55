/*
 * Shows the member directory as a list with sticky letter headers and a board block at the top,
 * which can be narrowed by a name search or by user-group filters. onCreate injects dependencies
 * and wires the ViewModel, and onViewCreated sets up the toolbar, views and adapter before
 * loadMembers observes the users and builds the headed list. Text changes go to filterMembers and
 * the filter dialog calls back into filterMembersBySelectedCategory. Each of these three paths
 * clears the shared boardOfDirectorsList, rebuilds a list from the loaded members and hands it to
 * the adapter through setMembers.
 */
package com.pridavio.nep.ui.fragments;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.HeaderSection;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.local.entity.Section;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.activities.ProfileActivity;
import com.pridavio.nep.ui.adapter.MembersAdapter;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.dialog.UserGroupsDialog;
import com.pridavio.nep.ui.viewmodels.SystemUsersViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.UserRoles;
import com.shuhart.stickyheader.StickyHeaderItemDecorator;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MembersDirectoryFragment
    extends BaseFragment implements NepToolbar.ToolbarSearchListener, TextWatcher,
                                    UserGroupsDialog.OnDataSelectedListener {
  /**
   * Users whose sort order is 1 or more are pulled out of the letter sections and shown in the
   * board block at the top instead.
   */
  private static final int BOARD_OF_DIRECTORS_SORT_ORDER = 1;
  @Inject SystemUsersRepository systemUsersRepository;
  @Inject com.pridavio.nep.data.remote.session.UserSession userSession;

  private IndexFastScrollRecyclerView membersRecyclerView;
  private ProgressBar loadingProgressBar;
  private LinearLayout noResultsFound;
  /**
   * Visible users from the latest non-empty emission, with hidden and blocked users removed; every
   * filter starts from this list.
   */
  private List<NepSystemUser> allMembers = new ArrayList<>();
  /**
   * Flat list of users matching the selected groups, in allMembers order; search reads from it
   * instead of allMembers while a group filter is selected.
   */
  private List<NepSystemUser> filteredMembersByCategory = new ArrayList<>();
  private List<Section> filteredSearchMembers = new ArrayList<>();
  /**
   * Full headed list built by loadMembers; the adapter is created with this same list object, and
   * an empty group selection copies from it.
   */
  private List<Section> membersListWithHeaders = new ArrayList<>();
  /**
   * Scratch list that each pass clears and refills, then splices in at index 1 behind a board
   * header at index 0.
   */
  private List<Section> boardOfDirectorsList = new ArrayList<>();
  /**
   * Last group selection from the dialog, handed back to the next dialog; loadMembers clears it on
   * every new emission.
   */
  private List<NepApplicationUserGroup> selectedFilterItemList = new ArrayList<>();
  private MembersAdapter membersAdapter;

  private SystemUsersViewModel membersDirectoryViewModel;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Injection has to run before the next lines, which pass the injected session and repository
    // into the ViewModel.
    ActivityComponent.component(getActivity()).inject(this);

    // Scoped to this fragment, so the same ViewModel and its data survive a configuration change
    // of the fragment.
    membersDirectoryViewModel = ViewModelProviders.of(this).get(SystemUsersViewModel.class);
    membersDirectoryViewModel.setUserSession(userSession);
    membersDirectoryViewModel.setSystemUsersRepository(systemUsersRepository);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_member_directory, container, false);
  }

  private void initToolbarData() {
    // Each step needs the toolbar, so with no toolbar the title, search field and filter button
    // are all left unset.
    if (toolbar != null) {
      toolbar.setTitle(getResources().getString(R.string.member_directory_title));
      toolbar.showMenuButton();
      toolbar.resetSearchField();
      toolbar.showSearchField();
      toolbar.showCustomRightButton(getResources().getDrawable(R.drawable.ic_filter_list), filterButtonClickListener());
    }
  }

  /**
   * Method to handle custom toolbar right button click
   * @return OnClickListener
   */
  private View.OnClickListener filterButtonClickListener() {
    // A new dialog is built on each click and seeded with the current selection; its choice comes
    // back through userGroupSelectedData.
    return view -> {
      if (getActivity() == null) return;

      final UserGroupsDialog userGroupsDialog = new UserGroupsDialog(getActivity(), selectedFilterItemList);
      if (!userGroupsDialog.isShowing()) {
        userGroupsDialog.setSelectedDataListener(this);
        userGroupsDialog.setCancelable(false);
        userGroupsDialog.show();
        userGroupsDialog.setDialogTitle(getResources().getString(R.string.member_directory_dialog_filter));
      }
    };
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Order matters: initData reads the views found by initViews and adds its text listener to the
    // toolbar's search field.
    initToolbarData();
    initViews(view);
    initData();
  }

  private void initViews(View view) {
    membersRecyclerView = view.findViewById(R.id.recyclerView);
    loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
    noResultsFound = view.findViewById(R.id.no_results_found);
    ImageView infoIcon = view.findViewById(R.id.info_icon);
    ApplicationSettingsHelper.getInstance().applySkinColorsToImage(getContext(), infoIcon);
  }

  private void initData() {
    initIndexFastScrollProperties(membersRecyclerView);
    membersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    // Initialize members adapter with empty list
    membersAdapter = new MembersAdapter(membersListWithHeaders);
    // The adapter starts on the still-empty membersListWithHeaders and is filled when loadMembers
    // receives users.
    membersAdapter.setOnItemClickListener(getOnItemClickListener());
    // Set Adapter to recyclerView
    membersRecyclerView.setAdapter(membersAdapter);

    // Initialize and attach decoration for sticky headers
    final StickyHeaderItemDecorator decorator = new StickyHeaderItemDecorator(membersAdapter);
    decorator.attachToRecyclerView(membersRecyclerView);

    // Typing in the toolbar search field reaches filterMembers through onTextChanged.
    toolbar.searchEditText.addTextChangedListener(this);

    loadMembers();
  }

  /**
   * Method to init index fast scroll properties
   * @param mMembersRecyclerView IndexFastScrollRecyclerView
   */
  private void initIndexFastScrollProperties(IndexFastScrollRecyclerView mMembersRecyclerView) {
    //Text size in SP
    mMembersRecyclerView.setIndexTextSize(14);

    //Corner radius for index bar
    mMembersRecyclerView.setIndexBarCornerRadius(0);

    //Transparency for the IndexBar
    mMembersRecyclerView.setIndexBarTransparentValue(0.0f);

    //All these are paddings
    mMembersRecyclerView.setIndexbarMargin(getResources().getDimensionPixelSize(R.dimen.index_bar_margin));

    //Width of the indexbar
    mMembersRecyclerView.setIndexbarWidth(getResources().getDimensionPixelSize(R.dimen.index_bar_width));

    //0 - Default : (Layout_height - indexBarHeight /2)
    //Otherwise set your own
    mMembersRecyclerView.setPreviewPadding(0);

    int itemColor = ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor();
    // A zero color leaves the library's own text color; otherwise the ARGB int becomes hex, e.g.
    // 0xFF336699 gives "#ff336699".
    if (itemColor != 0) {
      mMembersRecyclerView.setIndexBarTextColor("#" + Integer.toHexString(itemColor));
    }

    //Hide indexbar which is visible by default
    mMembersRecyclerView.setIndexBarVisibility(false);

    //Show letters for indexbar and hide for Popup bubble
    mMembersRecyclerView.setIndexBarHighLateTextVisibility(false);
  }

  @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    // no op...
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    // Changes made while the search field is hidden, such as resetting it, do not filter the list.
    if (toolbar == null || toolbar.searchEditText.getVisibility() == View.GONE) return;
    filterMembers(charSequence.toString());
  }

  @Override public void afterTextChanged(Editable editable) {
    // no op...
  }

  @Override protected int getTitleResource() {
    return R.string.member_directory_title;
  }

  private void loadMembers() {
    loadingProgressBar.setVisibility(View.VISIBLE);
    // The fragment is the lifecycle owner, so this callback runs again on each new emission while
    // the fragment is active.
    membersDirectoryViewModel.getSystemUsers().observe(this, nepSystemUsers -> {
      loadingProgressBar.setVisibility(View.GONE);
      // A null or empty emission hides the spinner but keeps whatever list is already shown.
      if (nepSystemUsers == null || nepSystemUsers.isEmpty()) return;

      // Each emission rebuilds everything from scratch, and this also drops any group filter the
      // user had chosen.
      clearData();

    for (NepSystemUser user : nepSystemUsers) {
        if (!user.isHideFromMemberDirectory() && !user.isBlocked()) {
          allMembers.add(user);
        }
      }

      if (allMembers == null || allMembers.isEmpty()) return;

      addHeadersToMembersList();

      // Adding Board of Directors Header title and items in Recycler View.
      if (!boardOfDirectorsList.isEmpty()) {
        // Add Board Of Directors Header
        HeaderSection boardOfDirectorsHeader = new HeaderSection();
        boardOfDirectorsHeader.setLetter(getResources().getString(R.string.board_of_directors));
        // The board header goes at position 0 and the board members right after it, so they appear
        // above every letter section.
        membersListWithHeaders.add(0, boardOfDirectorsHeader);
        // Add Board Of Directors Items
        membersListWithHeaders.addAll(1, boardOfDirectorsList);
      }

      membersAdapter.setMembers(membersListWithHeaders);
    });
  }

  /**
   * Empties every list built from a previous emission; filteredSearchMembers is not touched here
   * because filterMembers clears it itself.
   */
  private void clearData() {
    allMembers.clear();
    boardOfDirectorsList.clear();
    filteredMembersByCategory.clear();
    membersListWithHeaders.clear();
    selectedFilterItemList.clear();
  }

  /**
   * Walks allMembers once, sending board members to boardOfDirectorsList and adding everyone else
   * to membersListWithHeaders. A new letter header opens whenever a name's first letter differs,
   * case-insensitively, from the last header. For example, "anna", "Alex", "bob" give header "A",
   * anna, Alex, header "B", bob. Users with a null or empty name skip the board check as well, so
   * they go into the letter list whatever their sort order.
   */
  private void addHeadersToMembersList() {
    String letter;
    // Only a comparison placeholder; it is replaced before anything is added to the list.
    HeaderSection headerLetterItem = new HeaderSection();

    for (NepSystemUser user : allMembers) {
      // Members without a name are listed without a letter header
      if (user.getFullName() != null && !user.getFullName().isEmpty()) {
        if (user.getSortOrder() >= BOARD_OF_DIRECTORS_SORT_ORDER) {
          boardOfDirectorsList.add(user);
          continue;
        }

        letter = user.getFullName().substring(0, 1);
        if (headerLetterItem.getLetter() == null || !headerLetterItem.getLetter().equalsIgnoreCase(letter)) {
          headerLetterItem = new HeaderSection();
          headerLetterItem.setLetter(letter.toUpperCase());
          membersListWithHeaders.add(headerLetterItem);
        }
      }

      membersListWithHeaders.add(user);
    }
  }

  private MembersAdapter.OnItemClickListener getOnItemClickListener() {
    return member -> {
      // Only admins and user managers open a profile; for other users a tap does nothing.
      if (userSession.isAdmin() || UserRoles.USER_MANAGER.equals(userSession.getUserRole())) {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra(ProfileActivity.SYSTEM_MEMBER_PARAM, member);
        intent.putExtra(ProfileActivity.FROM_MEMBER_DIRECTORY, true);
        Activity activity = getActivity();
        if (activity != null) {
          // Started from the host activity with its request code, so the result goes back to the
          // activity and not to this fragment.
          activity.startActivityForResult(intent, ParentActivity.REQUEST_CODE_FROM_USER_DIRECTORY);
        }
      }
    };
  }

  /**
   * Rebuilds filteredSearchMembers from the search term and shows the no-results view when nothing
   * matches. Searching starts from the group-filtered users when a group selection exists and from
   * all visible members otherwise, so a search never widens an active group filter.
   */
  private void filterMembers(String filterText) {
    if (getActivity() == null || getContext() == null) return;

    boardOfDirectorsList.clear();
    filteredSearchMembers.clear();

    List<NepSystemUser> filterFromList = new ArrayList<>();
    if (!selectedFilterItemList.isEmpty()) {
      filterFromList.addAll(filteredMembersByCategory);
    } else {
      filterFromList.addAll(allMembers);
    }

    // Matching is case-insensitive prefix matching, and an empty term matches every user who has a
    // non-null first, last or full name.
    String searchTerm = filterText.toLowerCase().trim();

    filterSearchList(filterFromList, searchTerm);

    // Adding Board of Directors Header title and items in Recycler View.
    if (!boardOfDirectorsList.isEmpty()) {
      // Add Board Of Directors Header
      HeaderSection boardOfDirectorsHeader = new HeaderSection();
      boardOfDirectorsHeader.setLetter(getResources().getString(R.string.board_of_directors));
      filteredSearchMembers.add(0, boardOfDirectorsHeader);
      // Add Board Of Directors Items
      filteredSearchMembers.addAll(1, boardOfDirectorsList);
    }
    membersAdapter.setMembers(filteredSearchMembers);

    if (filteredSearchMembers.isEmpty()) {
      noResultsFound.setVisibility(View.VISIBLE);
    } else {
      noResultsFound.setVisibility(View.GONE);
    }
  }

  /**
   * Appends matches to filteredSearchMembers and boardOfDirectorsList without clearing them, so
   * the caller must clear both first. A user matches when the term starts the first, last or full
   * name. For example, "jo" matches first name "John", last name "Jones" or full name "Jo Smith".
   * Board members are collected separately whatever their name, and the rest get letter headers
   * the same way as in addHeadersToMembersList.
   */
  public void filterSearchList(List<NepSystemUser> filterFromList, String searchTerm) {
    String letter;
    HeaderSection headerLetterItem = new HeaderSection();

    for (NepSystemUser user : filterFromList) {

      String firstName = user.getFirstName();
      String lastName = user.getLastName();
      String fullName = user.getFullName();

      boolean firstNameIfExists = checkIfTermExists(firstName, searchTerm);
      boolean lastNameIfExists = checkIfTermExists(lastName, searchTerm);
      boolean fullNameIfExists = checkIfTermExists(fullName, searchTerm);

      if (firstNameIfExists || lastNameIfExists || fullNameIfExists) {

        if (user.getSortOrder() >= BOARD_OF_DIRECTORS_SORT_ORDER) {
          boardOfDirectorsList.add(user);
        } else {
          // Members without a name are listed without a letter header
          letter = user.getFullName().isEmpty() ? null : user.getFullName().substring(0, 1);
          if (letter != null && (headerLetterItem.getLetter() == null || !headerLetterItem.getLetter().equalsIgnoreCase(letter))) {
            headerLetterItem = new HeaderSection();
            headerLetterItem.setLetter(letter.toUpperCase());
            filteredSearchMembers.add(headerLetterItem);
          }

          filteredSearchMembers.add(user);
        }
      }
    }
  }

  private boolean checkIfTermExists(String name, String searchTerm) {
    return name != null && name.toLowerCase().startsWith(searchTerm);
  }

  @Override
  public void onSearchTextChanged(String searchText) {
    // The toolbar listener and the TextWatcher both end in filterMembers.
    filterMembers(searchText);
  }

  @Override
  public void userGroupSelectedData(List<NepApplicationUserGroup> data) {
    // Keeps the list reference from the dialog so the next dialog opens with this selection.
    selectedFilterItemList = data; //store this for next time
    filterMembersBySelectedCategory(data);
  }

  /**
   * Builds a headed list of users belonging to any selected group, compared by group name without
   * regard to case, and fills filteredMembersByCategory for later searches. The search field is
   * reset first, so the shown list reflects only the group filter.
   */
  public void filterMembersBySelectedCategory(List<NepApplicationUserGroup> selectedItemList) {
    List<Section> filteredMembers = new ArrayList<>();
    filteredMembersByCategory.clear();
    boardOfDirectorsList.clear();

    toolbar.resetSearchField();

    // An empty selection restores a copy of the full headed list and leaves
    // filteredMembersByCategory empty, so later searches go back to allMembers.
    if (selectedItemList.isEmpty()) {
      filteredMembers.addAll(membersListWithHeaders);

      membersAdapter.setMembers(filteredMembers);

      if (filteredMembers.isEmpty()) {
        noResultsFound.setVisibility(View.VISIBLE);
      } else {
        noResultsFound.setVisibility(View.GONE);
      }

      return;
    }

    String letter;
    HeaderSection headerLetterItem = new HeaderSection();
    for (NepSystemUser user : allMembers) {
      List<NepApplicationUserGroup> roles = user.getUserGroups();
      // A user in several selected groups is met once per matching pair, so the contains checks
      // below keep that user from being added twice.
      for (NepApplicationUserGroup role : roles) {
        for (NepApplicationUserGroup selectedRole : selectedItemList) {

          if (role.getName().equalsIgnoreCase(selectedRole.getName())) {

            // Members at or above the board threshold go to the board block below and never open
            // a letter header.
            if (user.getSortOrder() >= BOARD_OF_DIRECTORS_SORT_ORDER) {
              if (!boardOfDirectorsList.contains(user)) {
                boardOfDirectorsList.add(user);
              }

              if (!filteredMembersByCategory.contains(user)) {
                filteredMembersByCategory.add(user);
              }
            } else {
              // Members without a name are listed without a letter header
              letter = user.getFullName().isEmpty() ? null : user.getFullName().substring(0, 1);
              // A repeat match for the same user finds the same letter on the current header, so
              // no duplicate header is added.
              if (letter != null && (headerLetterItem.getLetter() == null || !headerLetterItem.getLetter().equalsIgnoreCase(letter))) {
                headerLetterItem = new HeaderSection();
                headerLetterItem.setLetter(letter.toUpperCase());
                filteredMembers.add(headerLetterItem);
              }

              if (!filteredMembers.contains(user)) {
                filteredMembers.add(user);
              }

              if (!filteredMembersByCategory.contains(user)) {
                filteredMembersByCategory.add(user);
              }
            }

          }
        }
      }
    }

    // Adding Board of Directors Header title and items in Recycler View.
    if (!boardOfDirectorsList.isEmpty()) {
      // Add Board Of Directors Header
      HeaderSection boardOfDirectorsHeader = new HeaderSection();
      boardOfDirectorsHeader.setLetter(getResources().getString(R.string.board_of_directors));
      filteredMembers.add(0, boardOfDirectorsHeader);
      // Add Board Of Directors Items
      filteredMembers.addAll(1, boardOfDirectorsList);
    }

    membersAdapter.setMembers(filteredMembers);

    if (filteredMembers.isEmpty()) {
      noResultsFound.setVisibility(View.VISIBLE);
    } else {
      noResultsFound.setVisibility(View.GONE);
    }
  }

  /**
   * Adds nothing to the base behavior; the observer from loadMembers is tied to the fragment's
   * lifecycle instead.
   */
  @Override public void onDetach() {
    super.onDetach();
  }
}
