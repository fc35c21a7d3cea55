// Stand-in for the StickyHeader library's com.shuhart.stickyheader.StickyAdapter: a RecyclerView
// adapter that also says which header each row belongs to and how to draw that header.
package com.shuhart.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class StickyAdapter<SVH extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /** The adapter position of the header of the row at itemPosition. */
    public abstract int getHeaderPositionForItem(int itemPosition);

    public abstract void onBindHeaderViewHolder(SVH holder, int headerPosition);

    public abstract SVH onCreateHeaderViewHolder(ViewGroup parent);
}
