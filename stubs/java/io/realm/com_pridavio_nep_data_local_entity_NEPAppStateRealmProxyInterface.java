// Stand-in for the accessor interface that Realm's annotation processor generates for NEPAppState.
package io.realm;

public interface com_pridavio_nep_data_local_entity_NEPAppStateRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long id);
    String realmGet$accessToken();
    void realmSet$accessToken(String accessToken);
    long realmGet$tokenExpirationUTC();
    void realmSet$tokenExpirationUTC(long tokenExpirationUTC);
    boolean realmGet$isTempPassword();
    void realmSet$isTempPassword(boolean isTempPassword);
    String realmGet$userId();
    void realmSet$userId(String userId);
    boolean realmGet$isAdmin();
    void realmSet$isAdmin(boolean isAdmin);
    int realmGet$userRole();
    void realmSet$userRole(int userRole);
    int realmGet$applicationId();
    void realmSet$applicationId(int applicationId);
    String realmGet$applicationKey();
    void realmSet$applicationKey(String applicationKey);
    String realmGet$applicationSecret();
    void realmSet$applicationSecret(String applicationSecret);
    String realmGet$appLogo();
    void realmSet$appLogo(String appLogo);
}
