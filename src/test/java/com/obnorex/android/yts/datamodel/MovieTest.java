package com.obnorex.android.yts.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.obnorex.android.yts.bussinesslogic.Utils;
import com.obnorex.android.yts.parser.JacksonUtil;
import com.obnorex.android.yts.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MovieTest {

    private static final String TRACKERS = "&tr=udp://open.demonii.com:1337&tr=udp://tracker.istole.it:80"
            + "&tr=udp://tracker.publicbt.com:80&tr=udp://tracker.openbittorrent.com:80"
            + "&tr=udp://tracker.coppersurfer.tk:6969&tr=udp://exodus.desync.com:6969"
            + "&tr=http://exodus.desync.com:6969/announce&tr=http://tracker.yify-torrents.com/announce";

    private static final String LIST = "{\"status\":\"ok\",\"data\":{\"movie_count\":2,\"movies\":["
            + "{\"id\":5,\"title\":\"One\",\"rating\":7.5,\"genres\":[\"Action\",\"Drama\"],"
            + "\"directors\":[{\"name\":\"Ann Lee\"},{\"name\":\"Bo Park\"}],\"torrents\":["
            + "{\"quality\":\"1080p\",\"hash\":\"H1080\",\"url\":\"U1080\",\"size\":\"2 GB\"},"
            + "{\"quality\":\"720p\",\"hash\":\"H720\",\"url\":\"U720\",\"size\":\"1 GB\"}]},"
            + "{\"id\":6,\"title\":\"Two\",\"rating\":6,\"torrents\":[{\"quality\":\"3D\",\"hash\":\"H3D\",\"url\":\"U3D\"}]}]}}";

    @Test
    public void parsesAListAndBuildsMagnetLinks() throws Exception {
        Movie[] movies = JacksonUtil.getInstance().parseJson(LIST, MovieListResponse.class)
                .getMovieListData().getMovies();
        Movie one = movies[0];
        assertEquals(7.5f, one.getRating(), 0f);
        assertEquals("Action, Drama", one.getGenresStringified());
        assertEquals("Ann Lee, Bo Park", one.getDirectorsStringified());
        assertEquals("magnet:?xt=urn:btih:H720&dn=U720" + TRACKERS, one.getMagnetUrl720p());
        assertEquals("magnet:?xt=urn:btih:H1080&dn=U1080" + TRACKERS, one.getMagnetUrl1080p());
        assertEquals(one.getMagnetUrl1080p(), one.getMagnetUrlAnyQuality());

        Movie two = movies[1];
        assertEquals("Unknown", two.getGenresStringified());
        assertNull(two.getMagnetUrl720p());
        assertNull(two.getMagnetUrl1080p());
        assertEquals("magnet:?xt=urn:btih:H3D&dn=U3D" + TRACKERS, two.getMagnetUrlAnyQuality());
    }

    @Test
    public void magnetWithoutTorrentAppOpensItsStorePage() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).create().get();
        Utils.showUTorrent(activity, "magnet:?xt=urn:btih:H720&dn=U720" + TRACKERS);
        assertEquals("market://details?id=com.utorrent.client",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
