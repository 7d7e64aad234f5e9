/*
 * Lists the device's video tracks and returns the ones the user checks to the hosting activity.
 * onCreate keeps the activity, then onCreateView inflates the layout, hooks the search box to a
 * text watcher that calls filter, loads the tracks into a new adapter and sets the list's choice
 * mode. uploadSelected turns each checked row into a File from the track at the same index in the
 * static items list and puts them on the result intent.
 */
package paul.arian.fileselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.ringtone.model.Song;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;
import box.media.audiator.tools.MediaQuery;
import box.media.audiator.tools.UiHelper;

import java.io.File;
import java.util.ArrayList;

public class VideoSelectionFragment extends Fragment {



	public EditText searchBox;
	public ListView listView;

	/**
	 * Static, so every instance of this fragment shares one list; uploadSelected reads it by row
	 * index.
	 */
	public static ArrayList<Song> items = new ArrayList<>();
	private ArrayList<String> names = new ArrayList<>();

	

	TextView pathView;
	int scrollPos = 0;
	int scrollIndex = 0;
	Boolean allChecked = false;

	Boolean showHidden = false;

	VideoSelectionFragment fragment;

	public VideoListAdapter adapter;


	private ArrayList<File> selectedFiles;

	private boolean multipleMode = false;



	FileSelectionActivityTabbed activity;

	public VideoSelectionFragment() {

	}

	private void loadFiles() {// Reload the video list
		ArrayList<Song> tracks = MediaQuery.listVideoTracks(activity);
		names = new ArrayList<>();
		// Cleared first so a repeated load replaces the tracks rather than appending a second
		// copy.
		items.clear();
		for (Song track : tracks) {
			items.add(track);
			names.add(track.nameOld);
		}
		// The adapter gets the same tracks in the same order as items, so row i and items.get(i)
		// match.
		adapter = new VideoListAdapter(activity, tracks);
		listView.setAdapter(adapter);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.file_tab_three_video, container, false);


		pathView = (TextView) view.findViewById(R.id.folderpath);
		searchBox = (EditText) view.findViewById(R.id.mediaSearch);

		searchBox.addTextChangedListener(new SearchTextWatcher(this));

		listView = (ListView) view.findViewById(R.id.directorySelectionList);



		// If loading throws, a snackbar shows and the whole activity closes.
		try {
			loadFiles();
		} catch (Exception e) {
			UiHelper.showSnackbar(_INDEX_APPLICATION.context.getString(R.string.not_file_inv));
			activity.finish();
		}
		updateChoiceMode();

		return view;
	}


	public void filter(String query)
	{
		// Relies on loadFiles having created the adapter.
		adapter.filter(query);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadFiles, updateChoiceMode and uploadSelected all read activity, so it must be set here
		// before onCreateView or uploadSelected runs.
		activity = (FileSelectionActivityTabbed) getActivity();

		fragment = this;

	}

	public void uploadSelected() {
		Log.d("FileSelection", "Upload clicked, finishing activity");
		selectedFiles = new ArrayList<>();

		// For example, with rows 0 and 2 checked, the files come from items 0 and 2.
		for (int i = 0; i < listView.getCount(); i++) {

			if(listView.isItemChecked(i))
				selectedFiles.add(new File(items.get(i).pathOld));
		}
		if (selectedFiles.isEmpty())
			activity.finish();

		// The launching intent is reused as the result, with the files under the "upload" key.
		Intent data = activity.getIntent();
		data.putExtra("upload", selectedFiles);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}


	public void updateChoiceMode() {// Multiple choice with the select-all button, otherwise single choice
		if (multipleMode) {
			activity.allButton.setVisibility(View.VISIBLE);
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		} else {
			// INVISIBLE hides the select-all button but keeps its space in the layout.
			activity.allButton.setVisibility(View.INVISIBLE);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
	}
}
