/*
 * Binds NepNotification items to NotificationCardView rows built in code and reports taps to an
 * optional listener. Each bind passes the user id from the UserSession, the notification and the
 * shared category list to the card. A tap notifies the listener first and then marks the card as
 * read. setNotifications swaps the list and redraws all rows.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.ui.custom.NotificationCardView;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.BaseViewHolder> {

    private Context context;
    private OnItemClickListener listener;
    private List<NepNotification> notifications;
    private List<NotificationCategory> categories;
    /**
     * Must be set through setUserSession before rows are bound, because onBindViewHolder reads the
     * user id from it.
     */
    private UserSession userSession;

    public NotificationsAdapter(Context context, List<NepNotification> notifications, List<NotificationCategory> categories) {
        this.notifications = notifications;
        this.context = context;
        this.categories = categories;
    }

    /**
     * Keeps the caller's list reference and rebinds every row.
     */
    public void setNotifications(List<NepNotification> notifications) {
        this.notifications = notifications;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }


    /**
     * Shared base type for the holders; onCreateViewHolder creates only ItemViewHolder.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The card is built with the application context rather than the adapter's context.
            NotificationCardView cardView = new NotificationCardView(context.getApplicationContext());
            return new NotificationsAdapter.ItemViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder viewHolder = (ItemViewHolder) holder;
                NepNotification notification = notifications.get(position);
                // The user id and the category list given to the constructor are passed to the
                // card with the notification.
                viewHolder.setData(userSession.getUserId(), notification);
            }
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to RecyclerView's default view type, so all rows share one type and any holder
        // can be reused for any position.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public interface OnItemClickListener {
        void onItemClick(NepNotification notification);
    }

    public class ItemViewHolder extends BaseViewHolder {
        private NepNotification notification;
        private NotificationCardView notificationCardView;

        ItemViewHolder(View itemView) {
            super(itemView);

            ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lp);

            notificationCardView = (NotificationCardView) itemView;
            // Makes the card show a read check mark, set once here because every holder here is
            // this card type.
            notificationCardView.setShowReadCheckMark(true);
            itemView.setOnClickListener(v -> {
                // The listener runs before setAsRead, so it gets the notification before the card
                // is marked as read.
                onItemClick();
                notificationCardView.setAsRead();
            });
        }

        private void onItemClick() {
            // Taps are ignored until setOnItemClickListener supplies a non-null listener.
            if (listener != null) {
                listener.onItemClick(notification);
            }
        }

        public void setData(String userId, NepNotification notification) {
            // Stored so the click handler reports the notification this holder shows now.
            this.notification = notification;
            notificationCardView.setData(userId, notification, categories);
        }
    }


}
