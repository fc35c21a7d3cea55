/*
 * Shows the contents of a document folder as cards, one per NepFolderDocumentDisplay: a folder row
 * shows its child count and an arrow, and a document row shows a download button. Each holder
 * keeps the item it last bound, and taps on its title, arrow and download button pass that item to
 * the OnItemClickListener set through setOnItemClickListener. Skin colours from
 * ApplicationSettingsHelper are applied once, when each holder is created.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepFolderDocumentDisplay;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.List;

public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.ViewHolder> {

    /**
     * Held by reference; setDocumentsAndFolders swaps it and redraws every row.
     */
    private List<NepFolderDocumentDisplay> mFoldersAndDocuments;
    /**
     * Created once from the constructor's context and reused for every card.
     */
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    public DocumentsAdapter(Context context, List<NepFolderDocumentDisplay> foldersAndDocuments) {
        mFoldersAndDocuments = foldersAndDocuments;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setDocumentsAndFolders(List<NepFolderDocumentDisplay> foldersAndDocuments) {
        mFoldersAndDocuments = foldersAndDocuments;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    /**
     * Positions map straight onto the list, with no header or offset rows.
     */
    public NepFolderDocumentDisplay getItem(int position) {
        return mFoldersAndDocuments.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.documents_cardview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NepFolderDocumentDisplay nepFolderDocument = mFoldersAndDocuments.get(position);
        holder.setData(nepFolderDocument);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when items move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mFoldersAndDocuments.size();
    }

    public interface OnItemClickListener {
        void onViewClicked(NepFolderDocumentDisplay nepFolderOrDocument);

        void onDownloadClicked(NepFolderDocumentDisplay nepFolderOrDocument);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvIcon;
        private TextView mTitleTextView;
        private ImageView mDownloadButton;
        private LinearLayout mLlFolderCountArrow;
        private TextView mTvFolderCount;
        private ImageView mIvFolderArrow;

        private NepFolderDocumentDisplay mNepFolderOrDocument;

        public ViewHolder(View itemView) {
            super(itemView);
            ImageView circle = itemView.findViewById(R.id.ivCircle);
            // The circle's background must be a GradientDrawable so its fill can be recoloured to
            // the secondary background colour; any other drawable type throws ClassCastException.
            GradientDrawable background = (GradientDrawable) circle.getBackground();
            background.setColor(ApplicationSettingsHelper.getInstance().getSecondaryBackgroundColor());

            ApplicationSettingsHelper.getInstance().applySkin(itemView);

            mIvIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            mTitleTextView = (TextView) itemView.findViewById(R.id.tvFileName);
            // Title and arrow both open the item. The listener is called without a null check, so
            // it must be set before any row can be tapped.
            mTitleTextView.setOnClickListener(v -> mOnItemClickListener.onViewClicked(mNepFolderOrDocument));

            mDownloadButton = itemView.findViewById(R.id.ivDownload);
            // Download goes through the same listener; the button is visible only on document
            // rows.
            mDownloadButton.setOnClickListener(v -> mOnItemClickListener.onDownloadClicked(mNepFolderOrDocument));

            mLlFolderCountArrow = itemView.findViewById(R.id.llFolder);
            mTvFolderCount = itemView.findViewById(R.id.tvFolderCount);
            mIvFolderArrow = itemView.findViewById(R.id.ivFolderArrow);
            mIvFolderArrow.setOnClickListener(v -> mOnItemClickListener.onViewClicked(mNepFolderOrDocument));
        }

        public void setData(NepFolderDocumentDisplay nepFolderDocumentDisplay) {
            mNepFolderOrDocument = nepFolderDocumentDisplay;

            // Both branches set the icon and the visibility of each view they change, because a
            // recycled holder may have shown the other kind of item. INVISIBLE keeps the hidden
            // views' space in the layout.
            if (mNepFolderOrDocument.getIsFolder()) {
                mIvIcon.setImageResource(R.drawable.ic_folder);
                mDownloadButton.setVisibility(View.INVISIBLE);
                mLlFolderCountArrow.setVisibility(View.VISIBLE);
                // The count text is updated only for folders; on document rows the whole count
                // area is hidden, so a stale number never shows.
                mTvFolderCount.setText(String.valueOf(mNepFolderOrDocument.getChildCount()));
            } else {
                mIvIcon.setImageResource(R.drawable.ic_doc);
                mDownloadButton.setVisibility(View.VISIBLE);
                mLlFolderCountArrow.setVisibility(View.INVISIBLE);
            }

            mTitleTextView.setText(nepFolderDocumentDisplay.getName());
        }
    }
}
