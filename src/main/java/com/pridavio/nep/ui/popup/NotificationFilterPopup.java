/*
 * Shows notification categories in a popup half the given width, below an extra "All
 * Notifications" entry, and reports the tapped category to an OnFilterCategorySelected listener
 * before dismissing itself. initSize sets the width. initData builds the content view and the
 * adapter, so it has to be called before the popup is shown. The adapter gets the popup's own
 * list, so the default entry is row 0 and each passed category sits one row lower than its index
 * in the argument.
 */
package com.pridavio.nep.ui.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.ui.adapter.NotificationFilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class NotificationFilterPopup extends PopupWindow implements NotificationFilterAdapter.OnItemClickListener {

    private List<NotificationCategory> notificationCategoryList;
    private Context context;
    private OnFilterCategorySelected listener;

    public NotificationFilterPopup(@NonNull Context context, OnFilterCategorySelected listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        notificationCategoryList = new ArrayList<>();
    }

    public void initSize(int width) {
        setWidth(width / 2);
    }

    public void initData(List<NotificationCategory> notificationCategoryList, NotificationCategory selectedCategory) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupContentView = inflater.inflate(R.layout.recyclerview_popup_layout, null);
        setContentView(popupContentView);
        // The default entry is added first so that it is row 0, which is the fallback selection
        // below.
        this.notificationCategoryList.add(addDefaultCategoryItem());
        this.notificationCategoryList.addAll(notificationCategoryList);
        RecyclerView recyclerView = popupContentView.findViewById(R.id.default_recycler_view);
        final NotificationFilterAdapter notificationFilterAdapter = new NotificationFilterAdapter(context, this.notificationCategoryList, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(notificationFilterAdapter);
        setOutsideTouchable(true);

        // Matching uses contains and indexOf, so it depends on NotificationCategory.equals. A null
        // or unmatched selection falls back to row 0, the default entry. Example: categories [X,
        // Y] give rows [All, X, Y], so selecting Y marks row 2.
        if(selectedCategory != null && this.notificationCategoryList.contains(selectedCategory)) {
            notificationFilterAdapter.setSelectionPosition(this.notificationCategoryList.indexOf(selectedCategory));
        } else {
            notificationFilterAdapter.setSelectionPosition(0);
        }

    }


    /**
     * Builds a category with only its name set. Clicking its row hands this same object to the
     * listener.
     */
    private NotificationCategory addDefaultCategoryItem() {
        NotificationCategory defaultCategoty = new NotificationCategory();
        defaultCategoty.setName("All Notifications");
        return defaultCategoty;
    }

    @Override
    public void onItemClick(NotificationCategory selectedCategory) {
        listener.filterCategorySelected(selectedCategory);
        dismiss();
    }


    public interface OnFilterCategorySelected {
        void filterCategorySelected(NotificationCategory category);
    }
}
