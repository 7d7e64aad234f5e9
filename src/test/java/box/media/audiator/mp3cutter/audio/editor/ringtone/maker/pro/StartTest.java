/*
 * Follows the launch path: the splash's root view is tapped, the intent it starts is used to build
 * the main activity, and the toolbar title and tab labels are printed before being asserted. The
 * second test presses back on the splash, destroys it and advances simulated time, expecting
 * nothing to be started.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import box.media.audiator.design.SlidingTabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start job: the splash opens, a tap enters the app, and the main screen shows its toolbar
 * and both tabs. Run alone, it prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashTapOpensMainScreenWithBothTabs() {
        // The first child of the splash's content view takes the tap that enters the app.
        actSplashScreen splash = Robolectric.buildActivity(actSplashScreen.class).setup().get();
        ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(_INDEX_ACTIVITY.class.getName(), next.getComponent().getClassName());

        ActivityController<_INDEX_ACTIVITY> controller = Robolectric.buildActivity(_INDEX_ACTIVITY.class, next).setup();
        _INDEX_ACTIVITY main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = main.findViewById(R.id.my_awesome_toolbar);
        // The tab layout's child 0 is the strip holding one TextView per tab, in pager order.
        LinearLayout strip = (LinearLayout) ((SlidingTabLayout) main.findViewById(R.id.tabs)).getChildAt(0);
        String tab0 = ((TextView) strip.getChildAt(0)).getText().toString();
        String tab1 = ((TextView) strip.getChildAt(1)).getText().toString();
        // pager is static, so its current item is read from the class.
        int visible = _INDEX_ACTIVITY.pager.getCurrentItem();

        System.out.println("Toolbar title: " + toolbar.getTitle());
        System.out.println("Tabs: " + tab0 + " | " + tab1);
        // The visible tab's label is read from the strip at the pager's index.
        System.out.println("Visible tab: " + strip.getChildCount() + " tabs, showing " + ((TextView) strip.getChildAt(visible)).getText());

        assertEquals(main.getString(R.string.app_name_audiator), toolbar.getTitle().toString());
        assertEquals(2, strip.getChildCount());
        assertEquals("Boost", tab0);
        assertEquals("Output", tab1);
        assertEquals(0, visible);
        assertNotNull(main.findViewById(R.id.booster));
    }

    @Test
    public void backOnSplashOpensNoMainScreenLater() {
        ActivityController<actSplashScreen> controller = Robolectric.buildActivity(actSplashScreen.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Runs every task due within 11 seconds of simulated time, so a delayed start posted by
        // the splash would have fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
