/*
 * Hosts a NewEventFragment for adding an event, optionally seeded from the intent extras with an
 * existing NepCalendarEvent and a preselected date. onCreate gives the fragment the toolbar before
 * committing it, then applies the skin. onActivityResult relays every result to whatever fragment
 * currently occupies the container.
 */
package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.NewEventFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.Date;

public class NewEventActivity extends BaseActivity{

    /**
     * Extra keys for a Serializable NepCalendarEvent and a java.util.Date; each one is optional
     * and independent of the other.
     */
    public static String PARAM_CALENDAR_EVENT = "calendar_event";
    public static String SELECTED_CALENDAR_DATE = "selected_calendar_date";

    public static Intent getNavigationIntent(Context context)
    {
        return new Intent(context, NewEventActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_detail);

        NepToolbar mNepToolbar = (NepToolbar)findViewById(R.id.toolbar);
        mNepToolbar.setTitle(R.string.add_event_title);
        mNepToolbar.hideMenuButton();
        mNepToolbar.hideSearchField();
        mNepToolbar.showBackArrow(true, backButtonClickListener());
        setSupportActionBar(mNepToolbar);

        NewEventFragment fragment = new NewEventFragment();
        fragment.setToolbar(mNepToolbar);

        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            // The two extras are checked separately, so both, either or neither may reach the
            // fragment.
            if(extras.containsKey(PARAM_CALENDAR_EVENT))
            {
                NepCalendarEvent calendarEvent = (NepCalendarEvent) extras.getSerializable(PARAM_CALENDAR_EVENT);
                fragment.setCalendarEvent(calendarEvent);
            }

            if(extras.containsKey(SELECTED_CALENDAR_DATE))
            {
                Date selectedDate = (Date) extras.getSerializable(SELECTED_CALENDAR_DATE);
                fragment.setCalendarSelectedDate(selectedDate);
            }
        }

        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.replace(R.id.fragmentContainer, fragment);
        mTransaction.commit();

        View rootView = findViewById(R.id.rootView);
        ApplicationSettingsHelper.getInstance().applySkin(NewEventActivity.this, rootView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment is looked up by container id when the result arrives instead of being kept
        // in a field.
        super.onActivityResult(requestCode, resultCode, data);
        // The pickers are started from this activity, so their results are passed on by hand.
        getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).onActivityResult(requestCode, resultCode, data);
    }
}
