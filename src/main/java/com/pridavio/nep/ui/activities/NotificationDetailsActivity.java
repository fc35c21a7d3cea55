/*
 * Shows one notification's details by placing a NotificationDetailsFragment into the shared
 * member-detail layout, under a toolbar that has only a title and a back arrow. onCreate reads two
 * optional extras from the launching intent, a serialized NepNotification and a notification id
 * string, and passes each one that is present to the fragment before committing it. The skin is
 * applied to the root view last. Callers get a bare intent from getNavigationIntent and add the
 * extras themselves under the two key constants.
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
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.NotificationDetailsFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class NotificationDetailsActivity extends BaseActivity {

    public static String PARAM_NOTIFICATION = "notification";
    public static String PARAM_NOTIFICATION_ID = "notification_id";

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, NotificationDetailsActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_detail);

        NepToolbar toolbar = (NepToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.notification_details_title);
        toolbar.hideMenuButton();
        toolbar.hideSearchField();
        toolbar.showBackArrow(true, backButtonClickListener());
        setSupportActionBar(toolbar);

        View mRootView = findViewById(R.id.rootView);

        NotificationDetailsFragment fragment = new NotificationDetailsFragment();

        Bundle extras = getIntent().getExtras();
        // The two checks are independent, so the fragment may get the object, the id, both or
        // neither. With no extras at all it is committed with neither set.
        if (extras != null && extras.containsKey(PARAM_NOTIFICATION)) {
            // The cast assumes the extra was stored as a NepNotification; any other Serializable
            // under this key throws ClassCastException here.
            NepNotification notification = (NepNotification) extras.getSerializable(PARAM_NOTIFICATION);
            fragment.setNotification(notification);
        }

        if (extras != null && extras.containsKey(PARAM_NOTIFICATION_ID)) {
            String notificationId = extras.getString(PARAM_NOTIFICATION_ID);
            fragment.setNotificationId(notificationId);
        }

        // Replacing, rather than adding, leaves only this one fragment in the container.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commit();

        ApplicationSettingsHelper.getInstance().applySkin(this, mRootView);
    }
}
