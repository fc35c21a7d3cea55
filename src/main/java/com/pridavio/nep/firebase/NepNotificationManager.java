/*
 * Holds the data map of the last push message received for the whole process. The messaging
 * service stores each map here, and any caller can check it, read it or clear it.
 */
package com.pridavio.nep.firebase;

import java.util.Map;

@Deprecated
public class NepNotificationManager {

    private static NepNotificationManager instance = null;
    private Map<String, String> currentData;

    private NepNotificationManager() {}

    /**
     * Creates the single instance on the first call and returns that same instance on later calls.
     */
    public static NepNotificationManager getInstance() {
        if (instance == null) {
            instance = new NepNotificationManager();
        }
        return instance;
    }

    /**
     * True from a setCurrentData call with a non-null map until clearCurrentData runs. Each new
     * message replaces the stored map.
     */
    public boolean hasCurrentData() {
        return currentData != null;
    }

    public void setCurrentData(Map<String, String> currentData) {
        this.currentData = currentData;
    }

    public Map<String, String> getCurrentData() {
        return currentData;
    }

    public void clearCurrentData() {
        currentData = null;
    }
}
