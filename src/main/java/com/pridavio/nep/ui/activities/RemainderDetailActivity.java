/*
 * Shows one reminder so it can be created, edited or deleted. onCreate injects the repository and
 * session, binds the title, message, switch and alarm label, and fills them from a NepNote passed
 * under PARAM_REMINDER; with no note it starts a new reminder at the current time. The reminder
 * field sets the mode everywhere: null means create, otherwise update with a delete button. Saving
 * and deleting go through RemindersViewModel, whose error, saved and delete streams show alerts,
 * and the success alerts finish the activity when dismissed.
 */
package com.pridavio.nep.ui.activities;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotesRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepNote;
import com.pridavio.nep.ui.custom.DateTimePicker;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.viewmodels.RemindersViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import java.text.ParseException;
import java.util.Date;

import javax.inject.Inject;

public class RemainderDetailActivity extends BaseActivity {


    /**
     * Set at the end of onCreate by loadViewModel; saveOnClick and deleteReminder both call into
     * it.
     */
    private RemindersViewModel remindersViewModel;

    /**
     * Note read from the extras, or null when creating. It is assigned only in onCreate, so
     * saveOnClick, onReminderSaved and the delete button all see the same mode.
     */
    private NepNote reminder;
    public static String PARAM_REMINDER = "reminder";

    //ui references
    private EditText titleInput;
    private EditText messageInput;
    private Switch reminderSwitch;
    private TextView alarmTextView;
    private Button  saveButton;
    /**
     * Stays null for an edited reminder whose reminderAt is missing or unparsable; a new reminder
     * starts with the current time.
     */
    private Date reminderDate;

    /**
     * Attached to the toolbar delete button, which onCreate shows only in edit mode; it asks for
     * confirmation before anything is deleted.
     */
    private View.OnClickListener deleteReminderClickListener = view -> deleteReminder();

    /**
     * An intent without PARAM_REMINDER opens the screen in create mode.
     */
    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, RemainderDetailActivity.class);
    }



    @Inject
    NotesRepository notesRepository;

    @Inject
    UserSession userSession;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_detail);
        // Injection must run before loadViewModel, which hands notesRepository and userSession to
        // the view model.
        ActivityComponent.component(this).inject(this);


        NepToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.reminders_title);
        toolbar.hideMenuButton();
        toolbar.hideSearchField();
        toolbar.showBackArrow(true, backButtonClickListener());
        setSupportActionBar(toolbar);
        View rootView = findViewById(R.id.rootView);
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);

        //init ui references
        this.titleInput = findViewById(R.id.titleEditText);
        this.messageInput = findViewById(R.id.messageEditText);
        this.reminderSwitch = findViewById(R.id.reminderSwitch);
        this.alarmTextView = findViewById(R.id.alarmValue);
        this.alarmTextView.setOnClickListener(v -> showDateTimePicker());
        this.saveButton = findViewById(R.id.saveButton);
        this.saveButton.setOnClickListener(v -> saveOnClick());

        Bundle bundle = getIntent().getExtras();
        // A missing bundle or key means a new reminder: the label shows now and the button keeps
        // its layout text.
        if(bundle != null && bundle.containsKey(PARAM_REMINDER)) {
            reminder = (NepNote) bundle.getSerializable(PARAM_REMINDER);

            loadReminder();
        } else {
            setReminderDate(new Date());
        }
        if(reminder != null) {
            toolbar.showCustomRightButton(getResources().getDrawable(R.drawable.ic_delete), this.deleteReminderClickListener);
        }


        loadViewModel();
    }

    private void loadViewModel() {
        remindersViewModel = ViewModelProviders.of(this).get(RemindersViewModel.class);
        remindersViewModel.setRemindersViewModelData(this, this.notesRepository, this.userSession);

        //Register to errors
        remindersViewModel.getNepError().observe(this, nepError -> {
            NepUtils.showErrorAlert(this, nepError, null);

        });
        // Any emitted value, even null, counts as a successful save; the returned note is not
        // used.
        remindersViewModel.getUpdatedReminder().observe(this, nepNote -> {
            onReminderSaved();
        });
        remindersViewModel.getDeleteResponse().observe(this, success -> {
           // Null and false are ignored; only true shows the confirmation and then finishes.
           if(success != null) {
               if(success) onReminderDeleted();
           }
        });
    }

    private void onReminderDeleted() {
        String message = getString(R.string.note_deleted_successfully);
        NepUtils.showAlert(this, message, (dialog, which) -> finish());
    }

    private void onReminderSaved() {
        // reminder stays null after a create, so a new note gets the created message and an edited
        // one the updated message.
        String message = reminder == null ? getString(R.string.note_created_successfully) : getString(R.string.note_updated_successfully);
        NepUtils.showAlert(this, message, (dialog, which) -> finish());

    }

    /**
     * Runs only when a note came in the extras; fills the inputs from it and relabels the button
     * as update.
     */
    private void loadReminder() {
        this.titleInput.setText(reminder.getTitle());
        this.reminderSwitch.setChecked(reminder.isHasReminder());
        this.messageInput.setText(reminder.getBody());

        // A missing or unparsable reminderAt leaves reminderDate null and the label at its layout
        // text; the picker and the save then fall back to the current time.
        try {
            String reminderAt = reminder.getReminderAt();
            if(reminderAt != null) {
                Date date = NepUtils.isoStringToDate(reminder.getReminderAt());
                setReminderDate(date);
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        saveButton.setText(R.string.update);
    }

    /**
     * The only place reminderDate and the label are set, so the stored Date and the local-time
     * text never drift apart.
     */
    private void setReminderDate(Date date) {
        reminderDate = date;
        String fullDate = NepUtils.dateToFullStringLocalTimezone(date);
        this.alarmTextView.setText(fullDate);
    }

    private void showDateTimePicker() {
        DateTimePicker dateTimePicker = new DateTimePicker();
        dateTimePicker.setOnDateSelectedListener(date -> {
            setReminderDate(date);
        });
        // an existing reminder may have no date yet; start from now then
        long initialTime = reminderDate != null ? reminderDate.getTime() : System.currentTimeMillis();
        dateTimePicker.showDialog(this, initialTime);
    }

    /**
     * Stops after the first validation alert. Otherwise it builds a new NepNote, or changes the
     * passed-in one in place, and sends it to saveReminder or updateReminder.
     */
    private void saveOnClick() {
        if(!validateRequiredFields()) {
            return;
        }
        String title = this.titleInput.getText().toString();
        String message = this.messageInput.getText().toString();
        boolean hasReminder = this.reminderSwitch.isChecked();

        boolean isNew = reminder == null;
        NepNote reminderToSave = isNew? new NepNote() : this.reminder;

        // Only new notes take the user and application ids from the session; an edited note keeps
        // the ones it arrived with.
        if(isNew && this.userSession != null) {
            reminderToSave.setUserId(userSession.getUserId());
            reminderToSave.setApplicationId(userSession.getApplicationId());
        }

        //set data
        reminderToSave.setTitle(title);
        reminderToSave.setBody(message);
        reminderToSave.setHasReminder(hasReminder);
        // Every save marks the note complete, whether new or edited.
        reminderToSave.setComplete(true);

        // reminderAt is always written: the picked date when the switch is on and a date exists,
        // otherwise the current time. With the switch off and tomorrow picked, the note stores the
        // save time as ISO text.
        if(hasReminder && this.reminderDate != null) {
            String dateString = NepUtils.dateToISOString(this.reminderDate);
            reminderToSave.setReminderAt(dateString);
        } else {
            String dateString = NepUtils.dateToISOString(new Date());
            reminderToSave.setReminderAt(dateString);
        }

        //determine update or save new
        if(isNew) {
            this.remindersViewModel.saveReminder(reminderToSave);
        } else {
            this.remindersViewModel.updateReminder(reminderToSave);
        }

    }


    private void deleteReminder() {
        // Only the positive button deletes; the result comes back through getDeleteResponse, which
        // loadViewModel observes.
        NepUtils.showYesNoQuestion(this, getString(R.string.confirm_delete_reminder), (dialog, which) -> {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                this.remindersViewModel.deleteReminder(this.reminder);
            }
        });
    }


    /**
     * The title is checked before the message and the first failure returns, so only one alert
     * shows. Whitespace-only text counts as empty: a title of three spaces fails.
     */
    private boolean validateRequiredFields() {
        String title = titleInput.getText().toString();
        String message = messageInput.getText().toString();
        if(title.trim().isEmpty()) {
            NepUtils.showAlert(this, getString(R.string.please_enter_title), null);
            return false;
        }
        if(message.trim().isEmpty()) {
            NepUtils.showAlert(this, getString(R.string.please_enter_message), null);
            return false;
        }
        return true;
    }


}
