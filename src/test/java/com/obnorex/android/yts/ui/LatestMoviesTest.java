package com.obnorex.android.yts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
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
        assertEquals("Distant Signals", titleAt(0));
        assertEquals("9.1", ((TextView) first.findViewById(R.id.movie_rating)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.movie_time)).getText().toString().endsWith(" ago"));
        assertEquals(20, new DBHelper(activity).numberOfRowsYtsRelease());
    }

    @Test
    public void scrollingToTheEndAppendsTheSecondPageOnce() {
        Host.until(() -> count() == 20);
        grid.scrollToPosition(19);
        assertSecondPageAppendedOnce();
    }

    @Test
    public void pickingAGenreReloadsWithThatGenreOnly() {
        Host.until(() -> count() == 20);
        selectGenre("Drama");
        Host.until(() -> count() == 9);
        Host.settle();
        assertEquals(9, count());
        assertEquals("Crimson Ledger", titleAt(0));
    }

    @Test
    public void networkErrorOffersRetryThatFillsTheGrid() throws Exception {
        Host.until(() -> count() == 20);
        View decor = activity.getWindow().getDecorView();
        api.stop();
        grid.scrollToPosition(19);
        Host.until(() -> Host.viewWithText(decor, "Network error") != null);
        View firstError = Host.viewWithText(decor, "Network error");
        api = new ApiStandIn().start();
        Host.viewWithText(decor, "Retry").performClick();
        assertSecondPageAppendedOnce();

        api.stop();
        selectGenre("Comedy");
        Host.until(() -> {
            View error = Host.viewWithText(decor, "Network error");
            return error != null && error != firstError;
        });
        assertEquals(0, count());

        api = new ApiStandIn().start();
        Host.viewWithText(decor, "Retry").performClick();
        Host.until(() -> count() == 6);
        assertEquals("Wild Card Weekend", titleAt(0));
    }

    private void assertSecondPageAppendedOnce() {
        Host.until(() -> count() == 24);
        Host.settle();
        assertEquals(24, count());
        grid.scrollToPosition(23);
        Host.settle();
        assertEquals("Iron Harbor", titleAt(23));
    }

    private void selectGenre(String genre) {
        Spinner spinner = activity.findViewById(R.id.spinner_genre);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (genre.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i, false);
            }
        }
    }

    private String titleAt(int position) {
        View card = grid.getLayoutManager().findViewByPosition(position);
        return ((TextView) card.findViewById(R.id.movie_title)).getText().toString();
    }
}
