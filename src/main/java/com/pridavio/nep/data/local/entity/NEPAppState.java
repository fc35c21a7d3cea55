/*
 * Persists one row of app session and identity state in Realm: an access token and its expiry,
 * user id, role and admin flag, a temporary-password flag, and the application id, key, secret and
 * logo. Each public getter and setter goes through a realmGet$ or realmSet$ method rather than the
 * field. On a plain instance those methods touch the fields here, while on a managed Realm proxy
 * subclass the overrides read and write the stored row instead. id is the primary key, so Realm
 * keeps at most one row per id.
 */
package com.pridavio.nep.data.local.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_pridavio_nep_data_local_entity_NEPAppStateRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class NEPAppState extends RealmObject
        implements com_pridavio_nep_data_local_entity_NEPAppStateRealmProxyInterface {
    /**
     * Primary key; a long that stays 0 when never set.
     */
    @PrimaryKey private long id;
    private String accessToken;
    /**
     * Expiry of the access token stored as a long; its unit and epoch are decided by whoever
     * writes it.
     */
    private long tokenExpirationUTC;
    private boolean isTempPassword;
    private String userId;
    /**
     * Stored as an int code; its meaning is decided outside this class.
     */
    private boolean isAdmin;
    private int userRole;
    private int applicationId;
    private String applicationKey;
    private String applicationSecret;
    private String appLogo;

    public NEPAppState() {
        // Managed Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Getters call realmGet$ instead of returning the field so that a managed proxy's override
     * supplies the stored value; reading the field directly would bypass that override.
     */
    public long getId() {
        return realmGet$id();
    }

    /**
     * Setters likewise route through realmSet$; on a managed object, Realm requires the call to
     * run inside a write transaction.
     */
    public void setId(long id) {
        realmSet$id(id);
    }

    public String getAccessToken() {
        return realmGet$accessToken();
    }

    public void setAccessToken(String accessToken) {
        realmSet$accessToken(accessToken);
    }

    public long getTokenExpirationUTC() {
        return realmGet$tokenExpirationUTC();
    }

    public void setTokenExpirationUTC(long tokenExpirationUTC) {
        realmSet$tokenExpirationUTC(tokenExpirationUTC);
    }

    public boolean isTempPassword() {
        return realmGet$isTempPassword();
    }

    /**
     * Named setTempPassword even though the field and its accessors use isTempPassword;
     * realmSet$isTempPassword is the path that is persisted.
     */
    public void setTempPassword(boolean tempPassword) {
        realmSet$isTempPassword(tempPassword);
    }

    public int getApplicationId() {
        return realmGet$applicationId();
    }

    public void setApplicationId(int applicationId) {
        realmSet$applicationId(applicationId);
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public boolean isAdmin() {
        return realmGet$isAdmin();
    }

    public void setAdmin(boolean admin) {
        realmSet$isAdmin(admin);
    }

    public String getApplicationKey() {
        return realmGet$applicationKey();
    }

    public void setApplicationKey(String applicationKey) {
        realmSet$applicationKey(applicationKey);
    }

    public String getApplicationSecret() {
        return realmGet$applicationSecret();
    }

    public void setApplicationSecret(String applicationSecret) {
        realmSet$applicationSecret(applicationSecret);
    }


    public int getUserRole() {
        return realmGet$userRole();
    }

    public void setUserRole(int userRole) {
        realmSet$userRole(userRole);
    }

    public String getAppLogo() {
        return realmGet$appLogo();
    }

    public void setAppLogo(String appLogo) {
        realmSet$appLogo(appLogo);
    }

    /**
     * The realmGet$ and realmSet$ methods below implement the proxy interface for unmanaged
     * instances by touching the plain fields; a managed proxy overrides each one.
     */
    @Override
    public String realmGet$accessToken() {
        return accessToken;
    }

    @Override
    public String realmGet$appLogo() {
        return appLogo;
    }

    @Override
    public int realmGet$applicationId() {
        return applicationId;
    }

    @Override
    public String realmGet$applicationKey() {
        return applicationKey;
    }

    @Override
    public String realmGet$applicationSecret() {
        return applicationSecret;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isAdmin() {
        return isAdmin;
    }

    @Override
    public boolean realmGet$isTempPassword() {
        return isTempPassword;
    }

    @Override
    public long realmGet$tokenExpirationUTC() {
        return tokenExpirationUTC;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public int realmGet$userRole() {
        return userRole;
    }

    @Override
    public void realmSet$accessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public void realmSet$appLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    @Override
    public void realmSet$applicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    @Override
    public void realmSet$applicationKey(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    @Override
    public void realmSet$applicationSecret(String applicationSecret) {
        this.applicationSecret = applicationSecret;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$isAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    @Override
    public void realmSet$isTempPassword(boolean isTempPassword) {
        this.isTempPassword = isTempPassword;
    }

    @Override
    public void realmSet$tokenExpirationUTC(long tokenExpirationUTC) {
        this.tokenExpirationUTC = tokenExpirationUTC;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$userRole(int userRole) {
        this.userRole = userRole;
    }
}
