package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public class actSplashScreen extends Activity {
    /**
     * Delay in milliseconds before the main screen is opened.
     */
    private static int splashDelayMillis = 10000;

    /**
     * Handler tasks
     */
    Handler handler;

    /**
     * The instance of the redirect task runnable
     */
    Runnable redirectTask;

    /**
     * Skips the wait. The pending redirect is removed first so the main screen is not opened
     * twice.
     */
    public void enterApp(View view) {
        handler.removeCallbacks(redirectTask);
        Intent intent = new Intent(actSplashScreen.this, _INDEX_ACTIVITY.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);

        handler = new Handler();
        redirectTask = new SplashRedirectTask(this);
        // Removed in enterApp if the user taps through before the 10 second delay ends, and in
        // onDestroy if the user leaves.
        handler.postDelayed(redirectTask, splashDelayMillis);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(redirectTask);
        super.onDestroy();
    }
}
