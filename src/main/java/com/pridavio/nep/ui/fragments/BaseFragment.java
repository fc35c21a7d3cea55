package com.pridavio.nep.ui.fragments;

import android.support.v4.app.Fragment;

import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.custom.NepToolbar;

import javax.inject.Inject;

/**
 * Base of the screens shown inside a host activity. The host hands over its toolbar before the
 * fragment is attached; each fragment injects itself.
 */
public class BaseFragment extends Fragment {

    @Inject
    Navigator navigator;

    /**
     * The host's toolbar; null when the host set none.
     */
    protected NepToolbar toolbar;

    public void setNepToolbar(NepToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * The title string of the screen, or 0 when it has none.
     */
    protected int getTitleResource() {
        return 0;
    }
}
