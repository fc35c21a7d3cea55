/*
 * Loads sponsor lists over Retrofit and exposes the results, a blocked-user flag and error
 * messages as LiveData. setUserSession and setSponsorsService must be called first; without
 * either, the getters return a new LiveData that never receives a value. Each getAllSponsors or
 * getCategorySponsors call creates a new list LiveData and starts a request, the category call
 * first turning its string into six boolean flags sent with the request. A 401 answer sets the
 * blocked flag, other answers clear it, and unsuccessful ones post the "Message" field of the JSON
 * error body.
 */
package com.pridavio.nep.ui.events.sponsors.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.data.remote.services.SponsorsService;
import com.pridavio.nep.data.remote.session.UserSession;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SponsorsViewModel extends ViewModel {
    /**
     * If the error body lacks this key, getString throws JSONException, which is caught, and no
     * message is posted.
     */
    private static final String ERROR_MESSAGE_KEY = "Message";

    private SponsorsService sponsorsService;
    /**
     * Replaced on every getAllSponsors call; the callback reads this field when the answer
     * arrives, so the list goes to whichever LiveData the latest call created.
     */
    private MutableLiveData<List<NepSponsorsPlatinumGold>> sponsors;
    private MutableLiveData<List<NepSponsorsPlatinumGold>> categorySponsors;
    /**
     * Shared by both loads; null means no answer has come back yet for the current request.
     */
    private MutableLiveData<Boolean> isUserBlocked = new MutableLiveData<>();
    private MutableLiveData<String> mErrorMessage = new MutableLiveData<>();
    private UserSession userSession;
    /**
     * After getCategorySponsors, at most one of these six is true; an unknown category leaves all
     * six false.
     */
    private boolean categoryFood = false;
    private boolean categoryEquipment = false;
    private boolean categoryClothing = false;
    private boolean categoryAdvertising = false;
    private boolean categoryOffice = false;
    private boolean categoryOther = false;

    public void setUserSession(UserSession aUserSession) {
        userSession = aUserSession;
    }

    public void setSponsorsService(SponsorsService aSponsorsService) {
        sponsorsService = aSponsorsService;
    }

    public LiveData<Boolean> getIsUserBlocked() {
        return isUserBlocked;
    }

    public LiveData<String> getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * Each call returns a new LiveData, so callers must observe the one returned by their own
     * call.
     */
    public LiveData<List<NepSponsorsPlatinumGold>> getAllSponsors() {
        sponsors = new MutableLiveData<>();
        loadAllSponsors();
        return sponsors;
    }

    /**
     * Prefixes are matched case-sensitively in this order, e.g. "Food & Drink" sets only
     * categoryFood, while "food" sets none and the request goes out with all six flags false.
     */
    public LiveData<List<NepSponsorsPlatinumGold>> getCategorySponsors(String aCategoryType) {

        // Cleared first so a flag from the previous category does not stay set.
        categoryFood = false;
        categoryEquipment = false;
        categoryClothing = false;
        categoryAdvertising = false;
        categoryOffice = false;
        categoryOther = false;

        if (aCategoryType.startsWith("Food")) {
            categoryFood = true;
        } else if (aCategoryType.startsWith("Equipment")) {
            categoryEquipment = true;
        } else if (aCategoryType.startsWith("Clothing")) {
            categoryClothing = true;
        } else if (aCategoryType.startsWith("Advertising")) {
            categoryAdvertising = true;
        } else if (aCategoryType.startsWith("Office")) {
            categoryOffice = true;
        } else if (aCategoryType.startsWith("Other")) {
            categoryOther = true;
        }

        // Created before loadCategorySponsors runs, because that method captures this object for
        // its callback.
        categorySponsors = new MutableLiveData<>();
        loadCategorySponsors();
        return categorySponsors;
    }

    private void loadAllSponsors() {
        if (userSession != null && sponsorsService != null) {
            //Reset variables
            isUserBlocked.setValue(null);
            mErrorMessage.setValue(null);

            sponsorsService.getSponsorDTOById(userSession.getApplicationId(), userSession.getUserId()).enqueue(new Callback<List<NepSponsorsPlatinumGold>>() {
                @Override
                public void onResponse(Call<List<NepSponsorsPlatinumGold>> call, Response<List<NepSponsorsPlatinumGold>> response) {
                    // Checked before isSuccessful, so a 401 posts neither a list nor an error
                    // message.
                    if (response.code() == 401) { //Unauthorized access! Most likely the user is blocked
                        isUserBlocked.postValue(true);
                    } else {
                        isUserBlocked.postValue(false);

                        if (response.isSuccessful()) {
                            sponsors.postValue(response.body());
                        } else {
                            // Stays empty when there is no error body, it cannot be read or
                            // parsed, or the key is missing; nothing is then posted and observers
                            // keep the null set at the start.
                            String message = "";
                            try {
                                if (response.errorBody() != null) {
                                    JSONObject object = new JSONObject(response.errorBody().string());
                                    message = object.getString(ERROR_MESSAGE_KEY);
                                }
                            } catch (IOException | JSONException aException) {
                                aException.printStackTrace();
                            }
                            if (!message.equals("")) {
                                mErrorMessage.postValue(message);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<NepSponsorsPlatinumGold>> call, Throwable aException) {
                    // Network or conversion failures post a message but leave the blocked flag at
                    // null.
                    mErrorMessage.postValue("Error getting sponsors: " + aException.getMessage());
                }
            });
        }

    }

    private void loadCategorySponsors() {
        if (userSession != null && sponsorsService != null) {
            //Reset variables
            isUserBlocked.setValue(null);
            mErrorMessage.setValue(null);
            // Kept for this request, so a late answer cannot fill the list of a newer category.
            MutableLiveData<List<NepSponsorsPlatinumGold>> requestSponsors = categorySponsors;

            // The six flags go in a fixed order: food, equipment, clothing, advertising, office,
            // other.
            sponsorsService.getSponsorDTOByCategory(userSession.getApplicationId(), userSession.getUserId(), categoryFood, categoryEquipment, categoryClothing, categoryAdvertising, categoryOffice, categoryOther).enqueue(new Callback<List<NepSponsorsPlatinumGold>>() {
                @Override
                public void onResponse(Call<List<NepSponsorsPlatinumGold>> call, Response<List<NepSponsorsPlatinumGold>> response) {
                    if (response.code() == 401) { //Unauthorized access! Most likely the user is blocked
                        isUserBlocked.postValue(true);
                    } else {
                        isUserBlocked.postValue(false);

                        if (response.isSuccessful()) {
                            requestSponsors.postValue(response.body());
                        } else {
                            String message = "";
                            try {
                                if (response.errorBody() != null) {
                                    JSONObject object = new JSONObject(response.errorBody().string());
                                    message = object.getString(ERROR_MESSAGE_KEY);
                                }
                            } catch (IOException | JSONException aException) {
                                aException.printStackTrace();
                            }
                            if (!message.equals("")) {
                                mErrorMessage.postValue(message);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<NepSponsorsPlatinumGold>> call, Throwable aException) {
                    mErrorMessage.postValue("Error getting sponsors: " + aException.getMessage());
                }
            });
        }
    }
}
