/*
 * Hosts a tabbed file picker in a window as wide as the screen and as tall as its content. Tab 0
 * browses storage folders and tab 1 lists audio tracks. Fragments and listeners read and move the
 * browsing state through the static currentDir, rootPath and pager. The OK, All and Cancel buttons
 * are handled here and forwarded to the fragment of the current page. finishedWithResult records
 * whether OK was pressed, so that onPause can pick the closing animation.
 */
package paul.arian.fileselector;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.ringtone.tabs.FilePagerAdapter;

import box.media.audiator.design.FileSwipeableViewPager;
import box.media.audiator.design.SlidingTabLayout;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.BoosterFragment;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_ACTIVITY;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;
import box.media.audiator.tools.UiHelper;

import java.io.File;

/**
 * Tabbed file selection screen.
 */
public class FileSelectionActivityTabbed extends AppCompatActivity implements View.OnClickListener
{

	private FilePagerAdapter pagerAdapter;
	SlidingTabLayout tabs;
	/**
	 * Static so listeners and fragments can reach the pager. It holds the pager of whichever
	 * instance last ran onCreate, until that instance is destroyed.
	 */
	public static FileSwipeableViewPager pager;
	CharSequence[] tabTitles = new CharSequence[] { "SD CARD", "BIBLIO" };
	/**
	 * Set at the start of onCreate, and cleared in onDestroy only if it still points to this
	 * instance.
	 */
	public static FileSelectionActivityTabbed instance;
	int savedFirstVisible = 0;
	int savedTop = 0;
	Button okButton;
	Button allButton;
	Button cancelButton;
	private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);
	/**
	 * True after OK and false after Cancel. onPause reads it to choose the exit animation, so it
	 * is set before finish runs.
	 */
	boolean finishedWithResult = false;
	/**
	 * Static start folder, reset to rootPath in onCreate and onPostCreate. Back navigation and
	 * ParentDirClickListener move it up one level at a time.
	 */
	public static File currentDir = new File("" + Environment.getExternalStorageDirectory());
	/**
	 * Storage root at which back navigation stops. onCreate replaces it with the EXTERNAL_STORAGE
	 * environment variable when that variable is set.
	 */
	public static String rootPath = "" + Environment.getExternalStorageDirectory();
	
	/**
	 * Passed to the pager adapter when onCreate builds it, so it is set before this screen starts.
	 */
	public static boolean multipleSelection;


	/**
	 * On tab 0, back moves up one directory and reloads; at the storage root, or at "/" above it,
	 * it closes the selector. On tab 1, it switches to tab 0 instead of closing.
	 */
	@Override
	public void onBackPressed()
	{
		switch (pager.getCurrentItem())
		{
		case 0:
			SdcardFileFragment sdcardFragment = (SdcardFileFragment) pagerAdapter
					.getItem(0);
			try
			{
				// File.equals compares path strings, so a currentDir that names the root by
				// another spelling is not treated as the root.
				if (!currentDir.equals(new File(rootPath))
						&& currentDir.getParentFile() != null)
				{
					currentDir = currentDir.getParentFile();

					sdcardFragment.loadFiles();

					// Restores the scroll position kept in the fragment's savedFirstVisible and
					// savedTop.
					sdcardFragment.listView.setSelectionFromTop(sdcardFragment.savedFirstVisible,
							sdcardFragment.savedTop);

				}
				else
				{
					this.finish();
				}
			} catch (Throwable e)
			{
				e.printStackTrace();
			}
			break;
		case 1:

			pager.setCurrentItem(0);
			break;
		}

	}

	@Override
	protected void onPause()
	{

		// Both branches hold the incoming screen and zoom this one out; only the exit animation
		// differs between OK and the other ways out.
		if (finishedWithResult)
		{
			this.overridePendingTransition(R.anim.hold,
					R.anim.zoom_out_b_c);
		}
		else
		{
			this.overridePendingTransition(R.anim.hold,
					R.anim.zoom_out_b_r);
		}

		super.onPause();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// instance is published before super.onCreate, so it is already set while the superclass
		// restores any fragments.
		instance = this;

		super.onCreate(savedInstanceState);
		// Portrait is locked on every API level except O, and a failure to lock is only logged.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
		{
			try
			{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		try
		{
		// When EXTERNAL_STORAGE is unset, getenv returns null and the path from Environment is
		// used instead.
		rootPath = System.getenv("EXTERNAL_STORAGE");
		if (rootPath == null){
			rootPath = "" + Environment.getExternalStorageDirectory();
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		currentDir = new File(rootPath);
		_INDEX_APPLICATION.preferences.applyLanguage(this);
		super.setContentView(R.layout.file_activity_file_selection_index_tab);
		overridePendingTransition(R.anim.zoom_in_b_r, R.anim.hold);

		okButton = (Button) findViewById(R.id.ok);
		allButton = (Button) findViewById(R.id.all);
		cancelButton = (Button) findViewById(R.id.cancel);
		okButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// Here we create our PagerAdapter
		pagerAdapter = new FilePagerAdapter(getSupportFragmentManager(),
				tabTitles, multipleSelection);

		pager = (FileSwipeableViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		pager.addOnPageChangeListener(pageListener);
		pager.requestDisallowInterceptTouchEvent(false);

		tabs = (SlidingTabLayout) findViewById(R.id.tabs);
		tabs.setDistributeEvenly(true);
		tabs.setCustomTabColorizer(new TabColorizer(this));
		tabs.setViewPager(pager);
}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		currentDir = new File(rootPath);
		// Storage cannot be listed: report it and close
		if (currentDir.listFiles() == null)
		{
			// Clears BoosterFragment.pendingFilePick and offers a restart before this screen
			// closes without a result.
			BoosterFragment.pendingFilePick = false;
			UiHelper.showSnackbar(_INDEX_APPLICATION.context.getString(R.string.not_file_inv));
			_INDEX_ACTIVITY.offerRestart();
			finish();
		}
	}

	// Drops the static references to this activity and its views, so a closed selector is not kept
	@Override
	protected void onDestroy()
	{
		if (instance == this)
		{
			instance = null;
			pager = null;
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		// Sizes the window after super.onStart: full width, height of its content.
		super.onStart();

		// set the layout params here to size the window

		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v)
	{
		// Each button press goes to the fragment for the current page, which is taken by its index
		// in the pager adapter.
		switch (pager.getCurrentItem())
		{
		case 0:
			SdcardFileFragment sdcardFragment = (SdcardFileFragment) pagerAdapter
					.getItem(0);

			switch (v.getId())
			{
			case R.id.ok:

				finishedWithResult = true;
				// finishedWithResult is set before uploadSelected, so onPause sees it when the
				// screen closes.
				sdcardFragment.uploadSelected();
				break;
			case R.id.cancel:

				finishedWithResult = false;
				this.finish();
				break;
			case R.id.all:
				// allChecked flips on each press, and the button label switches between the none
				// and all strings to match.
				if (!sdcardFragment.allChecked)
				{
					// Only file rows, from index folderList.size() onward, are toggled; the folder
					// rows ahead of them keep their state.
					for (int i = sdcardFragment.folderList.size(); i < sdcardFragment.listView.getCount(); i++)
					{
						sdcardFragment.listView.setItemChecked(i, true);
					}
					allButton.setText(getString(R.string.none));
					sdcardFragment.allChecked = true;

				}
				else
				{
					if (sdcardFragment.allChecked)
					{
						for (int i = sdcardFragment.folderList.size(); i < sdcardFragment.listView.getCount(); i++)
						{
							sdcardFragment.listView.setItemChecked(i, false);
						}
						allButton.setText(getString(R.string.all));
						sdcardFragment.allChecked = false;
					}
				}
				break;

			}
			break;
		case 1:
			FileSelectionFragment mediaFragment = (FileSelectionFragment) pagerAdapter
					.getItem(1);

			switch (v.getId())
			{
			case R.id.ok:

				finishedWithResult = true;
				mediaFragment.uploadSelected();
				break;
			case R.id.cancel:

				finishedWithResult = false;
				this.finish();
				break;
			case R.id.all:
				if (!mediaFragment.allChecked)
				{
					// The media list has no folder rows, so every row from index 0 is toggled.
					for (int i = 0; i < mediaFragment.listView.getCount(); i++)
					{
						mediaFragment.listView.setItemChecked(i, true);
					}
					allButton.setText(getString(R.string.none));
					mediaFragment.allChecked = true;

				}
				else
				{
					if (mediaFragment.allChecked)
					{
						for (int i = 0; i < mediaFragment.listView.getCount(); i++)
						{
							mediaFragment.listView.setItemChecked(i, false);
						}
						allButton.setText(getString(R.string.all));
						mediaFragment.allChecked = false;
					}
				}
				break;

			}
			break;
		// A third page holding a VideoSelectionFragment gets the same handling.
		case 2:
			VideoSelectionFragment videoFragment = (VideoSelectionFragment) pagerAdapter
					.getItem(2);

			switch (v.getId())
			{
			case R.id.ok:

				finishedWithResult = true;
				videoFragment.uploadSelected();
				break;
			case R.id.cancel:

				finishedWithResult = false;
				this.finish();
				break;
			case R.id.all:
				if (!videoFragment.allChecked)
				{
					for (int i = 0; i < videoFragment.listView.getCount(); i++)
					{
						videoFragment.listView.setItemChecked(i, true);
					}
					allButton.setText(getString(R.string.none));
					videoFragment.allChecked = true;

				}
				else
				{
					if (videoFragment.allChecked)
					{
						for (int i = 0; i < videoFragment.listView.getCount(); i++)
						{
							videoFragment.listView.setItemChecked(i, false);
						}
						allButton.setText(getString(R.string.all));
						videoFragment.allChecked = false;
					}
				}
				break;

			}
			break;

		}

	}


}
