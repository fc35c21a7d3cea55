/*
 * Binds NepNews items to NewsCardView rows that are built in code, and passes a tapped item to an
 * optional listener. onBindViewHolder gives each item to its holder, which keeps it so that a
 * click reports the item the card currently shows. setNews swaps the list and redraws every row.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.ui.custom.NewsCardView;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    private Context context;
    private OnItemClickListener listener;
    private List<NepNews> news;

    public NewsAdapter(Context context, List<NepNews> news) {
        this.news = news;
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and rebinds all rows; later changes to that list show only
     * after another notify call.
     */
    public void setNews(List<NepNews> news) {
        this.news = news;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public NepNews getItem(int position) {
        return news.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card is built with the application context, not the context given to the adapter.
        NewsCardView cardView = new NewsCardView(context.getApplicationContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardView.setLayoutParams(params);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NepNews news = this.news.get(position);
        holder.setData(news);
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    public interface OnItemClickListener {
        void onItemClick(NepNews news);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Item from the latest bind; the click handler reads it, so a tap always reports what the
         * card is showing.
         */
        private NepNews news;
        private NewsCardView newsCardView;

        public ViewHolder(View itemView) {
            super(itemView);

            ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lp);
            // The cast requires itemView to be a NewsCardView, which onCreateViewHolder supplies.
            newsCardView = (NewsCardView) itemView;
            itemView.setOnClickListener(v -> onItemClick());

        }

        private void onItemClick() {
            // Taps before setOnItemClickListener is called, or after a null listener is set, are
            // ignored.
            if (listener != null) {
                listener.onItemClick(news);
            }
        }

        public void setData(NepNews news) {
            this.news = news;
            newsCardView.setData(news);
        }
    }
}
