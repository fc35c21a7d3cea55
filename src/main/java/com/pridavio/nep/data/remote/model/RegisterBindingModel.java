/*
 * Request body for a new account. It is filled one setter at a time and serialized by Gson under
 * the PascalCase names shown. No value is checked or transformed here, so every string goes out
 * exactly as it was set.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of a new account registration.
 */
public class RegisterBindingModel {

    /**
     * Sent as 0 unless setApplicationId is called, because an int field defaults to 0.
     */
    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("Email")
    private String email;

    @SerializedName("Password")
    private String password;

    /**
     * Sent next to the password as given. Nothing in this class compares the two values.
     */
    @SerializedName("ConfirmPassword")
    private String confirmPassword;

    /**
     * Gson writes the enum constant's name, so this goes out as Male, Female or Undetermined.
     */
    @SerializedName("Gender")
    private Gender gender;

    /**
     * "yyyy-MM-dd".
     */
    @SerializedName("BirthDate")
    private String birthDate;

    @SerializedName("ProfileImageUrl")
    private String profileImageUrl;

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * Expects the date already formatted as yyyy-MM-dd, for example 1990-04-05; it is passed
     * through unchanged.
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }
}
