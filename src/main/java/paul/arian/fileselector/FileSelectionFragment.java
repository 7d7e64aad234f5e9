/*
 * Second tab of the picker: it lists the device's audio tracks, filters them by a search box and
 * returns the checked ones to the host activity. The static mediaItems holds the rows currently
 * shown, so the adapter, the search filter and uploadSelected all index the same list. onCreate
 * runs before onCreateView and stores the host that loading and choice mode rely on.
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
import java.util.Iterator;

@SuppressWarnings("deprecation")
public class FileSelectionFragment extends Fragment
{
	FileSelectionActivityTabbed hostActivity;
	/**
	 * Static and shared with MediaListAdapter, which reads rows from it and rewrites it when
	 * filtering; list positions index this list.
	 */
	public static ArrayList<Song> mediaItems = new ArrayList<Song>();
	FileSelectionFragment self;
	public EditText searchBox;
	public MediaListAdapter adapter;
	public ListView listView;
	TextView pathText;
	private ArrayList<File> selectedFiles;
	private ArrayList<String> fileNames = new ArrayList<String>();
	int savedFirstVisible = 0;
	int savedTop = 0;
	/**
	 * Whether the All button last checked every row; FileSelectionActivityTabbed flips it.
	 */
	Boolean allChecked = false;
	Boolean checkedFlag = false;
	public boolean multipleMode = false;

	private void loadFiles()
	{
		// Each call replaces mediaItems and fileNames with a fresh track list, so repeated loads
		// add no duplicates.
		ArrayList<Song> items = MediaQuery.listAudioTracks(hostActivity);
		fileNames = new ArrayList<String>();
		mediaItems.clear();
		Iterator<Song> iterator = items.iterator();
		while (iterator.hasNext())
		{
			Song item = iterator.next();
			mediaItems.add(item);
			fileNames.add(item.nameOld);
		}
		// The adapter copies items as its unfiltered source, while mediaItems starts as the full
		// list, so nothing is filtered at first.
		adapter = new MediaListAdapter(hostActivity, items);
		listView.setAdapter(adapter);
	}

	// Creates the view of this tab
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(
				R.layout.file_tab_two_media, container, false);
		pathText = (TextView) rootView
				.findViewById(R.id.folderpath);

		searchBox = (EditText) rootView
				.findViewById(R.id.mediaSearch);
		searchBox.addTextChangedListener(new SearchTextWatcher(this));

		listView = (ListView) rootView
				.findViewById(R.id.directorySelectionList);

		try
		{
			// If loading throws, a snackbar reports it and the host closes.
			loadFiles();
		} catch (Exception e)
		{
			UiHelper.showSnackbar(_INDEX_APPLICATION.context.getString(R.string.not_file_inv));
			hostActivity.finish();
		}
		updateChoiceMode();
		return rootView;
	}


	public void filter(String charText) {
		adapter.filter(charText);
	}

	// Called when this fragment is created; the host activity is already attached
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		hostActivity = (FileSelectionActivityTabbed) getActivity();
		self = this;

	}

	public void uploadSelected()
	{
		Log.d("FileSelection", "Upload clicked, finishing activity");
		selectedFiles = new ArrayList<File>();
		for (int i = 0; i < listView.getCount(); i++)
		{
			if (listView.isItemChecked(i))
			{
				// Position i indexes mediaItems, the filtered list, so a checked row maps to the
				// track it shows.
				selectedFiles.add(new File(mediaItems.get(i).pathOld));
			}
		}

		if (selectedFiles.isEmpty())
		{
			hostActivity.finish();
		}
		Intent intent = hostActivity.getIntent();

		// The files go back on the intent that started the host, under the key upload.
		intent.putExtra("upload", selectedFiles);
		hostActivity.setResult(Activity.RESULT_OK, intent);
		hostActivity.finish();
	}

	public void updateChoiceMode()
	{
		if (multipleMode)
		{
			hostActivity.allButton.setVisibility(View.VISIBLE);
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}
		else
		{
			hostActivity.allButton.setVisibility(View.INVISIBLE);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
	}
}
