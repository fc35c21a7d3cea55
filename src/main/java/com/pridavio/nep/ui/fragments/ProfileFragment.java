/*
 * Builds a profile editing screen from the ApplicationUserData given to initProfileData before the
 * view is made. onCreateView fills the core inputs from the member record and adds one field view
 * for each displayed profile field, saved ones first and then unsaved ones; the viewer's role
 * decides which of them are editable. A picked picture comes back through onActivityResult to
 * ImagePicker, and the uploaded file's address is written onto the member record. The save button
 * validates the inputs, copies them back onto the same member and field objects, and starts one or
 * two view-model saves. pendingSaves counts these down through onSaved, so the host closes only
 * after each started save reports true.
 */
package com.pridavio.nep.ui.fragments;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.myhexaville.smartimagepicker.ImagePicker;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.ApplicationUserData;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.models.NepApplicationProfileField;
import com.pridavio.nep.models.NepDocument;
import com.pridavio.nep.models.NepUpdatesFieldList;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.custom.ProfileBooleanField;
import com.pridavio.nep.ui.custom.ProfileDateField;
import com.pridavio.nep.ui.custom.ProfileEditTextField;
import com.pridavio.nep.ui.custom.ProfileListField;
import com.pridavio.nep.ui.custom.UserProfileField;
import com.pridavio.nep.ui.viewmodels.SystemUsersViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.FieldsPermissionType;
import com.pridavio.nep.utils.NepUtils;
import com.pridavio.nep.utils.UserRoles;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Shows and edits one member's profile: the core fields, the picture and the application's dynamic
 * profile fields. A successful save closes the host with ParentActivity.RESULT_CODE_SAVE.
 */
public class ProfileFragment extends BaseFragment {

    /**
     * The four injected fields are filled by ActivityComponent.inject in onCreate, so they are
     * null before onCreate runs.
     */
    @Inject
    SystemUsersRepository systemUsersRepository;

    @Inject
    DocumentsRepository documentsRepository;

    @Inject
    UserSession userSession;

    @Inject
    DeviceManager deviceManager;

    /**
     * Set only through initProfileData. The screen edits this object's member record and field
     * objects in place, so the inputs, the uploaded picture address and the saves all act on the
     * same instances.
     */
    private ApplicationUserData userData;
    private SystemUsersViewModel systemUsersViewModel;
    /**
     * Kept in a field because onActivityResult must hand the chooser's result to the picker made
     * in choosePicture; it is null until the picture is first tapped.
     */
    private ImagePicker imagePicker;

    private ImageView profileImage;
    private TextInputLayout firstNameInput;
    private TextInputLayout lastNameInput;
    private TextInputLayout phoneInput;
    private TextInputLayout jobTitleInput;
    private ProgressBar progressIndicator;
    /**
     * Holds one entry per displayed field, in screen order, for saveProfile and isProfileComplete
     * to read values back; it is cleared in each onCreateView so a recreated view holds no views
     * from the old one.
     */
    private final List<UserProfileField> fieldViews = new ArrayList<>();

    /**
     * Saves still running; the screen closes when the last one succeeds.
     */
    private int pendingSaves;

    /**
     * Called before the fragment is attached. What the viewer may edit depends on the signed-in
     * user's role, so an own profile and a member opened from the directory are shown alike.
     */
    public void initProfileData(ApplicationUserData userData, boolean fromMemberDirectory) {
        this.userData = userData;
    }

    /**
     * Must be called before onCreateView, which adds the save button only when a toolbar is set.
     */
    public void setToolbar(NepToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the view model setup below, which hands on the injected
        // session and repositories.
        ActivityComponent.component(getActivity()).inject(this);

        // The view model is scoped to this fragment, so its LiveData outlives a recreation of this
        // fragment's view.
        systemUsersViewModel = ViewModelProviders.of(this).get(SystemUsersViewModel.class);
        systemUsersViewModel.setUserSession(userSession);
        systemUsersViewModel.setSystemUsersRepository(systemUsersRepository);
        systemUsersViewModel.setDocumentsRepository(documentsRepository);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        profileImage = view.findViewById(R.id.profile_image);
        firstNameInput = view.findViewById(R.id.profile_first_name);
        lastNameInput = view.findViewById(R.id.profile_last_name);
        phoneInput = view.findViewById(R.id.profile_phone);
        jobTitleInput = view.findViewById(R.id.profile_job_title);
        progressIndicator = view.findViewById(R.id.progress_indicator);

        // Without a member record only the empty layout is shown, with no fields, no save button
        // and no observers, so saveProfile cannot run.
        if (userData == null || userData.getApplicationUser() == null) return view;

        NepSystemUser user = userData.getApplicationUser();
        ((TextView) view.findViewById(R.id.profile_email)).setText(user.getEmail());
        firstNameInput.getEditText().setText(user.getFirstName());
        lastNameInput.getEditText().setText(user.getLastName());
        phoneInput.getEditText().setText(user.getPhoneNumber());
        jobTitleInput.getEditText().setText(user.getTitle());
        // The title is the member's office in the organisation, which only its managers set.
        jobTitleInput.setEnabled(isAdminOrUserManager());
        loadProfileImage(user.getProfileImageUrl());
        profileImage.setOnClickListener(v -> choosePicture());

        LinearLayout fieldsContainer = view.findViewById(R.id.profile_fields);
        fieldViews.clear();
        // The saved fields are copied into a new list, so adding the unsaved ones leaves the list
        // userData returned unchanged.
        List<NepApplicationProfileField> fields = new ArrayList<>(userData.getProfileFields());
        fields.addAll(userData.getUnsavedProfileFields());
        for (NepApplicationProfileField field : fields) {
            // Hidden fields get no view, so they are neither validated nor saved.
            if (!field.isDisplay()) continue;
            UserProfileField fieldView = createFieldView(field.getFieldType());
            fieldView.setUserProfileField(field);
            // A read-only field still shows its value; canEdit decides again at save time whether
            // its value is read back and sent.
            fieldView.allowInteraction(canEdit(field));
            fieldsContainer.addView((View) fieldView);
            fieldViews.add(fieldView);
        }

        if (toolbar != null) {
            toolbar.showCustomButton(getString(R.string.profile_save), v -> saveProfile());
        }
        // Reading these creates the results the saves report to, so it comes before any save.
        systemUsersViewModel.getHasSavedUser().observe(getViewLifecycleOwner(), this::onSaved);
        // Both saves report into onSaved, which counts them down whichever finishes first.
        systemUsersViewModel.getHasUpdatedFields().observe(getViewLifecycleOwner(), this::onSaved);
        // An error hides the progress but leaves pendingSaves as it is; a retried save sets the
        // count afresh in saveProfile.
        systemUsersViewModel.getNepError().observe(getViewLifecycleOwner(), error -> {
            if (error == null) return;
            showProgress(false);
            NepUtils.showErrorAlert(getContext(), error, null);
        });

        ApplicationSettingsHelper.getInstance().applySkin(view);
        return view;
    }

    /**
     * Any type other than Date, List or Boolean, null included, gets a text field, which is
     * numeric only for Number.
     */
    private UserProfileField createFieldView(String fieldType) {
        if ("Date".equals(fieldType)) return new ProfileDateField(getContext());
        if ("List".equals(fieldType)) return new ProfileListField(getContext());
        if ("Boolean".equals(fieldType)) return new ProfileBooleanField(getContext());

        ProfileEditTextField editTextField = new ProfileEditTextField(getContext());
        editTextField.setIsNumber("Number".equals(fieldType));
        return editTextField;
    }

    /**
     * NONE: nobody edits; ADMIN: only admins and user managers; MIXED and ALL: the member too.
     */
    private boolean canEdit(NepApplicationProfileField field) {
        // valueOf throws IllegalArgumentException for a name that matches no FieldsPermissionType
        // constant, and NullPointerException for null.
        FieldsPermissionType permission = FieldsPermissionType.valueOf(field.getPermissionType());
        if (permission == FieldsPermissionType.NONE) return false;
        return permission != FieldsPermissionType.ADMIN || isAdminOrUserManager();
    }

    private boolean isAdminOrUserManager() {
        return userSession.isAdmin() || userSession.getUserRole() == UserRoles.ADMIN
                || userSession.getUserRole() == UserRoles.USER_MANAGER;
    }

    /**
     * A null address or a failed load ends on the placeholder drawable, and both the placeholder
     * and the loaded picture are cropped to a circle.
     */
    private void loadProfileImage(String url) {
        Glide.with(this).load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.ic_user_placeholder)
                        .error(R.drawable.ic_user_placeholder))
                .into(profileImage);
    }

    private void choosePicture() {
        // A new picker is made for each tap and crops at a 1:1 ratio; its callback, uploadPicture,
        // receives the chosen image's Uri.
        imagePicker = new ImagePicker(getActivity(), this, this::uploadPicture).setWithImageCrop(1, 1);
        imagePicker.choosePicture(false);
    }

    /**
     * The uploaded picture's address is kept on the member and saved with the profile.
     */
    private void uploadPicture(Uri uri) {
        // A null LiveData means no upload was started, so the progress indicator is never shown.
        LiveData<NepDocument> upload = systemUsersViewModel.uploadPicture(uri);
        if (upload == null) return;

        showProgress(true);
        upload.observe(getViewLifecycleOwner(), document -> {
            // A null value returns before the progress is hidden, so the indicator stays up until
            // a document arrives.
            if (document == null) return;
            showProgress(false);
            userData.getApplicationUser().setProfileImageUrl(document.getFileUrl());
            loadProfileImage(document.getFileUrl());
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePicker != null) {
            // handleActivityResult takes resultCode before requestCode, the reverse of this
            // method's parameter order.
            imagePicker.handleActivityResult(resultCode, requestCode, data);
        }
    }

    private void saveProfile() {
        // A failed check stops here, before anything is written onto the member object.
        if (!isProfileComplete()) return;

        NepSystemUser user = userData.getApplicationUser();
        user.setFirstName(text(firstNameInput));
        user.setLastName(text(lastNameInput));
        user.setPhoneNumber(text(phoneInput));
        // The title is copied even when its input is disabled, so the loaded value is sent back
        // unchanged.
        user.setTitle(text(jobTitleInput));

        List<NepApplicationProfileField> editedFields = new ArrayList<>();
        for (UserProfileField fieldView : fieldViews) {
            NepApplicationProfileField field = fieldView.getUserProfileField();
            // Only fields the viewer may edit are read back and sent; read-only ones keep their
            // loaded value.
            if (canEdit(field)) {
                field.setValue(fieldView.getValue());
                editedFields.add(field);
            }
        }

        showProgress(true);
        // The count is one save for the member record plus one for the fields when any are
        // editable. For example, two editable fields give one field save, so pendingSaves is 2 and
        // onSaved finishes only at the second true.
        pendingSaves = editedFields.isEmpty() ? 1 : 2;
        systemUsersViewModel.saveProfileData(user);
        if (!editedFields.isEmpty()) {
            systemUsersViewModel.saveProfileFields(
                    new NepUpdatesFieldList(user.getApplicationId(), user.getUserId(), editedFields));
        }
    }

    /**
     * Names and phone are what the app insists on, plus the required fields the viewer can fill.
     */
    private boolean isProfileComplete() {
        boolean complete = true;
        // All three inputs are checked without stopping early, so every empty one shows its error
        // at once, and a filled one has any earlier error cleared.
        for (TextInputLayout input : new TextInputLayout[]{firstNameInput, lastNameInput, phoneInput}) {
            boolean empty = TextUtils.isEmpty(text(input));
            input.setError(empty ? getString(R.string.error_field_required) : null);
            complete &= !empty;
        }
        for (UserProfileField fieldView : fieldViews) {
            NepApplicationProfileField field = fieldView.getUserProfileField();
            // Because complete gates each check, at most one alert shows: none if a core input was
            // empty, otherwise one for the first empty required field the viewer may edit. A value
            // of only spaces counts as empty.
            if (complete && field.getRequired() && canEdit(field) && fieldView.getValue().trim().isEmpty()) {
                NepUtils.showAlert(getContext(), field.getName() + ": " + getString(R.string.error_field_required), null);
                complete = false;
            }
        }
        return complete;
    }

    private void onSaved(Boolean saved) {
        // This ignores false and null, and any report that arrives while no save is pending, such
        // as a value delivered when the observers attach. Otherwise it decrements and goes on only
        // at zero; with two saves, the first true takes the count from 2 to 1 and returns.
        if (!Boolean.TRUE.equals(saved) || pendingSaves == 0 || --pendingSaves > 0) return;

        FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached, and the result is then dropped.
        if (activity != null) {
            activity.setResult(ParentActivity.RESULT_CODE_SAVE);
            activity.finish();
        }
    }

    private String text(TextInputLayout input) {
        // The text is trimmed, so input of only spaces counts as empty in isProfileComplete.
        return input.getEditText().getText().toString().trim();
    }

    private void showProgress(boolean shouldShow) {
        progressIndicator.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }
}
