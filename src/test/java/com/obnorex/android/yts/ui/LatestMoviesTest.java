package com.obnorex.android.yts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obnorex.android.yts.Host;
import com.obnorex.android.yts.R;
import com.obnorex.android.yts.db.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LatestMoviesTest {

    private ApiStandIn api;
    private HomeActivity activity;
    private RecyclerView grid;

    @Before
    public void startApp() throws Exception {
        api = new ApiStandIn().start();
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        grid = activity.findViewById(R.id.dummyfrag_scrollableview);
    }

    @After
    public void stopApi() {
        api.stop();
    }

    private int count() {
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    @Test
    public void showsFirstPageAndRecordsItsMovies() {
        Host.until(() -> count() == 20);
        View first = grid.getLayoutManager().findViewByPosition(0);
        assertEquals("Distant Signals", ((TextView) first.findViewById(R.id.movie_title)).getText().toString());
        assertEquals("9.1", ((TextView) first.findViewById(R.id.movie_rating)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.movie_time)).getText().toString().endsWith(" ago"));
        assertEquals(20, new DBHelper(activity).numberOfRowsYtsRelease());
    }
}
