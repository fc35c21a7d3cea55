/*
 * Edits a yes/no profile field with a switch. setUserProfileField keeps the field and shows its
 * name and stored value, and getValue reads the switch back as text for saving.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepApplicationProfileField;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class ProfileBooleanField extends FrameLayout implements UserProfileField {

    private NepApplicationProfileField mProfileField;
    private TextView mLabelTextView;
    private Switch mSwitch;

    public ProfileBooleanField(Context context) {
        this(context,null);
    }

    public ProfileBooleanField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.profile_boolean_field_redesign,this, true);

        mSwitch = (Switch) view.findViewById(R.id.switchField);
        mLabelTextView = (TextView) view.findViewById(R.id.labelTextView);

        ApplicationSettingsHelper.getInstance().applySkin(view);
    }

    public ProfileBooleanField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setUserProfileField(NepApplicationProfileField profileField) {
        mProfileField = profileField;
        mLabelTextView.setText(mProfileField.getName());
        // parseBoolean gives true only for "true" in any letter case; null, empty or any other
        // text leaves the switch off.
        boolean isChecked = Boolean.parseBoolean(profileField.getValue());
        mSwitch.setChecked(isChecked);
    }

    /**
     * Can only disable the switch; passing true leaves it as it was.
     */
    public void allowInteraction(boolean isEnabled) {
        if (!isEnabled) {
            mSwitch.setEnabled(false);
        }
    }

    @Override
    public NepApplicationProfileField getUserProfileField() {
        return mProfileField;
    }

    @Override
    public String getValue() {
        // Returns "true" or "false", the same text setUserProfileField parses.
        return String.valueOf(mSwitch.isChecked());
    }
}
