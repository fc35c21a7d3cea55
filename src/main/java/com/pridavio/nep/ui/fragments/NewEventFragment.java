/*
 * Runs the screen that creates a new calendar event or edits an existing one, then saves it
 * through CalendarEventsRepository. The host sets the toolbar, the event to edit and the date
 * picked in the calendar view before the fragment is created. onCreateView finds the views and
 * attaches listeners, and onViewCreated fills them from the event or from defaults. The pickers,
 * dialogs and the image upload write into shared fields (dates, time zone, groups, reminder,
 * location, image URL). saveEvent checks those fields, converts the dates into the chosen time
 * zone and returns the saved event to the calling activity.
 */
package com.pridavio.nep.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.myhexaville.smartimagepicker.ImagePicker;
import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.CalendarEventsRepository;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepCalendarEventRequest;
import com.pridavio.nep.models.NepLocation;
import com.pridavio.nep.models.NepReminder;
import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.models.NepTimezone;
import com.pridavio.nep.models.builders.NepCalendarEventRequestBuilder;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.dialog.UserGroupsDialog;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NewEventFragment extends BaseFragment implements UserGroupsDialog.OnDataSelectedListener {

    private NepToolbar toolbar;
    /**
     * The event being edited, or null for a new event. It must be set before onCreate, because
     * that is where isEdit is derived from it.
     */
    private NepCalendarEvent calendarEvent;

    public void setToolbar(NepToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setCalendarEvent(NepCalendarEvent calendarEvent) {
        this.calendarEvent = calendarEvent;
    }

    /**
     * Used as both the start and the end of a new event. When it is null, a new event has no dates
     * until the user picks them.
     */
    public void setCalendarSelectedDate(Date calendarViewSelectedDate) {
        this.calendarViewSelectedDate = calendarViewSelectedDate;
    }

    @Inject UserSession userSession;
    @Inject CalendarEventsRepository calendarEventsRepository;
    @Inject DocumentsRepository documentsRepository;

    private EditText titleEditText;
    private ImageView timezoneIcon;
    private ImageView locationIcon;
    private ViewGroup titleContainer;
    private EditText detailsEditText;
    private EditText webLinkEditText;

    private TextView startDateTextView;
    private TextView endDateTextView;
    private TextView timezoneTextView;
    private TextView userGroupsTextView;
    private TextView reminderTextView;
    private TextView locationTextView;

    private SwitchCompat allDaySwitch;
    private SwitchCompat featuredSwitch;
    private SwitchCompat notificationSwitch;

    private TextView removeImageButton;
    private ImageView selectedImageView;
    private ImageView selectImageView;

    private ProgressBar loadingProgressBar;
    /**
     * Shared by the time zone, reminder and location pickers. onActivityResult uses it to tell
     * their results apart from the image picker's results.
     */
    private static final int DATA_PICKER_REQUEST_CODE = 321;

    private boolean isAllDay;
    /**
     * Fixed in onCreate and never changed afterwards. It selects the edit or add title, the create
     * or update call, and the success message.
     */
    private boolean isEdit;

    private NepTimezone timezone;
    private Date startDate;
    private Date endDate;
    /**
     * The selected groups. They are shown by both setUserGroupsString and setCurrentGroupText, and
     * are required on save for admins.
     */
    private ArrayList<NepApplicationUserGroup> userGroups = new ArrayList<>();
    private NepReminder reminder;
    private NepLocation location;

    private String imageUrl;
    /**
     * Kept as a field because onActivityResult and onRequestPermissionsResult forward the picker's
     * own results to it.
     */
    private ImagePicker imagePicker;

    private int mainColor;

    private Date calendarViewSelectedDate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run here, before onCreateView, because initViews already reads
        // userSession.
        ActivityComponent.component(getActivity()).inject(this);

        mainColor = ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor();

        isEdit = calendarEvent != null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // initViews must run before initEvents, which attaches listeners to the views that
        // initViews has found.
        View view = inflater.inflate(R.layout.fragment_event_new, container, false);
        initToolbar();
        initViews(view);
        initEvents(view);

        return view;
    }

    private void initToolbar() {
        if (toolbar != null) {
            if (isEdit) {
                toolbar.setTitle(R.string.edit_event_title);
            } else {
                toolbar.setTitle(R.string.add_event_title);
            }
            // The Save button is the only entry point to saveEvent.
            toolbar.showCustomButton("Save", createSaveButtonClickListener());
        }
    }

    private void initViews(View view) {
        loadingProgressBar = (ProgressBar)view.findViewById(R.id.loadingProgressBar);

        titleEditText = (EditText)view.findViewById(R.id.title_edit_text);
        titleContainer = (ViewGroup)view.findViewById(R.id.title_container);
        detailsEditText = (EditText)view.findViewById(R.id.details_edit_text);
        webLinkEditText = (EditText)view.findViewById(R.id.web_link_edit_text);

        startDateTextView = (TextView)view.findViewById(R.id.start_date_text);
        endDateTextView = (TextView)view.findViewById(R.id.end_date_text);
        timezoneTextView = (TextView)view.findViewById(R.id.timezone_text);
        userGroupsTextView = (TextView)view.findViewById(R.id.user_groups_text);
        reminderTextView = (TextView)view.findViewById(R.id.reminder_text);
        locationTextView = (TextView)view.findViewById(R.id.location_text);

        allDaySwitch = (SwitchCompat)view.findViewById(R.id.switch_all_day);
        featuredSwitch = (SwitchCompat)view.findViewById(R.id.switch_featured);

        selectImageView = (ImageView) view.findViewById(R.id.select_image_icon);
        selectedImageView = (ImageView) view.findViewById(R.id.selected_image_view);
        notificationSwitch = (SwitchCompat)view.findViewById(R.id.switch_notification);
        removeImageButton = (TextView)view.findViewById(R.id.remove_cover_button);

        locationIcon = (ImageView)view.findViewById(R.id.location_icon);
        timezoneIcon = (ImageView) view.findViewById(R.id.timezone_icon);

        ViewGroup userGroupsContainer = (ViewGroup)view.findViewById(R.id.user_groups_layout);
        ViewGroup featuredContainer = (ViewGroup) view.findViewById(R.id.featured_container);
        ViewGroup sendNotificationContainer = (ViewGroup) view.findViewById(R.id.notification_container);

        // User groups, featured and notification options are shown to admins only
        if (userSession.isAdmin()) {
            // Non-admins keep the visibility set in the layout.
            userGroupsContainer.setVisibility(View.VISIBLE);
            featuredContainer.setVisibility(View.VISIBLE);
            sendNotificationContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initializeTimezone runs before initializeDates because, when editing, the first date
        // formatting reads timezone. initializeAllDay runs after the all-day listener was attached
        // in initEvents. If the event is all-day, setChecked moves the switch from false to true
        // and fires that listener, which reformats the dates as day-only strings.
        applySkin();
        initializeTitle();
        initializeTimezone();
        initializeDates();
        initializeAllDay();
        initializeUserGroups();
        initializeReminder();
        initializeAddress();
        initializeDetails();
        initializeImage();
        initializeWebLink();
        initializeFeatured();
        initializeNotification();
    }

    private void initEvents(View view) {
        // Fires on every change of the switch, including the programmatic setChecked in
        // initializeAllDay.
        allDaySwitch.setOnCheckedChangeListener((compoundButton, b) -> setIsAllDay());

        view.findViewById(R.id.start_date_layout).setOnClickListener(v -> selectDate(true));
        view.findViewById(R.id.end_date_layout).setOnClickListener(v -> selectDate(false));
        view.findViewById(R.id.timezone_layout).setOnClickListener(v -> selectTimezone());
        view.findViewById(R.id.user_groups_layout).setOnClickListener(v -> selectUserGroups());
        view.findViewById(R.id.reminder_layout).setOnClickListener(v -> selectReminder());
        view.findViewById(R.id.location_layout).setOnClickListener(v -> selectLocation());

        selectImageView.setOnClickListener(v -> selectImage());
        selectedImageView.setOnClickListener(v -> selectImage());
        removeImageButton.setOnClickListener(__ -> removeEventImage());

        // Tapping anywhere in the title row focuses the field and toggles the soft keyboard, if
        // the system service is available.
        titleContainer.setOnClickListener(v -> {
            titleEditText.requestFocus();
            if (getActivity() != null){
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
        });
    }

    private void applySkin() {

        // A ColorStateList uses the first state set that matches. The disabled entry comes first,
        // so a disabled switch is gray even when checked. The empty set is the fallback for every
        // other state.
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{ -android.R.attr.state_enabled}, //disabled
                new int[]{android.R.attr.state_checked}, //checked
                new int[0] //default
        },
                new int[]{
                        Color.LTGRAY //disabled
                        , ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor() //checked
                        , Color.LTGRAY //default

                }
        );

        allDaySwitch.setButtonTintList(colorStateList);
        featuredSwitch.setButtonTintList(colorStateList);
        notificationSwitch.setButtonTintList(colorStateList);

        // Thumb tinting is applied only on Android N and later. Older versions keep only the
        // button tint.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

            ColorStateList thumbColorStateList = new ColorStateList(new int[][]{
                    new int[]{-android.R.attr.state_checked}, //unchecked
                    new int[0]
            },
                    new int[]{
                            Color.LTGRAY //unchecked
                            ,ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor() //checked

                    }
            );

            allDaySwitch.setThumbTintMode(PorterDuff.Mode.SRC_IN);
            allDaySwitch.setThumbTintList(thumbColorStateList);

            featuredSwitch.setThumbTintMode(PorterDuff.Mode.SRC_IN);
            featuredSwitch.setThumbTintList(thumbColorStateList);

            notificationSwitch.setThumbTintMode(PorterDuff.Mode.SRC_IN);
            notificationSwitch.setThumbTintList(thumbColorStateList);
        }

        selectImageView.setColorFilter(mainColor);
        timezoneIcon.setColorFilter(mainColor);
        locationIcon.setColorFilter(mainColor);
    }

    // INITIALIZE UI

    private void initializeTitle() {
        if (calendarEvent != null && calendarEvent.getTitle() != null) {
            titleEditText.setText(calendarEvent.getTitle());
        }
    }

    private void initializeAllDay() {
        if (calendarEvent != null) {
            // New events start as not all-day.
            isAllDay = calendarEvent.isAllDay();
        } else {
            isAllDay = false;
        }
        allDaySwitch.setChecked(isAllDay);
    }

    private void initializeDates() {
        if (calendarEvent != null) {
            // When editing, the no-argument overload formats the dates in the event's time zone.
            // No other caller uses that overload, so the zone is applied only this once.
            startDate = NepDateUtils.getServerDateFromString(calendarEvent.getStartDateAsDate());
            endDate = NepDateUtils.getServerDateFromString(calendarEvent.getEndDateAsDate());
            setCalendarEventDateStrings();
        } else {
            // Both fields point to the same Date object. This is harmless, because every later
            // change assigns a new Date rather than changing it in place.
            startDate = endDate = calendarViewSelectedDate;
            setCalendarEventDateStrings(true);
        }
    }

    private void initializeTimezone() {
        if (calendarEvent != null && calendarEvent.getTimeZone() != null) {
            // Falls back to the device's local zone for new events and for events without a zone.
            timezone = calendarEvent.getTimeZone();
        } else {
            timezone = NepUtils.getLocalTimezone();
        }
        setTimezoneString();
    }

    private void initializeUserGroups() {
        if (calendarEvent != null) {
            if (calendarEvent.getApplicationUserGroups() != null) {
                // Copying into a new list means the filtering below and later selections never
                // change the event's own list.
                userGroups = new ArrayList<>(calendarEvent.getApplicationUserGroups());

                // Remove User Groups not showing on New Event UI
                ListIterator<NepApplicationUserGroup> ugListIter = userGroups.listIterator();
                while (ugListIter.hasNext()){
                    NepApplicationUserGroup userGroup = ugListIter.next();
                    if (!userGroup.isShowOnNewEventList()){
                        ugListIter.remove();
                    }
                }

            } else if (calendarEvent.getApplicationUserGroupIdsField() != null) {
                // Only ids that match a group in the shared events-groups list are kept, and
                // unknown ids are dropped. A duplicated id adds the group twice, and a group is
                // added once per matching id.
                userGroups = new ArrayList<>();
                List<NepApplicationUserGroup> applicationUserGroups = NepSharedData.getInstance().getEventsUserGroups();
                for (int identifier : calendarEvent.getApplicationUserGroupIdsField()) {
                    for (NepApplicationUserGroup userGroup : applicationUserGroups) {
                        if (identifier == userGroup.getId()) {
                            userGroups.add(userGroup);
                        }
                    }
                }

                // Remove User Groups not showing on New Event UI
                ListIterator<NepApplicationUserGroup> ugListIter = userGroups.listIterator();
                while (ugListIter.hasNext()){
                    NepApplicationUserGroup userGroup = ugListIter.next();
                    if (!userGroup.isShowOnNewEventList()){
                        ugListIter.remove();
                    }
                }
            }
        }
        // A new event keeps the field's initial empty list, so the text is set to an empty string.
        setUserGroupsString();
    }

    private void initializeReminder() {
        if (calendarEvent != null) {
            // May remain null, in which case the reminder text keeps its layout default.
            reminder = calendarEvent.getReminder();
        }
        setReminderString();
    }

    private void initializeAddress() {
        // At this point location is still null, so an edited event shows its stored location name.
        setLocationString();
    }

    private void initializeDetails() {
        if (calendarEvent != null && calendarEvent.getDetails() != null) {
            detailsEditText.setText(calendarEvent.getDetails());
        }
    }

    private void initializeImage() {
        if (calendarEvent != null && calendarEvent.getMainImageUrl() != null) {
            imageUrl = calendarEvent.getMainImageUrl();
        }
        setEventImage();
    }

    private void initializeWebLink() {
        if (calendarEvent != null && calendarEvent.getWebLink() != null) {
            webLinkEditText.setText(calendarEvent.getWebLink());
        }
    }

    private void initializeFeatured() {
        if (calendarEvent != null) {
            // For a new event, the featured and notification switches keep their layout defaults.
            featuredSwitch.setChecked(calendarEvent.isFeatured());
        }
    }

    private void initializeNotification() {
        if (calendarEvent != null) {
            notificationSwitch.setChecked(calendarEvent.isSendNotification());
        }
    }

    // SET UI

    private void setIsAllDay() {
        // Only the display changes right away. The picker type and the saved dates read isAllDay
        // later.
        isAllDay = allDaySwitch.isChecked();
        // The dates already hold the event zone's wall clock, so it is not applied again.
        setCalendarEventDateStrings(true);
    }

    /*
        Shows the start and end dates in the UI and normalizes them for the pickers.
        When editing (and not initializing), the event's time zone is used.
    */

    private void setCalendarEventDateStrings(){
        setCalendarEventDateStrings(false);
    }

    private void setCalendarEventDateStrings(boolean isInit) {

        // Until both dates are set (a new event with no calendar-view date), nothing is shown or
        // normalized.
        if ((startDate == null) || (endDate == null)) {
            return;
        }

        // Gets its result in two steps: it formats both dates into their labels, then replaces
        // both fields with normalized copies. Every later call passes isInit true from the pickers
        // or the all-day switch, so eventTimeZone stays null and the event zone is not applied
        // twice.
        String startDateString;
        String endDateString;
        TimeZone eventTimeZone = null;

        // This is an Edit so this is the server time zone, reformatting for picker
        if (!isInit && isEdit) {
            // Falls back to UTC when no time zone is set.
            eventTimeZone = timezone != null ? timezone.getTimeZone() : TimeZone.getTimeZone("UTC");
        }

        if (isAllDay) {
            // All-day events show only weekday, month and day. Other events use the full
            // date-and-time pattern.
            startDateString = NepUtils.dateToDayOfWeekMonthAndDayPatternString(startDate, eventTimeZone);
            endDateString = NepUtils.dateToDayOfWeekMonthAndDayPatternString(endDate, eventTimeZone);
        } else {
            startDateString = NepUtils.formatDateWithPatternAndTimezone(startDate, eventTimeZone);
            endDateString = NepUtils.formatDateWithPatternAndTimezone(endDate, eventTimeZone);
        }

        startDateTextView.setText(startDateString);
        endDateTextView.setText(endDateString);

        // Normalize the dates for editing
        startDate = NepUtils.formatDateWithPatternAndTimezoneForEdit(startDate, eventTimeZone);
        endDate = NepUtils.formatDateWithPatternAndTimezoneForEdit(endDate, eventTimeZone);
    }

    /**
     * A null time zone leaves the layout's default text in place.
     */
    private void setTimezoneString() {
        if (timezone != null) {
            timezoneTextView.setText(timezone.getStandardName());
        }
    }

    private void setUserGroupsString() {
        if (userGroups != null) {
            // Joins the non-null names with ", ". For example, the names "A", null and "B" give
            // "A, B". An empty list clears the text.
            String titles = "";
            for (NepApplicationUserGroup userGroup : userGroups) {
                if (userGroup.getName() != null) {
                    if (titles.equals("")) {
                        titles = userGroup.getName();
                        continue;
                    }
                    titles = titles + ", " + userGroup.getName();
                }
            }
            userGroupsTextView.setText(titles);
        }
    }

    private void setReminderString() {
        if (reminder != null) {
            // A null reminder leaves the previous text unchanged, so clearing a reminder is never
            // shown here.
            reminderTextView.setText(reminder.getTitle());
        }
    }

    private void setLocationString() {
        // A location picked in this session takes precedence over the name stored on the edited
        // event.
        if (location != null) {
            locationTextView.setText(location.getTitle());
        } else if (calendarEvent != null && calendarEvent.getLocationName() != null) {
            locationTextView.setText(calendarEvent.getLocationName());
        }
    }

    private void setEventImage() {
        // Does nothing without an activity or a URL, so it never hides the image. removeEventImage
        // does the hiding.
        if (getActivity() != null && imageUrl != null) {
            selectedImageView.setVisibility(View.VISIBLE);
            Glide
                    .with(getActivity())
                    .load(imageUrl)
                    .into(selectedImageView);
            removeImageButton.setVisibility(View.VISIBLE);
        }
    }

    private void removeEventImage() {
        if (imageUrl == null) { return; }
        // The image view stays visible but empty. Setting imageUrl to null means the save request
        // carries no image.
        selectedImageView.setImageDrawable(null);
        removeImageButton.setVisibility(View.GONE);
        imageUrl = null;
    }

    // SELECT FUNCTIONS

    private void selectDate(boolean isStartDate) {
        // Each tap builds a fresh picker. The listener captures which end of the range it edits.
        DateTimePickerFragment datePickerFragment = new DateTimePickerFragment();
        if (isStartDate) {
            if (startDate != null) {
                datePickerFragment.setInitialDate(startDate);
            }
            datePickerFragment.setListener(date -> {
                startDate = date;
                // Moving the end up to the start keeps the range from ending before it starts,
                // and gives an unset end the start. Only the start picker applies this check.
                if (endDate == null || startDate.after(endDate)) {
                    // For example, with start and end at 10:00, picking a start of 14:00 also
                    // moves the end to 14:00.
                    endDate = startDate;
                }
                setCalendarEventDateStrings(true);
            });
        } else {
            if (endDate != null) {
                datePickerFragment.setInitialDate(endDate);
            }
            datePickerFragment.setListener(date -> {
                // The end picker does no check, so an end earlier than the start can be chosen
                // here and saved.
                endDate = date;
                setCalendarEventDateStrings(true);
            });
        }

        if (isAllDay) {
            // The picker type follows isAllDay at the moment the picker opens. It does not change
            // if the switch is toggled while the picker is open.
            datePickerFragment.setType(DateTimePickerFragment.PickerType.DATE);
        } else {
            datePickerFragment.setType(DateTimePickerFragment.PickerType.DATETIME);
        }

        if (getActivity() != null) {
            datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
        }
    }

    private void selectUserGroups() {
        if (getActivity() == null) return;

        // The guard checks the shared general groups list, but the dialog offers the events groups
        // list. The current selection is passed in so the dialog can start with it.
        List<NepApplicationUserGroup> userGroups = NepSharedData.getInstance().getUserGroups();
        if (userGroups == null || userGroups.isEmpty()) {
            return;
        }

        // The dialog receives the field this.userGroups, not the local list above that shares its
        // name.
        UserGroupsDialog userGroupsDialog = new UserGroupsDialog(getActivity(), this.userGroups, NepSharedData.getInstance().getEventsUserGroups());
        if(!userGroupsDialog.isShowing()){
            // The dialog reports the chosen groups back through userGroupSelectedData.
            userGroupsDialog.setSelectedDataListener(this);
            userGroupsDialog.setCancelable(false);
            userGroupsDialog.show();
            userGroupsDialog.setDialogTitle(getResources().getString(R.string.user_groups));
        }
    }


    private void selectTimezone() {
        // The picker type's ordinal is sent out, and onActivityResult expects it back as the
        // resultCode.
        navigator.navigateToEventNewDataPicker(
                getActivity(),
                EventNewDataPickerFragment.EventNewDataPickerType.SELECT_TIMEZONE.ordinal(),
                DATA_PICKER_REQUEST_CODE
        );
    }

    private void selectReminder() {
        navigator.navigateToEventNewDataPicker(
                getActivity(),
                EventNewDataPickerFragment.EventNewDataPickerType.SELECT_REMINDER.ordinal(),
                DATA_PICKER_REQUEST_CODE
        );
    }

    private void selectLocation() {
        navigator.navigateToEventNewDataPicker(
                getActivity(),
                EventNewDataPickerFragment.EventNewDataPickerType.SELECT_LOCATION.ordinal(),
                DATA_PICKER_REQUEST_CODE
        );
    }

    private void selectImage() {

        // Opens the picker only after the CAMERA and READ_EXTERNAL_STORAGE permissions are
        // granted. On denial, a toast lists the permissions that were refused.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                showImagePicker();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(getContext(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        if (getActivity() != null) {
            TedPermission.with(getActivity())
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage(getContext().getString(R.string.enable_permissions_select_image))
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .check();
        }
    }

    private void showImagePicker() {
        // The crop is fixed at a 2:1 aspect ratio. The chosen picture is passed to uploadPicture.
        imagePicker = new ImagePicker(getActivity(), this, this::uploadPicture)
                .setWithImageCrop(2, 1);
        imagePicker.choosePicture(true);
    }

    public void uploadPicture(Uri uri) {

        // Does nothing without a URI that has a file path.
        if ((uri != null) && (uri.getPath() != null)) {

            File file = new File(uri.getPath());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            // The file is sent as the multipart part "upload", under its own file name and with a
            // generic image type.
            MultipartBody.Part body = MultipartBody.Part.createFormData("upload", file.getName(), requestFile);
            RequestBody name = RequestBody.create(MediaType.parse("text/plain"), "name");

            documentsRepository.createPrivateDocumentOrImageRequest(
                    userSession.getApplicationId(),
                    userSession.getUserId(),
                    2,
                    body,
                    name
            ).subscribe(new Observer<String>() {
                @Override public void onSubscribe(Disposable d) { }
                @Override public void onNext(String imageUrl) {
                    // The returned URL replaces imageUrl as soon as it arrives. The image is
                    // displayed only in onComplete, through setEventImage.
                    NewEventFragment.this.imageUrl = imageUrl;
                }
                @Override public void onError(Throwable e) {
                    // A failed upload leaves imageUrl unchanged, so an earlier image is kept.
                    NepUtils.showAlert(getContext(), getContext().getString(R.string.error_uploading_picture), null);
                }
                @Override public void onComplete() { setEventImage(); }
            });
        }
    }


    // SAVE EVENT CALLS

    private void saveEvent(){
        // The checks run in this order, and the first one that fails shows its alert and stops the
        // save.
        if (titleEditText.getText().toString().trim().isEmpty()) {
            NepUtils.showAlert(getContext(), getContext().getString(R.string.enter_title), null);
            return;
        }

        // A new event opened without a calendar-view date has no dates until both are picked.
        if ((startDate == null) || (endDate == null)) {
            NepUtils.showAlert(getContext(), getContext().getString(R.string.select_dates), null);
            return;
        }

        if ((timezone == null) || timezone.getStandardName().isEmpty()){
            NepUtils.showAlert(getContext(), getContext().getString(R.string.select_timezone), null);
            return;
        }

        // Only admins must pick at least one user group. Non-admins can save with an empty list.
        if (userSession.isAdmin() && ((userGroups == null) || userGroups.isEmpty())){
            NepUtils.showAlert(getContext(), getContext().getString(R.string.enter_user_groups), null);
            return;
        }

        doSaveEvent();

    }

    /*
        Converts the dates into the selected time zone before sending the event.
    */
    private void doSaveEvent() {
        // The progress bar is hidden again in onError or onComplete.
        loadingProgressBar.setVisibility(View.VISIBLE);

        // Kept apart from startDate and endDate, so a retry after a failed save converts once.
        Date convertedStartDate = convertDateFromTimezoneToTimezone(startDate, timezone.getTimeZone());
        Date convertedEndDate = convertDateFromTimezoneToTimezone(endDate, timezone.getTimeZone());

        // The original event, or null for a new one, is passed along together with the edited
        // fields. The title, details and web link are trimmed.
        NepCalendarEventRequest request = NepCalendarEventRequestBuilder.builder()
                .addUser(userSession.getCurrentUser())
                .addCalendarEvent(calendarEvent)
                .addTitle(titleEditText.getText().toString().trim())
                .addDates(isAllDay, convertedStartDate, convertedEndDate)
                .addTimezone(timezone)
                .addUserGroups(userGroups)
                .addReminder(reminder)
                .addLocation(location)
                .addDetails(detailsEditText.getText().toString().trim())
                .addImageUrl(imageUrl)
                .addWebLink(webLinkEditText.getText().toString().trim())
                .addFeatured(featuredSwitch.isChecked())
                .sendNotification(notificationSwitch.isChecked())
                .build();

        // isEdit tells the repository whether to update an existing event or create a new one.
        calendarEventsRepository.updateCalendarEvent(
                request,
                isEdit
        ).subscribe(new Observer<NepCalendarEvent>() {
            @Override public void onSubscribe(Disposable d) { }
            @Override public void onNext(NepCalendarEvent calendarEvent) {
                // Each emitted event opens the success alert, and its button closes the screen.
                showSuccess(calendarEvent);
            }
            @Override public void onError(Throwable e) {
                loadingProgressBar.setVisibility(View.GONE);
                NepUtils.showAlert(getActivity(), getResources().getString(R.string.error_server_issue), null);
            }
            @Override public void onComplete() { loadingProgressBar.setVisibility(View.GONE); }
        });
    }

    private void showSuccess(NepCalendarEvent calendarEvent) {
        String successString;
        if (isEdit) {
            successString = getContext().getString(R.string.success_event_edited);
        } else {
            successString = getContext().getString(R.string.success_event_created);
        }
        // Dismissing the alert returns the saved event under "data_event" with RESULT_OK and then
        // finishes the host activity.
        NepUtils.showAlert(getContext(), successString, (dialogInterface, i) -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("data_event", calendarEvent);
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
            }
        });
    }

    // ACTIONS

    // listeners
    private View.OnClickListener createSaveButtonClickListener() {
        // Called from the toolbar's custom Save button.
        return view -> saveEvent();
    }

    // OVERRIDES

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code other than the picker code is treated as the image picker's and is
        // handed to it.
        if (requestCode != DATA_PICKER_REQUEST_CODE) {
            imagePicker.handleActivityResult(resultCode, requestCode, data);
            return;
        }

        if ((data == null) || !data.hasExtra("data_result")){
            return;
        }

        // Here the resultCode carries the picker type's ordinal instead of a standard result.
        // Values outside the enum's range are ignored, for example Activity.RESULT_OK, which is
        // -1.
        if ((resultCode < 0) || (resultCode >= EventNewDataPickerFragment.EventNewDataPickerType.values().length)) {
            return;
        }

        if (resultCode == EventNewDataPickerFragment.EventNewDataPickerType.SELECT_TIMEZONE.ordinal()) {
            final NepTimezone timezone = (NepTimezone)data.getExtras().get("data_result");
            timezoneSelected(timezone);
        } else if (resultCode == EventNewDataPickerFragment.EventNewDataPickerType.SELECT_USER_GROUPS.ordinal()) {
            // The user-groups branch handles that picker type, although this fragment opens groups
            // through UserGroupsDialog instead.
            final ArrayList<NepApplicationUserGroup> userGroups = (ArrayList<NepApplicationUserGroup>) data.getExtras().get("data_result");
            userGroupsSelected(userGroups);
        } else if (resultCode == EventNewDataPickerFragment.EventNewDataPickerType.SELECT_REMINDER.ordinal()) {
            final NepReminder reminder = (NepReminder)data.getExtras().get("data_result");
            reminderSelected(reminder);
        } else if (resultCode == EventNewDataPickerFragment.EventNewDataPickerType.SELECT_LOCATION.ordinal()) {
            final NepLocation location = (NepLocation) data.getExtras().get("data_result");
            locationSelected(location);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results so the image picker can continue its own camera or gallery
        // request.
        imagePicker.handlePermission(requestCode, grantResults);
    }

    // SELECTED HANDLERS

    public void timezoneSelected(NepTimezone timezone) {
        // The date fields are not reformatted when the zone changes. The new zone is applied only
        // at save time, in doSaveEvent.
        this.timezone = timezone;
        setTimezoneString();
    }

    /*
        Keeps the date and time fields of the date as read in the default time zone
        and reinterprets them in the given time zone.
    */

    private Date convertDateFromTimezoneToTimezone(Date date, TimeZone timeZone) {

        // Get destination time zone time from date
        Calendar calendarInTimezone = Calendar.getInstance(timeZone);
        // Only the millisecond field survives from this setTime, because set below overwrites year
        // through second but leaves milliseconds unchanged.
        calendarInTimezone.setTime(date);

        // Get date time from date
        Calendar calendarFromDate = Calendar.getInstance();
        calendarFromDate.setTime(date);
        int year = calendarFromDate.get(Calendar.YEAR);
        int month = calendarFromDate.get(Calendar.MONTH);
        int day = calendarFromDate.get(Calendar.DAY_OF_MONTH);
        int hour = calendarFromDate.get(Calendar.HOUR_OF_DAY);
        int minute = calendarFromDate.get(Calendar.MINUTE);
        int second = calendarFromDate.get(Calendar.SECOND);

        // Combine the destination time zone with the date and time fields
        calendarInTimezone.set(year, month, day, hour, minute, second);

        // Calendar.set does not clear MILLISECOND, so the result keeps the milliseconds of the
        // input.
        return calendarInTimezone.getTime();
    }

    public void userGroupsSelected(ArrayList<NepApplicationUserGroup> userGroups) {
        // The caller's list is stored directly and is not copied, unlike in userGroupSelectedData.
        this.userGroups = userGroups;
        setUserGroupsString();
    }

    public void reminderSelected(NepReminder reminder) {
        this.reminder = reminder;
        // Passing null keeps the old reminder text on screen, while the field itself becomes null.
        setReminderString();
    }

    public void locationSelected(NepLocation location) {
        this.location = location;
        // Takes precedence over the event's stored location name from now on.
        setLocationString();
    }

    /*
     Selection callback from UserGroupsDialog
    */

    @Override
    public void userGroupSelectedData(List<NepApplicationUserGroup> data) {
        // The dialog's list is copied, so later changes to it do not affect the selection held
        // here.
        userGroups = new ArrayList<>(data);
        setCurrentGroupText();
    }

    private void setCurrentGroupText(){

        // Gives the same comma-joined result as setUserGroupsString. The difference is that a null
        // or empty selection sets an empty text, where setUserGroupsString leaves a null list's
        // text alone.
        StringBuilder displayStringBuilder = new StringBuilder();
        if ((userGroups != null) && !userGroups.isEmpty()){
            for (NepApplicationUserGroup userGroup: userGroups){
                if (userGroup.getName() != null) {
                    if (displayStringBuilder.toString().equals("")) {
                        displayStringBuilder = new StringBuilder(userGroup.getName());
                        continue;
                    } else {
                        displayStringBuilder.append(", ");
                        displayStringBuilder.append(userGroup.getName());
                    }
                }
            }
        }

        userGroupsTextView.setText(displayStringBuilder.toString());
    }
}
