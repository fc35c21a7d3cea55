/*
 * Hosts a sponsor list for one category. It reads the category name from the launching intent and
 * shows it as the toolbar title. It hands the same name to a new SponsorCategoryListFragment and
 * places that fragment in the shared container layout. Activity results are forwarded to that
 * fragment, and leaving with back always reports RESULT_OK to the caller.
 */
package com.pridavio.nep.ui.events.sponsors.sponsors_ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.pridavio.nep.R;
import com.pridavio.nep.ui.activities.BaseActivity;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class SponsorCategoryListActivity extends BaseActivity {

	/**
	 * Extra key the caller sets to pick the category; its string value is used both as the toolbar
	 * title and as the fragment's category filter.
	 */
	public static String PARAM_CATEGORY_TYPE = "category_type";

	private SponsorCategoryListFragment fragment;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_member_detail);

		NepToolbar toolbar = findViewById(R.id.toolbar);
		toolbar.hideMenuButton();
		toolbar.hideSearchField();
		toolbar.showBackArrow(true, backButtonClickListener());
		setSupportActionBar(toolbar);

		fragment = new SponsorCategoryListFragment();

		Bundle extras = getIntent().getExtras();
		// The category must reach the fragment before the transaction below runs, because the
		// fragment reads it once its view is created; without the extra the title is left
		// unchanged and the fragment's category stays null.
		if (extras != null && extras.containsKey(PARAM_CATEGORY_TYPE)) {
			String categoryType = extras.getString(PARAM_CATEGORY_TYPE);
			toolbar.setTitle(categoryType);
			fragment.setCategoryType(categoryType);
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

	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		// The result has to be set before super.onBackPressed() finishes the activity, or the
		// caller would not receive it.
		setResult(Activity.RESULT_OK, returnIntent);
		super.onBackPressed();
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
