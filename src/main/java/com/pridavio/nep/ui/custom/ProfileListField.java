/*
 * Shows a profile field whose value is picked from a comma-separated option list rather than
 * typed. The text box is made non-focusable, so a tap runs the click listener. That listener
 * builds a NumberPicker dialog from the bound field's options and writes the chosen option back
 * into the box. setUserProfileField must run before the first tap, because the listener reads the
 * bound field; getValue returns the box text.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepApplicationProfileField;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class ProfileListField extends FrameLayout implements UserProfileField{

    private AppCompatEditText mEditText;
    private NepApplicationProfileField mProfileField;
    private TextView mTvLabel;
    private TextView requiredMark;

    public ProfileListField(@NonNull Context context) {
        this(context, null);
    }

    public ProfileListField(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.profile_string_field_redesign, this, true);
        mEditText = view.findViewById(R.id.editText);
        requiredMark = (TextView) view.findViewById(R.id.required_mark);
        // With focus disabled in both touch and non-touch modes, a tap no longer opens the
        // keyboard and reaches the click listener set next instead.
        mEditText.setFocusableInTouchMode(false);
        mEditText.setFocusable(false);
        mEditText.setOnClickListener(getOnClickListener());
        mTvLabel = view.findViewById(R.id.tvFieldLabel);
        ApplicationSettingsHelper.getInstance().applySkin(view);
    }

    public ProfileListField(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setUserProfileField(NepApplicationProfileField profileField) {
        mProfileField = profileField;
        mEditText.setHint(mProfileField.getInstructions());
        mTvLabel.setText(mProfileField.getName());
        mEditText.setText(profileField.getValue());
        String value = profileField.getValue();

        // Same marker rule as the editable field: the marker is visible only when the field is
        // required and displayed and the value is null or empty.
        if (profileField.getRequired() && profileField.isDisplay()) {
            if (value == null || value.isEmpty()) {
                requiredMark.setVisibility(VISIBLE);
            } else {
                requiredMark.setVisibility(GONE);
            }
        } else {
            requiredMark.setVisibility(GONE);
        }
        mEditText.setText(value);
    }

    private OnClickListener getOnClickListener() {
        return (v) -> {
            String optionsString = mProfileField.getOptions();
            // With no options the tap does nothing, so no empty picker is built.
            if (optionsString == null || optionsString.isEmpty()) return;
            // Spaces around commas stay part of each option. For example, "Red,Green,Blue" gives
            // three options and a picker range of 0 to 2.
            String[] options = optionsString.split(",");
            Context context = getContext();
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(0);
            picker.setMaxValue(options.length - 1);
            picker.setDisplayedValues(options);
            picker.setWrapSelectorWheel(false);
            String text = mEditText.getText().toString();
            // Preselects the option that matches the current text, ignoring case, so "green"
            // selects index 1 in the example above. With no match the picker stays at its minimum,
            // 0.
            if (!text.trim().isEmpty()) {
                for (int x = 0; x < options.length; x++) {
                    if (options[x].equalsIgnoreCase(text)) {
                        picker.setValue(x);
                        break;
                    }
                }
            }
            FrameLayout layout = new FrameLayout(context);
            FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            layout.addView(picker, params);
            new AlertDialog.Builder(context)
                    .setView(layout)
                    .setPositiveButton(android.R.string.ok, (d, w) -> {
                        // The picker value always lies within 0 to options.length - 1, so the
                        // index is valid for the array.
                        int index = picker.getValue();
                        String value = options[index];
                        mEditText.setText(value);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        };
    }

    /**
     * Only disables; passing true leaves the box as it is.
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

    @Override
    public String getValue() {
        return mEditText.getText().toString();
    }
}
