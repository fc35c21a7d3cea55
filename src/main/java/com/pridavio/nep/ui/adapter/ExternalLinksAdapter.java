/*
 * Lists external links as tappable cards in a RecyclerView. Each row inflates one layout, is
 * skinned once, and shows the link's name; a tap on the card hands the bound NepLink to the
 * listener set through setOnItemClickListener.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepLink;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.List;

public class ExternalLinksAdapter extends RecyclerView.Adapter<ExternalLinksAdapter.ViewHolder> {

    private List<NepLink> externalLinks;
    /**
     * Built once from the constructor's context and reused for every row.
     */
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;

    public ExternalLinksAdapter(Context context, List<NepLink> links) {
        this.externalLinks = links;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setExternalLinks(List<NepLink> items) {
        externalLinks = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public NepLink getItem(int position) {
        return externalLinks.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = layoutInflater.inflate(R.layout.adapter_external_link, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        NepLink link = externalLinks.get(i);
        holder.setData(link);
    }

    @Override
    public int getItemCount() {
        return externalLinks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView itemName;
        private CardView rootCardView;
        private NepLink link;

        public ViewHolder (View view) {
            super(view);
            itemName = view.findViewById(R.id.item_name);

            rootCardView = view.findViewById(R.id.root_card_view);
            // The lambda reads both the listener and the link field at tap time, so it reports
            // whatever link setData last bound; a listener must be set before any card is tapped,
            // as it is called without a null check.
            rootCardView.setOnClickListener(v -> onItemClickListener.onItemClick(link));

            ApplicationSettingsHelper.getInstance().applySkin(view);
        }

        public void setData(NepLink link) {
            // Stored for the click handler set up in the constructor, since the holder is reused
            // for other links.
            this.link = link;
            itemName.setText(link.getName());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(NepLink link);
    }
}
