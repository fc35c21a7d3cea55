/*
 * Pairs a title and a state label with a Switch whose colours follow the application's primary
 * background colour. A change to the switch, from a tap or from setChecked, first rewrites the
 * label to ON or OFF. It then goes to the outside listener, if one was set with
 * setOnCheckChangedListener.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class SwitchTitleView extends LinearLayout {


    TextView title;
    TextView onOff;
    CompoundButton.OnCheckedChangeListener listener;
    Switch aSwitch;

    public SwitchTitleView(@NonNull Context context) {
        this(context, null);
    }

    public SwitchTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.switch_title_view, this, true);
        title = view.findViewById(R.id.title);
        onOff = view.findViewById(R.id.onOff);
        aSwitch = view.findViewById(R.id.aSwitch);

        // This inner listener stays attached for the life of the view, so replacing the outer
        // listener never removes the ON/OFF label update.
        aSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            String newText = aSwitch.isChecked() ? "ON" : "OFF";
            onOff.setText(newText);
            if (listener != null){
                listener.onCheckedChanged(compoundButton,b);
            }
        });

        // ColorStateList uses the first row that matches. So a disabled switch is light gray even
        // when checked, a checked enabled one gets the primary colour, and the empty row catches
        // every other state.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled}, // disabled
                new int[] {android.R.attr.state_checked}, // checked
                new int[] {  }  // default
        };

        int[] colors = new int[] {
                Color.LTGRAY,
                ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor(),
                Color.LTGRAY
        };
        ColorStateList buttonColorList = new ColorStateList(states,colors);
        aSwitch.setButtonTintList(buttonColorList);

        // Thumb tint is set only on API 24 and up. There, unchecked maps to light gray and every
        // other state maps to the primary colour.
        if (Build.VERSION.SDK_INT >= 24) {
            // unchecked - default
            int[][] statesSM = new int[][]{
                    new int[]{-android.R.attr.state_checked},
                    new int[]{}
            };
            // switch on / off tint color
            int[] tracks = new int[]{Color.LTGRAY, ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor()};
            ColorStateList thumbColorList = new ColorStateList(statesSM, tracks);
            aSwitch.setThumbTintMode(PorterDuff.Mode.SRC_IN);
            aSwitch.setThumbTintList(thumbColorList);
        }
    }

    public SwitchTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The message goes into the ON/OFF label, and the next checked change overwrites it with ON or
     * OFF.
     */
    public void setData(NepNotification  notification){
        title.setText(notification.getSubject());
        onOff.setText(notification.getMessage());
    }

    public void setOnCheckChangedListener(CompoundButton.OnCheckedChangeListener listener){
        this.listener = listener;
    }

    /**
     * When this actually changes the state, it runs the inner listener, so the label updates and
     * the outer listener is called as for a tap.
     */
    public void setChecked(boolean isChecked){
        aSwitch.setChecked(isChecked);
    }

    public boolean isChecked(){
        return aSwitch.isChecked();
    }

    public void setTitle(String title){
       this.title.setText(title);
    }
}
