/*
 * Thumbnails are single frames taken from each video file through a Glide decoder, then scaled to
 * 50 by 50 and center-cropped. Names and thumbnails are bound per row, and any failure while
 * binding is only logged, so one bad entry does not stop the list.
 */
package paul.arian.fileselector;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ringtone.model.Song;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;

import java.io.File;
import java.util.ArrayList;

/**
 * Same pattern as MediaListAdapter, but rows read the static VideoSelectionFragment.items. items
 * holds the full, unfiltered copy.
 */
public class VideoListAdapter extends BaseAdapter {

    /**
     * Filled once by copying the constructor's list; filter reads it and never changes it.
     */
    public ArrayList<Song> items = new ArrayList<Song>();
    VideoRowHolder holder;
    Bitmap placeholderBitmap;
    private final Activity activity;

    public VideoListAdapter(Activity activity, ArrayList<Song> items) {

        this.activity = activity;
        this.items.addAll(items);

        placeholderBitmap = BitmapFactory.decodeResource(
                activity.getResources(), R.drawable.video);

    }

    public void filter(String charText) {

        // Case-insensitive substring test on nameOld. For example, "clip" keeps "Holiday CLIP.mp4"
        // but drops "movie.mkv". An empty query copies every item back.
        if (charText.length() > 0) {
            VideoSelectionFragment.items.clear();
            for (Song song : items) {
                if (song.nameOld.toLowerCase().contains(
                        charText.toLowerCase())) {
                    VideoSelectionFragment.items.add(song);
                }
            }
        } else {
            VideoSelectionFragment.items.clear();
            VideoSelectionFragment.items.addAll(items);
        }

        // Redraws the list so getCount picks up the new size.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // The count comes from the static list, so row indices in getView match what filter left
        // there.
        return VideoSelectionFragment.items.size();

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

            holder = new VideoRowHolder();

            holder.label = (TextView) view.findViewById(R.id.txt);

            holder.icon = (ImageView) view.findViewById(R.id.img);
            view.setTag(holder);

        } else
            holder = (VideoRowHolder) view.getTag();

        // If reading the item throws, the error is logged and the row is returned with whatever
        // label and icon it already had.
        try {

            holder.label.setText(VideoSelectionFragment.items.get(position).nameOld);

            try {
                // The thumbnail decoder is built per row from the shared Glide bitmap pool
                // and asks for ARGB_8888 decoding.
                BitmapPool bitmapPool
                        = Glide.get(activity).getBitmapPool();
                FileDescriptorBitmapDecoder videoDecoder = new FileDescriptorBitmapDecoder(
                        new VideoBitmapDecoder(1),
                        bitmapPool, DecodeFormat.PREFER_ARGB_8888
                );

                // pathOld names the video on disk; Glide loads it as a file URI and decodes it as
                // a bitmap rather than a drawable.
                File video = new File(VideoSelectionFragment.items.get(position).pathOld);
                BitmapTypeRequest request = Glide
                        .with(activity)
                        .load(Uri.fromFile(video)).asBitmap();
                request.override(50, 50);
                request.centerCrop();


                // With this decoder set, the video is read through a file descriptor and one frame
                // becomes the thumbnail.
                request.videoDecoder(videoDecoder);
                // The video drawable shows until the frame is ready.
                request.placeholder(R.drawable.video);

                request.into(holder.icon);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return view;
    }

    /**
     * Keeps a row's label and icon views on the row's tag, so reused rows skip findViewById.
     */
    static class VideoRowHolder {
        TextView label;
        ImageView icon;

    }
}
