/*
 * Shows the active sponsors of one category in a list and opens a full-screen dialog for a tapped
 * sponsor. After injection, onCreate hands the session and service to a SponsorsViewModel.
 * onViewCreated observes the category's sponsors, keeps only active ones sorted by name and pushes
 * the shared categorySponsors list to the adapter. Tapping a row calls showSponsorDialog, which
 * fills the dialog from that sponsor, lets the user toggle it as a favorite through
 * SponsorsService and can open SponsorDetailsActivity. setCategoryType has to be called before the
 * view is created, since the category is read only when the observer is registered.
 */
package com.pridavio.nep.ui.events.sponsors.sponsors_ui;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.data.remote.model.sponsors.SponsorsMarkFavoritesModel;
import com.pridavio.nep.data.remote.services.SponsorsService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.events.sponsors.adapters.SponsorsCategoryListAdapter;
import com.pridavio.nep.ui.events.sponsors.viewmodel.SponsorsViewModel;
import com.pridavio.nep.ui.fragments.BaseFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SponsorCategoryListFragment extends BaseFragment {
	/**
	 * Base of a Google Maps search link; the encoded address is appended as the query value.
	 */
	private static final String LOCATION_URL_PREFIX = "https://www.google.com/maps/search/?api=1&query=";

	@Inject
	UserSession userSession;

	@Inject
	SponsorsService sponsorsService;

	/**
	 * Category passed in by the hosting activity; null when none was given.
	 */
	private String mCategoryType;

	private SponsorsViewModel mViewModel;
	SponsorsCategoryListAdapter mAdapter;

	/**
	 * One list instance shared with the adapter and reused on every refresh, so changes to its
	 * sponsors, such as the favorite flag, show once setSponsors is called again.
	 */
	List<NepSponsorsPlatinumGold> categorySponsors = new ArrayList<>();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run first: the view model here and the adapter later receive userSession
		// and sponsorsService, which stay null until this call.
		ActivityComponent.component(getActivity()).inject(this);

		mViewModel = ViewModelProviders.of(this).get(SponsorsViewModel.class);
		mViewModel.setUserSession(userSession);
		mViewModel.setSponsorsService(sponsorsService);

	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sponsor_category_list, container, false);

		RecyclerView mRvSponsors = view.findViewById(R.id.rvSponsorCategoryList);
		mRvSponsors.setLayoutManager(new LinearLayoutManager(getContext()));
		// The adapter is given the same list that the observer fills, not a copy.
		mAdapter = new SponsorsCategoryListAdapter(getActivity(), categorySponsors, userSession, sponsorsService);

		mAdapter.setOnItemClickListener(getCategoryListOnClickListener());
		mRvSponsors.setAdapter(mAdapter);

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Observed with the fragment as lifecycle owner; a null message is skipped, so a cleared
		// value shows no alert.
		mViewModel.getErrorMessage().observe(this, errorMessage -> {
			if ( errorMessage != null ) {
				NepUtils.showAlert(getActivity(), errorMessage, null);
			}
		});

		// Each non-null emission adds the sponsors whose isActive() is true, sorts by organization
		// name ignoring case and passes the list to the adapter; for example names "beta" and
		// "Alpha" end up as "Alpha", "beta".
		mViewModel.getCategorySponsors(mCategoryType).observe(this, sponsors -> {
			if ( sponsors != null ) {
				for (NepSponsorsPlatinumGold sponsor : sponsors) {
					if ( sponsor.isActive() ) {
						categorySponsors.add(sponsor);
					}
				}
				//Sort sponsors A to Z
				Collections.sort(categorySponsors, (sponsor1, sponsor2) -> sponsor1.getOrganizationName().compareToIgnoreCase(sponsor2.getOrganizationName()));
				mAdapter.setSponsors(categorySponsors);
			}
		});
	}


	public void setCategoryType(String aCategoryType) {
		mCategoryType = aCategoryType;
	}

	/**
	 * Row taps open the sponsor dialog for the tapped item.
	 */
	private SponsorsCategoryListAdapter.OnItemClickListener getCategoryListOnClickListener() {
		return this::showSponsorDialog;
	}

	public void showSponsorDialog(final NepSponsorsPlatinumGold sponsor) {
		// Without an attached activity there is no context for the dialog, the inflater or the
		// image loading, so nothing is shown.
		if ( getActivity() == null ) {
			return;
		}

		final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
		// Full-screen window with a transparent background, so the inflated layout alone defines
		// what the user sees.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View viewDialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_sponsor, null);
		ApplicationSettingsHelper.getInstance().applySkin(viewDialog);
		dialog.setContentView(viewDialog);

		LinearLayout llUrl = viewDialog.findViewById(R.id.llUrl);
		LinearLayout llPhone = viewDialog.findViewById(R.id.llPhone);
		LinearLayout llLocation = viewDialog.findViewById(R.id.llLocation);
		TextView tvTitle = viewDialog.findViewById(R.id.tvTitle);
		TextView tvSponsorType = viewDialog.findViewById(R.id.tvSponsorType);
		TextView tvUrl = viewDialog.findViewById(R.id.tvUrl);
		TextView tvPhone = viewDialog.findViewById(R.id.tvPhone);
		TextView tvLocation = viewDialog.findViewById(R.id.tvLocation);
		ImageView ivImage = viewDialog.findViewById(R.id.ivImage);
		ImageView ivStar = viewDialog.findViewById(R.id.ivStar);
		ImageView ivDetailsArrow = viewDialog.findViewById(R.id.ivDetailsArrow);
		ImageView ivTypeOverlay = viewDialog.findViewById(R.id.ivTypeOverlay);

		tvTitle.setText(sponsor.getOrganizationName());

		String sponsorType = "";
		// Recommended wins over the package number; otherwise packages 0 to 4 each map to a label
		// and an overlay color, with Title hiding the overlay. Any other package number hides the
		// overlay and leaves the label empty. For example a recommended sponsor with package 3 is
		// shown as "Recommended Sponsor", not "Gold Sponsor".
		if ( sponsor.isRecommended() ) {
			sponsorType = "Recommended";
			ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(R.color.sponsors_recommended_text)));
		} else if ( sponsor.getSponsorshipPackage() == 0 ) {
			sponsorType = "Free Testing";
			ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(android.R.color.black)));
		} else if ( sponsor.getSponsorshipPackage() == 1 ) {
			sponsorType = "Title";
			ivTypeOverlay.setVisibility(View.GONE);
		} else if ( sponsor.getSponsorshipPackage() == 2 ) {
			sponsorType = "Platinum";
			ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(R.color.sponsors_platinum_text)));
		} else if ( sponsor.getSponsorshipPackage() == 3 ) {
			sponsorType = "Gold";
			ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(R.color.sponsors_gold_text)));
		} else if ( sponsor.getSponsorshipPackage() == 4 ) {
			sponsorType = "Silver";
			ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(R.color.sponsors_silver_text)));
		} else {
			ivTypeOverlay.setVisibility(View.GONE);
		}

		// With an empty label the sponsor type view keeps the text it was inflated with.
		if ( !sponsorType.equals("") ) {
			sponsorType = sponsorType + " Sponsor";
			tvSponsorType.setText(sponsorType);
		}

		// The star shows the favorite flag as it is when the dialog opens; the click handler below
		// updates it after each successful change.
		if ( sponsor.isFavoredByCurrentUser() ) {
			ivStar.setImageResource(R.drawable.ic_star_filled);
		} else {
			ivStar.setImageResource(R.drawable.ic_star_grey);
		}

		// Without a logo URL the image view keeps its layout default.
		if ( sponsor.getLogoUrl() != null ) {
			Glide.with(getActivity())
					.load(sponsor.getLogoUrl())
					.into(ivImage);
		}

		if ( sponsor.getCompanyWebsiteUrl() != null && !sponsor.getCompanyWebsiteUrl().equals("") ) {
			tvUrl.setText(sponsor.getCompanyWebsiteUrl());
			// The URL is read from the sponsor at click time and passed to goToWebLink, which adds
			// a scheme if it is missing.
			tvUrl.setOnClickListener(v -> goToWebLink(sponsor.getCompanyWebsiteUrl()));
		} else {
			llUrl.setVisibility(View.GONE);
		}

		tvPhone.setLinkTextColor(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
		if ( sponsor.getBusinessPhoneNumber() != null && !sponsor.getBusinessPhoneNumber().equals("") ) {
			tvPhone.setText(sponsor.getBusinessPhoneNumber());

			// The cast needs the phone view to store its text as a Spannable. Each URLSpan found
			// in it gets an UnderlineSpan over the same range whose draw state turns underlining
			// off, so the link keeps the primary link color set above but shows no underline.
			Spannable sa = (Spannable) tvPhone.getText();
			for (URLSpan u: sa.getSpans(0, sa.length(), URLSpan.class))  {
				sa.setSpan(new UnderlineSpan() {
					public void updateDrawState(TextPaint tp) {
						tp.setUnderlineText(false);
					}
				}, sa.getSpanStart(u), sa.getSpanEnd(u), 0);
			}
		} else {
			llPhone.setVisibility(View.GONE);
		}

		String streetAddress = sponsor.getBusinessLocation();
		String streetAddress2 = sponsor.getBusinessLocationSecondLine();
		String city = sponsor.getBusinessCity();
		String state = sponsor.getBusinessState();
		String zip = sponsor.getBusinessPostalCode();

		// Parts are joined with commas, skipping null or empty ones, and the postal code is added
		// after a space only when a state is present. For example "1 Main St", an empty second
		// line, "Springfield", "IL" and "62701" give "1 Main St, Springfield, IL 62701".
		String address = "";
		if ( streetAddress != null && !streetAddress.equals("") ) {
			address += streetAddress;
		}
		if ( streetAddress2 != null && !streetAddress2.equals("") ) {
			address += ", " + streetAddress2;
		}
		if ( city != null && !city.equals("") ) {
			address += ", " + city;
		}
		if ( state != null && !state.equals("") ) {
			address += ", " + state;
			if ( zip != null && !zip.equals("") ) {
				address += " " + zip;
			}
		}

		tvLocation.setText(address);

		// Convert address to google maps compatible format
		String encodedAddress = Uri.encode(address, " ").replace(" ", "+");
		// Uri.encode leaves spaces alone, and they are then turned into "+"; other reserved
		// characters are percent-encoded, so "1 Main St, IL" becomes "1+Main+St%2C+IL" in the
		// query.
		final String locationUrl = LOCATION_URL_PREFIX + encodedAddress;

		tvLocation.setOnClickListener(v -> {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(locationUrl));
			startActivity(browserIntent);
		});

		// An empty address hides the whole location row, so its click listener cannot be reached.
		if ( address.equals("") ) {
			llLocation.setVisibility(View.GONE);
		}

		ivStar.setOnClickListener(v -> {

			// The request names the app and the user from the session and the sponsor by its
			// registrant id; the same model serves both adding and removing a favorite.
			SponsorsMarkFavoritesModel sponsorsMarkFavoritesModel = new SponsorsMarkFavoritesModel();
			sponsorsMarkFavoritesModel.setApplicationId(userSession.getApplicationId());
			sponsorsMarkFavoritesModel.setRegistrantId(sponsor.getRegistrantId());
			sponsorsMarkFavoritesModel.setUserId(userSession.getUserId());

			// The current flag picks the call: a favored sponsor is removed, any other is marked.
			if ( sponsor.isFavoredByCurrentUser() ) {
				sponsorsService.removeFavorite(sponsorsMarkFavoritesModel).enqueue(new Callback<Void>() {
					@Override
					public void onResponse(Call aCall, Response aResponse) {
						if ( aResponse.isSuccessful() ) {
							ivStar.setImageResource(R.drawable.ic_star_grey);
							// On success the icon, the sponsor's flag and the list are updated
							// together, so the list row matches the dialog and the next tap sends
							// the opposite call.
							sponsor.setFavoredByCurrentUser(false);
							mAdapter.setSponsors(categorySponsors);
						}
						else if ( isAdded() ) {
							// A screen left before the answer has no context to show the alert in.
							NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
						}
					}

					@Override
					public void onFailure(Call aCall, Throwable aThrowable) {
						// Network or conversion failures show the same server alert, but only
						// while the fragment is attached.
						if ( isAdded() ) NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
					}
				});
			}
			else {
				sponsorsService.markFavorite(sponsorsMarkFavoritesModel).enqueue(new Callback<Void>() {
					@Override
					public void onResponse(Call aCall, Response aResponse) {
						if ( aResponse.isSuccessful() ) {
							ivStar.setImageResource(R.drawable.ic_star_filled);
							sponsor.setFavoredByCurrentUser(true);
							mAdapter.setSponsors(categorySponsors);
						}
						else if ( isAdded() ) {
							// A screen left before the answer has no context to show the alert in.
							NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
						}
					}

					@Override
					public void onFailure(Call aCall, Throwable aThrowable) {
						if ( isAdded() ) NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
					}
				});
			}
		});

		ivDetailsArrow.setOnClickListener(v -> {
			// The dialog is dismissed before the details screen starts; the sponsor travels as a
			// Serializable extra that SponsorDetailsActivity reads back under PARAM_SPONSOR.
			dialog.dismiss();
			Intent intent = new Intent(getActivity(), SponsorDetailsActivity.class);
			intent.putExtra(SponsorDetailsActivity.PARAM_SPONSOR, sponsor);
			getActivity().startActivity(intent);
		});

		dialog.show();
	}

	private void goToWebLink(String aUrl) {
		String link = aUrl;
		if ( !link.toLowerCase().startsWith("http://") && !link.toLowerCase().startsWith("https://") ) {
			link = "http://" + link;
		}

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		startActivity(browserIntent);
	}

}
