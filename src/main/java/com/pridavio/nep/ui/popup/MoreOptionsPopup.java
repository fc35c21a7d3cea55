/*
 * Shows string options in a popup half the given width, with one row marked as selected, and
 * passes a tapped row to the OnItemSelected listener before closing. The caller sets the width
 * with initSize and fills the popup with initData. initData inflates the content view, so it has
 * to run before the popup is shown. The static previousSelection is shared by every instance, so a
 * value remembered by one popup is read by the next one built.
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
import com.pridavio.nep.ui.adapter.MoreOptionsFilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreOptionsPopup extends PopupWindow implements MoreOptionsFilterAdapter.OnItemClickListener {

    private List<String> itemList;
    private Context context;
    private OnItemSelected listener;
    /**
     * Shared across all instances. It holds the last selectedCategory that was not equal to the
     * list's final item.
     */
    private static String previousSelection = "";

    public MoreOptionsPopup(@NonNull Context context, OnItemSelected listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        itemList = new ArrayList<>();
    }

    public void initSize(int width) {
        setWidth(width / 2);
    }

    public void initData(List<String> itemList, String selectedCategory) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupContentView = inflater.inflate(R.layout.recyclerview_popup_layout, null);
        setContentView(popupContentView);
        // Appends to the list the popup keeps, while the adapter below is built from the argument
        // list itself.
        this.itemList.addAll(itemList);
        RecyclerView recyclerView = popupContentView.findViewById(R.id.default_recycler_view);
        final MoreOptionsFilterAdapter moreOptionsAdapter = new MoreOptionsFilterAdapter(context, itemList, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(moreOptionsAdapter);
        setOutsideTouchable(true);

        // When the selection equals the last item, the row of the remembered previousSelection is
        // marked, and indexOf gives -1 if that value is not in the list. Otherwise the selection
        // is remembered and its row marked, or row 0 when it is absent. Example: with items [A, B,
        // More], selecting B marks row 1 and stores B, and a later call with More marks row 1
        // again.
        if(selectedCategory.equals(this.itemList.get(itemList.size() - 1))) {
            moreOptionsAdapter.setSelectionPosition(this.itemList.indexOf(previousSelection));
        } else {
            previousSelection = selectedCategory;
            if(!this.itemList.contains(selectedCategory)) {
                moreOptionsAdapter.setSelectionPosition(0);
            } else {
                moreOptionsAdapter.setSelectionPosition(this.itemList.indexOf(selectedCategory));
            }
        }

    }

    @Override
    public void onItemClick(String itemSelection) {
        listener.filterCategorySelected(itemSelection);
        dismiss();
    }

    public interface OnItemSelected {
        void filterCategorySelected(String category);
    }
}
