package com.pridavio.nep.utils;

import android.util.Log;

import com.pridavio.nep.data.remote.model.NepError;

import retrofit2.HttpException;

public class ErrorHandleUtil {

    private static final String TAG = ErrorHandleUtil.class.getSimpleName();

    /**
     * The message is always copied. An HTTP status code is set only for a retrofit HttpException.
     */
    public static NepError errorMapper(Throwable e) {
        NepError nepError = new NepError();
        nepError.setMessage(e.getMessage());

        if (e instanceof HttpException) {
            HttpException error = (HttpException) e;
            nepError.setCode(error.code());
            Log.e(TAG, e.getMessage());
        }

        return nepError;
    }
}
