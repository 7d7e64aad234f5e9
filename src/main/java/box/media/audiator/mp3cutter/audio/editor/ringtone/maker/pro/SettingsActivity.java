/*
 * Shows a SettingsFragment under a toolbar that has the settings title and the Up button enabled.
 * The Up/home item finishes the activity, and other items go to the superclass. _INDEX_ACTIVITY
 * starts this screen with request code 4 and, when it returns with any result code, restarts
 * itself with the language reapplied.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class SettingsActivity extends AppCompatActivity {

    String intentAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        intentAction = intent.getAction();

        // Set after setSupportActionBar, which is what makes getSupportActionBar return the
        // toolbar here.
        getSupportActionBar().setTitle(R.string.action_settings);

        SettingsFragment settingsFragment = new SettingsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Runs on every onCreate, including recreation, so replace swaps any restored fragment in
        // fragment_container for a new one.
        transaction.replace(R.id.fragment_container, settingsFragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing hands control back to the caller's onActivityResult.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
