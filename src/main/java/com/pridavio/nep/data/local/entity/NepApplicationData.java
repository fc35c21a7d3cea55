package com.pridavio.nep.data.local.entity;

import com.google.gson.annotations.SerializedName;
import com.pridavio.nep.models.NepLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one organisation's application: its user groups, its settings (stored in Realm
 * after loading) and its link tree (the drawer and the resources pages).
 */
public class NepApplicationData {

    @SerializedName("ApplicationUserGroups")
    private List<NepApplicationUserGroup> applicationUserGroups = new ArrayList<>();

    @SerializedName("ApplicationSettings")
    private List<NepApplicationSetting> applicationSettings = new ArrayList<>();

    @SerializedName("Links")
    private List<NepLink> links = new ArrayList<>();

    public List<NepApplicationUserGroup> getApplicationUserGroups() {
        return applicationUserGroups;
    }

    public List<NepApplicationSetting> getApplicationSettings() {
        return applicationSettings;
    }

    public List<NepLink> getLinks() {
        return links;
    }
}
