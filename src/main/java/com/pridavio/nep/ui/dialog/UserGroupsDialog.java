/*
 * Lets the user tick any number of user groups, with a select-all toggle, and returns the result
 * through OnDataSelectedListener. The list given at construction is the live selection: row taps
 * and the toggle add to it and remove from it in place. A copy taken at construction holds the
 * state from before the dialog opened. The select icon reports the live list and the close icon
 * reports the copy, so the listener can restore the earlier choice. The groups shown are the ones
 * passed in, or else the shared notification groups.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.ui.adapter.NotificationUserGroupsAdapter;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class UserGroupsDialog extends Dialog implements View.OnClickListener,NotificationUserGroupsAdapter.OnItemClickListener {

    private RecyclerView userGroupsRecyclerView;
    private TextView dialogHeaderTitle;
    private ImageView closeAction;
    private ImageView selectAction;
    private Button selectAllAction;
    public OnDataSelectedListener listener;

    private List<NepApplicationUserGroup> userGroupsData = new ArrayList<>();
    private List<NepApplicationUserGroup> selectedGroupsData;
    private List<NepApplicationUserGroup> previousDataSelection;
    private boolean selectAllActive;
    private NotificationUserGroupsAdapter adapter;
    private List<NepApplicationUserGroup> groupsToShow;

    public UserGroupsDialog(@NonNull Context context, List<NepApplicationUserGroup> userGroupsDataSelected ) {
        super(context);
        // Keeps the caller's list itself, so every change made in this dialog is visible to the
        // caller even before a button is pressed.
        this.selectedGroupsData = userGroupsDataSelected;
        // The snapshot is taken here, before any edits, so that close can report the selection as
        // it was.
        this.previousDataSelection = new ArrayList<>(userGroupsDataSelected);

    }

    /**
     * Lists the given groups instead of the notification groups: the event form offers the event
     * groups.
     */
    public UserGroupsDialog(@NonNull Context context, List<NepApplicationUserGroup> userGroupsDataSelected, List<NepApplicationUserGroup> groupsToShow) {
        this(context, userGroupsDataSelected);
        this.groupsToShow = groupsToShow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_groups_dialog_layout);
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
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        // About five eighths of the screen height, using integer division. For example, 1600 px
        // gives 800 + 200 = 1000 px.
        int dialogWindowHeight = height / 2 + (height / 8);
        lp.width = width;
        lp.height = dialogWindowHeight;
        getWindow().setAttributes(lp);
    }

    private void initViews() {
        RelativeLayout dialogHeaderRootView = findViewById(R.id.title_bar_include);
        dialogHeaderTitle = findViewById(R.id.dialog_header_title);
        closeAction = findViewById(R.id.dialog_action_close);
        selectAction = findViewById(R.id.dialog_action_select);
        userGroupsRecyclerView = findViewById(R.id.user_groups_recyclerView);
        selectAllAction = findViewById(R.id.dialog_action_select_all);
        ApplicationSettingsHelper.getInstance().setLayoutPrimaryColor(dialogHeaderRootView);
        ApplicationSettingsHelper.getInstance().setLayoutPrimaryColor(selectAllAction);
    }

    private void initEvents() {
        closeAction.setOnClickListener(this);
        selectAction.setOnClickListener(this);
        selectAllAction.setOnClickListener(this);
    }

    private void initStyle() {
        closeAction.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), android.graphics.PorterDuff.Mode.SRC_ATOP);
        selectAction.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), android.graphics.PorterDuff.Mode.SRC_ATOP);
        selectAllAction.setTextColor(getContext().getResources().getColor(R.color.white));
    }

    private void initData() {
        // Copies the source into a new list, so this dialog's list is separate from groupsToShow
        // or the shared groups.
        userGroupsData = new ArrayList<>(groupsToShow != null ? groupsToShow : NepSharedData.getInstance().getNotificationsUserGroups());
        // Compares counts only. With 3 groups shown and 3 selected the button reads deselect all;
        // with 2 selected it reads select all.
        selectAllActive = selectedGroupsData.size() == userGroupsData.size();
        adapter = new NotificationUserGroupsAdapter(getContext(), userGroupsData, selectedGroupsData, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        userGroupsRecyclerView.setLayoutManager(linearLayoutManager);
        userGroupsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        userGroupsRecyclerView.setAdapter(adapter);
        if (selectAllActive) {
            selectAllAction.setText(getContext().getResources().getString(R.string.deselect_all));
        } else {
            selectAllAction.setText(getContext().getResources().getString(R.string.select_all));
        }
    }

    /**
     * dialogHeaderTitle is looked up in onCreate, so call this only after the dialog has been
     * shown.
     */
    public void setDialogTitle(String message) {
        dialogHeaderTitle.setText(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_action_close:
                // Reports the snapshot, not the live list, which already holds any ticks made in
                // the dialog. The listener must be set before either button is used.
                listener.userGroupSelectedData(previousDataSelection);
                dismiss();
                break;
            case R.id.dialog_action_select:
                listener.userGroupSelectedData(selectedGroupsData);
                dismiss();
                break;
            case R.id.dialog_action_select_all:
                // Recomputed on each press, because row taps can change the selection between
                // presses.
                selectAllActive = selectedGroupsData.size() == userGroupsData.size();
                if (!selectAllActive) {
                    selectAllAction();
                } else {
                    deselectAllAction();
                }
                break;
            default:
                break;
        }
    }

    private void selectAllAction() {
        selectAllAction.setText(getContext().getResources().getString(R.string.deselect_all));
        // Clears first, so the selection ends up equal to the shown groups, with no duplicates and
        // nothing left from outside this list.
        selectedGroupsData.clear();
        selectedGroupsData.addAll(userGroupsData);
        adapter.updateData(userGroupsData);
    }

    private void deselectAllAction() {
        selectAllAction.setText(getContext().getResources().getString(R.string.select_all));
        // Removes only the shown groups, one matching entry each by equals, so any selected group
        // that is not in this list stays selected.
        for (NepApplicationUserGroup data: userGroupsData) {
            selectedGroupsData.remove(data);
        }
        adapter.updateData(userGroupsData);
    }

    @Override
    public void onItemClick(NepApplicationUserGroup usersGroupsData, boolean isSelected) {
        if(isSelected) {
            selectedGroupsData.add(usersGroupsData);
        } else{
            selectedGroupsData.remove(usersGroupsData);
        }
        // Keeps the toggle's label in line with the same count rule that initData uses.
        if (selectedGroupsData.size() == userGroupsData.size()) {
            selectAllAction.setText(getContext().getResources().getString(R.string.deselect_all));
        } else {
            selectAllAction.setText(getContext().getResources().getString(R.string.select_all));
        }

    }

    public void setSelectedDataListener(OnDataSelectedListener listener){
        this.listener = listener;
    }

    public interface OnDataSelectedListener {
        void userGroupSelectedData(List<NepApplicationUserGroup> usersGroupsData);
    }

}
