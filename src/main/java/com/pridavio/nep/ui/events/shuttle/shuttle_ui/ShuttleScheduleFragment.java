/*
 * Shows a hotel spinner and a three-column grid of that hotel's shuttle departures, filled from
 * ShuttlesViewModel. onCreate injects the service and session and hands them to the view model.
 * onViewCreated then observes its error, blocked and hotel LiveData. Hotels fill the spinner, and
 * choosing one passes its times, each flagged by comparing its departure with the clock, to the
 * grid adapter. Taps on the grid come back to onItemClick, which flips the scheduled flag of an
 * available time and redraws the grid.
 */
package com.pridavio.nep.ui.events.shuttle.shuttle_ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.shuttle.NepShuttleScheduleHotel;
import com.pridavio.nep.data.remote.model.shuttle.NepShuttleScheduleTimeModel;
import com.pridavio.nep.data.remote.services.ShuttlesService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.events.shuttle.adapter.ShuttleScheduleShowTimesAdapter;
import com.pridavio.nep.ui.events.shuttle.viewmodel.ShuttlesViewModel;
import com.pridavio.nep.ui.fragments.BaseFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Hotel shuttle schedule: the user picks a hotel and sees its departure times. Times still ahead
 * are available; tapping one marks it as the user's scheduled ride (dimmed), tapping again clears
 * it.
 */
public class ShuttleScheduleFragment extends BaseFragment {

    @Inject
    ShuttlesService mShuttlesService;

    @Inject
    UserSession userSession;

    private ShuttlesViewModel shuttlesViewModel;
    private ProgressBar loadingProgressBar;
    private Spinner hotelSpinner;
    private ImageView hotelLogo;
    private TextView hotelTitle;
    private ShuttleScheduleShowTimesAdapter timesAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection needs the host activity's component; without an activity the injected fields
        // stay null.
        if (getActivity() != null) {
            ActivityComponent.component(getActivity()).inject(this);
        }

        // The view model takes the user itself, not the session.
        shuttlesViewModel = ViewModelProviders.of(this).get(ShuttlesViewModel.class);
        // Both are set in onCreate, which runs before onViewCreated subscribes to getAllHotels.
        shuttlesViewModel.setUser(userSession.getCurrentUser());
        shuttlesViewModel.setShuttlesService(mShuttlesService);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shuttle_schedule, container, false);
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        hotelSpinner = view.findViewById(R.id.spinnerHotels);
        hotelLogo = view.findViewById(R.id.ivHotelLogo);
        hotelTitle = view.findViewById(R.id.tvHotelTitle);

        RecyclerView timesList = view.findViewById(R.id.rvShuttleTimes);
        timesList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Starts empty; showHotel later hands it the chosen hotel's times.
        timesAdapter = new ShuttleScheduleShowTimesAdapter(getContext(), new ArrayList<>());
        timesAdapter.setOnItemClickListener(this::onItemClick);
        timesList.setAdapter(timesAdapter);

        ApplicationSettingsHelper.getInstance().applySkin(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host may have set no toolbar, in which case the title is skipped.
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.shuttle_schedule_title));
            toolbar.showMenuButton();
        }

        // Stays visible until an error, a block or the hotel list arrives; each of those observers
        // hides it.
        loadingProgressBar.setVisibility(View.VISIBLE);
        // Observers are tied to the view's lifecycle, so they stop with the view and a new view
        // subscribes again.
        shuttlesViewModel.getErrorMessage().observe(getViewLifecycleOwner(), errorMessage -> {
            // A null message is skipped, so only a real message hides the spinner and shows an
            // alert.
            if (errorMessage != null) {
                loadingProgressBar.setVisibility(View.GONE);
                NepUtils.showAlert(getActivity(), errorMessage, null);
            }
        });
        // A 401 posts nothing else, so it has to end the spinner itself.
        shuttlesViewModel.getIsUserBlocked().observe(getViewLifecycleOwner(), blocked -> {
            if (blocked != null && blocked) {
                loadingProgressBar.setVisibility(View.GONE);
                NepUtils.showAlert(getActivity(), getString(R.string.error_unauthorized), null);
            }
        });
        shuttlesViewModel.getAllHotels().observe(getViewLifecycleOwner(), hotels -> {
            loadingProgressBar.setVisibility(View.GONE);
            // A null list becomes an empty one, leaving the spinner with no entries.
            showHotels(hotels == null ? new ArrayList<>() : hotels);
        });
    }

    /**
     * The spinner labels hotels by toString(), their title; choosing one shows its schedule.
     */
    private void showHotels(List<NepShuttleScheduleHotel> hotels) {
        // The adapter and the listener below use the same list, so a spinner position indexes the
        // same hotel in both.
        hotelSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, hotels));
        hotelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner with entries reports its first selection by itself, so the first
                // hotel's schedule shows without a tap.
                showHotel(hotels.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void showHotel(NepShuttleScheduleHotel hotel) {
        hotelTitle.setText(hotel.getHotelTitle());
        if (hotel.getLogoUrl().isEmpty()) {
            hotelLogo.setVisibility(View.GONE);
        } else {
            hotelLogo.setVisibility(View.VISIBLE);
            Glide.with(this).load(hotel.getLogoUrl()).into(hotelLogo);
        }

        // Availability is not part of the server's answer: a departure still ahead is available.
        List<NepShuttleScheduleTimeModel> times = hotel.getShuttleSchedules() == null ? new ArrayList<>() : hotel.getShuttleSchedules();
        Date now = new Date();
        for (NepShuttleScheduleTimeModel time : times) {
            // An unreadable date gives null, and that departure counts as unavailable.
            Date departure = NepDateUtils.getDateFromStringDefaultTimezone(time.getScheduleDate());
            // Rechecked each time a hotel is chosen: with the clock at 14:00, a 13:30 departure
            // becomes unavailable and a 15:00 one available.
            time.setAvailable(departure != null && departure.after(now));
        }
        timesAdapter.setTimes(times);
    }

    /**
     * Unavailable rows are disabled by the item view, but the row itself still reports taps.
     */
    private void onItemClick(NepShuttleScheduleTimeModel time) {
        // Taps on past or null times are ignored, so only departures still ahead can be toggled.
        if (time != null && time.isAvailable()) {
            time.setScheduled(!time.isScheduled());
            // Redraws the whole grid, since the tapped time's position is not known here.
            timesAdapter.notifyDataSetChanged();
        }
    }
}
