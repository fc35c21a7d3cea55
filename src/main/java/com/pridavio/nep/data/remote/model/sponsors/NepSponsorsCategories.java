package com.pridavio.nep.data.remote.model.sponsors;

/**
 * A sponsor category tile: its title and its drawable. Built on the device, never sent.
 */
public class NepSponsorsCategories {

    private String title;
    private int image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
