/*
 * Shows one editable profile field as a label, a text box and a required marker, inflated from a
 * shared layout and styled by the application settings helper. A caller binds a
 * NepApplicationProfileField with setUserProfileField. It can then switch the box to decimal input
 * or disable it. Later it reads the typed text back with getValue, while getUserProfileField
 * returns the bound model.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepApplicationProfileField;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class ProfileEditTextField extends FrameLayout implements UserProfileField{

    private AppCompatEditText mEditText;
    private TextView requiredMark;
    private TextView mTvLabel;
    private NepApplicationProfileField mProfileField;

    public ProfileEditTextField(@NonNull Context context) {
        this(context, null);
    }

    public ProfileEditTextField(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

        // This runs after the three-argument constructor returns, so the one- and two-argument
        // constructors both end up with the child views inflated. Attaching to this FrameLayout
        // makes it the parent of the layout.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.profile_string_field_redesign, this, true);
        mEditText = view.findViewById(R.id.editText);
        mTvLabel = view.findViewById(R.id.tvFieldLabel);
        requiredMark = (TextView) view.findViewById(R.id.required_mark);
        ApplicationSettingsHelper.getInstance().applySkin(view);

    }

    public ProfileEditTextField(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setUserProfileField(NepApplicationProfileField profileField) {
        mProfileField = profileField;
        mEditText.setHint(profileField.getInstructions());
        mTvLabel.setText(mProfileField.getName());
        String value = profileField.getValue();
        mEditText.setText(value);

        // The marker shows only for a required, displayed field whose value is null or empty. For
        // example, a required, displayed field with value "" shows it, and value "x" hides it.
        if (profileField.getRequired() && profileField.isDisplay()) {
            if (value == null || value.isEmpty()) {
                requiredMark.setVisibility(VISIBLE);
            } else {
                requiredMark.setVisibility(GONE);
            }
        } else {
            requiredMark.setVisibility(GONE);
        }
    }

    /**
     * Only switches to decimal numbers; false leaves the current input type unchanged.
     */
    public void setIsNumber(boolean isNumber){
        if (isNumber){
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    /**
     * Only disables the text box; passing true does not re-enable it.
     */
    public void allowInteraction(boolean isEnabled){
        if (!isEnabled) {
            mEditText.setEnabled(false);
        }
    }

    @Override
    public NepApplicationProfileField getUserProfileField() {
        return mProfileField;
    }
    /**
     * Returns what is in the box now, which can differ from the bound model's value after the user
     * edits it.
     */
    @Override
    public String getValue() {
        return mEditText.getText().toString();
    }
}
