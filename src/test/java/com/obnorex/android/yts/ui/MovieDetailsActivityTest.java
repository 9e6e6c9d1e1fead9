package com.obnorex.android.yts.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obnorex.android.yts.Host;
import com.obnorex.android.yts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MovieDetailsActivityTest {

    private ApiStandIn api;
    private MovieDetailsActivity details;

    @Before
    public void openFirstLatestCard() throws Exception {
        api = new ApiStandIn().start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.dummyfrag_scrollableview);
        Host.until(() -> grid.getAdapter() != null);
        grid.getLayoutManager().findViewByPosition(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(1024L, intent.getLongExtra(MovieDetailsActivity.MOVIE_ID, 0));
        details = Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
        Host.until(() -> details.findViewById(R.id.info_details).getVisibility() == View.VISIBLE);
    }

    @After
    public void stopApi() {
        api.stop();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTappedMoviesDetails() {
        View screen = details.findViewById(R.id.coordinatorLayout);
        assertEquals("2025", text(screen, R.id.year));
        assertEquals("Sci-Fi", text(screen, R.id.genres));
        assertEquals("Iker Salas", text(screen, R.id.director));
        assertEquals("Storyline of Distant Signals: a short plot told in one line.", text(screen, R.id.storyline));
        assertEquals("9.1", text(screen, R.id.imbb_rating));
        assertEquals("67%", text(screen, R.id.rt_rating_critics));
        assertEquals("43%", text(screen, R.id.rt_rating_audience));
        View hd = details.findViewById(R.id.info_torrent_720p);
        View fullHd = details.findViewById(R.id.info_torrent_1080p);
        assertEquals(View.VISIBLE, hd.getVisibility());
        assertEquals("720p", text(hd, R.id.quality_heading));
        assertEquals("2.33 GB", text(hd, R.id.file_size_mb));
        assertEquals("28/119", text(hd, R.id.peers_seeders));
        assertEquals(View.VISIBLE, fullHd.getVisibility());
        assertEquals("1920*1080", text(fullHd, R.id.resolution));
        assertEquals("157 mins", text(fullHd, R.id.duration));
    }

    @Test
    public void trailerAndDownloadOpenTheirPages() {
        details.findViewById(R.id.trailer).performClick();
        assertEquals("http://www.youtube.com/watch?v=trl0024",
                shadowOf(details).getNextStartedActivity().getDataString());
        details.findViewById(R.id.download).performClick();
        assertEquals("https://yts.to/movie/distant-signals-2025",
                shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void opensWithoutCoverOrImagesAndShowsOnlyTheRatingsItHas() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class);
        intent.putExtra(MovieDetailsActivity.MOVIE_TITLE, "Crimson Ledger");
        intent.putExtra(MovieDetailsActivity.MOVIE_ID, 1023L);
        MovieDetailsActivity ledger = Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
        Host.until(() -> ledger.findViewById(R.id.info_details).getVisibility() == View.VISIBLE);
        Host.settle();
        View screen = ledger.findViewById(R.id.coordinatorLayout);
        assertEquals("Action, Drama", text(screen, R.id.genres));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rt_critics).getVisibility());
        assertEquals("38%", text(screen, R.id.rt_rating_critics));
        assertEquals(View.GONE, screen.findViewById(R.id.rt_audience).getVisibility());
    }
}
