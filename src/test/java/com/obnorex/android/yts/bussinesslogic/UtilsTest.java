/*
 * Checks the Utils helpers under Robolectric: the age text, the Rotten Tomatoes icon choice and
 * the fallbacks when the store apps are absent. Icons are compared by the drawable resource id the
 * shadow records, with null mapped to 0.
 */
package com.obnorex.android.yts.bussinesslogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.obnorex.android.yts.R;
import com.obnorex.android.yts.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String ago(long seconds) {
        // Turns an age into epoch seconds before now; Utils reads the clock again, so each age
        // sits well inside its unit and a second passing between the two reads can't change the
        // text.
        return Utils.diffWithCurrentTime(new Date().getTime() / 1000 - seconds);
    }

    @Test
    public void ageShowsOnlyTheLargestUnit() {
        // 90,000 s is one day and one hour, yet only "1 day" is shown.
        assertEquals("1 day ago", ago(90_000));
        assertEquals("3 days ago", ago(3 * 86_400 + 500));
        assertEquals("1 hour ago", ago(3_700));
        assertEquals("5 hours ago", ago(5 * 3_600 + 100));
        assertEquals("1 minute ago", ago(70));
        assertEquals("2 minutes ago", ago(150));
        // A time in the future gives an empty string.
        assertEquals("", ago(-100));
    }

    private int icon(Drawable drawable) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so different icons
        // are told apart by id.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void criticsIconFollowsTheRatingThenTheScore() {
        // The rating decides before the score, so a certified rating wins even with a score of 10.
        assertEquals(R.drawable.rt_critic_certified, icon(Utils.getRottenTomatoesCriticIcon(context, "certified fresh", 10)));
        assertEquals(R.drawable.rt_critic_good, icon(Utils.getRottenTomatoesCriticIcon(context, "Fresh", 10)));
        // "Rotten" gives the bad icon despite a score of 90.
        assertEquals(R.drawable.rt_critic_bad, icon(Utils.getRottenTomatoesCriticIcon(context, "Rotten", 90)));
        // With the rating "None", the score decides: above 60 is good, below 60 is bad, and
        // exactly 60 or 0 gives null.
        assertEquals(R.drawable.rt_critic_good, icon(Utils.getRottenTomatoesCriticIcon(context, "None", 61)));
        assertEquals(R.drawable.rt_critic_bad, icon(Utils.getRottenTomatoesCriticIcon(context, "None", 59)));
        assertNull(Utils.getRottenTomatoesCriticIcon(context, "None", 60));
        assertNull(Utils.getRottenTomatoesCriticIcon(context, "None", 0));
    }

    @Test
    public void audienceIconFollowsTheRatingAndOnlyNoneFallsBackToTheScore() {
        assertEquals(R.drawable.rt_audiance_good, icon(Utils.getRottenTomatoesAudienceIcon(context, "upright", 10)));
        assertEquals(R.drawable.rt_audiance_bad, icon(Utils.getRottenTomatoesAudienceIcon(context, "Spilled", 90)));
        assertEquals(R.drawable.rt_audiance_good, icon(Utils.getRottenTomatoesAudienceIcon(context, "None", 61)));
        assertEquals(R.drawable.rt_audiance_bad, icon(Utils.getRottenTomatoesAudienceIcon(context, "None", 59)));
        // Unlike the critic icon, a score of exactly 60 gives the unknown audience icon.
        assertEquals(R.drawable.rt_audiance_unknown, icon(Utils.getRottenTomatoesAudienceIcon(context, "None", 60)));
        // A rating of "unknown" gives null even with a score of 90.
        assertNull(Utils.getRottenTomatoesAudienceIcon(context, "unknown", 90));
    }

    @Test
    public void storeHelpersFallBackWithoutTheirApps() {
        // create() alone, without start or resume, is enough for the helpers to launch intents.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).create().get();
        Utils.showImdb(activity);
        // With no IMDb app, the helper asks for a result while installing it from its market URL.
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("market://details?id=com.imdb.mobile", install.getDataString());

        Utils.openAppRating(activity);
        // With no store app, rating opens the Play Store web page for this package.
        assertEquals("https://play.google.com/store/apps/details?id=com.obnorex.android.yts",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
