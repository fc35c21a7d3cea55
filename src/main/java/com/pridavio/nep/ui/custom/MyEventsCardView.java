package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepNote;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;

import java.util.Date;

/**
 * Card of an event (title, details, day, time or "All day", cover image) or of a reminder (title,
 * body, reminder time).
 */
public class MyEventsCardView extends FrameLayout {

    private TextView mTvTitle;
    private TextView mTvDescription;
    private TextView mTvDate;
    private TextView mTvDuration;
    private ImageView mIvImage;
    /**
     * A card in a single day's list leaves out the day, which the list already shows.
     */
    private boolean hideDate;

    /**
     * Built in code: hideDate is true for a card in a single day's list.
     */
    public MyEventsCardView(Context context, boolean hideDate) {
        this(context, (AttributeSet) null);
        this.hideDate = hideDate;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public MyEventsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.my_events_card_view, this, true);
        mTvTitle = view.findViewById(R.id.tvTitle);
        mTvDescription = view.findViewById(R.id.tvDescription);
        mTvDate = view.findViewById(R.id.tvDate);
        mTvDuration = view.findViewById(R.id.tvDuration);
        mIvImage = view.findViewById(R.id.ivImage);
        ApplicationSettingsHelper.getInstance().applySkin(this);
    }

    public void setData(NepCalendarEvent event) {
        mTvTitle.setText(event.getTitle());
        mTvDescription.setText(event.getDetails());

        // Shown in the event's own time zone, as the other event screens do.
        Date start = NepDateUtils.getDateFromString(event.getStartDateAsDate());
        Date end = NepDateUtils.getDateFromString(event.getEndDateAsDate());
        mTvDate.setVisibility(hideDate || start == null ? View.GONE : View.VISIBLE);
        if (start != null) {
            mTvDate.setText(NepUtils.dateToFullMonthAndDayString(start, event.getTimeZone()));
        }
        if (event.isAllDay()) {
            mTvDuration.setText(R.string.all_day);
        } else if (start != null) {
            String startText = NepUtils.dateToHourString(start, event.getTimeZone());
            String endText = end == null ? startText : NepUtils.dateToHourString(end, event.getTimeZone());
            mTvDuration.setText(startText.equals(endText) ? startText : startText + " - " + endText);
        }

        String imageUrl = event.getMainImageUrl();
        if (imageUrl == null || imageUrl.isEmpty()) {
            mIvImage.setVisibility(View.GONE);
        } else {
            mIvImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageUrl).into(mIvImage);
        }
    }

    /**
     * The reminder time is kept in UTC and shown in the device's zone; without a reminder the
     * date line is hidden.
     */
    public void setData(NepNote note) {
        mTvTitle.setText(note.getTitle());
        mTvDescription.setText(note.getBody());
        mIvImage.setVisibility(View.GONE);
        mTvDuration.setVisibility(View.GONE);

        Date reminderAt = note.isHasReminder() ? NepDateUtils.getDateFromString(note.getReminderAt()) : null;
        mTvDate.setVisibility(reminderAt == null ? View.GONE : View.VISIBLE);
        if (reminderAt != null) {
            mTvDate.setText(NepUtils.dateToFullStringLocalTimezone(reminderAt));
        }
    }
}
