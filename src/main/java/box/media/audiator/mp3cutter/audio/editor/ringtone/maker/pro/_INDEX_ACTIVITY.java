/*
 * Main screen: a toolbar above a two-tab pager (Boost and Output) driven by a sliding tab strip.
 * The static pager, toolbar and instance fields let other classes drive the screen; for example,
 * ProgressHandler switches tabs through instance. Settings open with request code 4, and their
 * return triggers restartApp, which reapplies the language and relaunches this activity. Back goes
 * to tab 0 first and only asks to exit from there. Permission results are relayed to every
 * fragment in the support fragment manager.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import app.ringtone.tabs.EditOutputPagerAdapter;
import box.media.audiator.design.NonSwipeableViewPager;
import box.media.audiator.design.SlidingTabLayout;
import box.media.audiator.tools.UiHelper;

import java.util.List;

public class _INDEX_ACTIVITY extends AppCompatActivity {

    /**
     * Static and assigned in onCreate; offerRestart passes it to the restart dialog.
     */
    public static NonSwipeableViewPager pager;
    SlidingTabLayout tabLayout;
    /**
     * Passed to the pager adapter: index 0 is Boost and 1 is Output, which is why selectTab(1)
     * means the Output tab.
     */
    CharSequence tabTitles[] = {"Boost", "Output"};
    public static Toolbar toolbar;
    private EditOutputPagerAdapter pagerAdapter;
    /**
     * Holds the most recently created activity; ProgressHandler and offerRestart reach the
     * screen through it.
     */
    public static _INDEX_ACTIVITY instance;
    private ViewPager.OnPageChangeListener pageChangeListener = new PagerChangeListener(this);

    /**
     * If the ask-reset preference is set, it is cleared before the audiator table is deleted, so
     * one set flag causes one deletion. The restart dialog is then shown. Any exception, such as
     * one from a null instance or null preferences, is printed and swallowed.
     */
    public static void offerRestart() {
        try {
            if (_INDEX_APPLICATION.preferences.getAskReset()) {
                _INDEX_APPLICATION.preferences.setAskReset(false);
                _INDEX_APPLICATION.database.deleteTable("audiator");
            }
            UiHelper.showRestartDialog(instance, pager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The language is applied before the new activity starts. CLEAR_TOP with the standard launch
     * mode finishes the existing instance and anything above it, so the screen is rebuilt.
     */
    private void restartApp() {
        _INDEX_APPLICATION.preferences.applyLanguage(instance);
        Intent intent = new Intent(instance, _INDEX_ACTIVITY.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        instance.startActivity(intent);
    }

    /**
     * Animated switch; 0 selects Boost and 1 selects Output.
     */
    public void selectTab(int index) {
        pager.setCurrentItem(index, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntentData) {
        super.onActivityResult(requestCode, resultCode, resultIntentData);

        // Only request code 4 restarts, and resultCode is not checked, so leaving settings by Up
        // or Back also triggers the restart.
        if (requestCode == 4) {
            restartApp();
        }
    }

    @Override
    public void onBackPressed() {

        // From any tab but the first, Back only steps to tab 0, so the exit dialog appears only on
        // Boost.
        if (pager.getCurrentItem() != 0) {
            selectTab(0);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);
            builder.setTitle(getString(R.string.index_exit_title));
            builder.setMessage(getString(R.string.index_exit_msg));

            // A null listener means No only dismisses the dialog.
            builder.setNegativeButton(getString(R.string.no), null);
            builder.setPositiveButton(getString(R.string.yes),
                    new ExitDialogListener(this));

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is already assigned while restored fragments are
        // recreated inside that call.
        instance = this;
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_index);

        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        // Uses the height _INDEX_APPLICATION read from the theme, which is -1 if the attribute was
        // absent.
        toolbar.setMinimumHeight(_INDEX_APPLICATION.actionBarHeight);
        toolbar.setTitle(R.string.app_name_audiator);
        toolbar.setLogo(null);

        pagerAdapter = new EditOutputPagerAdapter(getSupportFragmentManager(), tabTitles);
        pager = (NonSwipeableViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);
        pager.requestDisallowInterceptTouchEvent(false);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setCustomTabColorizer(new ColorProvider(this));
        tabLayout.setViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent i = new Intent();
                i.setClass(instance, SettingsActivity.class);
                // Request code 4 links this launch to restartApp in onActivityResult.
                startActivityForResult(i, 4);
                return true;

            case R.id.action_result:
                selectTab(1);
                return true;

            case R.id.action_help:
                // Help dialog whose only button, Back, just dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        instance);
                builder.setTitle(_INDEX_APPLICATION.context.getString(R.string.user_man_title_edt_pro));
                builder.setMessage(_INDEX_APPLICATION.context.getString(R.string.user_man_content_edt_pro));

                builder.setNegativeButton(_INDEX_APPLICATION.context.getString(R.string.back), null);

                AlertDialog dialog = builder.create();
                dialog.show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The list is null-checked. Each call sits in its own try, so one fragment that throws, or
        // a null entry, does not stop the others from receiving the result.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                try {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
