/*
 * List adapter that shows each audio track's name with its album art loaded by Glide. It keeps its
 * own full copy in items. The rows shown come from the static FileSelectionFragment.mediaItems,
 * which filter rewrites and which getCount and getView both read.
 */
package paul.arian.fileselector;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ringtone.model.Song;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.tools.MediaQuery;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MediaListAdapter extends BaseAdapter {

    /**
     * Unfiltered source for filter, filled once in the constructor by copying the given list.
     */
    public ArrayList<Song> items = new ArrayList<Song>();
    MediaRowHolder holder;
    private final Activity activity;

    public MediaListAdapter(Activity activity, ArrayList<Song> items) {

        this.activity = activity;
        this.items.addAll(items);
    }

    public void filter(String charText) {

        // Case-insensitive substring match on nameOld. For example, "Ring" keeps "ringtone.mp3"
        // and "My RING". An empty query restores every track.
        if (charText.length() > 0) {
            FileSelectionFragment.mediaItems.clear();
            for (Song song : items) {
                if (song.nameOld.toLowerCase().contains(
                        charText.toLowerCase())) {
                    FileSelectionFragment.mediaItems.add(song);
                }
            }
        } else {
            FileSelectionFragment.mediaItems.clear();
            FileSelectionFragment.mediaItems.addAll(items);
        }
        // The list then redraws and reads the new count from mediaItems.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return FileSelectionFragment.mediaItems.size();

    }

    @Override
    public Object getItem(int position) {

        return null;

    }

    @Override
    public long getItemId(int position) {

        return 0;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {

            view = activity.getLayoutInflater().inflate(
                    R.layout.file_list_item_media, null, true);

            holder = new MediaRowHolder();

            holder.label = (TextView) view.findViewById(R.id.txt);

            holder.icon = (ImageView) view.findViewById(R.id.img);
            view.setTag(holder);

        } else
            holder = (MediaRowHolder) view.getTag();

        // position indexes mediaItems, which is also the list getCount reports, so the two stay in
        // step.
        holder.label.setText(FileSelectionFragment.mediaItems.get(position).nameOld);
        try {

            DrawableTypeRequest request = Glide
                    .with(activity)
                    .load(MediaQuery.albumArtUri(activity, Long.valueOf(FileSelectionFragment.mediaItems.get(position).albumId)));

            request.placeholder(R.drawable.document);
            request.error(R.drawable.document
            );
            request.override(50, 50);
            request.centerCrop();
            request.into(holder.icon);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;

    }

    static class MediaRowHolder {
        TextView label;
        ImageView icon;

    }
}
