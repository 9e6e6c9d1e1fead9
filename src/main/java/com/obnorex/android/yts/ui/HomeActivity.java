/*
 * Builds the screen in onCreate by giving the ViewPager a two-page adapter, tying the TabLayout to
 * it and then recording the launch with AppRater, which may show the rating prompt. The search
 * item builds a new SearchDialog each time it is chosen.
 */
package com.obnorex.android.yts.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.obnorex.android.yts.R;
import com.obnorex.android.yts.bussinesslogic.AppRater;
import com.obnorex.android.yts.ui.autocomplete.SearchDialog;

/**
 * Start screen: the Latest and Upcoming tabs, and a Search action that opens SearchDialog.
 */
public class HomeActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		// FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
		// that position, so the colour and activity passed there reach only a freshly created
		// page.
		viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
		// The tabs take their titles from the adapter's getPageTitle.
		tabLayout.setupWithViewPager(viewPager);

		// Runs on every creation, recreation included, so each one is counted as a launch.
		new AppRater().appLaunched(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_search) {
			SearchDialog searchDialog = new SearchDialog(this);
			searchDialog.setContentView(R.layout.dialog_search_movie);
			searchDialog.show();
			return true;
		}
		// The superclass handles any other item and returns false when it has nothing to do.
		return super.onOptionsItemSelected(item);
	}

	private class TabsAdapter extends FragmentPagerAdapter {

		TabsAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 is Latest and every other position is Upcoming; getCount limits positions
			// to 0 and 1.
			if (position == 0) {
				return new LatestMoviesFragment(Color.parseColor("#FFECEFF1"), HomeActivity.this);
			}
			return new UpcomingMoviesFragment(Color.parseColor("#FFE0F2F1"), HomeActivity.this);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(position == 0 ? R.string.tab_latest : R.string.tab_upcoming);
		}
	}
}
