/*
 * Card for one calendar event. It shows the title, details, start date, a time range or all-day
 * label, and either the event image or the day of month inside a tinted circle. The two-argument
 * constructor inflates events_redesign_cardview, looks up the child views and tints the circle.
 * setData fills every field from a NepCalendarEvent each time it is called, so a reused card shows
 * only the latest event.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;

import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class EventsRedesignCardview extends RelativeLayout {

    private TextView mTvTitle;
    private TextView mTvDescription;
    private TextView mTvDate;
    private TextView mTvDuration;
    private TextView mTvDayNumber;
    private ImageView mIvCircle;
    private ImageView mCivImage;
    View dayContainer;
    View dividerView;

    public EventsRedesignCardview(Context context) {
        this(context, null);
    }

    public EventsRedesignCardview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater == null) {
            return;
        }
        View view = inflater.inflate(R.layout.events_redesign_cardview, this, true);
        mTvTitle = view.findViewById(R.id.tvTitle);
        mTvDescription = view.findViewById(R.id.tvDescription);
        mTvDate = view.findViewById(R.id.tvDate);
        mTvDuration = view.findViewById(R.id.tvDuration);
        mTvDayNumber = view.findViewById(R.id.tvDayNumber);
        mIvCircle = view.findViewById(R.id.ivCircle);
        mCivImage = view.findViewById(R.id.ivImage);
        dayContainer = view.findViewById(R.id.dayContainer);
        dividerView = view.findViewById(R.id.dividerView);

        // The circle's background is cast to GradientDrawable and tinted with the skin's secondary
        // background colour before the skin is applied to the card.
        Drawable circle = mIvCircle.getBackground();
        ((GradientDrawable) circle).setColor(ApplicationSettingsHelper.getInstance().getSecondaryBackgroundColor());
        ApplicationSettingsHelper.getInstance().applySkin(this);
    }

    public EventsRedesignCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(NepCalendarEvent event) {
        String titleText = event.getTitle();
        mTvTitle.setText(titleText);
        mTvDescription.setText(event.getDetails());

        // The parsed start feeds the day number, the date text and the start hour below.
        Date date = NepDateUtils.getDateFromString(event.getStartDateAsDate());
        // The day number is taken in the zone the date text below is formatted in: the event's,
        // else UTC.
        TimeZone zone = event.getTimeZone() != null ? event.getTimeZone().getTimeZone() : null;
        DateTime dateTime = new DateTime(date, zone != null ? DateTimeZone.forTimeZone(zone) : DateTimeZone.UTC);
        String dateText = NepUtils.dateToFullMonthAndDayString(date, event.getTimeZone());
        mTvDate.setText(dateText);

        // dayOfMonth is read in the chosen zone, so a start just before midnight UTC can show the
        // next day's number when the event's zone is ahead of UTC.
        String dayText = Integer.toString(dateTime.dayOfMonth().get());
        mTvDayNumber.setText(dayText);

        // Timed events show the start and end hour strings joined by a dash; when both format the
        // same, as for a zero-length event, only the start is shown.
        if (event.isAllDay()) {
            mTvDuration.setText(R.string.all_day);
        } else {
            Date endDate = NepDateUtils.getDateFromString(event.getEndDateAsDate());
            String startDateText = NepUtils.dateToHourString(date);
            String endDateText = NepUtils.dateToHourString(endDate);
            if (!startDateText.equals(endDateText)) {
                String durationText = startDateText + "-" + endDateText;
                mTvDuration.setText(durationText);
            } else {
                mTvDuration.setText(startDateText);
            }
        }

        // The circle and day number stand in for a missing image. With an image URL they are made
        // invisible and Glide loads the picture into the image view.
        if (event.getMainImageUrl() == null) {
            mIvCircle.setVisibility(View.VISIBLE);
            mTvDayNumber.setVisibility(View.VISIBLE);
            mCivImage.setVisibility(View.INVISIBLE);
        } else {
            mIvCircle.setVisibility(View.INVISIBLE);
            mTvDayNumber.setVisibility(View.INVISIBLE);
            mCivImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(event.getMainImageUrl()).into(mCivImage);
        }
    }

}
