/*
 * Shows one calendar event and, for admin users, lets them sync it to the device calendar, edit it
 * or cancel it. The host sets either an event or a notification, plus the toolbar, before the view
 * is created. onViewCreated then renders the event directly, or first fetches it through the view
 * model by the notification's object id. Rendering fills the header, date, address, details and
 * web link views in turn from the shared calendarEvent field. Edits and cancellations come back as
 * a "data_event" extra, which is passed up as the activity's RESULT_OK result so the screen that
 * opened this one can refresh.
 */
package com.pridavio.nep.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.CalendarHelper;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

public class EventDetailsFragment extends BaseFragment {

    /**
     * Prefix of a map search URL; setAddress appends the encoded address to it as the query.
     */
    private static final String LOCATION_URL_PREFIX = "https://www.google.com/maps/search/?api=1&query=";
    /**
     * Request code for the edit-event screen, matched in onActivityResult.
     */
    private static final int EVENT_DETAILS_START_ACTIVITY = 3456;
    /**
     * Built by setAddress and read by the location click listener, so it holds the most recently
     * rendered address.
     */
    private String mLocationUrl;
    /**
     * Event being shown; set by setEvent, by the view model fetch, or by an edit result. When set,
     * it takes precedence over the notification.
     */
    private NepCalendarEvent calendarEvent;
    /**
     * Used only to look up the event by its object id when no event was set directly, and as a
     * fallback id source for cancellation.
     */
    private NepNotification notification;

    private ImageView displayImage;
    private TextView titleDisplay;
    private TextView dateDisplay;
    private TextView durationDisplay;
    private TextView locationDisplay;
    private TextView urlDisplay;
    private TextView detailsDisplay;

    private ProgressBar loadingProgressBar;

    private ViewGroup locationView;
    private ViewGroup urlView;

    private NepToolbar toolbar;

    @Inject
    EventDetailsViewModel viewModel;
    @Inject
    UserSession userSession;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection needs the host activity's component; without an activity, viewModel and
        // userSession stay null and any later use of them fails.
        if (getActivity() != null) {
            ActivityComponent.component(getActivity()).inject(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_event_details, container, false);


        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);

        displayImage = view.findViewById(R.id.ivImage);
        titleDisplay = view.findViewById(R.id.tvTitle);
        dateDisplay = view.findViewById(R.id.tvDate);
        durationDisplay = view.findViewById(R.id.tvDuration);
        locationDisplay = view.findViewById(R.id.tvLocation);
        urlDisplay = view.findViewById(R.id.tvUrl);
        detailsDisplay = view.findViewById(R.id.tvDetails);

        locationView = view.findViewById(R.id.rlLocationLayout);
        urlView = view.findViewById(R.id.rlUrlLayout);

        // The skin is applied after all views are bound so it covers the whole inflated layout.
        ApplicationSettingsHelper.getInstance().applySkin(view);

        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With neither an event nor a notification there is nothing to load, so the screen stays
        // empty and no admin menu is added.
        if (notification == null && calendarEvent == null) {
            return;
        }

        // For admin users the toolbar must already have been set through setToolbar, or this call
        // fails.
        if (userSession.isAdmin()) {
            toolbar.showTwoButtonsEventDetails(editOrCancelEventClickListener());
        }

        loadCalendarEvent();

    }

    /**
     * These setters must run before the view is created, because onViewCreated reads the fields
     * only once.
     */
    public void setNotification(NepNotification notification) {
        this.notification = notification;
    }

    public void setEvent(NepCalendarEvent event) {
        this.calendarEvent = event;
    }

    public void setToolbar(NepToolbar aToolbar) {
        toolbar = aToolbar;
    }

    /**
     * A directly set event is shown at once. Otherwise the spinner stays visible until the fetch
     * for the notification's object id delivers a result, which may be null.
     */
    private void loadCalendarEvent() {
        if (calendarEvent != null) {
            showCalendarEvent();
        } else {
            loadingProgressBar.setVisibility(View.VISIBLE);

            // Observed with the fragment as lifecycle owner, so the callback stops once the
            // fragment is destroyed.
            viewModel.getCalendarEvent(notification.getObjectId()).observe(this, calendarEvent -> {
                loadingProgressBar.setVisibility(View.GONE);
                this.calendarEvent = calendarEvent;
                showCalendarEvent();
            });
        }
    }

    private void showCalendarEvent() {

        // A null event, such as a fetch that found nothing, is treated as cancelled: the user is
        // told, and the host activity closes.
        if (calendarEvent == null) {
            Toast.makeText(getContext(), R.string.event_cancelled, Toast.LENGTH_LONG).show();

            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        // Each of these methods reads calendarEvent, which is non-null from here on.
        setHeader();
        setDateText();
        setAddress();
        setDetails();
        setWebLink();
    }

    private void setHeader() {

        // The same drawable serves as placeholder while loading and as the error image, and the
        // picture is center-cropped to fill the view.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.ic_image)
                .centerCrop()
                .placeholder(R.drawable.ic_image);

        Glide.with(this)
                .load(calendarEvent.getMainImageUrl())
                .apply(options)
                .into(displayImage);

        String titleText = calendarEvent.getTitle();
        titleDisplay.setText(titleText);

    }

    /**
     * Fills two views. The date line shows one day or a "start - end" day range. The duration line
     * shows the all-day string for all-day events, or otherwise the time span.
     */
    private void setDateText() {

        String startDateText;
        Date startDate = NepDateUtils.getServerDateFromString(calendarEvent.getStartDateAsDate());
        Date endDate = NepDateUtils.getServerDateFromString(calendarEvent.getEndDateAsDate());


        if (calendarEvent.isAllDay()) {
            startDateText = getResources().getString(R.string.all_day);

        } else {
            String startDateString = NepUtils.dateToDateWithPatternYearString(startDate, null);
            String endDateString = NepUtils.dateToDateWithPatternYearString(endDate, null);

            // On the same calendar day the times form a range that collapses to one time when both
            // format alike. For example, hour strings "9:00" and "10:30" give "9:00 - 10:30",
            // while "9:00" and "9:00" give "9:00".
            if (startDateString.equals(endDateString)) {
                // Start and end dates are the same
                startDateText = NepUtils.dateToPatternHourString(startDate, null);
                String endDateText = NepUtils.dateToPatternHourString(endDate,null);

                if (!startDateText.equals(endDateText)) {
                    startDateText = startDateText + " - " + endDateText;

                }

            } else {
                // Event start and end days are different
                if (!NepUtils.dateToHourString(startDate).equals(NepUtils.dateToHourString(endDate))) {
                    // Across different days the match test uses dateToHourString rather than the
                    // pattern formatter, and a single time is shown when the two match.
                    startDateText = NepUtils.dateToPatternHourString(startDate, null)  + " - " +
                            NepUtils.dateToPatternHourString(endDate, null);
                } else {
                    startDateText = NepUtils.dateToPatternHourString(startDate, null);
                }

            }
        }

        // Day strings are built outside the all-day branch, so an all-day event spanning two days
        // still shows a day range.
        String startDayAsString = NepUtils.dateToDateWithPatternYearString(startDate, null);
        String endDayAsString = NepUtils.dateToDateWithPatternYearString(endDate, null);

        if (startDayAsString.equals(endDayAsString)) {
            dateDisplay.setText(startDayAsString);
        } else {
            String date = startDayAsString + " - " + endDayAsString;
            dateDisplay.setText(date);
        }

        durationDisplay.setText(startDateText);

    }

    /**
     * Joins the non-null parts into one line, and the zip is added only after a state. For
     * example, "1 Main St", "Springfield", "IL" and "62701" give "1 Main St, Springfield, IL
     * 62701".
     */
    private void setAddress() {

        String streetAddress = calendarEvent.getStreetAddress();
        String state = calendarEvent.getState();
        String zip = calendarEvent.getZipCode();
        String city = calendarEvent.getCity();

        // A zip code alone does not make the location row visible.
        if (streetAddress == null && state == null && city == null) {
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setVisibility(View.VISIBLE);
            String address = "";
            if (streetAddress != null) {
                address += streetAddress;
            }

            if (city != null) {
                address += ", " + city;
            }

            if (state != null) {
                address += ", " + state;
                if (zip != null){
                    address += " " + zip;
                }
            }


            locationDisplay.setText(address);

            // Use the whole address as the map search query.
            address = address.replace(" ", "+").replace(",", "%2C");
            // Spaces become "+" and commas "%2C" before the prefix is added, so the example
            // address becomes the query "1+Main+St%2C+Springfield%2C+IL+62701"; no other
            // characters are escaped.
            mLocationUrl = LOCATION_URL_PREFIX + address;

            // Tapping the address opens the map search in the browser through the navigator.
            locationDisplay.setOnClickListener(v -> {
                navigator.navigateToBrowser(getContext(), Uri.parse(mLocationUrl));
            });
        }


    }

    private void setDetails() {

        detailsDisplay.setText(calendarEvent.getDetails());

    }

    private void setWebLink() {

        // A null or empty link hides the link row; a non-empty link becomes tappable.
        if (calendarEvent.getWebLink() == null || calendarEvent.getWebLink().equals("")) {
            urlView.setVisibility(View.GONE);

        } else {
            urlView.setVisibility(View.VISIBLE);
            urlDisplay.setText(calendarEvent.getWebLink());
            urlDisplay.setOnClickListener(view -> goToWebLink());
        }

    }

    private void goToWebLink() {

        String link = calendarEvent.getWebLink();
        String lowerCaseLink = link.toLowerCase();

        if (!lowerCaseLink.startsWith("http://") && !lowerCaseLink.startsWith("https://")) {
            link = "http://" + link;
        }

        navigator.navigateToBrowser(getContext(), Uri.parse(link));

    }

    /**
     * Asks for confirmation first; only the positive button goes on to cancel the event, and any
     * other button does nothing.
     */
    private void cancelEvent() {
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    doCancelEvent();
                    break;
            }
        };

        NepUtils.showYesNoQuestion(getContext(), getString(R.string.cancel_event_question), dialogClickListener);
    }

    /**
     * Shows the spinner while the view model deletes the event, preferring the event's own id over
     * the notification's object id.
     */
    private void doCancelEvent() {
        loadingProgressBar.setVisibility(View.VISIBLE);

        // Try to get event id from both notification or calendarEvent.
        String eventId = "";
        if (calendarEvent != null) {
            eventId = calendarEvent.getId();
        } else if (notification != null) {
            eventId = notification.getObjectId();
        }


        viewModel.deleteCalendarEvent(eventId).observe(this, result -> {
            loadingProgressBar.setVisibility(View.GONE);

            // A null or false result only hides the spinner and leaves the screen open.
            if (result != null && result) {
                eventCancelled();
            }
        });
    }

    /**
     * Refreshes the visible notifications list if there is one, then tells the user. Pressing the
     * alert's button returns the cancelled event as RESULT_OK under "data_event" and closes the
     * host activity.
     */
    private void eventCancelled() {
        NotificationsFragment fragment = NotificationsFragment.getCurrentFragment();

        if (fragment != null) {
            fragment.reloadNotifications();
        }

        // Return the cancelled event and close.
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("data_event", calendarEvent);
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
            }
        };

        NepUtils.showAlert(getContext(), getString(R.string.event_cancelled_successfully), dialogClickListener);
    }

    /**
     * Opens the event editor on the current event; its result arrives in onActivityResult under
     * EVENT_DETAILS_START_ACTIVITY.
     */
    private void editEvent() {
        navigator.navigateToNewEvent(getActivity(), calendarEvent, null, EVENT_DETAILS_START_ACTIVITY);
    }

    /*
     Create the onClickListener that opens the sync/edit/cancel event sheet.
     */
    private View.OnClickListener editOrCancelEventClickListener() {
        // Returns early when detached, because both the sheet and its inflater need the activity.
        return view -> {
            if (getActivity() == null) {
                return;
            }

            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.SheetDialog);
            View sheetView = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_cancel_event, null);

            mBottomSheetDialog.setContentView(sheetView);

            TextView tvSyncEvent = (TextView) sheetView.findViewById(R.id.sync_event);
            TextView tvEdit = (TextView) sheetView.findViewById(R.id.tvEditEvent);
            TextView tvCancel = (TextView) sheetView.findViewById(R.id.tvCancelEvent);
            TextView tvClose = (TextView) sheetView.findViewById(R.id.tvClosePopup);

            // Each option starts its action and then dismisses the sheet; the close option only
            // dismisses it.
            tvSyncEvent.setOnClickListener(aView -> {
                requestSyncWithCalendar();
                mBottomSheetDialog.dismiss();
            });

            tvEdit.setOnClickListener(aView -> {
                editEvent();
                mBottomSheetDialog.dismiss();
            });

            tvCancel.setOnClickListener(aView -> {
                cancelEvent();
                mBottomSheetDialog.dismiss();
            });

            tvClose.setOnClickListener(aView -> mBottomSheetDialog.dismiss());

            mBottomSheetDialog.show();
        };
    }

    /**
     * Requests read and write calendar permissions. mPermissionListener receives the outcome: it
     * syncs the event on grant and shows the denied list on refusal.
     */
    private void requestSyncWithCalendar() {
        if (getActivity() == null) {
            return;
        }

        TedPermission.with(getActivity())
                .setPermissionListener(mPermissionListener)
                .setDeniedMessage("Please enable calendar permissions for this app.")
                .setPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .check();
    }

    // User clicked sync event
    private void syncCalendarEvent() {
        // Writes the event into the device calendar under the current user's email. Any exception
        // counts as failure, and one alert reports the outcome either way. With no event, nothing
        // happens.
        boolean success = false;
        String message;

        if (calendarEvent != null) {
            try {
                CalendarHelper calendarHelper = new CalendarHelper(getActivity(), userSession.getCurrentUser().getEmail());
                calendarHelper.setSingleEvent(calendarEvent);
                success = true;

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (success) {
                message = getResources().getString(R.string.events_synced_successfully);

            } else {
                message = getResources().getString(R.string.failed_sync);
            }

            NepUtils.showAlert(getActivity(), message, null);
        }
    }

    /**
     * Listener passed to TedPermission by requestSyncWithCalendar.
     */
    PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {

            syncCalendarEvent();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the edit screen's result is handled: an OK result carrying "data_event" replaces
        // the shown event.
        switch (requestCode) {
            case EVENT_DETAILS_START_ACTIVITY:
                if (resultCode != Activity.RESULT_OK) return;
                if (!data.hasExtra("data_event")) return;

                calendarEvent = (NepCalendarEvent) data.getExtras().get("data_event");
                if (calendarEvent == null) return;

                // The edited event is passed on as this activity's result so the opening screen
                // sees the change. loadCalendarEvent then redraws from the new event without
                // fetching.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("data_event", calendarEvent);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);

                loadCalendarEvent();
            default:
                break;
        }
    }

}
