/*
 * Card for one notification on the dashboard, showing subject, message, creation date and time, a
 * type icon and a read marker. The two-argument constructor inflates notification_cardview into
 * this view and looks up its children. setData then fills those children from a NepNotification.
 * setAsRead, toggleDividerView and setNoNotificationsCell change parts of the card afterwards. The
 * read marker is only hidden for read items when showReadCheckMark has been turned on.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;

import java.util.Date;

public class DashboardNotificationCardView extends RelativeLayout {

    private boolean showReadCheckMark;
    private TextView title;
    private TextView text;
    private TextView notificationDate;
    private TextView notificationTime;
    private ImageView notificationDateIcon;
    private ImageView notificationTimeIcon;
    private ImageView imageView;
    private ImageView circleView;
    private ImageView unreadCircleView;
    private RelativeLayout readLayout;
    private View dividerView;
    private TextView mTvNoNotifications;
    private LinearLayout mLlImageContainer;
    private Drawable circle;

    public DashboardNotificationCardView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor also ends up here, after the three-argument one; called on its
     * own, the three-argument constructor only calls super and looks up no children.
     */
    public DashboardNotificationCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater == null) {
            return;
        }
        View view = inflater.inflate(R.layout.notification_cardview, this, true);
        title = view.findViewById(R.id.title);
        text = view.findViewById(R.id.text);
        imageView = view.findViewById(R.id.image);
        circleView = view.findViewById(R.id.circle);
        readLayout = view.findViewById(R.id.read_check);
        dividerView = view.findViewById(R.id.dividerView);
        unreadCircleView = view.findViewById(R.id.unreadCircle);
        mLlImageContainer = view.findViewById(R.id.image_container);
        mTvNoNotifications = view.findViewById(R.id.noNotificationsTextView);
        notificationDate = view.findViewById(R.id.dashboard_notification_timestamp_date_txv);
        notificationTime = view.findViewById(R.id.dashboard_notification_timestamp_time_txv);
        notificationDateIcon = view.findViewById(R.id.dashboard_notification_date_icon_imv);
        notificationTimeIcon = view.findViewById(R.id.dashboard_notification_time_icon_imv);

        showReadCheckMark = false;

        // The circle's background is cast to GradientDrawable and filled with the skin's secondary
        // background colour before the skin is applied to the whole inflated view.
        circle = circleView.getBackground();
        ((GradientDrawable) circle).setColor(ApplicationSettingsHelper.getInstance().getSecondaryBackgroundColor());
        ApplicationSettingsHelper.getInstance().applySkin(view);
    }

    public DashboardNotificationCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isShowReadCheckMark() {
        return showReadCheckMark;
    }

    public void setShowReadCheckMark(boolean showReadCheckMark) {
        this.showReadCheckMark = showReadCheckMark;
    }

    public void setData(String userId, NepNotification notification) {
        title.setText(notification.getSubject());
        text.setText(notification.getMessage());

        // Date, time and their icons are only filled when a creation timestamp exists; the
        // timestamp string is parsed and then formatted in the device's default time zone.
        if(notification.getCreatedAt()!=null){

            notificationTimeIcon.setVisibility(VISIBLE);
            notificationDateIcon.setVisibility(VISIBLE);
            Date createdAt = NepDateUtils.getDateFromStringDefaultTimezone(notification.getCreatedAt());
            String startDateText = NepDateUtils.getMonthDayDefaultTimezone(createdAt);
            notificationDate.setText(startDateText);
            notificationTime.setText(NepDateUtils.getTimeDefaultTimezone(createdAt));
        }


        // All three conditions must hold to show the item as read, with the marker hidden and a
        // normal title; any other case, such as a null userId or showReadCheckMark left false,
        // shows it as unread with a bold title.
        if (isShowReadCheckMark() && userId != null && notification.isRead()) {
            readLayout.setVisibility(View.INVISIBLE);

            title.setTypeface(null, Typeface.NORMAL);
        } else {
            readLayout.setVisibility(View.VISIBLE);

            title.setTypeface(null, Typeface.BOLD);
        }

        // Type 7 hides the read marker whatever the read state is and uses the events image; every
        // other type uses the notifications image.
        if (notification.getNotificationType() == 7) {
            readLayout.setVisibility(INVISIBLE);
            imageView.setImageDrawable(getContext().getDrawable(R.drawable.events));
        } else {
            imageView.setImageDrawable(getContext().getDrawable(R.drawable.notifications));
        }
    }

    /**
     * Gives the same look as the read branch of setData without needing a notification.
     */
    public void setAsRead() {
        readLayout.setVisibility(INVISIBLE);
        title.setTypeface(null, Typeface.NORMAL);
    }

    public void toggleDividerView(boolean aShowView) {
        if (aShowView) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the divider's space, so the card's height does not change.
            dividerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns the card into the empty-state row: the image container, title, text and read marker
     * become GONE and only the no-notifications text is shown.
     */
    public void setNoNotificationsCell() {
        mLlImageContainer.setVisibility(GONE);
        title.setVisibility(GONE);
        text.setVisibility(GONE);
        readLayout.setVisibility(GONE);

        mTvNoNotifications.setVisibility(VISIBLE);
    }

}
