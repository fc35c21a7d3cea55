/*
 * Shows one sponsor's details on a single screen. A caller passes the sponsor to setSponsor before
 * the view exists; onCreateView inflates the layout, looks up every widget and applies the app
 * skin, and onViewCreated then fills the widgets from the stored sponsor. Filling loads the logo,
 * labels and colours the sponsorship tier, and hides the website, phone, address and
 * sponsored-event rows when their values are null or empty. Tapping the website or the address
 * starts an ACTION_VIEW intent, the address going to a maps search built from the joined address
 * parts. With no sponsor set, every widget keeps its layout defaults.
 */
package com.pridavio.nep.ui.events.sponsors.sponsors_ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.ui.fragments.BaseFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class SponsorDetailsFragment extends BaseFragment {

    /**
     * The encoded address is appended straight after this prefix as the query value, so the prefix
     * must end with "query=".
     */
    private static final String LOCATION_URL_PREFIX = "https://www.google.com/maps/search/?api=1&query=";

    /**
     * Row containers are hidden as a whole, so a missing field takes its label and its value away
     * together.
     */
    private RelativeLayout mRlUrl, mRlPhone, mRlLocation, mRlSponsoredEvent;
    private ImageView mIvImage;
    private TextView mTvTitle, mTvSponsorType, mTvPhone, mTvLocation, mTvUrl, mTvDetails, mTvSponsoredEventName;
    /**
     * Bar beside the tier label whose background carries the tier colour.
     */
    private View mViewSponsorType;

    /**
     * Read only once, when the view is created, so a sponsor set after that is not shown until the
     * view is built again.
     */
    private NepSponsorsPlatinumGold sponsor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sponsor_details, container, false);

        // Layouts
        mRlUrl = view.findViewById(R.id.rlUrlLayout);
        mRlPhone = view.findViewById(R.id.rlPhoneLayout);
        mRlLocation = view.findViewById(R.id.rlLocationLayout);
        mRlSponsoredEvent = view.findViewById(R.id.rlSponsoredEventNameLayout);

        // Views
        mIvImage = view.findViewById(R.id.ivImage);
        mViewSponsorType = view.findViewById(R.id.viewSponsorType);
        mTvTitle = view.findViewById(R.id.tvTitle);
        mTvSponsorType = view.findViewById(R.id.tvSponsorType);
        mTvPhone = view.findViewById(R.id.tvPhone);
        mTvLocation = view.findViewById(R.id.tvLocation);
        mTvUrl = view.findViewById(R.id.tvUrl);
        mTvDetails = view.findViewById(R.id.tvDetails);
        mTvSponsoredEventName = view.findViewById(R.id.tvSponsoredEventName);

        ApplicationSettingsHelper.getInstance().applySkin(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has assigned every widget field, which loadSponsorDetails
        // depends on.
        loadSponsorDetails();
    }

    /**
     * Must be called before the fragment's view is created, since the value is only read in
     * onViewCreated.
     */
    public void setSponsor(NepSponsorsPlatinumGold aSponsor) {
        sponsor = aSponsor;
    }

    private void loadSponsorDetails() {
        if (sponsor != null) {
            if (getActivity() != null) {
                // The logo is requested with the application context; with no activity or no logo
                // URL the request is skipped and the layout's own image stays.
                if (sponsor.getLogoUrl() != null) {
                    Glide.with(getActivity().getApplicationContext())
                            .load(sponsor.getLogoUrl())
                            .into(mIvImage);
                }
            }
            mTvTitle.setText(sponsor.getOrganizationName());   // Title

            // The package number picks the label and the bar colour: 0 gets a black bar, 1 keeps
            // its label but hides the bar, and 2 to 4 use their own colours. Any other value, such
            // as 7 or -1, hides both label and bar with INVISIBLE, which keeps their space, while
            // empty rows below use GONE and close up.
            if (sponsor.getSponsorshipPackage() == 0) {  // Free Sponsor
                mTvSponsorType.setText(R.string.sponsors_free_testing_sponsor);
                mViewSponsorType.setBackground(new ColorDrawable(getActivity().getResources().getColor(android.R.color.black)));
            } else if (sponsor.getSponsorshipPackage() == 1) {  // Title Sponsor
                mTvSponsorType.setText(R.string.sponsors_title_sponsor);
                mViewSponsorType.setVisibility(View.INVISIBLE);
            } else if (sponsor.getSponsorshipPackage() == 2) {    // Platinum Sponsor
                mTvSponsorType.setText(R.string.sponsors_platinum_sponsor);
                mViewSponsorType.setBackground(new ColorDrawable(getActivity().getResources().getColor(R.color.sponsors_platinum_text)));
            } else if (sponsor.getSponsorshipPackage() == 3) { // Gold Sponsor
                mTvSponsorType.setText(R.string.sponsors_gold_sponsor);
                mViewSponsorType.setBackground(new ColorDrawable(getActivity().getResources().getColor(R.color.sponsors_gold_text)));
            } else if (sponsor.getSponsorshipPackage() == 4) {  // Silver Sponsor
                mTvSponsorType.setText(R.string.sponsors_silver_sponsor);
                mViewSponsorType.setBackground(new ColorDrawable(getActivity().getResources().getColor(R.color.sponsors_silver_text)));
            } else {
                mTvSponsorType.setVisibility(View.INVISIBLE);
                mViewSponsorType.setVisibility(View.INVISIBLE);
            }

            // A non-empty URL is shown exactly as stored; a scheme is added only when it is
            // tapped, in goToWebLink.
            if (sponsor.getCompanyWebsiteUrl() != null && !sponsor.getCompanyWebsiteUrl().equals("")) {
                mTvUrl.setText(sponsor.getCompanyWebsiteUrl());
                mTvUrl.setOnClickListener(view -> goToWebLink());
            } else {
                mRlUrl.setVisibility(View.GONE);
            }

            // Set before the text so any links on the number are drawn in the skin's primary
            // background colour.
            mTvPhone.setLinkTextColor(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
            if (sponsor.getBusinessPhoneNumber() != null && !sponsor.getBusinessPhoneNumber().equals("")) {
                // The SPANNABLE buffer type is what makes the cast to Spannable on the next line
                // valid.
                mTvPhone.setText(sponsor.getBusinessPhoneNumber(), TextView.BufferType.SPANNABLE);
                Spannable sa = (Spannable) mTvPhone.getText();
                // Each URLSpan already on the text gets an UnderlineSpan over the same range whose
                // draw state turns underlining off; with no URLSpans the loop does nothing.
                URLSpan[] uspans = sa.getSpans(0, sa.length(), URLSpan.class);
                for (final URLSpan u : uspans) {
                    sa.setSpan(new UnderlineSpan() {
                        public void updateDrawState(TextPaint tp) {
                            tp.setUnderlineText(false);
                        }
                    }, sa.getSpanStart(u), sa.getSpanEnd(u), 0);
                }
            } else {
                mRlPhone.setVisibility(View.GONE);
            }
            String streetAddress = sponsor.getBusinessLocation();
            String streetAddress2 = sponsor.getBusinessLocationSecondLine();
            String city = sponsor.getBusinessCity();
            String state = sponsor.getBusinessState();
            String zip = sponsor.getBusinessPostalCode();

            // Parts are joined with ", " and the postal code follows the state after a space, e.g.
            // "12 Main St", "", "Springfield", "IL", "62701" gives "12 Main St, Springfield, IL
            // 62701". A postal code without a state is left out.
            String address = "";
            if (streetAddress != null && !streetAddress.equals("")) {
                address += streetAddress;
            }
            if (streetAddress2 != null && !streetAddress2.equals("")) {
                address += ", " + streetAddress2;
            }
            if (city != null && !city.equals("")) {
                address += ", " + city;
            }
            if (state != null && !state.equals("")) {
                address += ", " + state;
                if (zip != null && !zip.equals("")) {
                    address += " " + zip;
                }
            }

            mTvLocation.setText(address);
            // All but letters, digits and _-!.~'()* is encoded, and spaces become '+'. For example,
            // "12 Main St, Suite #4 & 5" becomes "12+Main+St%2C+Suite+%234+%26+5".
            String encodedAddress = Uri.encode(address, " ");
            encodedAddress = encodedAddress.replace(" ", "+");
            final String locationUrl = LOCATION_URL_PREFIX + encodedAddress;
            // The listener is set even for an empty address, but the row is hidden just below in
            // that case.
            mTvLocation.setOnClickListener(v -> {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(locationUrl));
                startActivity(browserIntent);
            });
            if (address.equals("")) {
                mRlLocation.setVisibility(View.GONE);
            }

            // A null name is set as empty text; the row is then hidden by the check that follows.
            mTvSponsoredEventName.setText(sponsor.getSponsoredEvent());
            if (sponsor.getSponsoredEvent() == null || sponsor.getSponsoredEvent().equals("")) {
                mRlSponsoredEvent.setVisibility(View.GONE);
            }

            // Details are not checked, so null simply leaves the text empty and no row is hidden.
            mTvDetails.setText(sponsor.getDetails());
        }
    }

    private void goToWebLink() {
        String link = sponsor.getCompanyWebsiteUrl();
        if (!link.toLowerCase().startsWith("http://") && !link.toLowerCase().startsWith("https://"))
            link = "http://" + link;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(browserIntent);
    }
}
