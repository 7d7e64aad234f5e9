/*
 * Two-tab pager that builds its SD-card and file-selection fragments once in the constructor and
 * hands the same instances back by position, passing the multi-select flag to both. Tab titles
 * come from string resources through the application's static context rather than from the titles
 * array.
 */
package box.media.audiator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;

import java.util.ArrayList;
import java.util.List;

import paul.arian.fileselector.SdcardFileFragment;
import paul.arian.fileselector.FileSelectionFragment;

public class Adapter_File_Pager extends FragmentStatePagerAdapter {
    public CharSequence titles[];
    public boolean multiMode = false;
    private List<Fragment> fragments;

    /**
     * The list order fixes the tab order: the SD-card fragment is page 0 and the file-selection
     * fragment is page 1, which getPageTitle's cases rely on.
     */
    public Adapter_File_Pager(FragmentManager fm, CharSequence titles[], boolean mulMode) {
        super(fm);
        multiMode = mulMode;
        this.titles = titles;
        this.fragments = new ArrayList<>();
        fragments.add(new SdcardFileFragment(multiMode));
        fragments.add(new FileSelectionFragment(multiMode));

    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        // This is always 2, the number of fragments added in the constructor.
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position without a case keeps this empty string as its title.
        String title = "";

        switch (position) {
            case 0:
                title = _INDEX_APPLICATION.context.getString(R.string.tab_strip_file_sdcard);
                break;
            case 1:
                title = _INDEX_APPLICATION.context.getString(R.string.tab_strip_file_media);
                break;
            case 2:
                title = _INDEX_APPLICATION.context.getString(R.string.tab_strip_file_video);
                break;
        }

        return title;
    }

}
