package paul.arian.fileselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Folder picker. The list shows the folders of currentFile (folderList) ahead of its files; a tap on
 * a folder opens it, back goes up. Ok returns currentFile in the "upload" extra with RESULT_OK.
 */
public class FolderSelectionActivity extends AppCompatActivity implements View.OnClickListener {

    File currentFile;
    ArrayList<File> folderList = new ArrayList<File>();
    ListView listView;
    TextView pathText;
    int savedFirstVisible = 0;
    int savedTop = 0;
    boolean altStorage = false;
    String altPath;
    String primaryPath;
    Button toggleButton;
    boolean allSelected = false;
    Button selectAllButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_activity_folder_selection);

        primaryPath = Environment.getExternalStorageDirectory().getPath();
        altPath = System.getenv("SECONDARY_STORAGE");
        currentFile = new File(primaryPath);

        listView = (ListView) findViewById(R.id.directorySelectionList);
        pathText = (TextView) findViewById(R.id.folderpath);
        toggleButton = (Button) findViewById(R.id.storage);
        selectAllButton = (Button) findViewById(R.id.all);

        listView.setOnItemClickListener(new FileItemClickListener(this));
        toggleButton.setOnClickListener(new StorageToggleClickListener(this));
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        findViewById(R.id.New).setOnClickListener(new CreateFolderClickListener(this));
        findViewById(R.id.ok).setOnClickListener(this);

        loadFiles();
    }

    /**
     * Lists currentFile: its folders, sorted by name, then its files. Throws when the folder
     * can't be listed; the callers catch that.
     */
    void loadFiles() {
        File[] entries = currentFile.listFiles();
        Arrays.sort(entries);

        folderList = new ArrayList<File>();
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> fileNames = new ArrayList<String>();
        for (File entry : entries) {
            if (entry.isDirectory()) {
                folderList.add(entry);
                names.add(entry.getName());
            } else {
                fileNames.add(entry.getName());
            }
        }
        names.addAll(fileNames);
        listView.setAdapter(new FileListAdapter(this, names.toArray(new String[0]), currentFile.getPath()));
        pathText.setText(currentFile.getPath());
    }

    /**
     * Back goes up one folder, back to the saved scroll position; from a storage root it closes
     * the picker without a result.
     */
    @Override
    public void onBackPressed() {
        if (currentFile.getPath().equals(primaryPath) || currentFile.getPath().equals(altPath)) {
            super.onBackPressed();
        } else {
            currentFile = currentFile.getParentFile();
            loadFiles();
            listView.setSelectionFromTop(savedFirstVisible, savedTop);
        }
    }

    /** Ok: the current folder is the result. */
    @Override
    public void onClick(View v) {
        Intent result = getIntent();
        result.putExtra("upload", currentFile);
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
