package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a news post. Serializable so it can travel in an Intent and inside a
 * NepNewsCategory.
 */
public class NepNews implements Serializable {

    @SerializedName("Id")
    private int id;

    @SerializedName("Title")
    private String title;

    /**
     * HTML.
     */
    @SerializedName("Intro")
    private String intro;

    /**
     * HTML: the rest of the post after the intro.
     */
    @SerializedName("FullText")
    private String fullText;

    @SerializedName("CategoryTitle")
    private String categoryTitle;

    /**
     * Image URL, or null for a post without image.
     */
    @SerializedName("Image")
    private String image;

    /**
     * "yyyy-MM-dd'T'HH:mm:ss".
     */
    @SerializedName("CreatedAt")
    private String createdAt;

    /**
     * 1 when the post is to be shown.
     */
    @SerializedName("PostVisibility")
    private int postVisibility;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getFullText() {
        return fullText;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getImage() {
        return image;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getPostVisibility() {
        return postVisibility;
    }
}
