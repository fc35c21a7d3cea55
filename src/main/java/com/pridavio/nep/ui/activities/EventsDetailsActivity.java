/*
 * Shows one calendar event in an EventDetailsFragment, fed either by a NepNotification or by a
 * NepCalendarEvent from the intent extras. onCreate titles and installs the toolbar and hands the
 * chosen payload and the toolbar to the fragment. It then commits the fragment and applies the
 * skin. onActivityResult forwards every result to that same fragment, which is kept in a field for
 * this.
 */
package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.EventDetailsFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class EventsDetailsActivity extends BaseActivity {

    /**
     * Extra keys for the two payloads; when both are present, only the notification is used.
     */
    public static String PARAM_NOTIFICATION = "notification";
    public static String PARAM_EVENT = "event";
    private EventDetailsFragment fragment;

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, EventsDetailsActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_detail);
        NepToolbar mNepToolbar = (NepToolbar)findViewById(R.id.toolbar);

        mNepToolbar.setTitle(R.string.event_title);
        mNepToolbar.hideMenuButton();
        mNepToolbar.hideSearchField();
        mNepToolbar.showBackArrow(true, backButtonClickListener());
        setSupportActionBar(mNepToolbar);

        fragment = new EventDetailsFragment();
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            // The notification takes precedence: the event key is checked only when no
            // notification key exists. So at most one setter runs, and none at all when extras are
            // missing.
            if(extras.containsKey(PARAM_NOTIFICATION))
            {
                NepNotification notification = (NepNotification) extras.getSerializable(PARAM_NOTIFICATION);
                fragment.setNotification(notification);
            }
            else if(extras.containsKey(PARAM_EVENT))
            {
                NepCalendarEvent event = (NepCalendarEvent) extras.getSerializable(PARAM_EVENT);
                fragment.setEvent(event);
            }

        }

        fragment.setToolbar(mNepToolbar);

        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.replace(R.id.fragmentContainer, fragment);
        mTransaction.commit();

        View rootView = findViewById(R.id.rootView);
        ApplicationSettingsHelper.getInstance().applySkin(EventsDetailsActivity.this, rootView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the fragment held in the field, whatever the request code.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

}
