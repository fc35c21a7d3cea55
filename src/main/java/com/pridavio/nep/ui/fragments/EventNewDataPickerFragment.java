/*
 * Lets the user pick a value for a new event and hands it back to the hosting activity as an
 * activity result. The value is a timezone, a reminder, a place, or a set of user groups. The host
 * sets the picker type, the toolbar and any preselected groups before the fragment is created.
 * onCreateView then builds the adapter, which reports search text, taps and selection counts back
 * through the listener methods here. Timezones, groups and reminders are filtered locally from
 * NepSharedData, while places are searched through the injected GoogleApiRepository and a chosen
 * place is resolved to a location before it is returned. Each returned value goes under
 * "data_result" with the picker type's ordinal as the result code, and then the activity finishes.
 */
package com.pridavio.nep.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.repository.GoogleApiRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepGoogleGeocodeResponse;
import com.pridavio.nep.models.NepGooglePlace;
import com.pridavio.nep.models.NepGooglePlacesResponse;
import com.pridavio.nep.models.NepReminder;
import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.models.NepTimezone;
import com.pridavio.nep.ui.adapter.EventNewDataPickerAdapter;
import com.pridavio.nep.ui.custom.NepToolbar;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class EventNewDataPickerFragment extends Fragment implements EventNewDataPickerAdapter.OnItemClickListener {

    public static final String GOOGLE_PLACES_KEY = "YOUR_GOOGLE_PLACES_API_KEY";

    private static final String GOOGLE_GEOCODE_KEY = "YOUR_GOOGLE_GEOCODE_API_KEY";
    /**
     * Both labels are compared case-insensitively against the toolbar button's current text to
     * decide which way the select-all button toggles.
     */
    private static final String SELECT_ALL = "Select All";
    private static final String DESELECT_ALL = "Deselect All";

    /**
     * The ordinals also serve as result codes, from 0 for SELECT_TIMEZONE to 3 for
     * SELECT_LOCATION, so the caller can tell which picker answered.
     */
    public enum EventNewDataPickerType {
        SELECT_TIMEZONE,
        SELECT_USER_GROUPS,
        SELECT_REMINDER,
        SELECT_LOCATION,
    }

    /**
     * Filled in onCreate only when an activity is attached. While it is null, a place search just
     * clears the list and a place tap just finishes the activity.
     */
    @Inject
    GoogleApiRepository googleApiRepository;

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private EventNewDataPickerAdapter adapter;
    /**
     * assignFilteredList reads this when onCreateView first fills the adapter, so setType must be
     * called before the view is created, or timezones are shown.
     */
    private EventNewDataPickerType type = EventNewDataPickerType.SELECT_TIMEZONE;
    private NepToolbar toolbar;
    /**
     * The back button clears and refills this same list object with the adapter's selection, and a
     * group tap may append to it. So the list passed to setUserGroups is changed in place.
     */
    private ArrayList<NepApplicationUserGroup> userGroups = new ArrayList<>();

    public EventNewDataPickerFragment() {
    }

    public void setType(EventNewDataPickerType aType) {
        type = aType;
    }

    public void setToolbar(NepToolbar aToolbar) {
        toolbar = aToolbar;
    }

    public void setUserGroups(ArrayList<NepApplicationUserGroup> userGroups) {
        this.userGroups = userGroups;
    }

    /**
     * Injection needs the hosting activity's component. The toolbar buttons are set up only if
     * setToolbar was called before this point.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            ActivityComponent.component(getActivity()).inject(this);
        }

        if (toolbar != null) {
            toolbar.showCustomButton(getString(R.string.select_all), createSelectAllButtonClickListener());
            toolbar.showBackArrow(true, createBackButtonClickListener());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event_new_data_picker, container, false);
        progressBar = rootView.findViewById(R.id.loadingProgressBar);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        createAdapter();

        // Preselects the passed groups. When their count equals the number of all event groups,
        // for example 6 of 6, the label switches to the deselect wording. Only the sizes are
        // compared, not which groups they are.
        if (userGroups != null && !userGroups.isEmpty()) {
            adapter.setSelectedUserGroupsList(userGroups);
            if (userGroups.size() == getFilteredUserGroups(null).size()) {
                toolbar.setCustomButtonText("Deselect All");
            }
        }
        return rootView;
    }

    /**
     * A null or empty search text, or no repository, clears the place list instead of querying. A
     * failed lookup also leaves an empty list.
     */
    private void filterLocations(String filter) {
        if (filter != null && !filter.isEmpty() && googleApiRepository != null) {
            googleApiRepository.getGooglePlacesData(GOOGLE_PLACES_KEY, filter)
                    .subscribe(new Observer<NepGooglePlacesResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(NepGooglePlacesResponse response) {
                            adapter.setLocationList(response.getPlaces());
                        }

                        @Override
                        public void onError(Throwable e) {
                            adapter.setLocationList(new ArrayList<>());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            adapter.setLocationList(new ArrayList<>());
        }
    }

    /**
     * Resolves a tapped place, by its place id, into a location and shows the progress bar
     * meanwhile. On success the location is returned as the SELECT_LOCATION result. On error, or
     * with no place or no repository, the activity finishes without setting a result.
     */
    private void getLocationFromPlace(NepGooglePlace location) {
        if (location != null && googleApiRepository != null) {
            progressBar.setVisibility(View.VISIBLE);
            googleApiRepository.getPlaceInfoData(GOOGLE_GEOCODE_KEY, location.getPlaceId())
                    .subscribe(new Observer<NepGoogleGeocodeResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(NepGoogleGeocodeResponse response) {
                            progressBar.setVisibility(View.GONE);
                            Intent intent = new Intent();
                            intent.putExtra("data_result", response.getLocation());
                            if (getActivity() != null) {
                                getActivity().setResult(EventNewDataPickerType.SELECT_LOCATION.ordinal(), intent);
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            progressBar.setVisibility(View.GONE);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * The filter arrives already lowercased from assignFilteredList, so each lowercased standard
     * name is checked for containment: "pac" matches "Pacific Standard Time". A null or empty
     * filter returns the list from NepSharedData unfiltered.
     */
    private List<NepTimezone> getFilteredTimezones(String filter) {
        List<NepTimezone> fullList = NepSharedData.getInstance().getTimezones();
        if (filter == null || filter.isEmpty()) {
            return fullList;
        }

        List<NepTimezone> filteredList = new ArrayList<>();
        for (NepTimezone timezone : fullList) {
            if (timezone.getStandardName().toLowerCase().contains(filter)) {
                filteredList.add(timezone);
            }
        }
        return filteredList;
    }

    /**
     * Uses the same matching as for timezones, on group names. It is also called with null to get
     * the total group count for the select-all label.
     */
    private List<NepApplicationUserGroup> getFilteredUserGroups(String filter) {
        List<NepApplicationUserGroup> fullList = NepSharedData.getInstance().getEventsUserGroups();
        if (filter == null || filter.isEmpty()) {
            return fullList;
        }

        List<NepApplicationUserGroup> filteredList = new ArrayList<>();
        for (NepApplicationUserGroup userGroup : fullList) {
            if (userGroup.getName().toLowerCase().contains(filter)) {
                filteredList.add(userGroup);
            }
        }
        return filteredList;
    }

    /**
     * Uses the same lowercase containment matching, on reminder titles.
     */
    private List<NepReminder> getFilteredReminders(String filter) {
        List<NepReminder> fullList = NepSharedData.getInstance().getReminders();
        if (filter == null || filter.isEmpty()) {
            return fullList;
        }

        List<NepReminder> filteredList = new ArrayList<>();
        for (NepReminder reminder : fullList) {
            if (reminder.getTitle().toLowerCase().contains(filter)) {
                filteredList.add(reminder);
            }
        }
        return filteredList;
    }

    /**
     * Lowercases the filter once so the helpers can compare against lowercased text, then
     * dispatches on the picker type. For locations the search goes to the network rather than to a
     * local list.
     */
    private void assignFilteredList(String filter) {
        if (filter != null) {
            filter = filter.toLowerCase();
        }

        if (type == EventNewDataPickerType.SELECT_TIMEZONE) {
            adapter.setTimezoneList(getFilteredTimezones(filter));
        } else if (type == EventNewDataPickerType.SELECT_USER_GROUPS) {
            adapter.setUserGroupsList(getFilteredUserGroups(filter));
        } else if (type == EventNewDataPickerType.SELECT_REMINDER) {
            adapter.setReminderList(getFilteredReminders(filter));
        } else if (type == EventNewDataPickerType.SELECT_LOCATION) {
            filterLocations(filter);
        }
    }

    /**
     * Needs an attached activity. The adapter is filled right away with the unfiltered list for
     * the current type, which for locations is an empty list because a null filter skips the
     * query.
     */
    private void createAdapter() {
        adapter = new EventNewDataPickerAdapter(getActivity().getApplicationContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        assignFilteredList(null);
    }

    /**
     * Hides the soft keyboard through the window token of whichever view has focus. With nothing
     * focused it does nothing.
     */
    private void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The current label sets the direction. "Select All" flips to the deselect wording and selects
     * every group, "Deselect All" does the reverse, and any other text changes nothing.
     */
    private View.OnClickListener createSelectAllButtonClickListener() {
        return view -> {
            if (toolbar.getCustomButtonText().equalsIgnoreCase(EventNewDataPickerFragment.SELECT_ALL)) {
                toolbar.setCustomButtonText(DESELECT_ALL);
                adapter.selectAll(true, true);
            } else if (toolbar.getCustomButtonText().equalsIgnoreCase(EventNewDataPickerFragment.DESELECT_ALL)) {
                toolbar.setCustomButtonText(SELECT_ALL);
                adapter.selectAll(true, false);
            }
        };
    }

    /**
     * Returns the adapter's current group selection as the SELECT_USER_GROUPS result whatever the
     * picker type. Leaving through the back arrow is how a multi-selection is handed back.
     */
    private View.OnClickListener createBackButtonClickListener() {
        return view -> {
            userGroups.clear();
            userGroups.addAll(adapter.getSelectedUserGroupList());

            dismissKeyboard();
            Intent intent = new Intent();
            intent.putExtra("data_result", userGroups);
            getActivity().setResult(EventNewDataPickerType.SELECT_USER_GROUPS.ordinal(), intent);
            getActivity().finish();
        };
    }

    /**
     * Re-filters on every change of search text. For locations, each change starts a new places
     * query.
     */
    @Override
    public void onSearchTextChanged(String text) {
        assignFilteredList(text);
    }

    /**
     * Single-choice pickers return as soon as an item is tapped. Here the timezone goes back with
     * result code 0 and the activity closes.
     */
    @Override
    public void onItemClick(NepTimezone timezone) {
        dismissKeyboard();
        Intent intent = new Intent();
        intent.putExtra("data_result", timezone);
        getActivity().setResult(EventNewDataPickerType.SELECT_TIMEZONE.ordinal(), intent);
        getActivity().finish();
    }

    @Override
    public void onItemClick(NepApplicationUserGroup userGroup) {
        dismissKeyboard();
        Intent intent = new Intent();
        // The tapped group is appended to the groups passed in, unless already among them, before
        // the whole list is returned.
        if (!userGroups.contains(userGroup)) {
            userGroups.add(userGroup);
        }
        intent.putExtra("data_result", userGroups);
        getActivity().setResult(EventNewDataPickerType.SELECT_USER_GROUPS.ordinal(), intent);
        getActivity().finish();
    }

    /**
     * Reminders return the same way, with result code 2.
     */
    @Override
    public void onItemClick(NepReminder reminder) {
        dismissKeyboard();
        Intent intent = new Intent();
        intent.putExtra("data_result", reminder);
        getActivity().setResult(EventNewDataPickerType.SELECT_REMINDER.ordinal(), intent);
        getActivity().finish();
    }

    /**
     * A place is not returned directly. The activity closes only after the place lookup answers.
     */
    @Override
    public void onItemClick(NepGooglePlace location) {
        dismissKeyboard();
        getLocationFromPlace(location);
    }

    /**
     * Keeps the select-all label in step with taps. With 4 groups in total, a count of 4 shows the
     * deselect wording, 0 shows the select wording, and 1 to 3 leave the label as it is.
     */
    @Override
    public void checkUserGroupCount(int aSelectedUserGroupSize) {
        if (aSelectedUserGroupSize == getFilteredUserGroups(null).size()) {
            toolbar.setCustomButtonText("Deselect All");
        } else if (aSelectedUserGroupSize == 0) {
            toolbar.setCustomButtonText("Select All");
        }
    }
}
