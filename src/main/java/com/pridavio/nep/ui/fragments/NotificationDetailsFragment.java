/*
 * Shows one notification's subject, category, creation date and time, and message. Before the view
 * is created, the caller supplies either a full notification through setNotification or an id
 * through setNotificationId. onViewCreated reads them once, preferring the full object and
 * otherwise loading by id through the view model. onCreateView injects dependencies, binds the
 * view model to the repository and looks up the views; onViewCreated then attaches the error
 * observer and fills the views.
 */
package com.pridavio.nep.ui.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.viewmodels.NotificationDetailsViewModel;
import com.pridavio.nep.utils.LinkDetectTextView;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;

import java.util.Date;

import javax.inject.Inject;

public class NotificationDetailsFragment extends BaseFragment{
	private TextView notificationDetailsTitle;
	private TextView notificationDetailsType;
	private LinkDetectTextView notificationDetailsDescription;
	private TextView notificationDate;
	private TextView notificationTime;
	private ImageView notificationDateIcon;
	private ImageView notificationTimeIcon;
	/**
	 * Takes priority over notificationId when both are set.
	 */
	private NepNotification notification;
	/**
	 * Must hold a decimal integer, because it is parsed with Integer.parseInt before loading.
	 */
	private String notificationId;
	@Inject
	NotificationsRepository notificationsRepository;
	@Inject
	UserSession userSession;
	private NotificationDetailsViewModel notificationDetailsViewModel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_notification_details, container, false);
		if (getActivity() != null) {
			ActivityComponent.component(getActivity()).inject(this);
		}
		// The repository must already be injected at this point, which is why injection comes
		// first.
		notificationDetailsViewModel = ViewModelProviders.of(this).get(NotificationDetailsViewModel.class);
		notificationDetailsViewModel.setNotificationDetailsData(notificationsRepository);
		initViews(view);
		return view;
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The error observer is attached before the load begins, so the error LiveData has an
		// observer before the request that may set it.
		initErrorHandling();
		// Nothing is shown when neither setter was called.
		if (notification != null) {
			showNotification(notification);
		} else if (notificationId != null) {
			loadNotificationFromServer(notificationId);
		}
	}
	
	
	private void initViews(View view) {
		notificationDetailsTitle = view.findViewById(R.id.notification_details_title);
		notificationDetailsType = view.findViewById(R.id.notification_details_type);
		notificationDetailsDescription = view.findViewById(R.id.notification_details_description);
		notificationDate = view.findViewById(R.id.notification_detail_timestamp_date_txv);
		notificationTime = view.findViewById(R.id.notification_detail_timestamp_time_txv);
		notificationDateIcon = view.findViewById(R.id.notification_detail_date_icon_imv);
		notificationTimeIcon = view.findViewById(R.id.notification_detail_time_icon_imv);
		Linkify.addLinks(notificationDetailsDescription, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
		
	}
	
	private void loadNotificationFromServer(String notificationId) {
		// A non-numeric id throws NumberFormatException here; results are observed with the view's
		// lifecycle, so they stop arriving once the view is destroyed.
		notificationDetailsViewModel.loadNotification(Integer.parseInt(notificationId), userSession.getUserId())
				.observe(getViewLifecycleOwner(), notification -> {
					if (notification != null) {
						showNotification(notification);
					}
				});
	}
	
	private void initErrorHandling() {
		// Bound to the view, so a recreated view does not add a second alert for one error.
		notificationDetailsViewModel.getNepError().observe(getViewLifecycleOwner(), nepError -> {
			NepUtils.showErrorAlert(getContext(), nepError, null);
		});
	}
	
	private void showNotification(NepNotification notification) {
		if (notification == null) {
			return;
		}
		// The subject is set unconditionally; the category line and the date and time icons are
		// filled only when their source values are present, leaving the layout defaults otherwise.
		notificationDetailsTitle.setText(notification.getSubject());
		if (notification.getNotificationCategory() != null) {
			notificationDetailsType.setText(notification.getNotificationCategory().getName());
		}
		if (notification.getCreatedAt() != null) {
			notificationTimeIcon.setVisibility(View.VISIBLE);
			notificationDateIcon.setVisibility(View.VISIBLE);
			// The timestamp string is parsed and then formatted with the default-timezone helpers
			// of NepDateUtils.
			Date createdAt = NepDateUtils.getDateFromStringDefaultTimezone(notification.getCreatedAt());
			notificationDate.setText(NepDateUtils.getMonthDayDefaultTimezone(createdAt));
			notificationTime.setText(NepDateUtils.getTimeDefaultTimezone(createdAt));
		}
		notificationDetailsDescription.setDetectHashTags(true);
		notificationDetailsDescription.setText(notification.getMessage());
		notificationDetailsDescription.setLinkTextCallback(null);
	}
	
	/**
	 * Read only in onViewCreated, so setting it after the view exists has no effect.
	 */
	public void setNotification(NepNotification notification) {
		this.notification = notification;
	}
	
	/**
	 * Same timing rule as setNotification; used only when no notification object was set.
	 */
	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}
	
}
