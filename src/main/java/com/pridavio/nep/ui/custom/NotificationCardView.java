/*
 * Shows one notification as a card. The two-argument constructor inflates the item layout and
 * finds its views. setData fills in the subject, message, creation date and time, and chooses a
 * bold title with an unread bullet or a normal title from the read state. It then styles the card
 * red for critical notifications, or white with the category name otherwise. setShowReadCheckMark
 * must be set before setData for the read state to count, and setAsRead later switches a card to
 * the read look without calling setData again.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;

import java.util.Date;
import java.util.List;

public class NotificationCardView extends RelativeLayout {

    private TextView notificationTitle;
    private TextView notificationType;
    private TextView notificationDescription;
    private TextView notificationDate;
    private TextView notificationTime;
    private ImageView notificationDateIcon;
    private ImageView notificationTimeIcon;
    private ImageView notificationIcon;
    private ImageView notificationIconBackground;
    private CardView rootView;
    private View unreadBullet;
    /**
     * While false, setData draws the card as unread whatever the notification says.
     */
    private boolean showReadCheckMark;

    public NotificationCardView(Context context) {
        this(context, null);
    }

    /**
     * Views are found only here, after the chained three-argument constructor, which inflates
     * nothing.
     */
    public NotificationCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.notification_item, this, true);

        rootView = (CardView) view.findViewById(R.id.root_card_view);
        notificationTitle = (TextView) view.findViewById(R.id.notification_title);
        notificationType = (TextView) view.findViewById(R.id.notification_type);
        notificationDescription = (TextView) view.findViewById(R.id.notification_description);
        notificationDate = (TextView) view.findViewById(R.id.notification_timestamp_date_txv);
        notificationTime = (TextView) view.findViewById(R.id.notification_timestamp_time_txv);
        notificationDateIcon = (ImageView) view.findViewById(R.id.notification_date_icon_imv);
        notificationTimeIcon = (ImageView) view.findViewById(R.id.notification_time_icon_imv);
        notificationIcon = (ImageView) view.findViewById(R.id.notification_icon);
        notificationIconBackground = (ImageView) view.findViewById(R.id.notification_icon_background);
        unreadBullet = view.findViewById(R.id.unread_notification_bullet);

        showReadCheckMark = false;

        ApplicationSettingsHelper.getInstance().applySkin(view);
    }

    public NotificationCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isShowReadCheckMark() {
        return showReadCheckMark;
    }

    public void setShowReadCheckMark(boolean showReadCheckMark) {
        this.showReadCheckMark = showReadCheckMark;
    }

    public void setData(String userId, NepNotification notification, List<NotificationCategory> categories) {
        notificationTitle.setText(notification.getSubject());
        notificationDescription.setText(notification.getMessage());

        // The creation timestamp string is parsed in the default time zone, and the same Date
        // gives both the month-day text and the time text.
        Date createdAt = NepDateUtils.getDateFromStringDefaultTimezone(notification.getCreatedAt());
        String startDateText = NepDateUtils.getMonthDayDefaultTimezone(createdAt);
        notificationDate.setText(startDateText);
        notificationTime.setText(NepDateUtils.getTimeDefaultTimezone(createdAt));
        notificationTimeIcon.setVisibility(VISIBLE);
        notificationDateIcon.setVisibility(VISIBLE);

        // The read look needs all three conditions: the flag, a user id and a read notification.
        // Example: flag true, user id present and read false gives bold with the bullet; flag
        // false gives bold even for a read notification.
        if (isShowReadCheckMark() && userId != null && notification.isRead()) {
            unreadBullet.setVisibility(GONE);
            notificationTitle.setTypeface(null, Typeface.NORMAL);
        } else {
            notificationTitle.setTypeface(null, Typeface.BOLD);
            unreadBullet.setVisibility(VISIBLE);
        }

        // Each branch sets every text colour, the card background, the main icon and the date and
        // time icon tints. So calling setData again with the other kind of notification replaces
        // those parts of the previous look.
        if (notification.isCritical()) {
            notificationTitle.setTextColor(getResources().getColor(R.color.white));
            notificationType.setTextColor(getResources().getColor(R.color.white));
            notificationDescription.setTextColor(getResources().getColor(R.color.white));
            notificationDate.setTextColor(getResources().getColor(R.color.white));
            notificationTime.setTextColor(getResources().getColor(R.color.white));
            rootView.setCardBackgroundColor(getResources().getColor(R.color.critical_red));
            // Critical cards show a fixed label in place of the category name.
            notificationType.setText(getResources().getString(R.string.citical));
            notificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_warning));
            // The warning icon is tinted red and its background white, which stands out against
            // the card's red background.
            notificationIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.critical_red), android.graphics.PorterDuff.Mode.SRC_ATOP);
            notificationDateIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), android.graphics.PorterDuff.Mode.SRC_ATOP);
            notificationTimeIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), android.graphics.PorterDuff.Mode.SRC_ATOP);
            notificationIconBackground.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), android.graphics.PorterDuff.Mode.SRC_ATOP);
            // Critical cards never show the unread bullet, overriding the read-state choice above.
            unreadBullet.setVisibility(GONE);
        } else {
            notificationTitle.setTextColor(getResources().getColor(R.color.black));
            notificationType.setTextColor(getResources().getColor(R.color.black));
            notificationDate.setTextColor(getResources().getColor(R.color.black));
            notificationTime.setTextColor(getResources().getColor(R.color.black));
            notificationDescription.setTextColor(getResources().getColor(R.color.nepDarkGrey_2));
            rootView.setCardBackgroundColor(getResources().getColor(R.color.white));
            notificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_notifications));
            ApplicationSettingsHelper.getInstance().applySkin(notificationIcon);
            notificationDateIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black), android.graphics.PorterDuff.Mode.SRC_ATOP);
            notificationTimeIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black), android.graphics.PorterDuff.Mode.SRC_ATOP);
            String categoryName;
            // With no category, the type line is set to empty text rather than keeping an earlier
            // value.
            if (notification.getNotificationCategory() != null) {
                categoryName = notification.getNotificationCategory().getName();
            } else {
                categoryName = "";
            }
            notificationType.setText(categoryName);
        }
    }

    /**
     * Changes only the title weight and the bullet; it does not touch the notification object or
     * the flag.
     */
    public void setAsRead() {
        notificationTitle.setTypeface(null, Typeface.NORMAL);
        unreadBullet.setVisibility(GONE);
    }
}
