/*
 * Two-tab pager for the main screen: the booster fragment is page 0 and the booster list is page
 * 1. Both constructors build the same two fragment instances, and getItem returns them unchanged.
 * Titles are read from string resources through the application's static context, so the titles
 * argument does not affect what the tabs show.
 */
package box.media.audiator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.Fragment_Booster_adv;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.BoosterListFragment;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Main_Pager extends FragmentStatePagerAdapter {
    CharSequence[] titles;
    private List<Fragment> fragments;

    public Adapter_Main_Pager(FragmentManager fm) {
        super(fm);
        this.fragments = new ArrayList<>();
        fragments.add(new Fragment_Booster_adv());
        fragments.add(new BoosterListFragment());
    }

    /**
     * Stores the titles but otherwise builds exactly what the one-argument constructor builds.
     */
    public Adapter_Main_Pager(FragmentManager fm, CharSequence titles[]) {
        super(fm);

        this.titles = titles;
        this.fragments = new ArrayList<>();
        fragments.add(new Fragment_Booster_adv());
        fragments.add(new BoosterListFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        // This is always 2, the count added by either constructor.
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position other than 0 or 1 falls through the switch and gets this empty title.
        String title = "";

        switch (position) {
            case 0:
                title = _INDEX_APPLICATION.context.getString(R.string.tab_strip_edit);
                break;
            case 1:
                title = _INDEX_APPLICATION.context.getString(R.string.tab_strip_output);
                break;
        }

        return title;
    }
}
