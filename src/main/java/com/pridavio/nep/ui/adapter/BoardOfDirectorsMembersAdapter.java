/*
 * Shows board members in an alphabetically sectioned RecyclerView, with letter header rows and
 * member rows mixed in one list of Section objects, and pins the current letter as a sticky
 * header. The row kind comes from Section.type(): 0 is treated as a header and cast to
 * HeaderSection, and any other value as a NepMember. getHeaderPositionForItem and
 * onBindHeaderViewHolder feed the sticky header. getSections and getPositionForSection serve a
 * fast-scroll index through the positions recorded in mSectionPositions. Member rows offer dial
 * and email actions, started from the context captured when holders are created, and report taps
 * to an optional listener.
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

import com.bumptech.glide.request.RequestOptions;
import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.HeaderSection;
import com.pridavio.nep.data.local.entity.NepMember;
import com.pridavio.nep.data.local.entity.Section;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.shuhart.stickyheader.StickyAdapter;

import java.util.ArrayList;
import java.util.List;

public class BoardOfDirectorsMembersAdapter extends StickyAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>
        implements SectionIndexer {
    /**
     * Rows in display order, held by reference; replace them through setMembers so the view is
     * told to redraw.
     */
    private List<Section> members;
    /**
     * Taken from the parent in onCreateViewHolder; item holders use it to start the dial and email
     * activities, and a button can only be tapped after a holder exists, so it is set by then.
     */
    private Context context;
    private boolean isUserAdmin;
    private RequestOptions glideRequestOptions;

    private OnItemClickListener onItemClickListener;
    /**
     * Adapter position for each section letter, index-aligned with the array getSections returns;
     * each getSections call rebuilds it, and it stays null until the first call.
     */
    private ArrayList<Integer> mSectionPositions;

    public interface OnItemClickListener {
        void onItemClick(NepMember member);
    }

    public BoardOfDirectorsMembersAdapter(List<Section> members, boolean isUserAdmin) {
        this.members = members;
        this.isUserAdmin = isUserAdmin;

        glideRequestOptions = new RequestOptions();
        glideRequestOptions.placeholder(R.drawable.ic_person_24dp);
    }

    /**
     * Replaces the whole list and redraws every row; no per-item diff is computed.
     */
    public void setMembers(List<Section> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // View type 0 is a letter header row and every other type is a member row, matching
        // getItemViewType, which returns Section.type().
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alphabet_header_layout, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_member, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder kind is checked before each cast, so a holder of the other kind is left
        // unbound instead of throwing.
        Section section = members.get(position);
        if (section.type() == 0) {
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).setData(((HeaderSection) members.get(position)).getLetter());
            }
        } else {
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).setData((NepMember) section);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Section section = members.get(position);
        return section.type();
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * The nearest header at or above the row; rows listed before any header have none.
     */
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Scans upward from the row itself, so a header row is its own header; for rows [A-header,
        // member, member, B-header, member], item 4 gives 3 and item 2 gives 0. Cost grows with
        // the distance to the header.
        for (int i = itemPosition; i >= 0; i--) {
            if (members.get(i).type() == 0) return i;
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * pos comes from getHeaderPositionForItem, which only returns positions of type-0 rows, so the
     * cast to HeaderSection holds.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int pos) {
        ((StickyHeaderViewHolder) viewholder).setData(((HeaderSection) members.get(pos)).getLetter());
    }

    @Override
    public StickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The pinned header is inflated from its own layout, separate from the in-list header
        // layout that HeaderViewHolder uses.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_custom_layout, parent, false);
        return new StickyHeaderViewHolder(view);
    }

    /**
     * Section titles are the upper-cased first letters of the users' full names.
     */
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();
        // Recreated on each call, so the positions always match the letters returned by this same
        // call.
        mSectionPositions = new ArrayList<>();


        int size = members.size();
        for (int i = 0; i < size; i++) {
            // Only NepSystemUser rows contribute letters; header rows and other section kinds are
            // skipped.
            if (members.get(i) instanceof NepSystemUser) {
                // charAt(0) throws on an empty full name, so every user listed here needs a
                // non-empty name.
                String firstLetter = String.valueOf(((NepSystemUser) members.get(i)).getFullName().charAt(0)).toUpperCase();
                // Letters are kept in first-seen order, so they are alphabetical only if the
                // members already come sorted by full name.
                if (!sections.contains(firstLetter)) {
                    sections.add(firstLetter);
                    // Maps the letter to the row one above its first user, which lands on the
                    // header when one sits directly above it; at row 0 there is no row above, so 0
                    // is used. Example: a header at 0 and the first 'A' user at 1 give position 0.
                    if (i > 0) {
                        mSectionPositions.add(i - 1);
                    } else {
                        mSectionPositions.add(i);
                    }
                }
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
        // Relies on getSections having run first; an index beyond the recorded letters throws from
        // the list.
        return mSectionPositions.get(i);
    }

    /**
     * Collects every non-header row in order and casts each to NepSystemUser; a non-zero-type row
     * that is not a NepSystemUser throws ClassCastException.
     */
    public List<NepSystemUser> getNepMembers() {
        List<NepSystemUser> systemUsers = new ArrayList<NepSystemUser>();
        for (Section section : members) {
            if (section.type() != 0) {
                systemUsers.add((NepSystemUser) section);
            }
        }
        return systemUsers;
    }

    /**
     * Holder for the pinned header created by onCreateHeaderViewHolder; it only shows a letter.
     */
    static class StickyHeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView stickyHeaderLabel;

        StickyHeaderViewHolder(View itemView) {
            super(itemView);
            stickyHeaderLabel = itemView.findViewById(R.id.sticky_header_label);

        }

        public void setData(String letterString) {
            stickyHeaderLabel.setText(letterString);
        }
    }

    /**
     * Holder for the in-list header rows, showing the section letter.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView letterLabel;

        HeaderViewHolder(View itemView) {
            super(itemView);
            letterLabel = itemView.findViewById(R.id.letter);
        }

        public void setData(String letterString) {
            letterLabel.setText(letterString);
        }
    }

    /**
     * Inner (non-static) so its click handlers can reach the adapter's listener and context.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Member last bound by setData; the click handlers read it, so they always act on the row
         * the holder currently shows.
         */
        private NepMember mMember;
        private ImageView mMemberImageView;
        private TextView mNameTextView;
        private TextView mTitleTextView;
        private ImageButton mPhoneButton;
        private ImageButton mEmailButton;

        ItemViewHolder(View itemView) {
            super(itemView);
            mMemberImageView = itemView.findViewById(R.id.memberImageView);
            mNameTextView = itemView.findViewById(R.id.memberNameTextView);
            mTitleTextView = itemView.findViewById(R.id.titleTextView);
            mPhoneButton = itemView.findViewById(R.id.phoneButton);
            mPhoneButton.setOnClickListener(v -> phoneButtonClicked());
            mEmailButton = itemView.findViewById(R.id.emailButton);
            mEmailButton.setOnClickListener(v -> emailButtonClicked());
            itemView.setOnClickListener(v -> onItemClick());

            // Skin styling is applied once per holder, at creation, not on each bind.
            ApplicationSettingsHelper.getInstance().applySkin(itemView);
        }

        private void onItemClick() {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(mMember);
            }
        }

        private void emailButtonClicked() {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // Opens a chooser of apps that handle mailto: for the member's address; the chooser
            // has no title.
            emailIntent.setData(Uri.parse("mailto:" + mMember.getEmail()));
            context.startActivity(Intent.createChooser(emailIntent, null));
        }

        private void phoneButtonClicked() {
            String number = mMember.getPhoneNumber();
            // ACTION_DIAL only fills the dialler with the number; the user still places the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
            context.startActivity(intent);
        }

        public void setData(NepMember member) {
            mMember = member;
            // The name shows as last name, then first name, separated by a space.
            mNameTextView.setText(member.getLastName() + " " + member.getFirstName());
            mTitleTextView.setText(member.getTitle());

            // A positive sort order shows the title in bold. Both branches set the typeface
            // because a recycled holder otherwise keeps the previous member's style.
            if (member.getSortOrder() > 0) {
                mTitleTextView.setTypeface(null, Typeface.BOLD);
            } else {
                mTitleTextView.setTypeface(null, Typeface.NORMAL);
            }

            String phoneNumber = member.getPhoneNumber();
            // Only a number the member shares can be dialled; a missing one would crash the dial.
            boolean canCall = phoneNumber != null && !phoneNumber.isEmpty() && !member.isHidePhoneNumber();
            // Visibility is set on every bind so a recycled row never keeps the button state of a
            // previous member.
            mPhoneButton.setVisibility(canCall ? View.VISIBLE : View.GONE);
        }
    }
}
