package com.pridavio.nep.data.remote.model;

/**
 * Kind of value an application setting holds; Gson reads the constant's name.
 */
public enum SettingType {
    Text,
    Color,
    Image
}
