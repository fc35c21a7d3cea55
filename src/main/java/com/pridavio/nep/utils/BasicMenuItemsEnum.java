/*
 * Maps each basic navigation menu item to its view id and checks strings against the constant
 * names.
 */
package com.pridavio.nep.utils;

import com.pridavio.nep.R;

/**
 * Basic menu items
 */

public enum BasicMenuItemsEnum {
    DASHBOARD(R.id.dashboard),
    CALENDAR(R.id.calendar),
    DOCUMENTS(R.id.documents),
    CONTACT(R.id.contact),
    EVENTS(R.id.events),
    MEMBERDIRECTORY(R.id.member_directory),
    MEMBERNEWS(R.id.member_news),
    NOTIFICATIONS(R.id.notifications),
    PROFILE(R.id.profile),
    REMINDERS(R.id.reminders),
    RESOURCES(R.id.external_links),
    SETTINGS(R.id.settings),
    SPONSORS(R.id.sponsors),
    SHUTTLES(R.id.shuttle_schedule),
    LOGOUT(R.id.logout);

    /**
     * Resource id of the menu entry this item stands for.
     */
    private final int resId;

    BasicMenuItemsEnum(int resId) {
        this.resId = resId;
    }

    public int getResId() { return this.resId; }

    /**
     * Exact, case-sensitive match on constant names, so "DASHBOARD" returns true while "Dashboard"
     * or null returns false.
     */
    public static boolean contains(String test) {

        for (BasicMenuItemsEnum c : BasicMenuItemsEnum.values()) {
            if (c.name().equals(test)) {
                return true;
            }
        }

        return false;
    }
}
