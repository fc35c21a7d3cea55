/*
 * Loads the shuttle hotels for the current user's application and exposes them, along with a
 * blocked-user flag and an error message, as LiveData for the UI to observe. The user and the
 * service must be set before getAllHotels is called, or no request is made. Each getAllHotels call
 * creates a new hotels LiveData and starts one asynchronous request. A 401 sets the blocked flag,
 * a success posts the body, and other error responses or failures may post an error message.
 */
package com.pridavio.nep.ui.events.shuttle.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;

import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.data.remote.model.shuttle.NepShuttleScheduleHotel;
import com.pridavio.nep.data.remote.services.ShuttlesService;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShuttlesViewModel extends ViewModel {

    /**
     * Key read from a JSON error body to get the server's message text.
     */
    private static final String ERROR_MESSAGE_KEY = "Message";

    private MutableLiveData<List<NepShuttleScheduleHotel>> hotels;
    private ShuttlesService shuttlesService;
    private NepSystemUser user;
    private MutableLiveData<Boolean> isUserBlocked = new MutableLiveData<>();
    private MutableLiveData<String> mErrorMessage = new MutableLiveData<>();

    public void setUser(NepSystemUser user) {
        this.user = user;
    }

    public void setShuttlesService(ShuttlesService aShuttlesService) {
        this.shuttlesService = aShuttlesService;
    }

    public LiveData<Boolean> getIsUserBlocked() {
        return isUserBlocked;
    }

    public LiveData<String> getErrorMessage() {
        return mErrorMessage;
    }

    public LiveData<List<NepShuttleScheduleHotel>> getAllHotels() {
        // The callback reads the hotels field when the response arrives, so a result is posted to
        // whichever LiveData the latest call created.
        hotels = new MutableLiveData<>();
        loadAllHotels();

        return hotels;
    }

    private void loadAllHotels() {
        // Returns silently in this case, and the LiveData handed back by getAllHotels never
        // receives a value.
        if (user == null || shuttlesService == null) {
            return;
        }

        // Cleared with setValue, which must run on the main thread; the callbacks use postValue
        // instead.
        isUserBlocked.setValue(null);
        mErrorMessage.setValue(null);

        shuttlesService.getShuttleDTOById(user.getApplicationId()).enqueue(new Callback<List<NepShuttleScheduleHotel>>() {
            @Override
            public void onResponse(@NonNull Call<List<NepShuttleScheduleHotel>> anonymousCall, @NonNull Response<List<NepShuttleScheduleHotel>> response) {
                // Only 401 counts as blocked; any other code sets the flag to false before the
                // response is examined further.
                if (response.code() == 401) {
                    isUserBlocked.postValue(true);
                } else {
                    isUserBlocked.postValue(false);

                    if (response.isSuccessful()) {
                        hotels.postValue(response.body());
                    } else {
                        // Example: an error body of {"Message":"x"} posts x; a missing body,
                        // non-JSON text, or JSON without the key leaves this empty, and nothing is
                        // posted.
                        String errorMessage = "";

                        try {
                            if (response.errorBody() != null) {
                                // string() consumes the body, so it can be read only once.
                                JSONObject jsonObj = new JSONObject(response.errorBody().string());
                                errorMessage = jsonObj.getString(ERROR_MESSAGE_KEY);
                            }
                        } catch (IOException | JSONException aException) {
                            aException.printStackTrace();
                        }

                        if (!errorMessage.equals("")) {
                            mErrorMessage.postValue(errorMessage);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<NepShuttleScheduleHotel>> call, Throwable aException) {
                // Every failure posts a message with fixed leading text; a null exception message
                // appears as the word null.
                mErrorMessage.postValue("Error getting hotels: " + aException.getMessage());
            }
        });

    }
}
