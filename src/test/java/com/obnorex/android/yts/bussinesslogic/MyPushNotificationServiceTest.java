/*
 * Exercises MyPushNotificationService against a local API whose first page holds ids 1005 to 1024,
 * with the database pre-filled so that only 1023 and 1024 count as new. Each check fires a
 * connectivity broadcast, lets Host run the started service and the main looper until things are
 * quiet, and then reads the notifications recorded by the shadow NotificationManager. The tests
 * expect new releases to be stored so they are not announced twice, and a favourite upcoming movie
 * to get its own notification under its movie id. They also expect no service to start when there
 * is no network.
 */
package com.obnorex.android.yts.bussinesslogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.obnorex.android.yts.Host;
import com.obnorex.android.yts.db.DBHelper;
import com.obnorex.android.yts.ui.MovieDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyPushNotificationServiceTest {

    private ApiStandIn api;
    private Application app;
    private DBHelper db;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        api = new ApiStandIn().start();
        app = RuntimeEnvironment.getApplication();
        db = new DBHelper(app);
        // The shadow records every notification posted, so the tests can read titles, texts and
        // intents back.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The first page holds ids 1005 to 1024; all but 1023 and 1024 are known releases.
        for (int id = 1005; id <= 1022; id++) {
            db.insertYtsRealease(String.valueOf(id), null);
        }
    }

    @After
    public void stopApi() {
        api.stop();
    }

    private List<Notification> connectivityChanges() {
        // With a network present, the broadcast leads to the service being started, and
        // Host.settle runs that service and idles the looper until 15 quiet steps pass.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.settle();
        return notifications.getAllNotifications();
    }

    @Test
    public void newReleasesArePostedOnceTogether() {
        List<Notification> posted = connectivityChanges();
        // Both new releases arrive together in one notification rather than one each.
        assertEquals(1, posted.size());
        assertEquals("2 New releases", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Distant Signals (2025)\nCrimson Ledger (2024)",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The 18 pre-filled ids plus 1023 and 1024 make 20 rows, so the same page is not announced
        // again.
        assertEquals(20, db.numberOfRowsYtsRelease());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // cancelAll empties the recorded list, so an empty list shows that the second run posted
        // nothing.
        assertTrue(connectivityChanges().isEmpty());
        MyPushNotificationService service = Robolectric.buildService(MyPushNotificationService.class).create().startCommand(0, 1).get();
        Host.settle();
        // The service stops itself after a run even when nothing is new.
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Deleting 1024 makes it new again, so the title switches to the singular and its single
        // line goes into EXTRA_TEXT.
        db.deleteFromYtsRelease("1024");
        posted = connectivityChanges();
        assertEquals("1 New release", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Distant Signals (2025)", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void favouriteReleaseGetsItsOwnNotification() {
        // The test expects this code to match release 1024, Distant Signals.
        db.insertMyFavUpcoming("tt9000024");
        List<Notification> posted = connectivityChanges();
        assertEquals(2, posted.size());
        // The favourite is posted under its movie id, 1024, and the combined notice under id 0.
        Notification favourite = notifications.getNotification(1024);
        Notification combined = notifications.getNotification(0);
        assertEquals("Distant Signals (2025)", favourite.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your favourite movie is out",
                favourite.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Tapping the favourite opens MovieDetailsActivity with the movie id as a long extra.
        Intent opens = shadowOf(favourite.contentIntent).getSavedIntent();
        assertEquals(MovieDetailsActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(1024L, opens.getLongExtra(MovieDetailsActivity.MOVIE_ID, 0));
        // The favourite is left out of the combined notice, which now lists only 1023.
        assertEquals("1 New release", combined.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Crimson Ledger (2024)", combined.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Neither the favourite nor the other release is announced a second time.
        assertTrue(connectivityChanges().isEmpty());
    }

    @Test
    public void broadcastWithoutNetworkStartsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the device counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Only the looper runs here and not Host, so a started service would stay queued and be
        // found by the next line.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
