/*
 * Flattens a folder or document into one display row with an id, a name, two type flags and a
 * child count. Only the constructor turns a null name into an empty string; setName stores
 * whatever it is given.
 */
package com.pridavio.nep.models;

public class NepFolderDocumentDisplay {

    private int id;
    private String name;
    /**
     * isFolder and isDocument are set separately, and nothing stops both being true or both false.
     */
    private boolean isFolder;
    private boolean isDocument;
    /**
     * Stored exactly as passed in; the class neither counts children nor checks the value.
     */
    private int childCount;

    public NepFolderDocumentDisplay(int aId, String aName, boolean aIsFolder, boolean aIsDocument, int aChildCount) {
        id = aId;

        // A null name becomes "" so getName returns a non-null value right after construction.
        if (aName == null) {
            name = "";
        } else {
            name = aName;
        }
        isFolder = aIsFolder;
        isDocument = aIsDocument;
        childCount = aChildCount;
    }


    public int getId() {
        return id;
    }

    public void setId(int aId) {
        this.id = aId;
    }

    public String getName() {
        return name;
    }

    public void setName(String aName) {
        // Skips the null guard the constructor applies, so passing null here makes getName return
        // null.
        this.name = aName;
    }

    public boolean getIsFolder() {
        return isFolder;
    }

    public void setIsFolder(boolean aIsFolder) {
        this.isFolder = aIsFolder;
    }

    public boolean getIsDocument() {
        return isDocument;
    }

    public void setIsDocument(boolean aIsDocument) {
        this.isDocument = aIsDocument;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int aChildCount) {
        this.childCount = aChildCount;
    }


}
