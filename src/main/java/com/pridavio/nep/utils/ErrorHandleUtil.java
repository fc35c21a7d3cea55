package com.pridavio.nep.utils;

import android.util.Log;

import com.pridavio.nep.data.remote.model.NepError;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class ErrorHandleUtil {

    private static final String TAG = ErrorHandleUtil.class.getSimpleName();

    /**
     * The message is always copied. For a retrofit HttpException the status code is set, and the
     * server's own "Message" from a JSON error body replaces the status line.
     */
    public static NepError errorMapper(Throwable e) {
        NepError nepError = new NepError();
        nepError.setMessage(e.getMessage());

        if (e instanceof HttpException) {
            HttpException error = (HttpException) e;
            nepError.setCode(error.code());
            Log.e(TAG, e.getMessage());
            try {
                nepError.setMessage(new JSONObject(error.response().errorBody().string()).optString("Message", e.getMessage()));
            } catch (IOException | JSONException notJson) {
                // Keeps the status line.
            }
        }

        return nepError;
    }
}
