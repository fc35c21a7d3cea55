/*
 * Edits a profile date stored as yyyy-MM-dd text. The text box cannot take focus, so a tap opens a
 * DatePickerDialog seeded from the calendar field. onDateSet writes the picked date into that
 * calendar, and updateText formats it back into the box. setUserProfileField loads the stored
 * value into the calendar the same way, and getValue returns whatever text the box shows.
 */
package com.pridavio.nep.ui.custom;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepApplicationProfileField;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ProfileDateField extends FrameLayout implements DatePickerDialog.OnDateSetListener, UserProfileField {

    private AppCompatEditText mEditText;
    private TextView mTvLabel;
    private TextView requiredMark;
    private NepApplicationProfileField mProfileField;
    /**
     * Starts at the current date, so the picker opens on today until a value is loaded or picked.
     * It also keeps the time of day, which the format drops.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Locale.US keeps plain digits whatever the device locale, as the stored text needs.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public ProfileDateField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProfileDateField(Context context) {
        this(context,null);
    }

    public ProfileDateField(Context context, AttributeSet attrs) {
        this(context, attrs,0);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.profile_string_field_redesign,this, true);

        mEditText = (AppCompatEditText) view.findViewById(R.id.editText);
        requiredMark = (TextView) view.findViewById(R.id.required_mark);
        // With no focus, no keyboard opens; the click listener is the only way to change the date.
        mEditText.setFocusableInTouchMode( false );
        mEditText.setFocusable(false);
        mEditText.setOnClickListener(getOnClickListener());

        mTvLabel = (TextView) view.findViewById(R.id.tvFieldLabel);
        ApplicationSettingsHelper.getInstance().applySkin(view);
    }

    @Override public void setUserProfileField(NepApplicationProfileField pField) {
        mProfileField = pField;
        mEditText.setHint(pField.getInstructions());
        mTvLabel.setText(pField.getName());
        mEditText.setText(pField.getValue());

        String value = pField.getValue();

        // The required mark shows only for a required, displayed field that is still empty.
        // onDateSet does not touch it, so picking a date later leaves it shown.
        if (pField.getRequired() && pField.isDisplay() && (value == null || value.isEmpty()))
            requiredMark.setVisibility(VISIBLE);
        else
            requiredMark.setVisibility(GONE);
        
        // A value that parses is written back to the box in the yyyy-MM-dd format. A value that
        // fails to parse stays as the raw text set above, and the calendar keeps its previous
        // date.
        if (value != null && !value.isEmpty()) {
            try {
                Date date = simpleDateFormat.parse(value);
                calendar.setTime(date);
                updateText();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            mEditText.setText(null);
        }
    }

    private void updateText() {
        Date date = calendar.getTime();
        String dateString = simpleDateFormat.format(date);
        mEditText.setText(dateString);
    }

    /**
     * Reads the calendar when tapped, so the dialog opens on the last loaded or picked date.
     */
    private OnClickListener getOnClickListener() {
        return v -> {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getContext(), this, year, month, day);
            dialog.show();
        };
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateText();
    }

    /**
     * Only disables; passing true does not enable the box again.
     */
    public void allowInteraction(boolean isEnabled) {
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
        // Empty when no date was set, since setUserProfileField clears the box for a null or empty
        // value.
        return mEditText.getText().toString();
    }

}
