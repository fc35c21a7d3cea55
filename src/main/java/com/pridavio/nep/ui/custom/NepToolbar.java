/*
 * Builds a toolbar from an inflated layout holding a title, a search field with its toggle button,
 * a text button, a back arrow, a sync/more button and a custom right image, each shown or hidden
 * by its own public method. Typing in the search field reaches this class through its TextWatcher
 * callbacks, and onTextChanged forwards each change to the registered ToolbarSearchListener
 * objects. The searchEditTextShown flag tracks whether the field is open; toggleSearch,
 * resetSearchField and resetSearchParameters keep it in step with the field's visibility and the
 * soft keyboard. showSearchField and hideSearchField empty the listener list, so listeners must be
 * added after those calls.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavio.nep.R;

import java.util.ArrayList;
import java.util.List;

public class NepToolbar extends Toolbar implements
        TextWatcher,
        ClearableEditTextClearInterface {

    /**
     * A flag indicating whether the search edit text option is shown
     */
    private boolean searchEditTextShown;
    private TextView titleTextView;
    public ClearableEditText searchEditText;
    private LinearLayout menuButtonLayout;
    private LinearLayout searchButtonLayout;
    private RelativeLayout textButtonContainer;
    private TextView textButton;
    private RelativeLayout leftCustomButtonLayout;
    private LinearLayout syncContainer;
    private ImageView syncButton;
    private ImageView toolbarBackArrow;
    private LinearLayout customRightContainer;
    public ImageView customRightImage;

    /**
     * Receivers of the search text. addSearchTextListener keeps duplicates out of this list, and
     * resetSearchParameters empties it.
     */
    private List<ToolbarSearchListener> listeners;

    /**
     * Called on each text change in the search field with the whole current text, not only the
     * edited part.
     */
    public interface ToolbarSearchListener {
        void onSearchTextChanged(String searchText);
    }

    public NepToolbar(Context context) {
        super(context);
        initialize(context);
    }

    public NepToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public NepToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Shared by all three constructors. It inflates the toolbar layout into this view, finds the
     * children and sets the starting state, with the search field, search button and back arrow
     * hidden. If no inflater is available it returns early and every view field stays null.
     */
    private void initialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = null;
        if (inflater != null) {
            rootView = inflater.inflate(R.layout.toolbar, this, true);
        }

        if (rootView == null) return;

        titleTextView = (TextView) rootView.findViewById(R.id.title);

        searchEditText = (ClearableEditText) rootView.findViewById(R.id.search);
        // This class is its own TextWatcher, which is how typed text reaches onTextChanged and
        // from there the listeners.
        searchEditText.addTextChangedListener(this);
        // Pressing the field's clear icon calls back onClearActionIconSelected.
        searchEditText.setOnClearIconActionPressed(this);
        
        menuButtonLayout = (LinearLayout) rootView.findViewById(R.id.menu_button);

        searchButtonLayout = (LinearLayout) rootView.findViewById(R.id.search_button);
        // The search button only opens or closes the field; it does not notify listeners itself.
        searchButtonLayout.setOnClickListener(v -> {
            toggleSearch();
        });

        textButtonContainer = (RelativeLayout) rootView.findViewById(R.id.text_button_container);
        textButton = (TextView) rootView.findViewById(R.id.text_button);
        leftCustomButtonLayout = (RelativeLayout) rootView.findViewById(R.id.custom_left_button);
        syncContainer = (LinearLayout) rootView.findViewById(R.id.sync_container);
        syncButton = (ImageView) rootView.findViewById(R.id.sync_image);
        toolbarBackArrow = (ImageView) rootView.findViewById(R.id.toolbar_back_arrow);
        searchEditTextShown = false;
        customRightContainer = (LinearLayout) rootView.findViewById(R.id.custom_right_container);
        customRightImage = (ImageView) rootView.findViewById(R.id.custom_right_image);
        searchEditText.setVisibility(GONE);
        searchButtonLayout.setVisibility(GONE);
        searchButtonLayout.setVisibility(GONE);
        toolbarBackArrow.setVisibility(GONE);

        // The search callbacks read this list on every text change.
        listeners = new ArrayList<>();
    }

    /**
     * Shows the title even when the argument is null; in that case the previous text stays.
     */
    public void setTitle(String title) {
        showTitle();

        if (title != null) {
            titleTextView.setText(title);
        }
    }

    public void setTitleNotAllCaps(String title) {
        showTitle();

        if (title != null) {
            titleTextView.setText(title);
        }
    }

    @Override
    public void setTitle(int resId) {
        showTitle();

        titleTextView.setText(resId);
    }

    public void showTitle() {
        titleTextView.setVisibility(VISIBLE);
    }

    public void hideTitle() {
        titleTextView.setVisibility(GONE);
    }

    public void showMenuButton() {
        menuButtonLayout.setVisibility(VISIBLE);
    }

    public void hideMenuButton() {
        menuButtonLayout.setVisibility(GONE);
    }

    /**
     * The listener goes on the container, not on the text view, so a tap anywhere in the button
     * area counts.
     */
    public void showCustomButton(String text,
                                 OnClickListener clickListener) {
        textButtonContainer.setVisibility(VISIBLE);
        textButton.setText(text);
        textButtonContainer.setOnClickListener(clickListener);
    }

    public void setCustomButtonText(String aText) {
        textButton.setText(aText);
    }
    public String getCustomButtonText() {
        return textButton.getText().toString();
    }

    /**
     * The layout and the arrow image are switched together. Hiding also drops the click listener,
     * so the hidden area cannot fire it.
     */
    public void showBackArrow(boolean aShouldShow, OnClickListener clickListener) {
        if (aShouldShow) {
            leftCustomButtonLayout.setVisibility(VISIBLE);
            toolbarBackArrow.setVisibility(VISIBLE);
            leftCustomButtonLayout.setOnClickListener(clickListener);
        }
        else { //means hide it
            leftCustomButtonLayout.setVisibility(GONE);
            toolbarBackArrow.setVisibility(GONE);
            leftCustomButtonLayout.setOnClickListener(null);
        }
    }

    /**
     * Shows the search toggle next to the sync button and leaves the sync image as the layout or
     * an earlier call set it.
     */
    public void showTwoButtonsEvents(OnClickListener listener) {
        searchButtonLayout.setVisibility(VISIBLE);
        syncContainer.setVisibility(VISIBLE);
        syncContainer.setOnClickListener(listener);
    }

    /**
     * Turns the sync slot into a "more" button by swapping its image, and hides the search toggle.
     * The swapped image stays for any later showTwoButtonsEvents call.
     */
    public void showTwoButtonsEventDetails(OnClickListener listener) {
        syncContainer.setVisibility(VISIBLE);
        searchButtonLayout.setVisibility(GONE);
        syncButton.setImageResource(R.drawable.icn_more);
        syncContainer.setOnClickListener(listener);
    }

    /**
     * The drawable is set as the image view's background rather than its source.
     */
    public void showCustomRightButton(Drawable image, OnClickListener listener) {
        customRightContainer.setVisibility(VISIBLE);
        customRightImage.setVisibility(VISIBLE);
        customRightContainer.setOnClickListener(listener);
        customRightImage.setBackground(image);
    }

    /**
     * Hides the text button and the custom right image. The right container keeps its visibility
     * but loses its click listener.
     */
    public void hideCustomButton() {
        textButtonContainer.setVisibility(GONE);
        customRightContainer.setOnClickListener(null);
        customRightImage.setVisibility(GONE);
    }

    public void hideLeftCustomButton() {
        leftCustomButtonLayout.setVisibility(GONE);
    }

    /**
     * Leaves only the search toggle showing, with the field closed, its text emptied and all
     * search listeners removed. Add listeners after this call.
     */
    public void showSearchField() {
        syncContainer.setVisibility(GONE);
        textButtonContainer.setVisibility(GONE);
        searchButtonLayout.setVisibility(VISIBLE);
        resetSearchParameters();
    }

    /**
     * Hides the toggle and the field. Through resetSearchParameters it also removes all listeners
     * and empties the text.
     */
    public void hideSearchField() {
        syncContainer.setVisibility(GONE);
        searchButtonLayout.setVisibility(GONE);
        searchEditText.setVisibility(GONE);
        resetSearchParameters();
    }

    /**
     * Closes the search back to the toggle button. Emptying the text fires onTextChanged with an
     * empty string while the listeners are still registered. The title is not shown again here.
     */
    public void resetSearchField() {
        searchEditText.setText("");
        searchEditText.setVisibility(GONE);
        searchButtonLayout.setVisibility(VISIBLE);
        searchEditTextShown = false;
        dismissKeyboard();
    }

    /**
     * Clears the listeners before emptying the text, so no listener hears the emptying. The
     * keyboard is dismissed only if the field was open, and the field's visibility is left to the
     * caller.
     */
    private void resetSearchParameters() {
        listeners.clear();
        searchEditText.setText("");
        if (searchEditTextShown) {
            searchEditTextShown = false;
            dismissKeyboard();
        }
    }

    /**
     * Switches between the closed state (title and toggle button) and the open state (field with a
     * forced keyboard). The branch is chosen by the old flag value, and the flag flips at the end;
     * for example, false opens the field and leaves the flag true.
     */
    private void toggleSearch() {
        if (searchEditTextShown) {
            titleTextView.setVisibility(VISIBLE);
            searchEditText.clearFocus();
            searchEditText.setVisibility(GONE);
            searchButtonLayout.setVisibility(VISIBLE);
            dismissKeyboard();
        } else {
            titleTextView.setVisibility(GONE);
            searchEditText.setVisibility(VISIBLE);
            searchButtonLayout.setVisibility(GONE);
            searchEditText.requestFocus();
            // The keyboard is forced open only when the field actually took focus.
            if (searchEditText.requestFocus()) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        }
        searchEditTextShown = !searchEditTextShown;
    }

    public void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * A listener that is already registered is ignored, so each listener hears a change once.
     */
    public void addSearchTextListener(ToolbarSearchListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Null is ignored, and removing a listener that is not registered changes nothing.
     */
    public void removeSearchTextListener(ToolbarSearchListener listener) {
        if (listener == null) return;
        listeners.remove(listener);
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Loops over a copy, so a listener may add or remove listeners inside its callback without
        // disturbing the loop.
        List<ToolbarSearchListener> theListeners = new ArrayList<>(listeners);

        for (ToolbarSearchListener listener : theListeners) {
            listener.onSearchTextChanged(s.toString());
        }
    }

    @Override public void afterTextChanged(Editable s) {

    }

    /**
     * Closes the search with the listeners kept, so the emptied text shows the whole list again and
     * later searches still filter it.
     */
    @Override
    public void onClearActionIconSelected() {
        // toggleSearch hid the title when the field opened, and resetSearchField does not bring it
        // back, so it is shown here.
        resetSearchField();
        showTitle();
    }
}
