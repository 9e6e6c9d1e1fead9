package com.obnorex.android.yts.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    @Test
    public void releaseIsStoredOnceAndCanBeUpdatedAndDeleted() {
        assertTrue(db.insertYtsRealease("7", "tt7"));
        assertFalse(db.insertYtsRealease("7", "tt8"));
        assertEquals(1, db.numberOfRowsYtsRelease());
        assertEquals(Collections.singletonMap("7", "tt7"), db.getAllFromYtsRelease());

        db.updateYtsRelease("7", "tt9");
        assertEquals(Collections.singletonMap("7", "tt9"), db.getAllFromYtsRelease());
        assertEquals(1, (int) db.deleteFromYtsRelease("7"));
        assertEquals(0, (int) db.deleteFromYtsRelease("7"));
        assertTrue(db.getAllFromYtsRelease().isEmpty());
    }

    @Test
    public void favouriteIsStoredOnceAndCanBeDeleted() {
        assertTrue(db.insertMyFavUpcoming("tt1"));
        assertFalse(db.insertMyFavUpcoming("tt1"));
        assertEquals(1, db.numberOfRowsMyFavUpComings());
        assertEquals(Collections.singleton("tt1"), db.getAllFromMyFavUpComings().keySet());
        assertEquals(1, (int) db.deleteFromMyFavUpComings("tt1"));
        assertEquals(0, (int) db.deleteFromMyFavUpComings("tt1"));
    }
}
