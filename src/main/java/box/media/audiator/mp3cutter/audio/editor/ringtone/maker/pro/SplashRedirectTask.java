/*
 * Runnable the splash screen posts. When it runs, it opens _INDEX_ACTIVITY and then finishes the
 * splash so Back does not return to it.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.content.Intent;

class SplashRedirectTask implements Runnable {

    final actSplashScreen splashScreen;

    SplashRedirectTask(actSplashScreen splash) {
        splashScreen = splash;
    }

    @Override
    public void run() {
        Intent intent = new Intent(splashScreen, _INDEX_ACTIVITY.class);
        splashScreen.startActivity(intent);
        splashScreen.finish();
    }
}
