/*
 * Shows details for one sponsor. It reads a serialized sponsor from the launching intent, hands it
 * to a new SponsorDetailsFragment and puts that fragment in the shared container layout under a
 * fixed sponsors title. Activity results are forwarded to that fragment.
 */
package com.pridavio.nep.ui.events.sponsors.sponsors_ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.ui.activities.BaseActivity;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class SponsorDetailsActivity extends BaseActivity {

	/**
	 * Extra key under which callers put the sponsor as a Serializable; SponsorCategoryListFragment
	 * uses it when it opens this screen.
	 */
	public static String PARAM_SPONSOR = "sponsor";

	private SponsorDetailsFragment fragment;
	private NepToolbar toolbar;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_member_detail);

		// Kept in a field, so the toolbar stays reachable after onCreate returns.
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.sponsors_title);
		toolbar.hideMenuButton();
		toolbar.hideSearchField();
		toolbar.showBackArrow(true, backButtonClickListener());
		setSupportActionBar(toolbar);

		fragment = new SponsorDetailsFragment();

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey(PARAM_SPONSOR)) {
			// The cast requires the extra to be a NepSponsorsPlatinumGold; without the extra the
			// fragment gets no sponsor.
			NepSponsorsPlatinumGold sponsor = (NepSponsorsPlatinumGold) extras.getSerializable(PARAM_SPONSOR);
			// Set before the commit below attaches the fragment.
			fragment.setSponsor(sponsor);
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction =
				fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragmentContainer, fragment);
		fragmentTransaction.commit();

		View rootView = findViewById(R.id.rootView);
		ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded explicitly so results from screens started here reach the fragment held in the
		// field.
		this.fragment.onActivityResult(requestCode, resultCode, data);
	}

	private void setTransparentStatusBar(boolean aShouldSetTransparent) {
		if (aShouldSetTransparent) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

	}

}
