package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.local.entity.Section;
import com.pridavio.nep.utils.UserRoles;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a user of one application: the signed-in user's profile and each row of the
 * member directory. Serializable so it can travel to the profile screen in an Intent.
 */
public class NepSystemUser implements Section, Serializable {

    @SerializedName("UserId")
    private String userId;

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("Email")
    private String email;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("PhoneNumber")
    private String phoneNumber;

    @SerializedName("ProfileImageUrl")
    private String profileImageUrl;

    @SerializedName("Title")
    private String title;

    /**
     * 1 or more puts the member in the board of directors block, in that order.
     */
    @SerializedName("SortOrder")
    private int sortOrder;

    @SerializedName("IsAdmin")
    private boolean isAdmin;

    /**
     * The numeric id of a UserRoles value.
     */
    @SerializedName("UserRole")
    private int userRole = UserRoles.NONE.getValue();

    @SerializedName("HideFromMemberDirectory")
    private boolean hideFromMemberDirectory;

    @SerializedName("IsBlocked")
    private boolean isBlocked;

    @SerializedName("HidePhoneNumber")
    private boolean hidePhoneNumber;

    @SerializedName("UserGroups")
    private List<NepApplicationUserGroup> userGroups = new ArrayList<>();

    public String getUserId() {
        return userId;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * First and last name joined by a space; "" when both are empty.
     */
    public String getFullName() {
        String first = firstName == null ? "" : firstName.trim();
        String last = lastName == null ? "" : lastName.trim();
        return (first + " " + last).trim();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    /**
     * Null for an id that UserRoles does not know.
     */
    public UserRoles getUserRole() {
        return UserRoles.valueOf(userRole);
    }

    public boolean isHideFromMemberDirectory() {
        return hideFromMemberDirectory;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean isHidePhoneNumber() {
        return hidePhoneNumber;
    }

    public List<NepApplicationUserGroup> getUserGroups() {
        return userGroups;
    }

    @Override
    public int type() {
        return 1;
    }

    /**
     * Rows carry no index of their own, so every row refers to the first header.
     */
    @Override
    public int sectionPosition() {
        return 0;
    }
}
