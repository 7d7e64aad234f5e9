/*
 * Binds a mixed listing in which each name under directory is checked on disk at bind time.
 * Folders get a fixed folder icon, and files get a Glide thumbnail. Row views and holders are
 * reused through the view tag. Each bind first drops any earlier Glide load on the icon and then
 * chooses the new image, so a reused row never shows another entry's picture.
 */
package paul.arian.fileselector;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.io.File;

public class FileOnlyListAdapter extends ArrayAdapter<String> {

    FileOnlyRowHolder holder;
    private final Activity activity;
    private final String[] fileNames;
    /**
     * Base folder joined with each name. It is package-visible and not final, so a new value is
     * used on the next bind.
     */
    String directory;

    public FileOnlyListAdapter(Activity activity, String[] fileNames, String path) {

        super(activity, R.layout.file_list_single_only, fileNames);

        this.activity = activity;
        this.fileNames = fileNames;
        this.directory = path;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {

            view = activity.getLayoutInflater().inflate(
                    R.layout.file_list_single_only, null, true);
            holder = new FileOnlyRowHolder();

            holder.label = (TextView) view.findViewById(R.id.txt);

            holder.icon = (ImageView) view.findViewById(R.id.img);
            view.setTag(holder);

        } else
            holder = (FileOnlyRowHolder) view.getTag();
        holder.label.setText(fileNames[position]);

        // The path is rebuilt as directory + "/" + name. A name that no longer exists matches
        // neither check and keeps an empty icon. A recycled row's pending load and icon are
        // cleared first.
        Glide.clear(holder.icon);
        holder.icon.setImageDrawable(null);
        // Each bind queries the file system, once for a folder and twice for a file.
        if ((new File(directory + "/" + fileNames[position])).isDirectory()) {

            holder.icon.setImageResource(R.drawable.folder);

        } else if ((new File(directory + "/" + fileNames[position])).isFile()) {
            try {

                DrawableTypeRequest request = Glide
                        .with(this.activity)
                        .load(Uri.fromFile(
                                new File(directory + "/"
                                        + fileNames[position])));

                // Files show the gray document drawable while the 50 by 50 center-cropped
                // thumbnail loads.
                request.placeholder(R.drawable.document_gray
                );
                request.override(50, 50);
                request.centerCrop();
                request.into(holder.icon);

            } catch (Exception e) {
                // A failed request is only logged, and the icon stays cleared.
                e.printStackTrace();
            }
        }

        return view;

    }

    static class FileOnlyRowHolder {
        TextView label;
        ImageView icon;

    }
}
