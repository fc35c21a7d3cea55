/*
 * Builds and sends a new notification from a form holding a title, user groups, a category, a
 * message and a critical flag. onCreateView injects dependencies and binds the fragment-scoped
 * view model to the repository. It then sets up the toolbar, views, click listeners, initial data,
 * and the loading and error observers. The two picker dialogs report back through the listener
 * methods, which store the chosen groups and category in fields that validation and sending read
 * later. The toolbar's send button validates the form and builds either a critical request or a
 * by-category request; a non-null result refreshes the notification list, confirms, and finishes
 * the activity.
 */
package com.pridavio.nep.ui.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.remote.model.NepNotificationRequestByType;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.data.remote.model.NotificationRequest;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.custom.SwitchTitleView;
import com.pridavio.nep.ui.dialog.NotificationTypeDialog;
import com.pridavio.nep.ui.dialog.UserGroupsDialog;
import com.pridavio.nep.ui.viewmodels.NewNotificationViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.GlobalData;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Acts as the listener for both picker dialogs, so their selections land directly in this
 * fragment's fields.
 */
public class NewNotificationFragment extends BaseFragment implements NotificationTypeDialog.ReceiveNotificationTypeSelection,
		UserGroupsDialog.OnDataSelectedListener {
	private NepToolbar toolbar;
	private EditText titleInput;
	private EditText userGroupInput;
	private TextView notificationTypeInputLabel;
	private EditText typeInput;
	private EditText messageInput;
	private SwitchTitleView criticalNotificationSwitch;
	/**
	 * Categories taken from GlobalData when the view is created; when this is null or empty,
	 * tapping the type field does nothing.
	 */
	private List<NotificationCategory> notificationCategoryData;
	/**
	 * Stays null until the type dialog reports a choice; a non-critical send requires it, and it
	 * is handed back to the dialog as the preselected item.
	 */
	private NotificationCategory selectedNotificationCategory;
	private ProgressBar loadingProgressBar;
	/**
	 * The currently chosen groups, starting empty; an empty list fails validation, and the list is
	 * passed to the groups dialog as the existing selection.
	 */
	private List<NepApplicationUserGroup> userGroupsData = new ArrayList<>();
	private boolean userGroupSelected = false;
	
	@Inject
	NotificationsRepository notificationsRepository;
	@Inject
	UserSession userSession;
	/**
	 * Obtained through ViewModelProviders.of(this), so the same instance survives configuration
	 * changes for this fragment.
	 */
	NewNotificationViewModel newNotificationViewModel;
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_notification_new, container, false);
		// Injection fills the repository and the session; it must come before the view model setup
		// below, which reads the repository.
		if (getActivity() != null) {
			ActivityComponent.component(getActivity()).inject(this);
		}
		newNotificationViewModel = ViewModelProviders.of(this).get(NewNotificationViewModel.class);
		newNotificationViewModel.setNewNotificationData(notificationsRepository);
		// initViews must run before the listener, data and observer setup, because all of them use
		// the views it looks up.
		initToolbar();
		initViews(view);
		initEvents(view);
		initData();
		initLoadingIndicator();
		initError();
		return view;
	}
	
	/**
	 * Does nothing unless setToolbar was called before the view was created; without it no send
	 * button appears and the form cannot be submitted.
	 */
	private void initToolbar() {
		if (toolbar != null) {
			toolbar.setTitle(R.string.new_notification);
			toolbar.hideMenuButton();
			toolbar.hideSearchField();
			toolbar.showCustomRightButton(getResources().getDrawable(R.drawable.ic_send), createSendButtonClickListener());
		}
	}
	
	private void initViews(View view) {
		loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
		titleInput = view.findViewById(R.id.notification_title_input);
		userGroupInput = view.findViewById(R.id.notification_user_group_input);
		notificationTypeInputLabel = view.findViewById(R.id.notification_type_input_label);
		typeInput = view.findViewById(R.id.notification_type_input);
		messageInput = view.findViewById(R.id.notification_message_input);
		criticalNotificationSwitch = view.findViewById(R.id.critical_notification_switch);
		ApplicationSettingsHelper.getInstance().applyEditTextHintColor(userGroupInput);
		ApplicationSettingsHelper.getInstance().applyEditTextHintColor(typeInput);
	}
	
	private void initEvents(View view) {
		// Opens the groups dialog only when the activity is attached and shared user groups exist.
		userGroupInput.setOnClickListener(v -> {
			if (getActivity() == null) {
				return;
			}
			List<NepApplicationUserGroup> groupsData = NepSharedData.getInstance().getUserGroups();
			if (groupsData == null || groupsData.isEmpty()) {
				return;
			}
			// The dialog receives the current selection; the shared group list is only checked
			// above for emptiness.
			UserGroupsDialog userGroupsDialog = new UserGroupsDialog(getActivity(), userGroupsData);
			if (!userGroupsDialog.isShowing()) {
				userGroupsDialog.setSelectedDataListener(this);
				userGroupsDialog.setCancelable(false);
				userGroupsDialog.show();
				userGroupsDialog.setDialogTitle(getResources().getString(R.string.user_groups));
			}
		});
		
		typeInput.setOnClickListener(v -> {
			if (getActivity() == null) {
				return;
			}
			if (notificationCategoryData == null || notificationCategoryData.isEmpty()) {
				return;
			}
			// Each tap creates a fresh dialog, preselected with the current category and with this
			// fragment as its listener.
			NotificationTypeDialog notificationTypeDialog = new NotificationTypeDialog(getActivity(), notificationCategoryData);
			notificationTypeDialog.currentSelectedItem(selectedNotificationCategory);
			notificationTypeDialog.setSelectionNotificationListener(this);
			notificationTypeDialog.setCancelable(false);
			notificationTypeDialog.show();
		});
		ApplicationSettingsHelper.getInstance().applySkin(view);
	}
	
	/**
	 * Greys the hints of the type and group fields in the same empty cases where their click
	 * listeners return without opening a dialog.
	 */
	private void initData() {
		notificationCategoryData = GlobalData.getInstance().getNotificationCategories();
		if (notificationCategoryData == null || notificationCategoryData.isEmpty()) {
			typeInput.setHintTextColor(getResources().getColor(R.color.nepDarkGrey_2));
		}
		List<NepApplicationUserGroup> groupsData = NepSharedData.getInstance().getUserGroups();
		if (groupsData == null || groupsData.isEmpty()) {
			userGroupInput.setHintTextColor(getResources().getColor(R.color.nepDarkGrey_2));
		}
		criticalNotificationSwitch.setTitle("Critical Incident");
		// Toggling the switch shows or hides the category field.
		criticalNotificationSwitch.setOnCheckChangedListener((buttonView, isChecked) -> setCriticalIncidentState(isChecked));
		
	}
	
	private void initError() {
		// Null errors are ignored; otherwise the spinner is hidden first so it does not stay on
		// screen behind the alert.
		newNotificationViewModel.getNepError().observe(this, nepError -> {
			if (nepError != null) {
				loadingProgressBar.setVisibility(View.GONE);
				NepUtils.showErrorAlert(getActivity(), nepError, null);
			}
		});
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (userGroupSelected) {
			setCurrentGroupText();
		}
		
	}
	
	/**
	 * Must be called before onCreateView, because the toolbar is only configured there through
	 * initToolbar.
	 */
	public void setToolbar(NepToolbar toolbar) {
		this.toolbar = toolbar;
	}
	
	private View.OnClickListener createSendButtonClickListener() {
		// Sending happens only when validateForm passes; on failure its alert has already been
		// shown.
		return (View view) -> {
			if (validateForm()) {
				sendForm();
			}
		};
	}
	
	/**
	 * Validates notification input form.
	 *
	 * @return true if valid.
	 */
	private boolean validateForm() {
		// Checks run in the order title, groups, category, message, and stop at the first failure
		// with a single alert; for example, an empty title with no groups shows only the title
		// alert.
		String title = titleInput.getText().toString().trim();
		if (title.isEmpty()) {
			NepUtils.showAlert(getContext(), getString(R.string.enter_title), null);
			return false;
		}
		if (userGroupsData == null || userGroupsData.isEmpty()) {
			NepUtils.showAlert(getContext(), getString(R.string.enter_user_groups), null);
			return false;
		}
		// The category check is skipped for critical notifications, whose request carries no
		// category; a critical send with no type selected therefore passes this step.
		if (!criticalNotificationSwitch.isChecked()) {
			if (selectedNotificationCategory == null || selectedNotificationCategory.getName().isEmpty()) {
				NepUtils.showAlert(getContext(), getString(R.string.enter_notification_type_error_message), null);
				return false;
			}
		}
		String message = messageInput.getText().toString().trim();
		if (message.isEmpty()) {
			NepUtils.showAlert(getContext(), getString(R.string.enter_message), null);
			return false;
		}
		return true;
	}
	
	private void sendForm() {
		if (userGroupsData != null) {
			generateUserGroupNotification();
		}
	}
	
	private void initLoadingIndicator() {
		// Null states are ignored; true shows the spinner and false hides it.
		newNotificationViewModel.isLoading().observe(this, displayState -> {
			if (displayState == null) {
				return;
			}
			loadingProgressBar.setVisibility(displayState ? View.VISIBLE : View.GONE);
		});
	}
	
	private void generateUserGroupNotification() {
		String title = titleInput.getText().toString().trim();
		String message = messageInput.getText().toString().trim();
		// Collects only the ids of the chosen groups; for example, groups with ids 3 and 7 give
		// [3, 7].
		List<Integer> userGroups = new ArrayList<>();
		for (NepApplicationUserGroup selectedUserGroup : userGroupsData) {
			userGroups.add(selectedUserGroup.getId());
		}
		// Non-critical sends use the by-type request that carries the category id, so setCritical
		// receives false here; the critical branch sends a request without any category.
		if (!criticalNotificationSwitch.isChecked()) {
			NepNotificationRequestByType request = new NepNotificationRequestByType();
			request.setApplicationId(userSession.getApplicationId());
			request.setFromUserId(userSession.getUserId());
			request.setSubject(title);
			request.setMessage(message);
			request.setApplicationUserGroupIds(userGroups);
			// validateForm guarantees a non-null category on this branch.
			request.setNotificationCategoryId(selectedNotificationCategory.getId());
			request.setCritical(criticalNotificationSwitch.isChecked());
			// The request is issued before observing; LiveData delivers its latest value to a
			// newly active observer, so a result posted in between is not missed.
			newNotificationViewModel.createUserGroupNotificationByType(request);
			// Any non-null value from the notification LiveData counts as success. A send after a
			// failed one replaces the earlier observer rather than adding a second.
			newNotificationViewModel.getNotificationMutableLiveData().removeObservers(this);
			newNotificationViewModel.getNotificationMutableLiveData().observe(this, notification -> {
				if (notification != null) {
					notificationCreated();
				}
			});
		} else {
			NotificationRequest request = new NotificationRequest();
			request.setApplicationId(userSession.getApplicationId());
			request.setFromUserId(userSession.getUserId());
			request.setSubject(title);
			request.setMessage(message);
			request.setApplicationUserGroupIds(userGroups);
			request.setCritical(criticalNotificationSwitch.isChecked());
			newNotificationViewModel.createUserGroupNotification(request);
			// Same remove-then-observe pattern as above, so repeated sends keep a single observer.
			newNotificationViewModel.getNotificationMutableLiveData().removeObservers(this);
			newNotificationViewModel.getNotificationMutableLiveData().observe(this, notification -> {
				if (notification != null) {
					notificationCreated();
				}
			});
		}
	}
	
	
	/**
	 * Hides or shows the type label and field together; a category chosen earlier stays in
	 * selectedNotificationCategory, but the critical send ignores it.
	 */
	private void setCriticalIncidentState(boolean checked) {
		if (checked) {
			notificationTypeInputLabel.setVisibility(View.GONE);
			typeInput.setVisibility(View.GONE);
		} else {
			notificationTypeInputLabel.setVisibility(View.VISIBLE);
			typeInput.setVisibility(View.VISIBLE);
		}
	}
	
	private void notificationCreated() {
		// The list fragment is refreshed only if one is currently registered; the listener passed
		// with the confirmation alert finishes the activity.
		NotificationsFragment fragment = NotificationsFragment.getCurrentFragment();
		if (fragment != null) {
			fragment.reloadNotifications();
		}
		NepUtils.showAlert(getContext(), getString(R.string.notification_sent),(dialogInterface, i) -> getActivity().finish());
	}
	
	private void setCurrentGroupText() {
		// Joins non-null group names with ", "; for example, names A, null, B give "A, B", and an
		// empty selection clears the field.
		StringBuilder groupName = new StringBuilder();
		if (userGroupsData != null && !userGroupsData.isEmpty()) {
			for (NepApplicationUserGroup group : userGroupsData) {
				if (group.getName() != null) {
					if (groupName.toString().equals("")) {
						groupName = new StringBuilder(group.getName());
					} else {
						groupName.append(", ");
						groupName.append(group.getName());
					}
				}
			}
		}
		userGroupInput.setText(groupName.toString());
	}
	
	/**
	 * A null category clears both the stored selection and the field text.
	 */
	@Override
	public void selectedCategoryType(NotificationCategory notificationCategory) {
		selectedNotificationCategory = notificationCategory;
		if (notificationCategory == null) {
			typeInput.setText(null);
		} else {
			typeInput.setText(notificationCategory.getName());
		}
	}
	
	@Override
	public void userGroupSelectedData(List<NepApplicationUserGroup> data) {
		// Stores a copy of the list, so the stored selection does not share the caller's list
		// object, then refreshes the field text.
		userGroupsData = new ArrayList<>(data);
		setCurrentGroupText();
	}
	
}
