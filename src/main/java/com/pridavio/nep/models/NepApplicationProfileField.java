package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one dynamic profile field of an application, with the user's value.
 * Serializable because it travels inside ApplicationUserData.
 */
public class NepApplicationProfileField implements Serializable {

    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    /**
     * As text: dates "yyyy-MM-dd", booleans "true"/"false", lists one of the options.
     */
    @SerializedName("Value")
    private String value;

    /**
     * Hint shown in the empty field.
     */
    @SerializedName("Instructions")
    private String instructions;

    /**
     * The choices of a list field, comma separated.
     */
    @SerializedName("Options")
    private String options;

    /**
     * "Text", "Number", "Date", "List" or "Boolean": which kind of row edits it.
     */
    @SerializedName("FieldType")
    private String fieldType;

    /**
     * A FieldsPermissionType value: who may edit it.
     */
    @SerializedName("PermissionType")
    private int permissionType;

    @SerializedName("Required")
    private boolean required;

    @SerializedName("Display")
    private boolean display;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getOptions() {
        return options;
    }

    public String getFieldType() {
        return fieldType;
    }

    public int getPermissionType() {
        return permissionType;
    }

    public boolean getRequired() {
        return required;
    }

    public boolean isDisplay() {
        return display;
    }
}
