/*
 * Sets the fragment's package-private googleApiRepository field, which is why this class shares
 * the fragment's package. Each call to injectMembers asks the provider for a value and passes it
 * to the static setter. The setter can also be called directly with a ready instance.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.repository.GoogleApiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventNewDataPickerFragment_MembersInjector implements MembersInjector<EventNewDataPickerFragment> {
  private final Provider<GoogleApiRepository> googleApiRepositoryProvider;

  public EventNewDataPickerFragment_MembersInjector(
      Provider<GoogleApiRepository> googleApiRepositoryProvider) {
    this.googleApiRepositoryProvider = googleApiRepositoryProvider;
  }

  public static MembersInjector<EventNewDataPickerFragment> create(
      Provider<GoogleApiRepository> googleApiRepositoryProvider) {
    return new EventNewDataPickerFragment_MembersInjector(googleApiRepositoryProvider);
  }

  @Override
  public void injectMembers(EventNewDataPickerFragment instance) {
    injectGoogleApiRepository(instance, googleApiRepositoryProvider.get());
  }

  public static void injectGoogleApiRepository(EventNewDataPickerFragment instance,
      GoogleApiRepository googleApiRepository) {
    instance.googleApiRepository = googleApiRepository;
  }
}
