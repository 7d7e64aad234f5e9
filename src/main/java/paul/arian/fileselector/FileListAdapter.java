/*
 * Shows file names from a fixed array as list rows, each with a Glide thumbnail loaded from the
 * file at directory + "/" + name. Rows reuse inflated views through a holder stored as the view's
 * tag, so findViewById runs only when a row is first inflated.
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

public class FileListAdapter extends ArrayAdapter<String> {

    /**
     * Points at the holder of the row bound last; getView reassigns it on every call, so it is
     * valid only during that call.
     */
    FileListHolder holder;
    private final Activity activity;
    private final String[] fileNames;
    String directory;

    public FileListAdapter(Activity activity, String[] fileNames, String path) {

        super(activity, R.layout.file_list_single, fileNames);

        this.activity = activity;
        this.fileNames = fileNames;
        this.directory = path;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {

            view = activity.getLayoutInflater().inflate(
                    R.layout.file_list_single, null, true);
            holder = new FileListHolder();

            holder.label = (TextView) view.findViewById(R.id.txt);

            holder.icon = (ImageView) view.findViewById(R.id.img);
            view.setTag(holder);

        } else
            holder = (FileListHolder) view.getTag();
        // fileNames is the same array given to the superclass, so any position the list asks for
        // is in range.
        holder.label.setText(fileNames[position]);

        try {

            DrawableTypeRequest request = Glide
                    .with(this.activity)
                    .load(Uri.fromFile(
                            new File(directory + "/"
                                    + fileNames[position])));

            // Each thumbnail is decoded at 50 by 50 pixels and center-cropped, and the document
            // drawable shows while it loads.
            request.override(50, 50);
            request.centerCrop();
            request.placeholder(R.drawable.document);
            request.into(holder.icon);

        } catch (Exception e) {
            // A failed request is only logged; the row keeps its new label and whatever icon it
            // already had.
            e.printStackTrace();
        }

        return view;

    }


    static class FileListHolder {
        TextView label;
        ImageView icon;

    }
}
