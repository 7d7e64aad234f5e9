/*
 * Shows each output in Musica.doneList as a card row with a handle for dragging and an inner
 * two-page pager. For each position it tracks the pager page shown, whether the row is selected
 * and whether it is the playing row. The static swipe-state list is kept aligned with doneList by
 * every removal, dismissal and move. Row taps toggle selection through the list fragment while its
 * action mode is open. Otherwise they open a popup with ringtone, contact, preview and delete
 * actions, or open a player dialog.
 */
package box.media.audiator.adapter;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import box.media.audiator.beans.Musica;
import box.media.audiator.design.FileSwipeableViewPager;
import box.media.audiator.diag.DialogPlayer;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.ChooseContactActivity;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.BoosterListFragment;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_ACTIVITY;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;

import app.ringtone.touch.ItemTouchAdapter;
import app.ringtone.touch.DragStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the shared static Musica.doneList, so every row position is an index into it. The latest
 * adapter is published in instance, which the holders' click handlers call back into. Rows
 * can be dragged, dismissed and multi-selected.
 */
public class CardViewDataAdapter_Resultor extends RecyclerView.Adapter<CardViewDataAdapter_Resultor.ViewHolder> implements ItemTouchAdapter {
    /**
     * The static ViewHolder reaches the adapter through this field. Each constructor overwrites
     * it, so the most recently built adapter receives removals and play-icon refreshes.
     */
    public static CardViewDataAdapter_Resultor instance;
    /**
     * This is shared by every adapter. A row tap and onItemMove set it, and onBindViewHolder
     * compares it with each row's position.
     */
    public static int playingPosition = -1;
    /**
     * The static holders call toggleItem on this fragment during action mode. The no-argument
     * constructor sets it to null.
     */
    public static BoosterListFragment fragment;
    /**
     * This holds one page state per doneList position. It is static because the static
     * ViewHolder's page listener writes to it.
     */
    static List<SwipedState> mItemSwipedStates;
    /**
     * This is scratch space that onItemMove uses to swap two ordre values.
     */
    int swapTemp = 0;
    private final DragStateListener mDragStartListener;
    /**
     * Only selected positions are stored, each mapped to true, so size() equals the number of
     * selected rows.
     */
    private SparseBooleanArray selectedItems;

    /**
     * The fragment serves as both the selection target and the drag listener. The state list is
     * rebuilt from scratch, so it matches the current doneList from the start.
     */
    public CardViewDataAdapter_Resultor(BoosterListFragment listFragment) {
        CardViewDataAdapter_Resultor.instance = this;
        fragment = listFragment;
        mDragStartListener = listFragment;
        mItemSwipedStates = new ArrayList<>();
        selectedItems = new SparseBooleanArray();
        this.resetSwipedStates();
    }

    /**
     * This leaves the drag listener and fragment null and creates no state list.
     */
    public CardViewDataAdapter_Resultor() {
        CardViewDataAdapter_Resultor.instance = this;
        mDragStartListener = null;
        fragment = null;
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // Each newly created holder appends one more primary entry at the end of the list. Binding
        // reads entries only by row position.
        mItemSwipedStates.add(mItemSwipedStates.size(), SwipedState.SHOWING_PRIMARY_CONTENT);
        // The inflated row root is cast to ViewPager. The holder then looks up its child views
        // inside that root.
        ViewPager v = (ViewPager) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_row_resultor, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    /**
     * Resets every row to its primary page. Call this whenever doneList is replaced, so the state
     * list keeps up with the items.
     */
    public void resetSwipedStates() {
        mItemSwipedStates.clear();
        for (int i = 0; i < Musica.doneList.size(); i++) {
            mItemSwipedStates.add(i, SwipedState.SHOWING_PRIMARY_CONTENT);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.nameText.setText(Musica.doneList.get(position).nameNew);
        viewHolder.artistText.setText(Musica.doneList.get(position).artist);
        viewHolder.timeText.setText(Musica.doneList.get(position).getDurationText());

        // Only the row at playingPosition shows the "on" play icon. The default of -1 matches no
        // row.
        if (position == CardViewDataAdapter_Resultor.playingPosition)
            viewHolder.playButton.setImageResource(R.drawable.ic_play_wp_ii_on);
        else
            viewHolder.playButton.setImageResource(R.drawable.ic_play_wp_ii_off);

        // An index outside the state list throws here. The exception is caught and printed, so the
        // touch listener below is still attached.
        try {
            // Both branches set a colour, so a recycled holder never keeps a previous row's
            // highlight: selected rows get the accent colour and all others white.
            viewHolder.card.setCardBackgroundColor(selectedItems.get(position, false) ? ContextCompat.getColor(_INDEX_APPLICATION.context, R.color.accent) : Color.WHITE);
            // The state's ordinal is used as the page index: SHOWING_PRIMARY_CONTENT is page 0 and
            // SHOWING_SECONDARY_CONTENT is page 1.
            viewHolder.pager.setCurrentItem(mItemSwipedStates.get(position).ordinal());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The handle consumes every touch by returning true. A press starts a drag only while no
        // action mode is open, and releasing ends the drag whatever the mode.
        viewHolder.handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN && BoosterListFragment.actionMode == null) {
                    mDragStartListener.onDragStart(viewHolder);
                }

                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
                    mDragStartListener.onDragEnd(viewHolder);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return Musica.doneList.size();
    }

    /**
     * The item's own delete() runs before the entry leaves doneList. The swipe state at the same
     * index is removed too, so later rows keep their states.
     */
    public void removeData(int position) {
        Musica.doneList.get(position).delete();
        Musica.doneList.remove(position);
        mItemSwipedStates.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * A deselected position is deleted rather than set to false, which keeps the map's size equal
     * to the selection count.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Both forced variants rebind the row only when its state actually changes, so repeated calls
     * cost nothing.
     */
    public void toggleSelectionForceSelect(int pos) {
        if (!selectedItems.get(pos, false)) {
            selectedItems.put(pos, true);
            notifyItemChanged(pos);
        }
    }

    public void toggleSelectionForceUnSelect(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
            notifyItemChanged(pos);
        }
    }

    /**
     * A full rebind repaints every card white, since each row is cleared at once.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so this list is ascending. For example, selecting
     * 4 and then 1 returns [1, 4].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Unlike removeData, a swipe-dismiss only drops the entry from the list and does not call the
     * item's delete().
     */
    @Override
    public void onItemDismiss(int position) {
        Musica.doneList.remove(position);
        mItemSwipedStates.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // After the swap, the two items trade their ordre values, so each position keeps the value
        // it had. Example: A(ordre 1) at 0 and B(ordre 2) at 1, moved 0→1, give [B(1), A(2)]. Both
        // items are saved. The swipe state and the playing mark move with their items.
        Collections.swap(Musica.doneList, fromPosition, toPosition);
        Collections.swap(mItemSwipedStates, fromPosition, toPosition);
        // This maps each end of the move to the other. For example, with from=2 and to=5, a
        // playing position of 2 becomes 5 and a playing position of 5 becomes 2. Any other
        // position stays unchanged.
        if (playingPosition == fromPosition || playingPosition == toPosition) playingPosition = fromPosition + toPosition - playingPosition;
        swapTemp = Musica.doneList.get(fromPosition).ordre;
        Musica.doneList.get(fromPosition).ordre = Musica.doneList.get(toPosition).ordre;
        Musica.doneList.get(toPosition).ordre = swapTemp;
        Musica.doneList.get(toPosition).saveUpdate();
        Musica.doneList.get(fromPosition).saveUpdate();
        notifyItemMoved(fromPosition, toPosition);
        // Returning true tells the touch helper the move was accepted, so it keeps tracking the
        // drag.
        return true;
    }

    /**
     * Nothing needs resetting when a drag or swipe ends, because each move and dismiss already
     * updates the data.
     */
    @Override
    public void onItemClear() {
    }

    /**
     * onPageSelected converts a page index back to a state through values()[position], so the
     * pager can only have pages 0 and 1.
     */
    enum SwipedState {
        SHOWING_PRIMARY_CONTENT,
        SHOWING_SECONDARY_CONTENT
    }

    /**
     * The holder is static, so it works through the adapter's static fields: instance, fragment,
     * mItemSwipedStates and playingPosition.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView nameText, artistText, timeText;
        public ImageButton playButton, menuButton;
        public CardView card;
        public FileSwipeableViewPager pager;
        public ImageView handleView;
        ContentPagerAdapter adapter;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            nameText = (TextView) itemLayoutView.findViewById(R.id.frg_tv_name);
            artistText = (TextView) itemLayoutView.findViewById(R.id.frg_tv_artist);
            timeText = (TextView) itemLayoutView.findViewById(R.id.frg_tv_time);
            playButton = (ImageButton) itemLayoutView.findViewById(R.id.frg_ply_ply);

            menuButton = (ImageButton) itemLayoutView.findViewById(R.id.frg_ply_menu);

            pager = (FileSwipeableViewPager) itemLayoutView.findViewById(R.id.viewPager);

            card = (CardView) itemLayoutView.findViewById(R.id.primaryContentCardView);

            handleView = (ImageView) itemLayoutView.findViewById(R.id.handle);

            // Each holder gets its own page adapter, so paging one row never affects another.
            adapter = new ContentPagerAdapter();
            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The page is recorded under the row's current adapter position, so the state
                    // follows the item after moves. Binding then restores it.
                    mItemSwipedStates.set(getAdapterPosition(), SwipedState.values()[position]);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // All five views share one handler, which decides what to do from the clicked view's
            // id.
            artistText.setOnClickListener(this);
            nameText.setOnClickListener(this);
            playButton.setOnClickListener(this);
            menuButton.setOnClickListener(this);
            card.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // While action mode is open, a tap on any of these views only toggles the row's
            // selection and opens no menu or player.
            if (BoosterListFragment.actionMode != null) {
                fragment.toggleItem(getAdapterPosition());

            } else {

                switch (v.getId()) {


                    case R.id.frg_ply_menu:
                        PopupMenu popup = new PopupMenu(_INDEX_ACTIVITY.instance, menuButton);
                        popup.getMenuInflater().inflate(R.menu.play, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                // These base values are set before the switch, so the call, alarm
                                // and notification cases inherit the path, title and MIME type
                                // from extNew.
                                ContentValues values = new ContentValues();
                                // Call is the default type. The alarm and notification cases
                                // overwrite it before the shared insert below.
                                int type = RingtoneManager.TYPE_RINGTONE;
                                values.put(MediaStore.MediaColumns.DATA, Musica.doneList.get(getAdapterPosition()).pathNew);
                                values.put(MediaStore.MediaColumns.TITLE, Musica.doneList.get(getAdapterPosition()).nameNew);
                                values.put(MediaStore.MediaColumns.MIME_TYPE, Musica.doneList.get(getAdapterPosition()).extNew);
                                switch (item.getItemId()) {
                                    // The contact action overrides the MIME type with "audio/mpeg"
                                    // and flags the entry as a ringtone only. It passes the
                                    // inserted URI to the contact chooser and returns without
                                    // changing any system default.
                                    case R.id.menu_play_contact:
                                        values.put(MediaStore.MediaColumns.DATA, Musica.doneList.get(getAdapterPosition()).pathNew);
                                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                                        values.put(MediaStore.Audio.Media.ARTIST, Musica.doneList.get(getAdapterPosition()).artist);
                                        values.put(MediaStore.Audio.Media.TITLE, Musica.doneList.get(getAdapterPosition()).nameNew);
                                        values.put(MediaStore.MediaColumns.SIZE, new File(Musica.doneList.get(getAdapterPosition()).pathNew).length());
                                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                                        // MediaStore picks the internal or external audio table
                                        // from the file path, and the later delete and insert both
                                        // use that table.
                                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(Musica.doneList.get(getAdapterPosition()).pathNew);
                                        // Drop any existing media entry for this file before inserting it again
                                        _INDEX_ACTIVITY.instance.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{Musica.doneList.get(getAdapterPosition()).pathNew});
                                        Uri newUri = _INDEX_ACTIVITY.instance.getContentResolver().insert(uri, values);
                                        Intent intent = new Intent(BoosterListFragment.activity, ChooseContactActivity.class);
                                        intent.setData(newUri);
                                        BoosterListFragment.activity.startActivity(intent);
                                        return true;

                                    // The call, alarm and notification cases each add their flag,
                                    // record the type and then break to the shared insert and
                                    // default-setting code below.
                                    case R.id.menu_play_call:
                                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                        type = RingtoneManager.TYPE_RINGTONE;
                                        break;
                                    case R.id.menu_play_alarm:
                                        values.put(MediaStore.Audio.Media.IS_ALARM, true);
                                        type = RingtoneManager.TYPE_ALARM;
                                        break;
                                    case R.id.menu_play_notif:
                                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                        type = RingtoneManager.TYPE_NOTIFICATION;
                                        break;

                                    case R.id.menu_prev_play:
                                        // Previews play the file at pathNew. The next case plays
                                        // pathOld instead.
                                        DialogPlayer outputPlayer = DialogPlayer.getInstance(Musica.doneList.get(getAdapterPosition()).pathNew);
                                        outputPlayer.show(_INDEX_ACTIVITY.instance.getSupportFragmentManager(), "Dialog Fragment");
                                        return true;

                                    case R.id.menu_prev_play_orig:
                                        DialogPlayer originalPlayer = DialogPlayer.getInstance(Musica.doneList.get(getAdapterPosition()).pathOld);
                                        originalPlayer.show(_INDEX_ACTIVITY.instance.getSupportFragmentManager(), "Dialog Fragment");
                                        return true;

                                    case R.id.menu_prev_rm:
                                        // Removal goes through the static instance, so the item's
                                        // delete() runs and the swipe state is trimmed along with
                                        // the row.
                                        instance.removeData(getAdapterPosition());
                                        return true;
                                }
                                // Only the three cases that break, plus any menu id not listed,
                                // reach this point.
                                Uri uri = MediaStore.Audio.Media.getContentUriForPath(Musica.doneList.get(getAdapterPosition()).pathNew);

                                // Any older entry for this file is dropped first, as in the contact
                                // branch, since the store refuses a second one and its null would
                                // clear the default. The entry is then inserted once with the
                                // chosen flag, and its URI becomes the system default for that type.
                                _INDEX_ACTIVITY.instance.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{Musica.doneList.get(getAdapterPosition()).pathNew});
                                Uri newUri = _INDEX_ACTIVITY.instance.getContentResolver().insert(uri, values);
                                RingtoneManager.setActualDefaultRingtoneUri(_INDEX_ACTIVITY.instance, type, newUri);

                                return true;
                            }
                        });
                        popup.show();

                        break;
                    // Taps on the name, artist, play button or card all land here and make this
                    // row the playing one.
                    default:
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);


                        // The old position is kept so both rows rebind. For example, with row 3
                        // playing and row 1 tapped, row 3 switches its icon off and row 1 switches
                        // its icon on.
                        int previousPosition = playingPosition;
                        CardViewDataAdapter_Resultor.playingPosition = getAdapterPosition();
                        CardViewDataAdapter_Resultor.instance.notifyItemChanged(previousPosition);
                        CardViewDataAdapter_Resultor.instance.notifyItemChanged(CardViewDataAdapter_Resultor.playingPosition);

                        DialogPlayer playerDialog = DialogPlayer.getInstance(Musica.doneList.get(getAdapterPosition()).pathNew);
                        playerDialog.show(_INDEX_ACTIVITY.instance.getSupportFragmentManager(), "Dialog Fragment");
                        break;

                }


            }

        }

    }

}
