/*
 * Holds one news category with an id, a title and its list of posts, mapped by Gson from Id, Title
 * and Posts. getTitle never returns null, while getPosts returns the stored list as is, null
 * included.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NepNewsCategory implements Serializable {

    @SerializedName("Id")
    private int id;

    @SerializedName("Title")
    private String title;

    /**
     * Null when the payload omits Posts; getPosts does not replace it with an empty list.
     */
    @SerializedName("Posts")
    private List<NepNews> posts;

    public NepNewsCategory() {
    }

    //<editor-fold desc="Getters and Setters">

    public int getId() {
        return id;
    }

    public void setId(int aId) {
        id = aId;
    }

    // Never returns null; a missing title becomes an empty string.
    public String getTitle() {
        if (title != null) {
            return title;
        } else {
            return "";
        }
    }

    /**
     * Accepts null; the null-to-empty rule is applied only when reading.
     */
    public void setTitle(String aTitle) {
        title = aTitle;
    }

    public List<NepNews> getPosts() {
        return posts;
    }

    public void setPosts(List<NepNews> aPosts) {
        posts = aPosts;
    }

    //</editor-fold>
}
