package paul.arian.fileselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * SD card tab of the tabbed selector. It lists FileSelectionActivityTabbed.currentDir, folders
 * (folderList) ahead of files, and returns the checked files to the host activity.
 */
public class SdcardFileFragment extends Fragment
{
	FileSelectionActivityTabbed hostActivity;
	public ListView listView;
	TextView pathText;
	/** Folders of currentDir, listed ahead of the files. */
	ArrayList<File> folderList = new ArrayList<File>();
	/** Files of currentDir, listed after the folders. */
	ArrayList<File> plainFiles = new ArrayList<File>();
	ArrayList<File> selectedFiles = new ArrayList<File>();
	int savedFirstVisible = 0;
	int savedTop = 0;
	Boolean allChecked = false;
	boolean useAlternateRoot = false;
	String primaryRoot;
	String alternateRoot;
	public boolean multipleMode = false;

	/**
	 * Lists currentDir again: folders first, then files, each sorted by name. Throws when the
	 * folder can't be listed.
	 */
	void loadFiles()
	{
		File dir = FileSelectionActivityTabbed.currentDir;
		folderList = sorted(dir.listFiles(new FileFilter()
		{
			public boolean accept(File file)
			{
				return file.isDirectory();
			}
		}));
		plainFiles = sorted(dir.listFiles(new FileFilter()
		{
			public boolean accept(File file)
			{
				return file.isFile();
			}
		}));
		String[] names = new String[folderList.size() + plainFiles.size()];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = (i < folderList.size() ? folderList.get(i)
					: plainFiles.get(i - folderList.size())).getName();
		}
		pathText.setText(dir.getPath());
		listView.setAdapter(new FileOnlyListAdapter(hostActivity, names, dir.getPath()));
	}

	private static ArrayList<File> sorted(File[] files)
	{
		Arrays.sort(files);
		return new ArrayList<File>(Arrays.asList(files));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		hostActivity = (FileSelectionActivityTabbed) getActivity();
		primaryRoot = FileSelectionActivityTabbed.rootPath;
		alternateRoot = System.getenv("SECONDARY_STORAGE");
		if (alternateRoot == null)
		{
			alternateRoot = primaryRoot;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.file_tab_one_sdcard, container, false);
		pathText = (TextView) rootView.findViewById(R.id.folderpath);
		listView = (ListView) rootView.findViewById(R.id.directorySelectionList);
		listView.setOnItemClickListener(new SdcardItemClickListener(this));
		rootView.findViewById(R.id.parentDir).setOnClickListener(new ParentDirClickListener(this));
		rootView.findViewById(R.id.storage).setOnClickListener(new ModeToggleClickListener(this));
		// Storage that can't be listed is reported by the host's onPostCreate, which closes it.
		try
		{
			loadFiles();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		updateChoiceMode();
		return rootView;
	}

	/**
	 * Puts the checked files in the host's intent under "upload" with RESULT_OK. Row i past the
	 * folders is plainFiles.get(i - folderList.size()).
	 */
	public void uploadSelected()
	{
		selectedFiles = new ArrayList<File>();
		for (int i = 0; i < listView.getCount(); i++)
		{
			if (listView.isItemChecked(i))
			{
				selectedFiles.add(plainFiles.get(i - folderList.size()));
			}
		}

		if (selectedFiles.isEmpty())
		{
			hostActivity.finish();
		}
		Intent intent = hostActivity.getIntent();

		intent.putExtra("upload", selectedFiles);
		hostActivity.setResult(Activity.RESULT_OK, intent);
		hostActivity.finish();
	}

	/**
	 * Multiple mode shows the host's all button and allows many checks; otherwise one row can be
	 * checked.
	 */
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
