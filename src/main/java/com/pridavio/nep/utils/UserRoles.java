/*
 * Maps user roles to integer ids and back, using a lookup map filled once when the enum loads.
 */
package com.pridavio.nep.utils;

import java.util.HashMap;
import java.util.Map;

public enum UserRoles {
    NONE(-1),
    ADMIN(0),
    CONTRIBUTOR(1),
    USER(2),
    USER_MANAGER(3);

    /**
     * Filled in the static block below, after the constants exist.
     */
    private static Map<Integer, UserRoles> map = new HashMap<>();

    static {
        for (UserRoles userRole : UserRoles.values()) {
            map.put(userRole.value, userRole);
        }
    }

    private int value;

    UserRoles(int value) {
        this.value = value;
    }

    /**
     * Returns null for an id with no role, such as 7.
     */
    public static UserRoles valueOf(int userRoleId) {
        return map.get(userRoleId);
    }

    public int getValue() {
        return value;
    }
}
