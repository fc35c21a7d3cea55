package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;
import com.pridavio.nep.data.local.entity.VisibleForUserGroups;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a stored file (document or uploaded image). Serializable so it can travel in an
 * Intent and inside a NepFolder.
 */
public class NepDocument implements Serializable {

    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("FileUrl")
    private String fileUrl;

    /**
     * With the leading dot, e.g. ".pdf".
     */
    @SerializedName("Extension")
    private String extension;

    /**
     * Empty when every user may see the document.
     */
    @SerializedName("VisibleForUserGroups")
    private List<VisibleForUserGroups> visibleForUserGroups = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getExtension() {
        return extension;
    }

    public List<VisibleForUserGroups> getVisibleForUserGroups() {
        return visibleForUserGroups;
    }
}
