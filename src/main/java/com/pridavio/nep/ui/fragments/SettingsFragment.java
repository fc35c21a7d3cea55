/*
 * Shows the current user's email, name and profile picture, plus one switch per push notification
 * setting, and sends each switch change back through the view model. onCreate injects the
 * repositories and the session and passes them to SystemUsersViewModel. onCreateView binds the
 * views. onViewCreated then registers observers for the user, the settings list, errors and the
 * loading state. The user observer stores the fetched user in UserSession, and loadUser reads it
 * back from there, so the session is the state shared by those two steps.
 */
package com.pridavio.nep.ui.fragments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.PushNotificationSettingsModel;
import com.pridavio.nep.ui.custom.SwitchTitleView;
import com.pridavio.nep.ui.viewmodels.SystemUsersViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import java.util.List;

import javax.inject.Inject;

public class SettingsFragment extends BaseFragment {
    public static final String SHARED_PREFERENCES_SETTINGS = "Settings";
    public static final String EVENTS_NOTIFICATIONS_ENABLED = "EventsNotificationsEnabled";

    @Inject
    SystemUsersRepository systemUsersRepository;
    @Inject
    NotificationsRepository notificationsRepository;
    @Inject
    UserSession userSession;

    private SystemUsersViewModel systemUsersViewModel;

    private ImageView profileImageView;
    private TextView email, fullName, criticalDisabledLabel;
    private LinearLayout dynamicData;
    private ProgressBar progressIndicator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the setters below, which hand the injected objects to the
        // view model.
        ActivityComponent.component(getActivity()).inject(this);

        systemUsersViewModel = ViewModelProviders.of(this).get(SystemUsersViewModel.class);
        systemUsersViewModel.setUserSession(userSession);
        systemUsersViewModel.setSystemUsersRepository(systemUsersRepository);
        systemUsersViewModel.setNotificationsRepository(notificationsRepository);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        profileImageView = view.findViewById(R.id.profile_image);
        email = view.findViewById(R.id.email);
        fullName = view.findViewById(R.id.full_name);
        dynamicData = view.findViewById(R.id.dynamic_data);
        criticalDisabledLabel = view.findViewById(R.id.critical_disabled_label);
        progressIndicator = view.findViewById(R.id.progress_indicator);

        TextView appVersion = view.findViewById(R.id.settings_version);
        String version = getResources().getString(R.string.version) + ": 1.1.1";
        appVersion.setText(version);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the views bound there exist before any observer touches
        // them. Observers tied to getViewLifecycleOwner are removed when the view is destroyed.
        initToolbarData();
        loadApplicationUserProfile();
        initErrorHandling();
        loadingHandling();
    }

    private void initToolbarData() {
        if(toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.settings_title));
            toolbar.showMenuButton();
        }
    }

    private void initErrorHandling() {
        systemUsersViewModel.getNepError().observe(getViewLifecycleOwner(), new Observer<NepError>() {
            @Override
            public void onChanged(@Nullable NepError nepError) {
                // Any emission hides the spinner, including a null one; only a non-null error
                // opens the alert.
                progressIndicator.setVisibility(View.GONE);
                if(nepError != null) {
                    NepUtils.showErrorAlert(getActivity(), nepError, null);
                }
            }
        });
    }

    private void loadingHandling() {
        systemUsersViewModel.isLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
            }
        });
    }

    @Override
    protected int getTitleResource() {
        return R.string.settings_title;
    }

    private void loadApplicationUserProfile() {
        // The spinner is hidden by whichever comes first: the user observer, a non-null settings
        // list, or an error.
        progressIndicator.setVisibility(View.VISIBLE);

        // Profile and settings data are observed with the view's lifecycle owner, so a recreated
        // view does not add a second observer.
        systemUsersViewModel.getApplicationUser().observe(getViewLifecycleOwner(), applicationUser -> {
            progressIndicator.setVisibility(View.GONE);

            // The session is updated only when both the wrapper and its inner user are non-null.
            // loadUser runs in every case and shows whatever user the session already holds.
            if(applicationUser != null) {
                if(applicationUser.getApplicationUser() != null) {
                    userSession.setApplicationUserData(applicationUser);
                }
            }

            loadUser();
        });

        // A null list is ignored and leaves the spinner unchanged; a non-null list, even an empty
        // one, hides it.
        systemUsersViewModel.loadPushNotificationSettings().observe(getViewLifecycleOwner(), (Observer<List<PushNotificationSettingsModel>>) pushNotificationSettingsModels -> {
            if (pushNotificationSettingsModels == null) {
                return;
            }
            addSettings(pushNotificationSettingsModels);
            progressIndicator.setVisibility(View.GONE);
        });
    }

    private void loadUser() {
        email.setText(userSession.getCurrentUser().getEmail());
        fullName.setText(userSession.getCurrentUser().getFullName());
        // Glide is tied to this fragment, so the request follows its lifecycle. A failed load
        // shows the round placeholder, and the image is cropped to a circle.
        Glide.with(SettingsFragment.this)
                .load(userSession.getCurrentUser().getProfileImageUrl())
                .error(getResources().getDrawable(R.drawable.round_profile_placeholder))
                .apply(RequestOptions.circleCropTransform())
                .into(profileImageView);
    }

    /**
     * Switches are appended without clearing dynamicData, so each delivery adds one row per
     * setting. For example, a list of 3 delivered twice shows 6 switches.
     */
    private void addSettings(List<PushNotificationSettingsModel> settingsModels) {
        for (PushNotificationSettingsModel setting : settingsModels) {
            SwitchTitleView switchView = new SwitchTitleView(getContext());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every switch gets the same start and end margin from resources; top and bottom
            // margins stay zero.
            int margins = getResources().getDimensionPixelSize(R.dimen.switch_margin);
            layoutParams.setMarginEnd(margins);
            layoutParams.setMarginStart(margins);
            switchView.setLayoutParams(layoutParams);

            switchView.setTitle(setting.getNotificationSettingName());
            switchView.setChecked(setting.isEnabled());

            // The listener changes the model object itself and then passes it to the view model,
            // so the list entry and the update request are the same object.
            switchView.setOnCheckChangedListener((switchButton, isChecked) -> {
                setting.setEnabled(isChecked);
                systemUsersViewModel.updatePushNotificationSettings(setting);
            });

            ApplicationSettingsHelper.getInstance().applySkin(switchView);
            if (dynamicData != null) {
                dynamicData.addView(switchView);
            }
            // The label becomes visible once at least one setting is added; with an empty list it
            // keeps its layout visibility.
            criticalDisabledLabel.setVisibility(View.VISIBLE);
        }
    }
}
