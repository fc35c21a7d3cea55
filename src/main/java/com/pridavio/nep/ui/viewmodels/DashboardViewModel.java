/*
 * Holds the dashboard's notifications, unread badge count, members-only news categories and
 * featured calendar events as LiveData for the screen to observe. Most getters create their
 * LiveData on the first call and start one repository request at that point. Each request is an Rx
 * subscription kept in a shared CompositeDisposable, and each reports through the shared isLoading
 * and error LiveData. The calendar repository is injected, but the session and the other
 * repositories come through setters. The guarded loads return silently while these are null, so
 * the setters must run before the first getter call. Featured events arrive indirectly: a fetched
 * list is handed to the CalendarEventsStore singleton, and this class filters the lists passed to
 * its onEvents and currentEvents callbacks.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.CalendarEventsStore;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.CalendarEventsRepository;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.data.repository.PostsRepository;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepGenericValue;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.models.NepNewsCategory;
import com.pridavio.nep.utils.ErrorHandleUtil;
import com.pridavio.nep.utils.NepDateUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * Implements the store's listener interface so that calendar lists reach this view model through
 * onEvents and currentEvents.
 */
public class DashboardViewModel extends ViewModel implements CalendarEventsStore.OnEventsFetchedListener {
	/**
	 * The fields left uninitialised stay null until their getter runs, and that getter is also
	 * what starts the load that fills them.
	 */
	private MutableLiveData<Integer> badgeCount;
	private MutableLiveData<List<NepNewsCategory>> newsCategories;
	private MutableLiveData<List<NepCalendarEvent>> featuredEvents;
	private MutableLiveData<List<NepNotification>>  notifications;
	/**
	 * Filled by each loadFeaturedCalendarEvents call, whereas featuredEvents is filled only from
	 * the store callbacks.
	 */
	private MutableLiveData<List<NepCalendarEvent>> featuredCalendarEvents = new MutableLiveData<>();
	private MutableLiveData<List<NepNews>> news;
	/**
	 * error and isLoading are shared by every request in this class. Any failure posts its mapped
	 * NepError here. Each request sets isLoading true when it starts and false when it finishes,
	 * so with overlapping requests the flag turns false as soon as the first one ends.
	 */
	private MutableLiveData<NepError> error 	   = new MutableLiveData<>();
	private MutableLiveData<Boolean>  isLoading    = new MutableLiveData<>();

	/**
	 * userSession, notificationsRepository and postsRepository start null and are set only through
	 * the setters below; calendarEventsRepository comes from the constructor.
	 */
	private UserSession userSession;
	private NotificationsRepository notificationsRepository;
	private PostsRepository postsRepository;
	private CalendarEventsRepository calendarEventsRepository;
	private CompositeDisposable disposable;
	/**
	 * Plain flag for callers to read and write; no method in this class consults it.
	 */
	private boolean alreadyUsed;

	/**
	 * Only the calendar repository is injected, so DashboardViewModel_Factory needs just that one
	 * provider.
	 */
	@Inject
	public DashboardViewModel(CalendarEventsRepository calendarEventsRepository) {
		this.calendarEventsRepository = calendarEventsRepository;
		this.disposable = new CompositeDisposable();
	}

	public boolean isAlreadyUsed() {
		return alreadyUsed;
	}

	public void setAlreadyUsed(boolean alreadyUsed) {
		this.alreadyUsed = alreadyUsed;
	}

	public LiveData<List<NepNotification>> getNotifications() {
		// The load runs only on the first call. If the session or repository is still unset then,
		// the LiveData stays empty until reloadAll is called.
		if (this.notifications == null) {
			this.notifications = new MutableLiveData<>();
			loadNotifications();
		}
		return this.notifications;
	}

	private void tryToRegisterCalendarListener() {
		// Registering only once featuredEvents exists means loadFeaturedEvents has a LiveData to
		// post to when the store calls back.
		if (this.featuredEvents != null) {
			CalendarEventsStore.getInstance().registerListener(this);
		}

	}

	public LiveData<List<NepCalendarEvent>> loadFeaturedCalendarEvents() {
		// Unlike the lazy getters, every call starts a new request and returns the same LiveData,
		// which the latest response overwrites.
		getAllVisibleFeaturedCalendarEventDTOsByApplicationIdAndUserId();

		return featuredCalendarEvents;
	}

	public LiveData<List<NepCalendarEvent>> getFeaturedEvents() {
		if (this.featuredEvents == null) {
			this.featuredEvents = new MutableLiveData<>();
		}

		// Registers on every call, not only the first. The returned LiveData stays empty until the
		// store delivers a list through a callback.
		tryToRegisterCalendarListener();
		return this.featuredEvents;
	}

	public LiveData<List<NepNewsCategory>> getNews() {
		if(newsCategories == null) {
			newsCategories = new MutableLiveData<>();
			// As with notifications, the members-only news is requested only when the LiveData is
			// first created.
			loadMembersOnlyNews();
		}
		return newsCategories;
	}

	public LiveData<Integer> getBadgeCount() {
		if (badgeCount == null) {
			badgeCount = new MutableLiveData<>();
			// The LiveData must be assigned before this call, because loadBadgeCount returns early
			// while badgeCount is null.
			loadBadgeCount();
		}
		return badgeCount;
	}

	public LiveData<NepError> getNepError() {
		if (this.error == null) {
			this.error = new MutableLiveData<>();
		}
		return this.error;
	}

	public LiveData<Boolean> isLoading() {
		return this.isLoading;
	}

	public void setUserSession(UserSession userSession) {
		this.userSession = userSession;
	}

	public void setNotificationsRepository(NotificationsRepository notificationsRepository) {
		this.notificationsRepository = notificationsRepository;
	}

	public void setPostsRepository(PostsRepository postsRepository) {
		this.postsRepository = postsRepository;
	}

	/**
	 * Load notifications.
	 */
	private void loadNotifications() {
		// A missing session or repository skips the request entirely, and no error is posted.
		if ((userSession == null) || (notificationsRepository == null)) {
			return;
		}

		isLoading.setValue(true);

		DisposableObserver<List<NepNotification>> disposableObserver = notificationsRepository
				.getNotificationsForUserData(userSession.getUserId(), userSession.getApplicationId(), 1, 3, false)
				.subscribeWith(new DisposableObserver<List<NepNotification>>() {
					@Override
					public void onNext(List<NepNotification> nepNotifications) {
						notifications.setValue(nepNotifications);
					}

					// onError and onComplete are mutually exclusive terminal events, so each
					// clears the loading flag; onNext leaves it set. The same pattern is repeated
					// in the other loads.
					@Override
					public void onError(Throwable e) {
						isLoading.setValue(false);
						error.setValue(ErrorHandleUtil.errorMapper(e));
					}

					@Override
					public void onComplete() {
						isLoading.setValue(false);
					}
				});

		// Tracking the subscription lets onCleared dispose it, so callbacks stop after the view
		// model is cleared.
		disposable.add(disposableObserver);
	}

	/**
	 * Validating if calendar event is the user's event: not featured and not yet ended.
	 *
	 * @param calendarEventDTO Calendar Event
	 * @return True or false
	 */
	private boolean isMyEvent(final NepCalendarEvent calendarEventDTO) {
		// A featured event is never the user's own event
		if (calendarEventDTO.isFeatured()) {
			return false;
		}

		final Date date = new Date();

		return (!NepDateUtils.getDateFromString(calendarEventDTO.getEndDateAsDate()).before(date));
	}

	/**
	 * Load featured events
	 *
	 * @param calendarEventDTOS Calendar Events
	 */
	private void loadFeaturedEvents(final List<NepCalendarEvent> calendarEventDTOS) {
		// Builds a fresh list each time, so featuredEvents holds only the qualifying events from
		// the latest callback; an empty input posts an empty list.
		List<NepCalendarEvent> events = new ArrayList<>();
		for (NepCalendarEvent calendarEventDTO : calendarEventDTOS) {
			if (isFeaturedEvent(calendarEventDTO)) {
				events.add(calendarEventDTO);
			}
		}

		featuredEvents.setValue(events);
	}

	/**
	 * Validating if calendar event is featured and not yet ended. If True, event will be added to the featured events.
	 *
	 * @param calendarEventDTO Calendar Event
	 * @return True or false
	 */
	private boolean isFeaturedEvent(final NepCalendarEvent calendarEventDTO) {
		if(!calendarEventDTO.isFeatured()) {
			return false;
		}

		final Date date = new Date();

		// An event whose end is exactly now still counts, because before() is false for equal
		// times; an event that ended one second ago does not.
		return (!NepDateUtils.getDateFromString(calendarEventDTO.getEndDateAsDate()).before(date));
	}

	/**
	 * Reading a Notification
	 *
	 * @param notification Notification selected
	 */
	public void markNotificationAsRead(final NepNotification notification) {

		// Same silent skip as the loads; nothing is marked and no error is posted.
		if ((userSession == null) || (notificationsRepository == null)) {
			return;
		}

		isLoading.setValue(true);

		DisposableObserver<Response> disposableObserver = notificationsRepository
				.markNotificationAsReadData(userSession.getUserId(), userSession.getApplicationId(), notification.getNotificationId())
				.subscribeWith(new DisposableObserver<Response>() {
					@Override
					public void onNext(Response response) {
						// Only a successful HTTP response refreshes the badge. An unsuccessful one
						// is dropped without posting an error, and the badge keeps its old value.
						if (response.isSuccessful()) {
							loadBadgeCount();
						}
					}

					@Override
					public void onError(Throwable e) {
						isLoading.setValue(false);
						error.setValue(ErrorHandleUtil.errorMapper(e));
					}

					@Override
					public void onComplete() {
						isLoading.setValue(false);
					}
				});

		disposable.add(disposableObserver);
	}

	/**
	 * Load Badge Count
	 */
	private void loadBadgeCount() {
		// Nothing to load into before getBadgeCount has created the LiveData.
		if ((userSession == null) || (notificationsRepository == null) || (badgeCount == null)) {
			return;
		}

		isLoading.setValue(true);

		DisposableObserver<NepGenericValue> disposableObserver = notificationsRepository
				.getUnreadNotificationsCountData(userSession.getUserId(), userSession.getApplicationId())
				.subscribeWith(new DisposableObserver<NepGenericValue>() {
					@Override
					public void onNext(NepGenericValue unreadNotificationCountObject) {
						// A null count object leaves the previous badge value in place.
						if (unreadNotificationCountObject != null) {
							badgeCount.setValue(unreadNotificationCountObject.getValue());
						}
					}

					@Override
					public void onError(Throwable e) {
						isLoading.setValue(false);
						error.setValue(ErrorHandleUtil.errorMapper(e));
					}

					@Override
					public void onComplete() {
						isLoading.setValue(false);
					}
				});

		disposable.add(disposableObserver);
	}





	/**
	 * Reissues each load whether or not its first-time getter already ran. Calendar events are
	 * handed to the store rather than posted here directly.
	 */
	public void reloadAll() {
		loadNotifications();
		forceToLoadCalendarEvents();
		loadMembersOnlyNews();
		loadBadgeCount();
	}

	private void loadMembersOnlyNews() {
		if ((userSession == null) || (postsRepository == null)) {
			return;
		}

		isLoading.setValue(true);

		DisposableObserver<List<NepNewsCategory>> disposableObserver = postsRepository
				.getJoomlaMembersOnlyNewsData(userSession.getApplicationId(), userSession.getUserId())
				.subscribeWith(new DisposableObserver<List<NepNewsCategory>>() {
					@Override
					public void onNext(List<NepNewsCategory> nepNewsCategories) {
						newsCategories.setValue(nepNewsCategories);
					}

					@Override
					public void onError(Throwable e) {
						isLoading.setValue(false);
						error.setValue(ErrorHandleUtil.errorMapper(e));
					}

					@Override
					public void onComplete() {
						isLoading.setValue(false);
					}
				});

		disposable.add(disposableObserver);
	}

	/**
	 * Public news sends only the application id, whereas the members-only request also sends the
	 * user id.
	 */
	private void loadNews() {
		if ((userSession == null) || (postsRepository == null)) {
			return;
		}

		isLoading.setValue(true);

		DisposableObserver<List<NepNews>> disposableObserver = postsRepository
				.getJoomlaPublicNewsData(userSession.getApplicationId())
				.subscribeWith(new DisposableObserver<List<NepNews>>() {
					@Override
					public void onNext(List<NepNews> nepNews) {
						news.setValue(nepNews);
					}

					@Override
					public void onError(Throwable e) {
						isLoading.setValue(false);
						error.setValue(ErrorHandleUtil.errorMapper(e));
					}

					@Override
					public void onComplete() {
						isLoading.setValue(false);
					}
				});

		disposable.add(disposableObserver);
	}

	private void forceToLoadCalendarEvents() {

		if ((userSession == null) || (calendarEventsRepository == null)) {
			return;
		}

		isLoading.setValue(true);


		DisposableSingleObserver<List<NepCalendarEvent>> disposableObserver = calendarEventsRepository
				.getCurrentCalendarEventsData(userSession.getApplicationId(), userSession.getUserId())
				.subscribeWith(new DisposableSingleObserver<List<NepCalendarEvent>>() {
					@Override
					public void onSuccess(List<NepCalendarEvent> calendarEventDTOS) {
						// Clearing the flag before the null check keeps a null result from leaving
						// isLoading stuck at true.
						isLoading.setValue(false);
						if(calendarEventDTOS == null) {
							return;
						}
						// The result is not posted here; featuredEvents changes only when the
						// store calls onEvents or currentEvents.
						CalendarEventsStore.getInstance().setEventsFetched(calendarEventDTOS);
					}

					@Override
					public void onError(Throwable e) {
						isLoading.setValue(false);
						error.setValue(ErrorHandleUtil.errorMapper(e));
					}
				});

		disposable.add(disposableObserver);
	}

	/**
	 * Load on Events.
	 *
	 * @param calendarEventDTOs Calendar Events
	 */
	@Override
	public void onEvents(List<NepCalendarEvent> calendarEventDTOs) {
		// Both store callbacks apply the same featured, not-yet-ended filter, so either delivery
		// path produces the same featuredEvents content.
		loadFeaturedEvents(calendarEventDTOs);
	}

	/**
	 * Load Current Events
	 *
	 * @param calendarEventDTOs Calendar Events
	 */
	@Override
	public void currentEvents(List<NepCalendarEvent> calendarEventDTOs) {
		loadFeaturedEvents(calendarEventDTOs);
	}

	/**
	 * Get All Visible Featured Calendar Event DTOs by ApplicationId and UserId
	 */
	private void getAllVisibleFeaturedCalendarEventDTOsByApplicationIdAndUserId() {
		// This load has no null guard, so userSession must already be set whenever
		// loadFeaturedCalendarEvents is called.
		isLoading.setValue(true);

		DisposableObserver<List<NepCalendarEvent>> disposableObserver = calendarEventsRepository
				.getAllVisibleFeaturedCalendarEventDTOsByApplicationIdAndUserId(userSession.getApplicationId(), userSession.getUserId())
				.subscribeWith(new DisposableObserver<List<NepCalendarEvent>>() {

					@Override
					public void onNext(List<NepCalendarEvent> calendarEventDTOArrayList) {
						featuredCalendarEvents.setValue(calendarEventDTOArrayList);
					}

					@Override
					public void onError(Throwable e) {
						isLoading.setValue(false);
						error.setValue(ErrorHandleUtil.errorMapper(e));
					}

					@Override
					public void onComplete() {
						isLoading.setValue(false);
					}
				});

		disposable.add(disposableObserver);
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		// Clearing disposes every tracked subscription, so no callback posts after the view model
		// is gone; nulling the field makes a second onCleared skip this block.
		if (disposable != null) {
			disposable.clear();
			disposable = null;
		}

		// The store is reached through getInstance and was given this listener, so unregistering
		// stops it from calling back into a cleared view model.
		CalendarEventsStore.getInstance().unregisterListener(this);
	}
}
