package com.daltazo.mydictionaryfree;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The start of the app: three tabs, the folders (0), learning (1) and the check (2), opened on the
 * tab named by the Intent extra "index".
 */
public class MainActivity extends AppCompatActivity {

    /**
     * True for the day look; every screen reads it when it builds its views. The menu switches it
     * for as long as the app runs.
     */
    public static boolean isDayTheme = true;

    ViewPager pager;
    PagerTabStrip tabStrip;

    /**
     * setStatusBarColor in changeTheme needs API 21, hence the Lollipop marker.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerTabStrip) findViewById(R.id.tabStrip);
        // getItem is asked only for a tab the fragment manager does not hold yet. Built tabs are
        // reused, which is why FragmentCreate refreshes every fragment after adding a folder.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new FragmentCreate();
                    case 1:
                        return new FragmentLearn();
                    // Covers tab 2 and any position past it.
                    default:
                        return new FragmentCheck();
                }
            }

            @Override
            public int getCount() {
                // Must match the cases above and the length of R.array.tabs, which getPageTitle
                // indexes by position.
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getResources().getStringArray(R.array.tabs)[position];
            }
        });
        // With no "index" extra the folders tab, 0, opens.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
        // Runs after pager and tabStrip are found, since it colours them.
        changeTheme();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The only item has no id, so any selected item counts as the theme switch.
        menu.add(R.string.changeTheme);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // the screen starts again on the same tab, with every view built in the other look
        isDayTheme = !isDayTheme;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("index", pager.getCurrentItem());
        startActivity(intent);
        // Finished so the screen in the old look does not stay behind the new one.
        finish();
        return true;
    }

    // Only the night look is applied here; the day look comes from the layout and the theme.
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void changeTheme() {
        if (!isDayTheme) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark2));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary2)));
            pager.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark2));
            tabStrip.setBackgroundColor(getResources().getColor(R.color.colorPrimary2));
            tabStrip.setTextColor(getResources().getColor(R.color.tabTextColor2));
            tabStrip.setTabIndicatorColor(getResources().getColor(R.color.tabTextColor2));
        }
    }
}
