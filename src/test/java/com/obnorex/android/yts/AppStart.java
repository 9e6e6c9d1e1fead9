/*
 * Finds each tab's grid through the fragments the activity's FragmentManager holds, waits through
 * Host until both grids have adapters, and lets queued work settle before reading them. Printing
 * binds every item into a newly created card, so the output does not depend on which cards are on
 * screen. The screenshot draws the decor view into a bitmap, and api.stop runs in finally even
 * when a step fails.
 */
package com.obnorex.android.yts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obnorex.android.yts.ui.HomeActivity;
import com.obnorex.android.yts.ui.LatestMoviesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.ApiStandIn;

/**
 * The start, outside the test run: starts the API stand-in and HomeActivity, does the host's part
 * until both tabs are filled, prints what each tab shows and saves target/home.png.
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiStandIn api = new ApiStandIn().start();
        try {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            RecyclerView[] grids = new RecyclerView[2];
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Any fragment that is not a LatestMoviesFragment is taken as the Upcoming tab at
                // index 1.
                grids[fragment instanceof LatestMoviesFragment ? 0 : 1] =
                        fragment.getView().findViewById(R.id.dummyfrag_scrollableview);
            }
            // Host.until runs started services and the main looper in steps until both grids hold
            // an adapter, and fails after 20 seconds.
            Host.until(() -> grids[0].getAdapter() != null && grids[1].getAdapter() != null);
            // settle goes on until 15 steps in a row start no service, so work queued after the
            // adapters were set finishes before anything is printed.
            Host.settle();
            print("Latest", grids[0], R.id.movie_title, R.id.movie_time, R.id.movie_rating);
            print("Upcoming", grids[1], R.id.movie_title);

            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the size of the laid-out decor view, and NATIVE graphics mode makes
            // the draw call produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/home.png")) {
                // PNG is lossless, so the quality value of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/home.png");
        } finally {
            api.stop();
        }
    }

    /** Binds each item to a card as the grid does and prints the card's texts. */
    @SuppressWarnings("unchecked")
    private static void print(String tab, RecyclerView grid, int... textIds) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        System.out.println(tab + " (" + adapter.getItemCount() + "):");
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // View type 0 is passed for every position, so every card is built with one layout.
            RecyclerView.ViewHolder card = adapter.createViewHolder(grid, 0);
            adapter.bindViewHolder(card, position);
            StringBuilder line = new StringBuilder("  ");
            for (int id : textIds) {
                // Each id has to name a TextView inside the card, or the cast fails.
                line.append(((TextView) card.itemView.findViewById(id)).getText()).append(" | ");
            }
            // Cuts off the last " | " separator, which is three characters.
            System.out.println(line.substring(0, line.length() - 3));
        }
    }
}
