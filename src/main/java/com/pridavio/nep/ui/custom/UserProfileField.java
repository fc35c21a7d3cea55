package com.pridavio.nep.ui.custom;

import com.pridavio.nep.models.NepApplicationProfileField;

/**
 * A profile form row bound to one dynamic profile field, whatever its input kind.
 */
public interface UserProfileField {

    void setUserProfileField(NepApplicationProfileField profileField);

    NepApplicationProfileField getUserProfileField();

    /**
     * The value as the server stores it, as text.
     */
    String getValue();

    /**
     * Only disables: false locks a field the viewer may not edit.
     */
    void allowInteraction(boolean isEnabled);
}
