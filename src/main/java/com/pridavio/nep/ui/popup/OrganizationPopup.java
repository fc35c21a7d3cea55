/*
 * Shows organizations in a full-width popup whose list has side margins, reports the tapped
 * organization to an OnOrganizationSelected listener, and then dismisses itself. Callers set the
 * width with initSize and then call initData. initData inflates the content, copies the given list
 * and marks the current organization if it is present. It has no default row, unlike the two
 * filter popups, so a null or unmatched selection leaves the adapter's selection as it was.
 */
package com.pridavio.nep.ui.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.OrganizationResponse;
import com.pridavio.nep.ui.adapter.OrganizationAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrganizationPopup extends PopupWindow implements OrganizationAdapter.OnItemClickListener {

    private List<OrganizationResponse> organizationList;
    private Context context;
    private OnOrganizationSelected listener;

    public OrganizationPopup(@NonNull Context context, OnOrganizationSelected listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        organizationList = new ArrayList<>();
    }

    public void initSize(int width) {
        // Uses the whole given width, where the filter popups use half.
        setWidth(width );
    }

    public void initData(List<OrganizationResponse> organizationData, OrganizationResponse selectedOrganization) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupContentView = inflater.inflate(R.layout.recyclerview_popup_layout, null);
        setContentView(popupContentView);
        // Copies the argument, so later changes to the caller's list do not reach the adapter.
        organizationList = new ArrayList<>(organizationData);
        RecyclerView recyclerView = popupContentView.findViewById(R.id.default_recycler_view);
        // The cast needs the RecyclerView's layout params to be MarginLayoutParams. The dimension
        // goes on the left and right only, and top and bottom are set to 0.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)recyclerView.getLayoutParams();
        int marginDimen = context.getResources().getDimensionPixelSize(R.dimen.organizations_popup_margins);
        marginLayoutParams.setMargins(marginDimen, 0, marginDimen, 0);
        recyclerView.setLayoutParams(marginLayoutParams);
        final OrganizationAdapter organizationAdapter = new OrganizationAdapter(organizationList, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(organizationAdapter);
        setOutsideTouchable(true);

        // Matching relies on OrganizationResponse.equals. With no match, setSelectionPosition is
        // not called at all.
        if(selectedOrganization != null && organizationList.contains(selectedOrganization)) {
            organizationAdapter.setSelectionPosition(organizationList.indexOf(selectedOrganization));
        }

    }

    @Override
    public void onItemClick(OrganizationResponse selectedOrganization) {
        listener.organizationSelected(selectedOrganization);
        dismiss();
    }


    public interface OnOrganizationSelected {
        void organizationSelected(OrganizationResponse organization);
    }
}
