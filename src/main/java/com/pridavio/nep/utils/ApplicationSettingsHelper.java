/*
 * Holds the organisation's branding and link data and recolours Android views to match it. The
 * single shared instance reads every stored setting row from the default Realm when it is first
 * created, or again on loadApplicationsSettings, and keeps parsed colours and URLs in fields that
 * the getters return. The applySkin methods walk a view tree and swap any colour equal to one of
 * two app resource colours for the matching configured colour, leaving other colours alone. The
 * navigation and resources lists are built from the application object given to setApplication,
 * which must be called before either list is requested.
 */
package com.pridavio.nep.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NEPAppState;
import com.pridavio.nep.data.local.entity.NepApplicationData;
import com.pridavio.nep.data.local.entity.NepApplicationSetting;
import com.pridavio.nep.models.NepLink;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplicationSettingsHelper {
    /**
     * Created on the first getInstance call. Its constructor runs loadApplicationsSettings, so
     * settings stored after that point are seen only after another explicit load.
     */
    private static ApplicationSettingsHelper sharedInstance = null;

    /**
     * Setting names are compared with equalsIgnoreCase, so stored names match these keys in any
     * letter case.
     */
    private final static String PRIMARY_BACKGROUND_COLOR = "PrimaryBackgroundColor";
    private final static String SECONDARY_BACKGROUND_COLOR = "SecondaryBackgroundColor";
    private final static String MENU_BAR_BACKGROUND_HEADER_IMAGE = "MenuBarBackgroundHeaderImage";
    private final static String DASHBOARD_BANNER_IMAGE = "HomeBannerImage";
    public final static String INPUT_BORDER_COLOR = "InputBorderColor";
    public final static String INPUT_BACKGROUND_COLOR = "InputBackgroundColor";
    public final static String INPUT_FONT_COLOR = "InputFontColor";
    public final static String SEARCH_BAR_TEXT_COLOR = "SearchBarTextColor";
    public final static String BODY_FONT_COLOR = "BodyFontColor";
    public final static String ASSOCIATE_NAME_FONT_COLOR = "AssociateNameFontColor";
    public final static String LOGIN_BANNER = "LoginBanner";
    public final static String BACKGROUND_IMAGE = "BackgroundImage";
    public final static String APPLICATION_LOGO = "ApplicationLogo";
    public final static String PRIMARY_BUTTON_BACKGROUND_COLOR = "PrimaryButtonBackgroundColor";
    public final static String PRIMARY_BUTTON_FONT_COLOR = "PrimaryButtonFontColor";
    public final static String SECONDARY_BUTTON_BACKGROUND_COLOR = "SecondaryButtonBackgroundColor";
    public final static String SECONDARY_BUTTON_FONT_COLOR = "SecondaryButtonFontColor";
    private final static String ANDROID_PLATFORM_APPLICATION_ARN = "AndroidPlatformApplicationARN";
    private final static String MENU_APP_LOGO = "MenuAppLogo";
    private final static String CONTACT_EMAIL = "ContactEmail";

    /**
     * Result of the last settings query. applySkin and applyButtonSkin treat null or empty as no
     * skin configured and do nothing. getSettingValue and getRegistrationLink replace it without
     * re-parsing the typed fields below.
     */
    private List<NepApplicationSetting> mApplicationSettings;
    /**
     * Colour fields hold ARGB ints from Color.parseColor. A value of 0 means the setting was
     * absent, and callers such as applyButtonSecondaryTextColor treat it as unset.
     */
    private int mPrimaryBackgroundColor;
    private int mSecondaryBackgroundColor;
    private String mMenuBarBackgroundHeaderImage;
    private String mDashboardBannerImage;
    private String mContactEmail;
    private String mAndroidPlatformApplicationARN;
    private int mPrimaryButtonBackgroundColor;
    private int mPrimaryButtonFontColor;
    private String mBackgroundImageUrl;
    private String mApplicationLogoUrl;

    private NepApplicationData mApplication;

    // Colors to translate
    private int mAppPrimaryBackgroundColor = 0;
    /**
     * The app's own resource colours, resolved lazily by translateColor. A value of 0 means they
     * are not yet resolved.
     */
    private int mAppSecondaryBackgroundColor = 0;


    private ApplicationSettingsHelper() {
        loadApplicationsSettings();
    }

    public static ApplicationSettingsHelper getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ApplicationSettingsHelper();
        }

        return sharedInstance;
    }

    /**
     * Rebuilds every cached field from the stored setting rows. Rows are read in query order, so a
     * later row with the same name overwrites an earlier one. A colour value that Color.parseColor
     * cannot read throws IllegalArgumentException out of this method. Fields parsed before that
     * row keep their new values, and later ones stay at their reset values.
     */
    public void loadApplicationsSettings() {
        // Starts afresh, so an organisation signed in before leaves none of its values behind.
        mPrimaryBackgroundColor = 0;
        mSecondaryBackgroundColor = 0;
        mPrimaryButtonBackgroundColor = 0;
        mPrimaryButtonFontColor = 0;
        mMenuBarBackgroundHeaderImage = null;
        mDashboardBannerImage = null;
        mContactEmail = null;
        mAndroidPlatformApplicationARN = null;
        mBackgroundImageUrl = null;
        mApplicationLogoUrl = null;
        appLogo = null;
        Realm realm = Realm.getDefaultInstance();
        mApplicationSettings = realm.where(NepApplicationSetting.class).findAll();
        if (mApplicationSettings != null) {
            for (NepApplicationSetting setting : mApplicationSettings) {
                if (setting.getSettingName().equalsIgnoreCase(PRIMARY_BACKGROUND_COLOR)) {
                    String settingValue = setting.getSettingValue();
                    // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named colour, so
                    // "#3366CC" becomes 0xFF3366CC.
                    mPrimaryBackgroundColor = Color.parseColor(settingValue);
                } else if (setting.getSettingName().equalsIgnoreCase(SECONDARY_BACKGROUND_COLOR)) {
                    String settingValue = setting.getSettingValue();
                    mSecondaryBackgroundColor = Color.parseColor(settingValue);
                } else if (setting.getSettingName().equalsIgnoreCase(MENU_BAR_BACKGROUND_HEADER_IMAGE)) {
                    mMenuBarBackgroundHeaderImage = setting.getSettingValue();
                } else if (setting.getSettingName().equalsIgnoreCase(DASHBOARD_BANNER_IMAGE)) {
                    mDashboardBannerImage = setting.getSettingValue();
                } else if (setting.getSettingName().equalsIgnoreCase(CONTACT_EMAIL)) {
                    mContactEmail = setting.getSettingValue();
                } else if (setting.getSettingName().equalsIgnoreCase(ANDROID_PLATFORM_APPLICATION_ARN)) {
                    mAndroidPlatformApplicationARN = setting.getSettingValue();
                } else if (setting.getSettingName().equalsIgnoreCase(MENU_APP_LOGO)) {
                    appLogo = setting.getSettingValue();
                } else if (setting.getSettingName().equalsIgnoreCase(PRIMARY_BUTTON_BACKGROUND_COLOR)) {
                    // Button colours and the URL values are trimmed before use, so " #FFFFFF "
                    // parses here, while the two background colours above are parsed exactly as
                    // stored.
                    String settingValue = setting.getSettingValue().trim();
                    mPrimaryButtonBackgroundColor = Color.parseColor(settingValue);
                } else if (setting.getSettingName().equalsIgnoreCase(PRIMARY_BUTTON_FONT_COLOR)) {
                    String settingValue = setting.getSettingValue().trim();
                    mPrimaryButtonFontColor = Color.parseColor(settingValue);
                } else if (setting.getSettingName().equalsIgnoreCase(BACKGROUND_IMAGE)) {
                    mBackgroundImageUrl = setting.getSettingValue().trim();
                } else if (setting.getSettingName().equalsIgnoreCase(APPLICATION_LOGO)) {
                    mApplicationLogoUrl = setting.getSettingValue().trim();
                }
            }
        }

        // Closes the Realm opened above. The typed fields already hold ints and strings read
        // before closing.
        if (!realm.isClosed()) realm.close();
    }

    public int getPrimaryBackgroundColor() {
        return mPrimaryBackgroundColor;
    }

    public int getSecondaryBackgroundColor() {
        return mSecondaryBackgroundColor;
    }

    public String getMenuBarBackgroundHeaderImage() {
        return mMenuBarBackgroundHeaderImage;
    }

    public String getDashboardBannerImage() {
        return mDashboardBannerImage;
    }

    public String getContactEmail() {
        return mContactEmail;
    }

    /**
     * Returns "" rather than null when the setting was absent.
     */
    public String getAndroidPlatformApplicationArn() {
        if (mAndroidPlatformApplicationARN != null) {
            return mAndroidPlatformApplicationARN;
        }

        return "";
    }

    /**
     * Replaces null with "" in the field itself, so callers never get null. The next load resets
     * the field to null until it is read again.
     */
    public String getBackgroundImageUrl() {
        if (mBackgroundImageUrl == null) {
            mBackgroundImageUrl = "";
        }

        return mBackgroundImageUrl;
    }

    public String getApplicationLogoUrl() {
        if (mApplicationLogoUrl == null) {
            mApplicationLogoUrl = "";
        }

        return mApplicationLogoUrl;
    }

    /**
     * Does nothing when no settings are loaded or rootView is null, so those screens keep their
     * layout colours. Otherwise it sets the status bar to the configured primary colour and then
     * recolours the whole view tree.
     */
    public void applySkin(Activity activity, final View rootView) {
        if (mApplicationSettings == null || mApplicationSettings.isEmpty() || rootView == null) return;

        // Apply status bar color and go from there
        Window window = activity.getWindow();
        // The translucent flag is cleared and the system-bar flag is added because
        // setStatusBarColor takes effect only with that combination.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());

        applySkin(rootView);
    }

    /**
     * The scrim is the colour the collapsing toolbar shows once collapsed, so it gets the primary
     * colour directly, with no translation.
     */
    public void applySkin(CollapsingToolbarLayout appBarLayout) {
        appBarLayout.setContentScrimColor(mPrimaryBackgroundColor);
    }

    /**
     * Depth-first recursion: every child subtree is skinned before the group's own colours. For a
     * LinearLayout holding a TextView, the TextView's text colour is translated first, then the
     * LinearLayout's background. Returns at once when no settings are loaded.
     */
    public void applySkin(final View rootView) {
        if (mApplicationSettings == null || mApplicationSettings.isEmpty()) return;

        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View nextChild = viewGroup.getChildAt(i);
                applySkin(nextChild);
            }

            applyColors(viewGroup);
        } else {
            applyColors(rootView);
        }
    }

    /**
     * Applies at most one type-specific recolouring, chosen by the first instanceof branch that
     * matches, so a Button takes the TextView branch. The background step at the end runs for
     * every view.
     */
    private void applyColors(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            applySkinColors(textView);
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            applySkinColors(imageView);
        } else if (view instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) view;
            applySkinColors(toolbar);
        } else if (view instanceof NavigationView) {
            NavigationView navigationView = (NavigationView) view;
            applySkinColors(navigationView);
        } else if (view instanceof SwitchCompat) {
            SwitchCompat switchInput = (SwitchCompat) view;
            applySkinColors(switchInput);
        } else if (view instanceof ProgressBar) {
            ProgressBar progressBar = (ProgressBar) view;
            applySkinColors(progressBar);
        } else if (view instanceof CollapsingToolbarLayout) {
            CollapsingToolbarLayout appBarLayout = (CollapsingToolbarLayout) view;
            applySkin(appBarLayout);
        }

        applyBackgroundColor(view);
    }

    /**
     * A Toolbar inside a CollapsingToolbarLayout keeps its background because the layout's scrim
     * colour covers it. Other toolbars get the primary colour untranslated.
     */
    private void applySkinColors(Toolbar toolbar) {
        // If the parent is the collapsing toolbar layout then skip it
        if (toolbar.getParent() instanceof CollapsingToolbarLayout) return;

        toolbar.setBackgroundColor(mPrimaryBackgroundColor);
    }

    /**
     * onColor is the resource color cached by translateColor, which is 0 until translateColor has
     * run once.
     */
    private void applySkinColors(SwitchCompat switchInput) {
        // Toggled on color
        int onColor = mAppPrimaryBackgroundColor;

        // Toggled off color
        int offColor = 0xffffffff;

        // The off and disabled colours are fixed opaque white and grey, not taken from settings.
        int disabledColor = 0xff888888;

        // Now that we have the color let's create a drawable state list
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, so checked wins over
        // disabled, and the empty set added last catches every remaining state.
        drawable.addState(new int[] {android.R.attr.state_checked}, new ColorDrawable(onColor));
        drawable.addState(new int[] {-android.R.attr.state_enabled}, new ColorDrawable(disabledColor));
        drawable.addState(new int[] {}, new ColorDrawable(offColor));

        // Time to apply the color
        switchInput.setThumbDrawable(drawable);
    }

    /**
     * Takes the default colour of the current icon tint and translates it. That single colour is
     * then applied to both item icons and item text for every state. Only the first header view is
     * skinned, through the full recursive applySkin.
     */
    private void applySkinColors(NavigationView navigationView) {
        int originalColor = navigationView.getItemIconTintList().getDefaultColor();
        int color = translateColor(navigationView.getContext(), originalColor);

        ColorStateList colorStateList = new ColorStateList(
                new int[][]{new int[0]},
                new int[]{color}
        );
        navigationView.setItemIconTintList(colorStateList);
        navigationView.setItemTextColor(colorStateList);

        // Let's set the header view colors
        if (navigationView.getHeaderCount() > 0) {
            View headerView = navigationView.getHeaderView(0);
            applySkin(headerView);
        }
    }

    /**
     * Only the current text colour is translated, so a ColorStateList with other per-state colours
     * is replaced by one colour.
     */
    private void applySkinColors(TextView textView) {
        int originalColor = textView.getCurrentTextColor();
        int color = translateColor(textView.getContext(), originalColor);

        textView.setTextColor(color);
    }

    /**
     * Only tinted images are touched. The tint's default colour is translated and applied as a
     * SRC_ATOP colour filter, so untinted bitmaps keep their pixels.
     */
    private void applySkinColors(ImageView imageView) {
        // The image view is tinted, apply the color filter
        ColorStateList colorStateList = imageView.getImageTintList();
        if (colorStateList != null) {
            int originalColor = colorStateList.getDefaultColor();
            int color = translateColor(imageView.getContext(), originalColor);
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Public form of the tinted-image recolouring that blends with SRC_IN instead. The colour
     * lookup uses the image view's own context.
     */
    public void applySkinColorsToImage(Context context, ImageView imageView) {
        // The image view is tinted, apply the color filter
        ColorStateList colorStateList = imageView.getImageTintList();
        if (colorStateList != null) {
            int originalColor = colorStateList.getDefaultColor();
            int color = translateColor(imageView.getContext(), originalColor);
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Always uses the configured primary colour, with no translation of the current tint.
     */
    private void applySkinColors(ProgressBar progressBar) {
        progressBar.getIndeterminateDrawable().setColorFilter(mPrimaryBackgroundColor, android.graphics.PorterDuff.Mode.SRC_IN);
    }

    /**
     * Lets callers tint with any colour. A null bar is ignored.
     */
    public void applyColor(final ProgressBar progressBar, int color) {
        if (progressBar == null) return;

        progressBar.getIndeterminateDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
    }

    /**
     * Only plain ColorDrawable backgrounds are translated. Gradients, shapes, images and null
     * backgrounds stay as they are.
     */
    private void applyBackgroundColor(View view) {
        if (view == null) return;

        Drawable drawable = view.getBackground();
        if (drawable instanceof ColorDrawable) {
            int originalColor = ((ColorDrawable) drawable).getColor();
            int color = translateColor(view.getContext(), originalColor);
            view.setBackgroundColor(color);
        }
    }

    /**
     * Tints the existing background drawable with the primary colour using SRC_IN. This keeps the
     * drawable's shape and alpha while replacing its colours.
     */
    public void applyButtonBackgroundColor(Button button) {
        if (button == null) return;

        button.getBackground().setColorFilter(mPrimaryBackgroundColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Translates only the button's text colour. Nothing happens when no settings query has run or
     * the button is null.
     */
    public void applyButtonSkin(Button button) {
        if (mApplicationSettings == null || button == null) return;

        // Apply the skin colors
        int originalColor = button.getCurrentTextColor();
        int color = translateColor(button.getContext(), originalColor);

        button.setTextColor(color);
    }

    /**
     * Maps the app resource colours to the configured ones. A colour equal to
     * app_primary_background's value returns mPrimaryBackgroundColor, and one equal to
     * app_secondary_background returns mSecondaryBackgroundColor. Anything else, say 0xFF000000
     * matching neither, comes back unchanged. If the primary setting was absent, matching views
     * get 0, which is fully transparent.
     */
    private int translateColor(Context context, int originalColor) {
        // Both resource colours are read on the first call and cached. This check on the primary
        // field alone decides whether both are loaded.
        if (mAppPrimaryBackgroundColor == 0) {
            mAppPrimaryBackgroundColor = ContextCompat.getColor(context, R.color.app_primary_background);
            mAppSecondaryBackgroundColor = ContextCompat.getColor(context, R.color.app_secondary_background);
        }

        // Primary is tested first, so if the two resource colours are equal, the primary mapping
        // wins.
        if (originalColor == mAppPrimaryBackgroundColor) {
            return mPrimaryBackgroundColor;
        }

        if (originalColor == mAppSecondaryBackgroundColor) {
            return mSecondaryBackgroundColor;
        }

        // Nothing to change, just return the color originally passed in
        return originalColor;
    }

    /**
     * Builds a temporary ProgressBar only to obtain an indeterminate drawable. It tints that
     * drawable with the primary colour and hands it to the dialog.
     */
    public void applySkin(final ProgressDialog progressDialog) {
        // Change the color of the progress spinner
        ProgressBar progressBar = new ProgressBar(progressDialog.getContext());
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(mPrimaryBackgroundColor, android.graphics.PorterDuff.Mode.SRC_IN);
        progressDialog.setIndeterminateDrawable(progressBar.getIndeterminateDrawable());
    }

    /**
     * Hint text takes the primary colour for every state.
     */
    public void applyEditTextHintColor(EditText editText) {
        editText.setHintTextColor(ColorStateList.valueOf(mPrimaryBackgroundColor));
    }

    /**
     * Sets a background tint rather than a background, so the layout's drawable keeps its shape
     * and takes the primary colour. Null layouts are ignored.
     */
    public void setLayoutPrimaryColor(View layout) {
        if (layout == null) return;
        layout.setBackgroundTintList(ColorStateList.valueOf(mPrimaryBackgroundColor));
    }

    /**
     * Must be called before getMenuLinks or getPagesForResources, which read their links from this
     * object.
     */
    public void setApplication(NepApplicationData application) {
        mApplication = application;
    }

    public NepApplicationData getApplication() {
        return mApplication;
    }

    /**
     * Collects links for the navigation menu. A top-level link of any type must be available,
     * flagged for the menu and named, and its sub-links also need link type 3. Only one level of
     * sub-links is scanned, and a sub-link is added even when its parent is not. The list is then
     * sorted by ascending sort order. Collections.sort is stable, so equal orders keep traversal
     * order.
     */
    public List<NepLink> getMenuLinks() {
        List<NepLink> menuLinks = new ArrayList<>();
        for (NepLink link : mApplication.getLinks()) {
            if (link.isAvailable() && link.isShowOnNavigationMenu() && link.getName() != null) {
                menuLinks.add(link);
            }

            // Add sub links
            if (!link.getSubLinks().isEmpty()) {
                for (NepLink subLink : link.getSubLinks()) {
                    if (subLink.isAvailable() && subLink.isShowOnNavigationMenu() && subLink.getLinkType() == 3 && subLink.getName() != null) {
                        menuLinks.add(subLink);
                        android.util.Log.v("MENU_LINKS", "Added link: " + subLink.getName());
                    }
                }
            }
        }

        // Let's sort and return
        Collections.sort(menuLinks, (m1, m2) -> m1.getSortOrder() - m2.getSortOrder());

        return menuLinks;
    }

    /**
     * Collects links for the resources page. Admin-only links pass only when hasAppAdmin is true,
     * and every link must be available, flagged for the links page and named. Top-level links need
     * type 3, and sub-links need type 3 or 2. Unlike getMenuLinks, the result is not sorted, so it
     * follows link order with each parent before its sub-links.
     */
    public List<NepLink> getPagesForResources(boolean hasAppAdmin) {
        List<NepLink> menuLinks = new ArrayList<>();
        for (NepLink link : mApplication.getLinks()) {
            if (((link.isAdminOnly() && hasAppAdmin) || !link.isAdminOnly()) &&
                    link.isAvailable() && link.isShowOnLinksPage() && link.getLinkType() == 3 && link.getName() != null) {
                menuLinks.add(link);
            }

            // Add sub links
            if (!link.getSubLinks().isEmpty()) {
                for (NepLink subLink : link.getSubLinks()) {
                    if (((subLink.isAdminOnly() && hasAppAdmin) || !subLink.isAdminOnly()) && subLink.isAvailable() && subLink.isShowOnLinksPage() && (subLink.getLinkType() == 3 || subLink.getLinkType() == 2) && subLink.getName() != null) {
                        menuLinks.add(subLink);
                        android.util.Log.v("RESOURCES_LINKS", "Added link: " + subLink.getName());
                    }
                }
            }
        }

        return menuLinks;
    }

    /**
     * Queries the database afresh rather than using the typed fields, so it sees rows saved after
     * the last load. Returns the first row whose name matches ignoring case, or null when none
     * does. The value is read into a local before the Realm closes. This also replaces the cached
     * settings list.
     */
    public String getSettingValue(String settingName) {
        Realm realm = Realm.getDefaultInstance();
        mApplicationSettings = realm.where(NepApplicationSetting.class).findAll();
        for (NepApplicationSetting setting : mApplicationSettings) {
            if (setting.getSettingName().equalsIgnoreCase(settingName)) {
                String returnValue = setting.getSettingValue();

                if (!realm.isClosed()) realm.close();
                return returnValue;
            }
        }

        if (!realm.isClosed()) realm.close();

        return null;
    }

    /**
     * Starts an asynchronous transaction and returns null immediately, before the write runs. On
     * the background thread, every setting named "AppLogo" is written into the app-state row with
     * id 1, so with duplicates the last one wins. With no such row it exits without writing, and
     * failures are only logged.
     */
    public String saveApplicationLogo(NepApplicationData application){
        String returnValue = null;

        // Store the application logo setting in the app state
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransactionAsync(bgRealm -> {
            NEPAppState appState = bgRealm.where(NEPAppState.class).equalTo("id",1).findFirst();

            // Reads from the passed application's settings, not from the stored rows.
            for (NepApplicationSetting nepApplicationSetting : application.getApplicationSettings()){
                if (nepApplicationSetting.getSettingName().equalsIgnoreCase("AppLogo")) {
                    if (appState == null) {
                        return;
                    }
                    appState.setAppLogo(nepApplicationSetting.getSettingValue());
                    bgRealm.copyToRealm(appState);
                }
            }
        }, () -> {
        }, error -> {
            Log.e("Save application error", "Error: " + error.getMessage());
        });
        if (!realm.isClosed()) realm.close();
        return returnValue;
    }

    /**
     * Applies the configured primary-button font and background colours, each only when nonzero.
     * Because 0 marks an absent setting, a stored "#00000000" is skipped as well.
     */
    public void applyButtonSecondaryTextColor(Button button) {
        button.getTextColors().getDefaultColor();
        if (mPrimaryButtonFontColor != 0) {
            button.setTextColor(mPrimaryButtonFontColor);
        }
        if (mPrimaryButtonBackgroundColor != 0) {
            button.setBackgroundColor(mPrimaryButtonBackgroundColor);
        }
    }

    /**
     * Returns null when no settings query has run. Otherwise it runs a fresh query and returns the
     * value of the first setting with the fixed name below, compared ignoring case, or null if
     * there is none.
     */
    public String getRegistrationLink() {
        if (mApplicationSettings == null) return null;

        Realm realm = Realm.getDefaultInstance();
        mApplicationSettings = realm.where(NepApplicationSetting.class).findAll();
        if (mApplicationSettings != null) {
            for (NepApplicationSetting setting : mApplicationSettings) {
                if (setting.getSettingName().equalsIgnoreCase("JoomlaWebsite")) {
                    String returnValue = setting.getSettingValue();

                    if (!realm.isClosed()) realm.close();
                    return returnValue;
                }
            }
        }

        if (!realm.isClosed()) realm.close();

        return null;
    }

    /**
     * Value of the MenuAppLogo setting, reset to null at the start of each load.
     */
    private String appLogo;
    public String getAppLogo() {
        return appLogo;
    }
}
