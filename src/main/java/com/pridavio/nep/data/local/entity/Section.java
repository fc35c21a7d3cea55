package com.pridavio.nep.data.local.entity;

/**
 * One row of the member directory list: a letter header or a member.
 */
public interface Section {

    /**
     * The row's view type: 0 for a header, any other value for a member row.
     */
    int type();

    /**
     * The list index of the header that this row belongs to, used for the sticky header.
     */
    int sectionPosition();
}
