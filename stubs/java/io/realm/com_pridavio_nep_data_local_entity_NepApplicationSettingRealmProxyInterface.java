// Stand-in for the accessor interface that Realm's annotation processor generates for
// NepApplicationSetting.
package io.realm;

public interface com_pridavio_nep_data_local_entity_NepApplicationSettingRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int id);
    int realmGet$applicationId();
    void realmSet$applicationId(int applicationId);
    int realmGet$settingId();
    void realmSet$settingId(int settingId);
    String realmGet$settingName();
    void realmSet$settingName(String settingName);
    String realmGet$settingValue();
    void realmSet$settingValue(String settingValue);
}
