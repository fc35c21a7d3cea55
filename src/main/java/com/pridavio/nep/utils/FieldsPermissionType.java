/*
 * Maps the integer codes -1 to 2 to four field-permission levels and back. The static block fills
 * the lookup map once from values(), so valueOf(int) returns the matching constant, or null for an
 * unknown code.
 */
package com.pridavio.nep.utils;

import java.util.HashMap;
import java.util.Map;

public enum FieldsPermissionType {
    NONE(-1),
    ADMIN(0),
    MIXED(1),
    ALL(2);

    private int value;
    private static Map<Integer, FieldsPermissionType> map = new HashMap<>();

    private FieldsPermissionType(int value) {
        this.value = value;
    }

    static {
        for (FieldsPermissionType fp : FieldsPermissionType.values()) {
            map.put(fp.value, fp);
        }
    }

    public static FieldsPermissionType valueOf(int fieldsPermissionType) {
        return map.get(fieldsPermissionType);
    }

    public int getValue() {
        return value;
    }
}
