/*
 * Collects an email address, subject and message and sends them through ContactViewModel as a
 * NepEmail. onCreate injects the repository and session, then obtains the fragment-scoped view
 * model and hands it the repository. onViewCreated prefills the address from application settings
 * and attaches the observers. The send button validates the fields, shows the spinner and calls
 * sendEmail; the view model's status, loading and error LiveData then drive the alerts, the
 * spinner and the clearing of the form.
 */
package com.pridavio.nep.ui.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepEmail;
import com.pridavio.nep.ui.viewmodels.ContactViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import javax.inject.Inject;

public class ContactFragment extends BaseFragment {

    private EditText emailEditText;
    private EditText subjectEditText;
    private EditText messageEditText;
    private ProgressBar loadingIndicator;
    private ContactViewModel contactViewModel;

    @Inject
    NotificationsRepository notificationsRepository;

    @Inject
    UserSession userSession;

    /*
     * Constructor is API.  No args.
     */
    public ContactFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection is skipped when no activity is attached; notificationsRepository and
        // userSession then stay null and the view model receives a null repository.
        if (getActivity() != null) {
            ActivityComponent.component(getActivity()).inject(this);
        }

        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // comes back after a configuration change; the repository is set again on each onCreate.
        contactViewModel = ViewModelProviders.of(this)
                .get(ContactViewModel.class);
        contactViewModel.setNotificationsRepository(notificationsRepository);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        loadingIndicator = view.findViewById(R.id.loading_indicator);
        emailEditText = view.findViewById(R.id.emailEditText);
        subjectEditText = view.findViewById(R.id.subjectEditText);
        messageEditText = view.findViewById(R.id.messageEditText);
        FloatingActionButton contactSendAction = view.findViewById(R.id.contact_send_action);
        contactSendAction.setOnClickListener(view1 -> {
            onSendButtonClicked();
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get the email set in the config if there is one
        emailEditText.setText(ApplicationSettingsHelper.getInstance().getContactEmail());

        // Handle focus lost on the input box and change the border accordingly
        messageEditText.setOnFocusChangeListener((view1, b) -> {
            // The flag tells whether the message box gained focus; gaining it swaps in the enabled
            // border, losing it the disabled one.
            if(b){
                messageEditText.setBackground(getResources().getDrawable(R.drawable.input_border_enabled));
            }else{
                messageEditText.setBackground(getResources().getDrawable(R.drawable.input_border_disabled));
            }
        });
        initializeObserver();

    }

    private void initializeObserver() {
        // Observers use the view lifecycle owner, so they detach when the view is destroyed and
        // are re-added on the next onViewCreated without stacking duplicates.
        contactViewModel.getMessageStatus().observe(getViewLifecycleOwner(), status -> {
            if (status){
                // On success the subject and message are cleared but the address is kept for the
                // next message.
                messageEditText.setText(null);
                subjectEditText.setText(null);
                NepUtils.showAlert(getContext(), getString(R.string.email_sent), null);
            } else {
                NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
            }
        });

        contactViewModel.isLoading().observe(getViewLifecycleOwner(), isLoading -> {
            if (isLoading) {
                loadingIndicator.setVisibility(View.VISIBLE);
            }
            else {
                loadingIndicator.setVisibility(View.GONE);
            }
        });

        // A null error emission shows nothing.
        contactViewModel.getNepError().observe(getViewLifecycleOwner(), nepError -> {
            if (nepError != null) {
                NepUtils.showErrorAlert(getContext(), nepError, null);
            }
        });
    }

    private void onSendButtonClicked() {

        // A failed check has already shown an alert, so this returns without touching the spinner.
        if (!areAllRequiredFieldsFilled()) {
            return;
        }

        // The spinner shows right away; only the isLoading observer hides it again.
        loadingIndicator.setVisibility(View.VISIBLE);

        String email = emailEditText.getText().toString().trim();
        String subject = subjectEditText.getText().toString().trim();
        String message = messageEditText.getText().toString().trim();
        // The display name comes from the signed-in user rather than a form field, and the
        // application id from the session, so userSession must have been injected.
        String displayName = userSession.getCurrentUser().getFullName();

        NepEmail nepEmail = new NepEmail();
        nepEmail.setFromEmailAddress(email);
        nepEmail.setFromDisplayName(displayName);
        nepEmail.setSubject(subject);
        nepEmail.setMessage(message);
        nepEmail.setApplicationId(userSession.getApplicationId());

        contactViewModel.sendEmail(nepEmail);
    }

    private boolean areAllRequiredFieldsFilled(){

        // Fields are trimmed first, so whitespace-only input counts as empty; e.g. a subject of
        // three spaces fails the first check.
        String email = emailEditText.getText().toString().trim();
        String subject = subjectEditText.getText().toString().trim();
        String message = messageEditText.getText().toString().trim();

        if (email.isEmpty() || subject.isEmpty() || message.isEmpty()){
            String errorMessage = getString(R.string.fill_all_details);
            NepUtils.showAlert(getContext(), errorMessage, null);
            return false;
        }else if(!NepUtils.isValidEmail(email)){
            String errorMessage = getString(R.string.error_invalid_email);
            NepUtils.showAlert(getContext(), errorMessage, null);
            return false;
        }
        return true;
    }
}
