/*
 * Drives AppRater through repeated HomeActivity launches in one Robolectric app, whose "yts"
 * SharedPreferences persist from launch to launch within a test. The tests expect the prompt on
 * the third counted launch once the first launch is three days back. They also expect the yes
 * button to open the store entry, and the no button to set dontshowagain so that later launches
 * show nothing.
 */
package com.obnorex.android.yts.bussinesslogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.obnorex.android.yts.R;
import com.obnorex.android.yts.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    private HomeActivity launch() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** AppRater reads the wall clock, so the first launch is moved three days back instead. */
    private void threeDaysPass() {
        SharedPreferences prefs = prefs();
        // Writes the stored first-launch time back 259,200,000 ms earlier (3 × 24 × 3600 × 1000);
        // with no stored value it writes -259,200,000.
        prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - 3 * 24 * 3600 * 1000L).commit();
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("yts", Context.MODE_PRIVATE);
    }

    private int dialogsShown() {
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void promptsOnTheThirdLaunchOnceThreeDaysHavePassed() {
        launch();
        launch();
        launch();
        assertEquals(0, dialogsShown());

        // Clearing the preferences drops the launch count and the first-launch time, so the
        // launches after it are counted afresh.
        prefs().edit().clear().commit();
        launch();
        threeDaysPass();
        launch();
        // Two launches with three days passed are still not enough.
        assertEquals(0, dialogsShown());
        launch();
        // The third launch after clearing shows the prompt.
        assertEquals(1, dialogsShown());
    }

    @Test
    public void rateNowOpensTheStoreAndNoThanksStopsThePrompt() {
        launch();
        threeDaysPass();
        launch();
        HomeActivity third = launch();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.btn_yes).performClick();
        assertEquals("market://details?id=com.obnorex.android.yts",
                shadowOf(third).getNextStartedActivity().getDataString());

        // After rate now, the next launch prompts again; dialogsShown counts every dialog shown
        // during the test, so 2 means one new prompt.
        launch();
        assertEquals(2, dialogsShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertTrue(prefs().getBoolean("dontshowagain", false));
        launch();
        // Still 2 after no thanks, so the fifth launch showed no prompt.
        assertEquals(2, dialogsShown());
    }
}
