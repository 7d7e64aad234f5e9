/*
 * Binds the songs in the static Song.allSongs list to swipeable two-page cards and applies drag,
 * dismiss, remove and selection changes to them. Three pieces of position-keyed state travel with
 * the songs: sectionStates (the page each row shows), playingPosition (the row marked as playing)
 * and selectedItems (rows chosen in an action mode). Removal and move methods shift the first two
 * in step with the songs and then notify the list, and onBindViewHolder reads all three back.
 * ViewHolder routes clicks to selection while an action mode is open, and otherwise to the popup
 * menu or the player dialog.
 */
package app.ringtone.tabs;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.PlayerDialogFragment;
import app.ringtone.model.Song;
import app.ringtone.touch.DragStateListener;
import app.ringtone.touch.ItemTouchAdapter;

import box.media.audiator.design.FileSwipeableViewPager;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.BoosterListFragment;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_ACTIVITY;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.ViewHolder> implements ItemTouchAdapter {
    private SparseBooleanArray selectedItems;
    /**
     * Row index of the song last started from the list, or -1 when none; it is static, so
     * ViewHolder reads and writes it directly.
     */
    public static int playingPosition = -1;


    /**
     * Set by the constructor to the newest adapter, so MenuItemListener and ViewHolder reach it
     * without holding a reference.
     */
    public static RingtoneAdapter instance = null;
    public static BoosterListFragment fragment;

    /**
     * Page shown by each row, indexed like Song.allSongs and read in onBindViewHolder to restore a
     * row's page after rebinding.
     */
    static List<ContentState> sectionStates;
    /**
     * The fragment passed in is also the drag listener that CardTouchListener calls to start and
     * end drags.
     */
    final DragStateListener dragListener;
    /**
     * Scratch slot used only by onItemMove while swapping order values.
     */
    int swapTemp = 0;

    public RingtoneAdapter(BoosterListFragment fragment) {
        RingtoneAdapter.instance = this;
        // These static fields are overwritten whenever an adapter is built, so the most recent one
        // wins.
        this.fragment = fragment;
        this.dragListener = fragment;

        sectionStates = new ArrayList<ContentState>();
        // initialize the item selection array
        selectedItems = new SparseBooleanArray();
        // add a section state for each item, default is the primary view
        this.resetSectionStates();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.nameText.setText(Song.allSongs.get(position).nameNew);
        holder.artistText.setText(Song.allSongs.get(position).artist);
        holder.timeText.setText(Song.allSongs.get(position).getDurationText());

        // Only the row at playingPosition gets the on icon, and a rebind turns any other row's
        // icon off. That is why the click handler notifies both the old and the new position.
        holder.playButton.setImageResource(position == RingtoneAdapter.playingPosition ? R.drawable.ic_play_wp_ii_on : R.drawable.ic_play_wp_ii_off);
        try {
            // change the card color depending upon item being selected or not
            if (selectedItems.get(position, false))
                holder.primaryCard.setCardBackgroundColor(ContextCompat.getColor(_INDEX_APPLICATION.context, R.color.accent));
            else
                holder.primaryCard.setCardBackgroundColor(Color.WHITE);

            // Restores the page this row was left on, so a recycled holder doesn't keep the page
            // of the row it showed before. Ordinal 0 is the primary page and 1 the secondary,
            // matching ContentPagerAdapter's positions.
            holder.viewPager.setCurrentItem(sectionStates.get(position).ordinal());
        } catch (Exception e) { e.printStackTrace(); }

        // A new listener is attached on each bind, so the handle always drags the holder's current
        // row.
        holder.handle.setOnTouchListener(new CardTouchListener(this, holder));

        try {
            // Red marks a song with negative boost and zero duration; any other song is black.
            holder.nameText.setTextColor((Song.allSongs.get(position).boost < 0 && Song.allSongs.get(position).duration == 0) ? ContextCompat.getColor(_INDEX_APPLICATION.context, R.color.my_red) : ContextCompat.getColor(_INDEX_APPLICATION.context, R.color.black));
        } catch (Exception e) { e.printStackTrace(); }

    }

    // ------------------------------------------------------------------------//
    // ItemTouchAdapter Interface
    // ------------------------------------------------------------------------//
    @Override
    public void onItemDismiss(int position) {
        // Removes without calling delete(), unlike removeItem.
        Song.allSongs.remove(position);
        sectionStates.remove(position);
        // A playing mark after the removed row moves up one so it stays on its song; e.g. playing
        // 5, remove 2, mark becomes 4.
        if (playingPosition > position) playingPosition--;
        this.notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Songs swap places, but the order values are swapped back, so each value stays with its
        // position. update then runs on both songs. The page state and the playing mark move
        // with their songs.
        Collections.swap(Song.allSongs, fromPosition, toPosition);
        Collections.swap(sectionStates, fromPosition, toPosition);
        // Example: moving 2 to 3 with playing 2 gives 2+3-2 = 3, and with playing 3 gives 2; any
        // other mark is left as is.
        if (playingPosition == fromPosition || playingPosition == toPosition) playingPosition = fromPosition + toPosition - playingPosition;
        swapTemp = Song.allSongs.get(fromPosition).order;
        Song.allSongs.get(fromPosition).order = Song.allSongs.get(toPosition).order;
        Song.allSongs.get(toPosition).order = swapTemp;
        Song.allSongs.get(toPosition).update();
        Song.allSongs.get(fromPosition).update();
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemClear() {
    }

    @Override
    public int getItemCount() {
        // The count is read straight from the shared song list, so changing that list without a
        // notify call leaves the view out of step.
        return Song.allSongs.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // every created holder starts on the primary page
        RingtoneAdapter.sectionStates.add(sectionStates.size(), ContentState.SHOWING_PRIMARY_CONTENT);
        // The layout root must be a ViewPager, or this cast throws ClassCastException.
        final ViewPager v = (ViewPager) LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_row_resultor, parent, false);

        return new ViewHolder(v);
    }

    /**
     * Ordinal order is the page index in ContentPagerAdapter, so reordering these constants would
     * swap which page a saved state restores.
     */
    enum ContentState {
        SHOWING_PRIMARY_CONTENT,
        SHOWING_SECONDARY_CONTENT;
    }

    // ------------------------------------------------------------------------//
    // Resetter
    // ------------------------------------------------------------------------//

    public void resetSectionStates() {
        // all item sections start on the primary page
        sectionStates.clear();
        // Leaves one entry per song, index-aligned with Song.allSongs. Removals and moves in this
        // class keep it so.
        for (int i = 0; i < Song.allSongs.size(); i++) {
            sectionStates.add(i, ContentState.SHOWING_PRIMARY_CONTENT);
        }
    }

    public void removeItem(int position) {
        // delete() runs first, while the song can still be reached by index.
        Song.allSongs.get(position).delete();
        // Songs, page states and playing mark are updated in the same order as in onItemDismiss.
        Song.allSongs.remove(position);
        sectionStates.remove(position);
        if (playingPosition > position) playingPosition--;

        // notifyItemRemoved lets the list animate the gap instead of rebinding every row.
        notifyItemRemoved(position);
    }

    // ------------------------------------------------------------------------//
    // Selection
    // ------------------------------------------------------------------------//
    public void toggleSelection(int pos) {
        // Only selected positions are stored as keys; deselecting deletes the key, so
        // getSelectedCount counts just the selected rows.
        if (selectedItems.get(pos, false))
            selectedItems.delete(pos);
        else
            selectedItems.put(pos, true);

        // Rebinding the row repaints its card in accent or white.
        notifyItemChanged(pos);
    }

    public void clearSelection() {
        selectedItems.clear();
        // Every row rebinds, because any of them may have been selected.
        notifyDataSetChanged();
    }

    public void selectItem(int pos) {
        // An already-selected position is left alone, which avoids a needless rebind.
        if (!selectedItems.get(pos, false)) {
            selectedItems.put(pos, true);
            notifyItemChanged(pos);
        }
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public void deselectItem(int pos) {
        // Only a selected position is removed and rebound.
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
            notifyItemChanged(pos);
        }
    }

    /**
     * Keys come out in ascending order, as SparseBooleanArray keeps them sorted; selecting 4 then
     * 1 returns [1, 4].
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); ++i) {
            positions.add(selectedItems.keyAt(i));
        }
        return positions;
    }

    // ------------------------------------------------------------------------//
    // VIEW HOLDER
    // ------------------------------------------------------------------------//
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public TextView artistText;
        public TextView timeText;
        public ImageButton playButton;
        public ImageButton menuButton;
        public FileSwipeableViewPager viewPager;
        public CardView primaryCard;
        public ImageView handle;
        /**
         * Each holder gets its own ContentPagerAdapter and a PageChangeListener that writes the
         * page choice back to sectionStates.
         */
        ContentPagerAdapter pagerAdapter;


        public ViewHolder(View v) {
            super(v);

            nameText = (TextView) v.findViewById(R.id.frg_tv_name);
            artistText = (TextView) v.findViewById(R.id.frg_tv_artist);
            timeText = (TextView) v.findViewById(R.id.frg_tv_time);
            playButton = (ImageButton) v.findViewById(R.id.frg_ply_ply);
            menuButton = (ImageButton) v.findViewById(R.id.frg_ply_menu);
            viewPager = (FileSwipeableViewPager) v.findViewById(R.id.viewPager);
            primaryCard = (CardView) v.findViewById(R.id.primaryContentCardView);
            handle = (ImageView) v.findViewById(R.id.handle);

            pagerAdapter = new ContentPagerAdapter();
            viewPager.setAdapter(pagerAdapter);

            viewPager.addOnPageChangeListener(new PageChangeListener(this));

            artistText.setOnClickListener(this);
            nameText.setOnClickListener(this);
            playButton.setOnClickListener(this);
            menuButton.setOnClickListener(this);
            primaryCard.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            // While an action mode is open, a click on any wired child toggles the row's selection
            // instead of its normal action.
            if (BoosterListFragment.actionMode != null) {
                RingtoneAdapter.fragment.toggleItem(getAdapterPosition());
                return;
            }

            if (view.getId() == R.id.frg_ply_menu) {
                PopupMenu popupMenu = new PopupMenu(_INDEX_ACTIVITY.instance, menuButton);
                // Negative boost with zero duration picks the failure menu, matching the red name
                // set in onBindViewHolder.
                if (Song.allSongs.get(this.getAdapterPosition()).boost < 0 && Song.allSongs.get(this.getAdapterPosition()).duration == 0) {
                    popupMenu.getMenuInflater().inflate(R.menu.play_faild, popupMenu.getMenu());
                } else {
                    popupMenu.getMenuInflater().inflate(R.menu.play, popupMenu.getMenu());
                }
                popupMenu.setOnMenuItemClickListener(new MenuItemListener(this));
                popupMenu.show();
            }
            else {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);

                // The previous position is kept so both it and the new one go to notifyItemChanged. With no
                // earlier playback it is -1.
                int previousPosition = RingtoneAdapter.playingPosition;
                RingtoneAdapter.playingPosition = this.getAdapterPosition();
                RingtoneAdapter.instance.notifyItemChanged(previousPosition);
                RingtoneAdapter.instance.notifyItemChanged(RingtoneAdapter.playingPosition);

                // Any click other than the menu button, including the name, artist, play button
                // and card, opens the player for the edited file.
                PlayerDialogFragment playerDialog = PlayerDialogFragment.newInstance(Song.allSongs.get(this.getAdapterPosition()).pathNew);
                playerDialog.show(_INDEX_ACTIVITY.instance.getSupportFragmentManager(), "Dialog Fragment");
            }
        }
    }

}// END RingtoneAdapter
