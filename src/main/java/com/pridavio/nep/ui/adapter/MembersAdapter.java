/*
 * Shows a directory of members in a RecyclerView where each row is either a letter header (type 0)
 * or a NepSystemUser, with a sticky header taken from the nearest header above. It also implements
 * SectionIndexer so a fast-scroller can jump by first letter, using positions computed in
 * getSections. Member rows load a circular profile photo, bold the title when the sort order is
 * positive, and offer dial and email buttons whose intents start from the Context captured in
 * onCreateViewHolder. Taps on a row go to an optional listener.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.HeaderSection;
import com.pridavio.nep.data.local.entity.Section;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.shuhart.stickyheader.StickyAdapter;

import java.util.ArrayList;
import java.util.List;

public class MembersAdapter extends StickyAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> implements SectionIndexer {

    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any ItemViewHolder exists;
     * the holders use it for Glide and for starting activities.
     */
    private Context context;
    private List<Section> members;
    private OnItemClickListener onItemClickListener;
    private RequestOptions glideRequestOptions;
    /**
     * Filled only by getSections; getPositionForSection reads it, so it relies on getSections
     * having run first.
     */
    private ArrayList<Integer> mSectionPositions;

    public MembersAdapter(List<Section> list){
        members = list;
        // Every photo load starts from these options, which show a person icon until the image
        // arrives.
        glideRequestOptions = new RequestOptions();
        glideRequestOptions.placeholder(R.drawable.ic_person_24dp);
    }

    public void setMembers(List<Section> list){
        members = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        // The view type is the row's type(), so 0 inflates a letter header and any other value
        // inflates a member row.
        if(i == 0){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alphabet_header_layout, viewGroup, false);
            return new HeaderViewHolder(view);
        }

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_member, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        Section section = members.get(i);
        // Header rows bind their letter and stop here; the instanceof checks keep a mismatched
        // holder from being cast.
        if(section.type() == 0) {
            if(viewHolder instanceof HeaderViewHolder) {
                final HeaderSection headerSection = (HeaderSection) section;
                ((HeaderViewHolder)viewHolder).setData(headerSection.getLetter());
            }
            return;
        }

        if(viewHolder instanceof ItemViewHolder) {
            // Any non-zero type is treated as a member and cast to NepSystemUser.
            NepSystemUser member = (NepSystemUser) section;
            ((ItemViewHolder)viewHolder).setData(member);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return members.get(position).type();
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // The nearest header at or above the row; rows listed before any header have none.
        for (int i = itemPosition; i >= 0; i--) {
            if (members.get(i).type() == 0) return i;
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Receives a position found by getHeaderPositionForItem, which is a type 0 row, so the cast to
     * HeaderSection fits.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int headerPosition) {
        ((MembersAdapter.StickyHeaderViewHolder)viewholder).setData(((HeaderSection) members.get(headerPosition)).getLetter());
    }

    @Override
    public StickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_custom_layout, parent, false);
        return new StickyHeaderViewHolder(view);
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<String>();
        mSectionPositions = new ArrayList<Integer>();
        for (int i = 0, size = members.size(); i < size; i++) {
            if(!(members.get(i) instanceof NepSystemUser))
                continue;
            // The upper-cased first letter of the full name names the section; only the first
            // member seen with each letter adds one, and header rows and repeats are skipped.
            String section = String.valueOf(((NepSystemUser)members.get(i)).getFullName().charAt(0)).toUpperCase();
            if (!sections.contains(section)) {
                sections.add(section);
                // Records the row just above that first member, where a header placed before each
                // group sits; e.g. a member at 5 under a header at 4 gives 4, while a member at 0
                // stays 0.
                mSectionPositions.add((i > 0) ? (i - 1) : i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public int getPositionForSection(int i) {
        // Index i matches the i-th letter returned by getSections, since both lists grow together.
        return mSectionPositions.get(i);
    }

    public List<NepSystemUser> getNepMembers(){
        List<NepSystemUser> nepUsers = new ArrayList<>();
        for (Section s :
                members) {
            // Returns a new list of only the member rows, in display order.
            if (s.type() == 0) continue;//skip if header
            nepUsers.add((NepSystemUser) s);
        }
        return nepUsers;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView letterLabel;

        HeaderViewHolder(View itemView) {
            super(itemView);
            letterLabel = itemView.findViewById(R.id.letter);
        }

        public void setData(String letter){
            letterLabel.setText(letter);
        }
    }

    static class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView stickyHeaderLabel;

        StickyHeaderViewHolder(View itemView) {
            super(itemView);
            stickyHeaderLabel = itemView.findViewById(R.id.sticky_header_label);
        }

        public void setData(String letter){
            stickyHeaderLabel.setText(letter);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView mMemberImageView;
        private TextView mNameTextView;
        private TextView mTitleTextView;
        private NepSystemUser mMember;
        private ImageButton mPhoneButton;
        private ImageButton mEmailButton;

        ItemViewHolder(View itemView) {
            super(itemView);
            mMemberImageView = itemView.findViewById(R.id.memberImageView);
            mNameTextView = itemView.findViewById(R.id.memberNameTextView);
            mTitleTextView = itemView.findViewById(R.id.titleTextView);
            mPhoneButton = itemView.findViewById(R.id.phoneButton);
            // Listeners are set once here and read mMember at click time, so they act on whichever
            // member setData last bound.
            mPhoneButton.setOnClickListener(view -> phoneButtonClicked());
            mEmailButton = itemView.findViewById(R.id.emailButton);
            mEmailButton.setOnClickListener(view -> emailButtonClicked());
            itemView.setOnClickListener(v -> onItemClick());
            ApplicationSettingsHelper.getInstance().applySkin(itemView);
        }

        private void onItemClick() {
            if(onItemClickListener != null){
                onItemClickListener.onItemClick(mMember);
            }
        }

        private void emailButtonClicked() {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle that scheme.
            emailIntent.setData(Uri.parse("mailto: " + mMember.getEmail()));
            context.startActivity(Intent.createChooser(emailIntent, null));
        }

        private void phoneButtonClicked(){
            String number = mMember.getPhoneNumber();
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
            context.startActivity(intent);
        }

        public void setData(final NepSystemUser member) {
            mMember = member;
            mNameTextView.setText(member.getFullName());
            mTitleTextView.setText(member.getTitle());
            // Both branches set the typeface so a recycled row does not keep bold from a previous
            // member.
            if(member.getSortOrder() > 0) {
                mTitleTextView.setTypeface(null, Typeface.BOLD);
            }
            else {
                mTitleTextView.setTypeface(null, Typeface.NORMAL);
            }
            Glide.with(context)
                    .setDefaultRequestOptions(glideRequestOptions)
                    .load(member.getProfileImageUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .into(mMemberImageView);
            String number = member.getPhoneNumber();
            boolean shouldHideNumber = member.isHidePhoneNumber();
            // The dial button shows only for a non-empty number that is not flagged hidden; e.g. a
            // number with isHidePhoneNumber true gives GONE.
            boolean shouldShowButton = number != null && !number.isEmpty() && !shouldHideNumber;
            mPhoneButton.setVisibility(shouldShowButton ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(NepSystemUser member);
    }
}
