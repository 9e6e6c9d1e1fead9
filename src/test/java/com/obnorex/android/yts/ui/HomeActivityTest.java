package com.obnorex.android.yts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obnorex.android.yts.Host;
import com.obnorex.android.yts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeActivityTest {

    private ApiStandIn api;
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void startApp() throws Exception {
        api = new ApiStandIn().start();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    @Test
    public void startsWithLatestAndUpcomingTabsAndSearch() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Latest", tabs.getTabAt(0).getText().toString());
        assertEquals("Upcoming", tabs.getTabAt(1).getText().toString());
        assertNotNull(Host.viewWithText(activity.getWindow().getDecorView(), "Search"));
    }

    private View tab(Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    private int cards(Class<? extends Fragment> type) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) tab(type).findViewById(R.id.dummyfrag_scrollableview)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void upcomingTabShowsTheUpcomingTitles() {
        RecyclerView grid = tab(UpcomingMoviesFragment.class).findViewById(R.id.dummyfrag_scrollableview);
        Host.until(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getItemCount());
        String[] titles = {"Harbor Lights", "The Ninth Gate Keeper", "Ember Falls", "Low Tide"};
        for (int i = 0; i < titles.length; i++) {
            View card = grid.getLayoutManager().findViewByPosition(i);
            assertEquals(titles[i], ((TextView) card.findViewById(R.id.movie_title)).getText().toString());
        }
    }

    @Test
    public void recreatingTheScreenRefillsBothTabsWhileTheOldRepliesArrive() {
        activity = controller.recreate().get();
        Host.until(() -> cards(LatestMoviesFragment.class) == 20 && cards(UpcomingMoviesFragment.class) == 4);
        assertEquals(0xFFECEFF1, ((ColorDrawable) tab(LatestMoviesFragment.class).findViewById(R.id.dummyfrag_bg).getBackground()).getColor());
    }

    @Test
    public void searchFillsTheDropDownOpensThePickAndTellsWhenNothingMatches() {
        Host.viewWithText(activity.getWindow().getDecorView(), "Search").performClick();
        AutoCompleteTextView search = ShadowDialog.getLatestDialog().findViewById(R.id.txtAutoSearch);
        View message = ShadowDialog.getLatestDialog().findViewById(R.id.msg);
        search.setText("ow");
        Host.until(() -> search.getAdapter().getCount() > 0);
        ListAdapter titles = search.getAdapter();
        assertEquals(4, titles.getCount());
        assertEquals("Hollow Creek (2020)", titles.getItem(0));
        assertEquals("Paper Crowns (2023)", titles.getItem(3));

        search.getOnItemClickListener().onItemClick(null, null, 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1012L, details.getLongExtra(MovieDetailsActivity.MOVIE_ID, 0));

        search.setText("zzq");
        Host.until(() -> message.getVisibility() == View.VISIBLE);
    }
}
