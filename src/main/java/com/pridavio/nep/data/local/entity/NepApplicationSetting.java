/*
 * Maps one application setting in two ways: from JSON through Gson, using the capitalised keys in
 * @SerializedName, and into Realm as a RealmModel marked @RealmClass rather than a RealmObject
 * subclass. Persisted fields go through realmGet$ and realmSet$ so a managed proxy can supply
 * stored values. settingType is @Ignore, exists only on the Java object and is read and written
 * directly.
 */
package com.pridavio.nep.data.local.entity;

import com.google.gson.annotations.SerializedName;
import com.pridavio.nep.data.remote.model.SettingType;

import io.realm.RealmModel;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;
import io.realm.com_pridavio_nep_data_local_entity_NepApplicationSettingRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class NepApplicationSetting implements RealmModel,
        com_pridavio_nep_data_local_entity_NepApplicationSettingRealmProxyInterface {
    @SerializedName("Id")
    private int id;
    @SerializedName("ApplicationId")
    private int applicationId;
    @SerializedName("SettingId")
    private int settingId;
    @SerializedName("SettingName")
    private String settingName;
    @SerializedName("SettingValue")
    private String settingValue;
    /**
     * Gson still fills this from JSON, but Realm skips it, so an object read back from Realm has
     * settingType null unless it is set again.
     */
    @SerializedName("SettingType")
    @Ignore
    private SettingType settingType;

    public NepApplicationSetting() {
        // Managed Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getApplicationId() {
        return realmGet$applicationId();
    }

    public void setApplicationId(int applicationId) {
        realmSet$applicationId(applicationId);
    }

    public int getSettingId() {
        return realmGet$settingId();
    }

    public void setSettingId(int settingId) {
        realmSet$settingId(settingId);
    }

    public String getSettingName() {
        return realmGet$settingName();
    }

    public void setSettingName(String settingName) {
        realmSet$settingName(settingName);
    }

    /**
     * Stored as a String whatever the settingType; any conversion is left to callers.
     */
    public String getSettingValue() {
        return realmGet$settingValue();
    }

    public void setSettingValue(String settingValue) {
        realmSet$settingValue(settingValue);
    }

    /**
     * Returns the field itself, not a realmGet$ call, because ignored fields have no proxy
     * accessor.
     */
    public SettingType getSettingType() {
        return settingType;
    }

    public void setSettingType(SettingType settingType) {
        this.settingType = settingType;
    }

    @Override
    public int realmGet$applicationId() {
        return applicationId;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$settingId() {
        return settingId;
    }

    @Override
    public String realmGet$settingName() {
        return settingName;
    }

    @Override
    public String realmGet$settingValue() {
        return settingValue;
    }

    @Override
    public void realmSet$applicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$settingId(int settingId) {
        this.settingId = settingId;
    }

    @Override
    public void realmSet$settingName(String settingName) {
        this.settingName = settingName;
    }

    @Override
    public void realmSet$settingValue(String settingValue) {
        this.settingValue = settingValue;
    }
}
