/*
 * Hosts an EventNewDataPickerFragment whose picker kind is chosen by an integer ordinal passed in
 * the intent. onCreate sets up the toolbar and turns the ordinal into an EventNewDataPickerType.
 * From that type it configures the fragment and the toolbar title, then commits the fragment to
 * the container and applies the skin last. The fragment is committed even when no valid type
 * arrives, and it is then left unconfigured.
 */
package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pridavio.nep.R;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.EventNewDataPickerFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.ArrayList;

public class EventNewDataPickerActivity extends BaseActivity{

    /**
     * Extra key whose int value is the ordinal of an EventNewDataPickerType, not the enum itself.
     */
    public static final String PARAM_DATA_PICKER_TYPE = "data_type";
    public static final String PARAM_DATA_PICKER_RESULT = "data_result";

    private NepToolbar toolbar;

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, EventNewDataPickerActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_detail);

        toolbar = (NepToolbar)findViewById(R.id.toolbar);

        toolbar.hideMenuButton();
        toolbar.hideSearchField();
        toolbar.showBackArrow(true, backButtonClickListener());
        setSupportActionBar(toolbar);

        EventNewDataPickerFragment fragment = new EventNewDataPickerFragment();
        Bundle extras = this.getIntent().getExtras();
        if(extras != null)
        {
            if(extras.containsKey(PARAM_DATA_PICKER_TYPE))
            {
                int type = extras.getInt(PARAM_DATA_PICKER_TYPE);
                // Out-of-range ordinals are skipped rather than indexing past values(). For
                // example, if the enum has N constants, any value below 0 or at N and above leaves
                // the fragment with no type, title, toolbar or groups.
                if(type >= 0 && type < EventNewDataPickerFragment.EventNewDataPickerType.values().length)
                {
                    fragment.setType(EventNewDataPickerFragment.EventNewDataPickerType.values()[type]);
                    setToolbarTitle(EventNewDataPickerFragment.EventNewDataPickerType.values()[type]);
                    // Of all the picker types, only the user-groups type is handed the toolbar.
                    if(EventNewDataPickerFragment.EventNewDataPickerType.values()[type] == EventNewDataPickerFragment.EventNewDataPickerType.SELECT_USER_GROUPS){
                        fragment.setToolbar(toolbar);
                    }

                    // Preselected groups are read under a literal key, and only when the type was
                    // valid; the raw ArrayList is passed on as it is.
                    if(extras.containsKey("USER_GROUPS")) {
                        ArrayList groups = (ArrayList) extras.getSerializable("USER_GROUPS");
                        fragment.setUserGroups(groups);
                    }
                }
            }
        }

        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.replace(R.id.fragmentContainer, fragment);
        mTransaction.commit();

        View rootView = findViewById(R.id.rootView);
        ApplicationSettingsHelper.getInstance().applySkin(EventNewDataPickerActivity.this, rootView);
    }

    /**
     * Titles the toolbar by type; a type outside the four listed cases leaves the current title
     * unchanged, and a null toolbar skips everything.
     */
    private void setToolbarTitle(EventNewDataPickerFragment.EventNewDataPickerType Type)
    {
        if(toolbar != null)
        {
            switch (Type) {
                case SELECT_TIMEZONE:
                    toolbar.setTitle(R.string.timezone);
                    break;

                case SELECT_LOCATION:
                    toolbar.setTitle(R.string.location);
                    break;

                case SELECT_REMINDER:
                    toolbar.setTitle(R.string.reminder);
                    break;

                case SELECT_USER_GROUPS:
                    toolbar.setTitle(R.string.user_groups_title);
                    break;
            }
        }
    }
}
