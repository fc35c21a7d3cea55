/*
 * Lets the user pick one notification category from a list and hands the pick to a listener. The
 * caller passes the categories at construction, may mark a current choice with currentSelectedItem
 * and sets the listener. onCreate then builds the window, views, click handlers, icon tint and
 * list, in that order. Row taps from the adapter update selectedItem; the select icon reports it
 * and closes, while the close icon closes without reporting.
 */
package com.pridavio.nep.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.ui.adapter.NotificationCategoryAdapter;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationTypeDialog extends Dialog implements View.OnClickListener, NotificationCategoryAdapter.OnItemClickListener {

    private RelativeLayout dialogHeaderRootView;
    private TextView dialogHeaderTitle;
    private ImageView closeAction;
    private ImageView selectAction;
    private RecyclerView notificationTypeRecyclerView;
    private List<NotificationCategory> notificationCategoryData = new ArrayList<>();
    private NotificationCategory selectedItem;
    private ReceiveNotificationTypeSelection listener;

    public NotificationTypeDialog(@NonNull Context context, List<NotificationCategory> notificationCategoryData) {
        super(context);
        // Keeps the caller's list itself, not a copy, in place of the empty default list.
        this.notificationCategoryData = notificationCategoryData;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content must be set first, because each later step looks up views in this layout.
        setContentView(R.layout.notification_type_dialog_layout);
        initDialogProperties();
        initViews();
        initEvents();
        initStyle();
        initData();
    }

    private void initDialogProperties() {
        if (getWindow() == null) {
            return;
        }
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics displaymetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        window.setGravity(Gravity.CENTER);
        lp.copyFrom(window.getAttributes());
        // setAttributes runs last with this copy, so the full screen width in lp takes effect over
        // the WRAP_CONTENT width given to setLayout.
        lp.width = displaymetrics.widthPixels;
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAttributes(lp);
    }

    private void initViews() {
        dialogHeaderRootView = findViewById(R.id.dialog_header_rootview);
        dialogHeaderTitle = findViewById(R.id.dialog_header_title);
        closeAction = findViewById(R.id.dialog_action_close);
        selectAction = findViewById(R.id.dialog_action_select);
        notificationTypeRecyclerView = findViewById(R.id.notification_type_recyclerView);
        ApplicationSettingsHelper.getInstance().setLayoutPrimaryColor(dialogHeaderRootView);

    }

    private void initEvents() {
        closeAction.setOnClickListener(this);
        selectAction.setOnClickListener(this);
    }

    private void initStyle() {
        closeAction.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), android.graphics.PorterDuff.Mode.SRC_ATOP);
        selectAction.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    private void initData() {
        dialogHeaderTitle.setText(getContext().getResources().getString(R.string.notification_type));
        NotificationCategoryAdapter adapter = new NotificationCategoryAdapter(getContext(), notificationCategoryData, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        notificationTypeRecyclerView.setLayoutManager(linearLayoutManager);
        notificationTypeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        notificationTypeRecyclerView.setAdapter(adapter);
        // Preselection works only if currentSelectedItem was called before onCreate. indexOf
        // compares with equals and gives -1 when the item is not in the list.
        if (selectedItem != null) {
            adapter.setSelectionPosition(notificationCategoryData.indexOf(selectedItem));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_action_close:
                dismiss();
                break;
            case R.id.dialog_action_select:
                // Reports selectedItem even when no row was tapped; it is then null or the
                // preselected item. The listener has to be set before this button is used.
                listener.selectedCategoryType(selectedItem);
                dismiss();
                break;
            default:break;
        }
    }

    public void setSelectionNotificationListener(ReceiveNotificationTypeSelection listener){
        this.listener = listener;
    }

    /**
     * Affects the list highlight only when called before onCreate, since initData reads it once.
     * After that it still sets what the select button reports.
     */
    public void currentSelectedItem(NotificationCategory selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public void onItemClick(NotificationCategory notificationCategory) {
        // Only remembers the tap; nothing is reported until the select icon is pressed.
        selectedItem = notificationCategory;
    }

    public interface ReceiveNotificationTypeSelection {
        void selectedCategoryType(NotificationCategory notificationCategory);
    }
}
