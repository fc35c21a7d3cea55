package com.pridavio.nep.ui.custom;

/**
 * Told when the user taps the clear icon of a ClearableEditText.
 */
public interface ClearableEditTextClearInterface {
    void onClearActionIconSelected();
}
