/*
 * Models one folder node in a document tree as mapped by Gson. Nesting comes from children, a list
 * of further NepFolder objects, while documents holds the files directly inside this folder. The
 * parent is given both as a numeric parentId and as a String parent. Every accessor just reads or
 * replaces a field, and the list setters and getters pass the list itself in and out without
 * copying.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NepFolder implements Serializable {

    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("Description")
    private String description;

    @SerializedName("ApplicationId")
    private int applicationId;

    /**
     * A primitive int, so a folder whose payload omits ParentId reads back as 0 rather than null.
     */
    @SerializedName("ParentId")
    private int parentId;

    @SerializedName("Parent")
    private String parent;

    /**
     * Null when the payload has no Children key; callers walking the tree need to handle both null
     * and empty.
     */
    @SerializedName("Children")
    private List<NepFolder> children;

    @SerializedName("Documents")
    private List<NepDocument> documents;

    /**
     * The explicit no-arg constructor leaves every field at its Java default until Gson or the
     * setters fill it.
     */
    public NepFolder() { }


    //<editor-fold desc="Getters and Setters">

    public int getId() {
        return id;
    }

    public void setId(int aId) {
        id = aId;
    }

    public String getName() {
        return name;
    }

    public void setName(String aName) {
        name = aName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String aDescription) {
        description = aDescription;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int aApplicationId) {
        applicationId = aApplicationId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int aParentId) {
        parentId = aParentId;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String aParent) {
        parent = aParent;
    }

    /**
     * Returns the held list itself, so changes made by the caller show up in this folder.
     */
    public List<NepFolder> getChildren() {
        return children;
    }

    public void setChildren(List<NepFolder> aChildren) {
        children = aChildren;
    }

    public List<NepDocument> getDocuments() {
        return documents;
    }

    public void setDocuments(List<NepDocument> aDocuments) {
        documents = aDocuments;
    }

    //</editor-fold>
}
