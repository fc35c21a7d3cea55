/*
 * Renders one shuttle time as a label: it reformats the model's timestamp to a 12-hour clock
 * string and colours the label's stroke, fill and text according to whether the time is available.
 * The two-argument constructor inflates the layout and finds the label, and the one-argument
 * constructor goes through it. setData relies on that label being found, so the view must be built
 * through one of those two constructors.
 */
package com.pridavio.nep.ui.events.shuttle.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.shuttle.NepShuttleScheduleTimeModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShuttleScheduleTimeItem extends LinearLayout {

    /**
     * Set by the two-argument constructor; it stays null if the view is built through the
     * three-argument constructor alone.
     */
    TextView mTvTime;

    public ShuttleScheduleTimeItem(Context context) {
        this(context, null);
    }

    public ShuttleScheduleTimeItem(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor before inflating; with attachToRoot true,
        // inflate returns this view itself, so the lookup below searches the whole inflated
        // layout.
        this(context, attrs, 0);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.shuttle_schedule_times_item, this, true);
        mTvTime = (TextView) v.findViewById(R.id.tvTime);

    }

    public ShuttleScheduleTimeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void setData(Context context, NepShuttleScheduleTimeModel time) {
        String tempDate = "";
        try {
            tempDate = time.getScheduleDate();
            // Example: a schedule date ending in T14:05:00 is formatted as 02:05PM and then
            // becomes 02:05pm.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // parse reads only as much of the string as the pattern needs, so any text after the
            // seconds is ignored.
            Date date = formatter.parse(tempDate);
            // Uses the default locale, so the am/pm replacements below take effect only where that
            // locale's markers are AM and PM.
            SimpleDateFormat newFormat = new SimpleDateFormat("hh:mma");
            tempDate = newFormat.format(date);
            tempDate = tempDate.replace("AM", "am");
            tempDate = tempDate.replace("PM", "pm");
        } catch (ParseException | NullPointerException aException) {
            // parse throws NullPointerException for a time without a schedule date.
            aException.printStackTrace();
        }

        // If parsing fails, tempDate still holds the raw schedule string, which is shown
        // unformatted; with no schedule date the text is not set at all.
        if (time.getScheduleDate() != null) {
            mTvTime.setText(tempDate);
        }

        // The background must be a GradientDrawable, as the casts below assume; it is mutated
        // first so that recolouring one time does not recolour every row sharing the resource.
        Drawable mDrawable = mTvTime.getBackground().mutate();
        // Available times use the configured primary colour for both the 2-pixel stroke and the
        // fill, with white text.
        if (time.isAvailable()) {
            ((GradientDrawable) mDrawable).setStroke(2, ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
            ((GradientDrawable) mDrawable).setColor(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
            mTvTime.setTextColor(context.getResources().getColor(R.color.white));
            // Enabled is set in both branches because rows are reused and either state may be left
            // over from an earlier binding.
            mTvTime.setEnabled(true);

            if (time.isScheduled()) {
                // Scheduled times stay enabled but are drawn at 60% opacity.
                mTvTime.setAlpha(0.6f);
            } else {
                mTvTime.setAlpha(1.0f);
            }
        } else {
            ((GradientDrawable) mDrawable).setStroke(2, context.getResources().getColor(R.color.shuttle_schedule_disabled_time_button_text));
            ((GradientDrawable) mDrawable).setColor(context.getResources().getColor(R.color.shuttle_schedule_disabled_time_button_background));
            // Unavailable times take their stroke and text from one colour resource and their fill
            // from another, and the label is disabled.
            mTvTime.setTextColor(context.getResources().getColor(R.color.shuttle_schedule_disabled_time_button_text));
            mTvTime.setEnabled(false);
        }
    }
}
