/*
 * Retrofit interface for the account calls. Each method returns an RxJava Observable that makes
 * the HTTP request when it is subscribed. Sign-in and the organisation lookup return parsed
 * bodies. Password reset, forgotten password and registration return Response<Void>, so the caller
 * reads only the HTTP status.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.remote.model.ChangePasswordModel;
import com.pridavio.nep.data.remote.model.LoginResponse;
import com.pridavio.nep.data.remote.model.LoginUser;
import com.pridavio.nep.data.remote.model.OrganizationResponse;
import com.pridavio.nep.data.remote.model.RegisterBindingModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Account calls made before a session exists, so they go out without the session token.
 */
public interface AccountService {

    @POST("api/Account/SignIn")
    Observable<LoginResponse> userSignIn(@Body LoginUser loginUser);

    /**
     * Lists the organisations an e-mail address belongs to; the chosen applicationId then goes
     * into LoginUser.
     */
    @GET("api/Account/GetOrganizationsByEmail")
    Observable<List<OrganizationResponse>> getOrganizationsByEmailService(@Query("userNameOrEmail") String userNameOrEmail);

    @POST("api/Account/ResetPasswordFromMobileApp")
    Observable<Response<Void>> resetPasswordFromMobileApp(@Body ChangePasswordModel changePasswordModel);

    /**
     * Both values travel as query parameters on a POST that has no body.
     */
    @POST("api/Account/ForgotPassword")
    Observable<Response<Void>> forgotPassword(@Query("applicationId") int applicationId, @Query("userName") String userName);

    @POST("api/Account/Register")
    Observable<Response<Void>> register(@Body RegisterBindingModel user);
}
