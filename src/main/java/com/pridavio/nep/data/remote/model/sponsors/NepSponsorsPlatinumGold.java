/*
 * Carries one sponsor record from the server, filled by Gson from capitalized keys, plus display
 * fields that callers set through setters. Most string getters replace null with "" so views can
 * show them directly, while getLogoUrl and the display-field getters return the stored value as
 * is. Two favorite flags sit side by side: favoredByCurrentUser comes from the response, while
 * isFavorite starts false and changes only through setFavorite.
 */
package com.pridavio.nep.data.remote.model.sponsors;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NepSponsorsPlatinumGold implements Serializable {

    @SerializedName("RegistrantId")
    private int registrantId;

    /**
     * Kept as the raw integer from the response; nothing here maps it to a named package level.
     */
    @SerializedName("SponsorshipPackage")
    private int sponsorshipPackage;

    /**
     * The Active and IsRecommended flags are returned as read, and no filtering on them happens in
     * this class.
     */
    @SerializedName("Active")
    private boolean active;

    @SerializedName("IsRecommended")
    private boolean recommended;

    @SerializedName("Details")
    private String details;

    @SerializedName("SponsoredEvent")
    private String sponsoredEvent;

    @SerializedName("Events")
    private String events;

    @SerializedName("OrganizationName")
    private String organizationName;

    @SerializedName("CompanyWebsiteUrl")
    private String companyWebsiteUrl;

    @SerializedName("LogoUrl")
    private String logoUrl;

    @SerializedName("PhoneNumber")
    private String phoneNumber;

    @SerializedName("BusinessPhoneNumber")
    private String businessPhoneNumber;

    @SerializedName("BusinessLocation")
    private String businessLocation;

    @SerializedName("BusinessLocationSecondLine")
    private String businessLocationSecondLine;

    @SerializedName("BusinessCity")
    private String businessCity;

    @SerializedName("BusinessState")
    private String businessState;

    @SerializedName("BusinessPostalCode")
    private String businessPostalCode;

    /**
     * Category flags are independent booleans, so a sponsor can have several or none set, and each
     * stays false when its key is absent from the JSON.
     */
    @SerializedName("CategoryFood")
    private boolean categoryFood;

    @SerializedName("CategoryEquipment")
    private boolean categoryEquipment;

    @SerializedName("CategoryClothing")
    private boolean categoryClothing;

    @SerializedName("CategoryAdvertising")
    private boolean categoryAdvertising;

    @SerializedName("CategoryOffice")
    private boolean categoryOffice;

    @SerializedName("CategoryOther")
    private boolean categoryOther;

    /**
     * Server-side favorite state; setFavoredByCurrentUser overwrites it locally, and nothing in
     * this class sends that change back.
     */
    @SerializedName("FavoredByCurrentUser")
    private boolean favoredByCurrentUser;

    @SerializedName("OrganizationApproved")
    private boolean organizationApproved;

    @SerializedName("FullName")
    private String fullName;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("StreetAddress")
    private String streetAddress;

    @SerializedName("City")
    private String city;

    @SerializedName("State")
    private String state;

    @SerializedName("PostalCode")
    private String postalCode;

    @SerializedName("EmailAddress")
    private String emailAddress;

    @SerializedName("ApplicationId")
    private int applicationId;

    /**
     * These display fields carry no SerializedName, so Gson maps them only under keys equal to the
     * field names. The setters are the other way to fill them, and their getters return null until
     * one of these happens.
     */
    private String title;

    private String sponsoredEventName;

    private String url;

    private String phone;

    private String location;

    /**
     * Starts false; its reader is getFavorite, which lacks the usual is prefix.
     */
    private boolean isFavorite = false;

    /**
     * Plain int set through setSponsorType; the meaning of its values is not defined in this
     * class.
     */
    private int sponsorType;

    public int getRegistrantId() {
        return registrantId;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public int getSponsorshipPackage() {
        return sponsorshipPackage;
    }

    /**
     * Returns "" instead of null, so a response without a Details key yields "". setDetails can
     * overwrite the value, and passing it null makes this return "" again.
     */
    public String getDetails() {
        return details == null ? "" : details;
    }

    public String getSponsoredEvent() {
        return sponsoredEvent == null ? "" : sponsoredEvent;
    }

    public String getEvents() {
        return events == null ? "" : events;
    }

    public String getOrganizationName() {
        return organizationName == null ? "" : organizationName;
    }

    public String getCompanyWebsiteUrl() {
        return companyWebsiteUrl == null ? "" : companyWebsiteUrl;
    }

    /**
     * Unlike the neighbouring getters, this returns null when no logo URL was sent, so callers
     * must check before loading it.
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    public String getBusinessPhoneNumber() {
        return businessPhoneNumber == null ? "" : businessPhoneNumber;
    }

    public String getBusinessLocation() {
        return businessLocation == null ? "" : businessLocation;
    }

    public String getBusinessLocationSecondLine() {
        return businessLocationSecondLine == null ? "" : businessLocationSecondLine;
    }

    public String getBusinessCity() {
        return businessCity == null ? "" : businessCity;
    }

    public String getBusinessState() {
        return businessState == null ? "" : businessState;
    }

    public String getBusinessPostalCode() {
        return businessPostalCode == null ? "" : businessPostalCode;
    }

    public boolean isCategoryFood() {
        return categoryFood;
    }

    public boolean isCategoryEquipment() {
        return categoryEquipment;
    }

    public boolean isCategoryClothing() {
        return categoryClothing;
    }

    public boolean isCategoryAdvertising() {
        return categoryAdvertising;
    }

    public boolean isCategoryOffice() {
        return categoryOffice;
    }

    public boolean isCategoryOther() {
        return categoryOther;
    }

    public boolean isFavoredByCurrentUser() {
        return favoredByCurrentUser;
    }

    public void setFavoredByCurrentUser(boolean aIsFavored) {
        favoredByCurrentUser = aIsFavored;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String aTitle) {
        this.title = aTitle;
    }

    public String getSponsoredEventName() {
        return sponsoredEventName;
    }

    public void setSponsoredEventName(String aSponsoredEventName) {
        this.sponsoredEventName = aSponsoredEventName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String aUrl) {
        this.url = aUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String aPhone) {
        this.phone = aPhone;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String aLocation) {
        this.location = aLocation;
    }

    public int getSponsorType() {
        return sponsorType;
    }

    public void setSponsorType(int aSponsorType) {
        this.sponsorType = aSponsorType;
    }

    public boolean getFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean aFavorite) {
        isFavorite = aFavorite;
    }

    public void setDetails(String aDetails) {
        this.details = aDetails;
    }
}
