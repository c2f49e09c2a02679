/*
 * Shows results for the search query passed in the "Resultquery" intent extra as two tabbed pages,
 * each a fragment given the same query. The layout is inflated into BaseActivity's container view.
 * Without the extra, the pager gets no adapter and stays empty.
 */
package com.dratevel.musicnow.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dratevel.musicnow.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import unnamed.MainPagerAdapter;
import unnamed.OnlineSearchSecondFragment;
import unnamed.SearchSongsFragment;

public class SearchSongOnline extends BaseActivity {

    private MainPagerAdapter searchOnlineAdapter;
    private ViewPager searchViewpager;
    private SmartTabLayout viewpagertab;
    private static final String TAG = SearchSongOnline.class.getCanonicalName();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FrameLayout) findViewById(R.id.container)).addView(LayoutInflater.from(this).inflate(R.layout.search_song_online, null));

        searchViewpager = findViewById(R.id.viewpager_search_online);
        viewpagertab = findViewById(R.id.viewpagertab_two);
        searchOnlineAdapter = new MainPagerAdapter(getSupportFragmentManager());

        if (getIntent().hasExtra("Resultquery")){
            String resultQuery = getIntent().getExtras().getString("Resultquery");
            setUpSearchLists(resultQuery);
        }



    }

    private void setUpSearchLists(String query){
        // Replaces the adapter built in onCreate. The tab titles are the search-results string
        // followed by " 1" and " 2".
        searchOnlineAdapter = new MainPagerAdapter(getSupportFragmentManager());
        searchOnlineAdapter.addPage(new SearchSongsFragment(),getString(R.string.search_results) + " 1", query);
        searchOnlineAdapter.addPage(new OnlineSearchSecondFragment(), getString(R.string.search_results) + " 2",query);
        searchViewpager.setAdapter(searchOnlineAdapter);
        // The tab strip is bound after setAdapter so it can read the pages from the pager's
        // adapter.
        viewpagertab.setViewPager(searchViewpager);
    }

    public void goBackFromSearch(View view){
        onBackPressed();
    }
}
