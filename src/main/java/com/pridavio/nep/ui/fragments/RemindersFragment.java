/*
 * Shows reminders obtained from the view model in a list, filters them by the toolbar search text
 * and opens a details screen for a tapped reminder or a new one. onCreate injects dependencies,
 * hands them to the view model and asks for calendar read and write permissions. onCreateView
 * builds the list and its adapter. onResume then calls loadReminders, which needs the progress
 * bar, the empty label and the adapter from onCreateView to exist already. Loaded reminders are
 * kept in allReminders, which filterReminders reads before it fills filteredReminders and passes
 * it to the adapter.
 */
package com.pridavio.nep.ui.fragments;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotesRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepNote;
import com.pridavio.nep.ui.adapter.RemindersAdapter;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.viewmodels.RemindersViewModel;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RemindersFragment extends BaseFragment implements NepToolbar.ToolbarSearchListener {

    @Inject
    NotesRepository notesRepository;
    @Inject
    UserSession userSession;

    private RemindersViewModel remindersViewModel;
    /**
     * Holds the last list the view model delivered. The observer replaces it by reference on each
     * load, so it can be null if a null list is emitted; the search filter uses it as its source.
     */
    private List<NepNote> allReminders = new ArrayList<>();
    /**
     * Buffer for search results that is reused: it is cleared and refilled on each text change,
     * then handed to the adapter.
     */
    private List<NepNote> filteredReminders = new ArrayList<>();
    private RemindersAdapter remindersAdapter;
    private View emptyListTextView;
    private ProgressBar loadingProgressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs only when the fragment is attached to an activity; otherwise the two
        // injected fields stay null and are passed to the view model as null.
        if(getActivity() != null) {
            ActivityComponent.component(getActivity()).inject(this);
        }

        // The view model is scoped to this fragment, so the same instance survives configuration
        // changes, and its data is set again on every onCreate.
        remindersViewModel = ViewModelProviders.of(this).get(RemindersViewModel.class);
        remindersViewModel.setRemindersViewModelData(getContext(), notesRepository, userSession);

        // The calendar permission check runs on every onCreate; a denial shows a toast through
        // permissionListener that lists the denied permissions.
        TedPermission.with(getContext())
                .setPermissionListener(permissionListener)
                .setDeniedMessage("Please enable calendar permissions for this app.")
                .setPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .check();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including on return from the details screen that navigator
        // opens.
        loadReminders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminders, container, false);

        initToolbarData();

        emptyListTextView = view.findViewById(R.id.emptyListTextView);
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);

        Button mNewReminderButton = view.findViewById(R.id.newReminderButton);
        mNewReminderButton.setOnClickListener(v -> addNewReminderClicked());

        RecyclerView mRemindersRecyclerView = view.findViewById(R.id.recyclerView);
        mRemindersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with the current allReminders list, which is empty on first creation;
        // later data reaches it through setReminders.
        remindersAdapter = new RemindersAdapter(getActivity(), allReminders);
        remindersAdapter.setOnItemClickListener(getOnItemClickListener());
        mRemindersRecyclerView.setAdapter(remindersAdapter);

        return view;
    }

    private void initToolbarData() {
        if(toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.reminders_title));
            toolbar.showMenuButton();
            toolbar.showSearchField();
            toolbar.addSearchTextListener(this);
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.reminders_title;
    }

    private void loadReminders() {
        // The spinner is shown on every call but hidden only inside the observer, that is, when
        // the reminders LiveData delivers a value.
        loadingProgressBar.setVisibility(View.VISIBLE);
        LiveData<List<NepNote>> loaded = remindersViewModel.getReminders();
        // The observers are registered on the first load only, so a later resume just reloads and
        // an old error is not shown again.
        if (loaded.hasObservers()) return;
        // The fragment itself is the lifecycle owner, so these observers last until the fragment
        // is destroyed, not just its view.
        loaded.observe(this, reminders -> {
            loadingProgressBar.setVisibility(View.GONE);
            allReminders = reminders;

            remindersAdapter.setReminders(allReminders);

            // A null list and an empty one both show the empty label; with zero reminders the
            // label is visible and the list is blank.
            if(allReminders == null || allReminders.isEmpty()) {
                emptyListTextView.setVisibility(View.VISIBLE);
            } else {
                emptyListTextView.setVisibility(View.GONE);
            }
        });

        // Each emitted error is shown as an alert using the fragment's context.
        remindersViewModel.getNepError().observe(this, nepError ->
                NepUtils.showErrorAlert(getContext(), nepError, null)
        );
    }

    private void addNewReminderClicked() {
        navigator.navigateToReminderDetails(getContext(), null);
    }

    private RemindersAdapter.OnItemClickListener getOnItemClickListener() {
        return reminder -> navigator.navigateToReminderDetails(getContext(), reminder);
    }

    /**
     * Matching is a case-insensitive substring test on the body. For a search of "Milk" the
     * parameter becomes "milk", and a body of "Buy MILK" matches. An empty parameter copies every
     * reminder.
     */
    private void filterReminders(String searchParameter){
        filteredReminders.clear();

        searchParameter = searchParameter.toLowerCase();
        if(searchParameter.isEmpty()) {
            filteredReminders.addAll(allReminders);
        } else {
            for (NepNote reminder : allReminders) {
                if (reminder.getBody().toLowerCase().contains(searchParameter)) {
                    filteredReminders.add(reminder);
                }
            }
        }
        remindersAdapter.setReminders(filteredReminders);
    }


    /**
     * The field initializer runs before onCreate, so the listener is already set when
     * TedPermission receives it there.
     */
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {

        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }

    };

    @Override
    public void onSearchTextChanged(String searchText) {
        // Leading and trailing spaces are trimmed, so a search of only spaces becomes empty and
        // brings back the full list.
        String searchParameter = searchText.trim();
        filterReminders(searchParameter);
    }
}
