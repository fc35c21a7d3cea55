package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one node of the application's link tree, which builds the drawer and the
 * resources pages. linkType: 0 a group of sub-links, 1 a built-in screen named by url, 2 an
 * external url, 3 a page whose HTML is in page.
 */
public class NepLink {

    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("Url")
    private String url;

    @SerializedName("Icon")
    private String icon;

    @SerializedName("LinkType")
    private int linkType;

    @SerializedName("SortOrder")
    private int sortOrder;

    @SerializedName("IsAdminOnly")
    private boolean isAdminOnly;

    @SerializedName("ShowOnNavigationMenu")
    private boolean showOnNavigationMenu;

    @SerializedName("ShowOnLinksPage")
    private boolean showOnLinksPage;

    @SerializedName("IsAvailable")
    private boolean isAvailable;

    @SerializedName("IsDeepLink")
    private boolean isDeepLink;

    @SerializedName("IsExternal")
    private boolean isExternal;

    @SerializedName("Page")
    private Page page;

    /**
     * Never null; callers remove entries through its iterator.
     */
    @SerializedName("SubLinks")
    private List<NepLink> subLinks = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public int getLinkType() {
        return linkType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isAdminOnly() {
        return isAdminOnly;
    }

    public boolean isShowOnNavigationMenu() {
        return showOnNavigationMenu;
    }

    public boolean isShowOnLinksPage() {
        return showOnLinksPage;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public boolean isDeepLink() {
        return isDeepLink;
    }

    public boolean isExternal() {
        return isExternal;
    }

    public Page getPage() {
        return page;
    }

    public List<NepLink> getSubLinks() {
        return subLinks;
    }

    /**
     * A content page shown in the web view.
     */
    public static class Page {

        @SerializedName("Body")
        private String body;

        public String getBody() {
            return body;
        }
    }
}
