/*
 * Runs the app's main screen: a seven-page pager of lists (songs, home, artists, albums, genres,
 * playlists, folders) with an icon tab strip, a scrolling background image, an animated header, a
 * reside menu and a toolbar search box. The page order set in setupViewPager is shared by the
 * broadcast receiver, onSearch, onPageSelected and the tab icon switch, which all reach fragments
 * by those indices and cast them to fixed types. Local broadcasts are registered in onCreate and
 * dropped in onDestroy, and they make pages reload or change the background. The isPaused flag,
 * kept by onPause and onResume, decides whether some of those broadcasts act. Typing in the search
 * box filters the current page, and submitting on page 1 while online opens an online search
 * screen.
 */
package com.dratevel.musicnow.activity;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.setting.SettingsActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;

import unnamed.TitledLink;
import unnamed.TimedEntry;
import unnamed.TaggedId;
import unnamed.StorageUtil;
import unnamed.AdConfigProvider;
import unnamed.AnimatedHeaderView;
import unnamed.evx;
import unnamed.evy;
import unnamed.FragmentListAdapter;
import unnamed.AlbumsFragment;
import unnamed.ArtistsFragment;
import unnamed.GenresFragment;
import unnamed.FolderListFragment;
import unnamed.HomeFragment;
import unnamed.PlaylistsFragment;
import unnamed.SongsFragment;
import unnamed.AdFactory;
import unnamed.AdListener2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import unnamed.FadePageTransformer;
import unnamed.ZoomOutPageTransformer;
import unnamed.CubeOutPageTransformer;
import unnamed.DepthPageTransformer;
import unnamed.ZoomInPageTransformer;

/**
 * Uses the inherited slidingUpPanelLayout and nowPlayingScreensContainer fields, which this class
 * reads but never assigns.
 */
public class MainActivity extends BaseActivity implements SlidingUpPanelLayout.PanelSlideListener {
    private static final String TAG = "MainActivity";
    /**
     * Once onCreate runs, both pager fields point to the same ViewPager, because
     * slidingUpViewpager is set straight from viewPager.
     */
    public ViewPager slidingUpViewpager;
    public ViewPager viewPager;
    /**
     * True between onPause and onResume. The receiver reads it to reload songs only while hidden
     * and to collapse the panel only while visible.
     */
    private boolean isPaused = false;
    private Toolbar toolbar;
    private evx resideMenu;
    private AdFactory factory;
    private evy settingsItem;
    private evy equalizer;
    private evy rateus;
    private evy identifysong;
    private SearchView search_view;
    private CircleImageView openResideMenuImageView;
    private ImageView viewPagerBackground;
    private HorizontalScrollView scrollView;
    private SmartTabLayout smartTabLayout;
    private AnimatedHeaderView headerTextView;
    private AppBarLayout app_bar;
    private StorageUtil storageUtil;
    /**
     * Holds the seven page fragments at fixed indices 0 to 6. It is null until setupViewPager
     * runs, which is why onSearch checks it on some pages.
     */
    private FragmentListAdapter adapter;
    private FragmentListAdapter sectionsPageAdapter;
    private int width;
    private int height;
    /**
     * Mirrors the last value applied through setResideMenuEnabled. It starts true because page 0,
     * the first page shown, keeps the menu on.
     */
    boolean resideMenuEnabled = true;
    /**
     * Sends each local broadcast action to one page or to the background. Fragment lookups use the
     * fixed indices from setupViewPager, so reordering pages there makes these casts throw
     * ClassCastException.
     */
    BroadcastReceiver backgroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dratevel.musicnow.ACTION_CHANGE_BACKGROUND")) {
                // This action needs an extras bundle. A missing background_uri extra just skips
                // the update.
                String uriString = intent.getExtras().getString("background_uri");
                if (uriString != null) {
                    Uri uri = Uri.parse(uriString);
                    // Loads the new image into the pager background, with lock() freezing the
                    // request options once built. The reside menu then gets the same uri, keeping
                    // the two in step as onCreate does at startup.
                    Glide
                            .with(MainActivity.this)
                            .load(uri)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .lock())
                            .into(viewPagerBackground);
                    resideMenu.setBackground(uri);
                }
            } else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_UPDATE_PLAYLIST_NAME")) {
                // Index 5 is the playlists page. The isAdded check skips the refresh when the
                // fragment is not attached to the activity.
                PlaylistsFragment playlistsFragment = (PlaylistsFragment) adapter.getFragment(5);
                if (playlistsFragment.isAdded())
                    playlistsFragment.refreshPlaylists();
            } else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_UPDATE_SONG_TAGS")) {
                // Tag changes, folder filter changes and duration filter changes all reload the
                // songs page at index 0 in the same way.
                SongsFragment songsFragment = (SongsFragment) adapter.getFragment(0);
                if (songsFragment.isAdded())
                    songsFragment.reloadSongs();
            } else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_UPDATE_SONG_FOLDER_FILTER")) {
                SongsFragment songsFragment = (SongsFragment) adapter.getFragment(0);
                if (songsFragment.isAdded())
                    songsFragment.reloadSongs();
            } else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_UPDATE_SONG_DURATION_FILTER")) {
                SongsFragment songsFragment = (SongsFragment) adapter.getFragment(0);
                if (songsFragment.isAdded())
                    songsFragment.reloadSongs();
            } else if (intent.getAction().equals("com.dratevel.musicnow.UPDATE_MAINACTIVITY_VIEWPAGER")) {
                // Reloads only while the activity is paused, so the song list is current on
                // return. While resumed, this broadcast is ignored.
                if (isPaused) {
                    SongsFragment songsFragment = (SongsFragment) adapter.getFragment(0);
                    if (songsFragment.isAdded())
                        songsFragment.reloadSongs();
                }
            } else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_DOWN")) {
                // Collapses the panel only while the activity is resumed.
                if (!isPaused)
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_UPDATE_FAV")) {
                // Index 1 is the home page, which reloads its stored songs when favourites change.
                HomeFragment homeFragment = (HomeFragment) adapter.getFragment(1);
                if (homeFragment.isAdded())
                    homeFragment.refreshStoredSongs();
            }
        }
    };

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent through that manager in
     * this process arrive. The receiver is unregistered only in onDestroy, so it stays live while
     * paused, which the isPaused checks depend on.
     */
    private void registerBackgroundChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dratevel.musicnow.ACTION_CHANGE_BACKGROUND");
        intentFilter.addAction("com.dratevel.musicnow.ACTION_UPDATE_PLAYLIST_NAME");
        intentFilter.addAction("com.dratevel.musicnow.ACTION_UPDATE_SONG_TAGS");
        intentFilter.addAction("com.dratevel.musicnow.ACTION_UPDATE_SONG_FOLDER_FILTER");
        intentFilter.addAction("com.dratevel.musicnow.ACTION_UPDATE_SONG_DURATION_FILTER");
        intentFilter.addAction("com.dratevel.musicnow.UPDATE_MAINACTIVITY_VIEWPAGER");
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_UP");
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_DOWN");
        intentFilter.addAction("com.dratevel.musicnow.ACTION_UPDATE_FAV");
        LocalBroadcastManager.getInstance(this).registerReceiver(backgroundReceiver, intentFilter);
    }


    /**
     * Builds the reside menu with three entries, each opening a screen. It must run before
     * anything touches resideMenu, including the background runnable posted in onCreate and
     * setResideMenuEnabled.
     */
    private void setUpMenu() {
        resideMenu = new evx(this);
        resideMenu.B(this);
        resideMenu.setScaleValue(0.6f);
        equalizer = new evy(this, R.drawable.ic_equalizer, getString(R.string.equalizer));
        identifysong = new evy(this, R.drawable.ic_music_note_white_24dp, getString(R.string.identify_song));
        settingsItem = new evy(this, R.drawable.ic_settings, getString(R.string.action_settings));

        equalizer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An equalizer choice of 1 opens the in-app screen; any other value asks the
                // system for an audio effect panel.
                if (storageUtil.getEqualizerChoice() == 1) {
                    Intent equalizerIntent = new Intent(MainActivity.this, AppEqualizer.class);
                    startActivity(equalizerIntent);
                } else {
                    // Falls back to the system audio effect panel, started only if an installed
                    // activity resolves the intent. Otherwise a toast reports that no equalizer
                    // was found.
                    final Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                    if ((intent.resolveActivity(getPackageManager()) != null)) {
                        startActivityForResult(intent, 12345);
                    } else {
                        Toast.makeText(MainActivity.this, R.string.equalizer_not_found, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        settingsItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
        identifysong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SongIdentificationActivity.class);
                startActivity(intent);
            }
        });

        resideMenu.a(equalizer, 0);
        resideMenu.a(identifysong, 0);
        resideMenu.a(settingsItem, 0);
        resideMenu.setSwipeDirectionDisable(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch event goes to resideMenu, and its return value is what the activity reports.
        // Super is not called here, so how events reach the rest of the window rests on that call.
        return resideMenu.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in steps and the first match wins: collapse an expanded panel, then
        // close an open search box, then return to page 0. Only on page 0 is the task sent to the
        // background instead of finishing. Example: on page 3 with search closed and the panel
        // collapsed, one press goes to page 0 and a second press hides the app.
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (!search_view.isIconified()) {
            search_view.setIconified(true);
        } else if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, true);
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The main layout is inflated and added into the container after super.onCreate, and every
        // findViewById below depends on that addView having run first.
        FrameLayout fl = this.findViewById(R.id.container);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        fl.addView(view);
        openResideMenuImageView = this.findViewById(R.id.profile_image);
        viewPager = findViewById(R.id.view_pager);
        slidingUpViewpager = viewPager;
        scrollView = findViewById(R.id.scroll_view);
        app_bar = findViewById(R.id.app_bar);
        toolbar = findViewById(R.id.my_toolbar);
        smartTabLayout = findViewById(R.id.smart_tab);
        headerTextView = findViewById(R.id.textview_at_left);
        setSupportActionBar(toolbar);
        factory = AdConfigProvider.createAdConfig();
        // Created here, before setupViewPager reads the transformer type and before the posted
        // background runnable reads the stored uri.
        storageUtil = new StorageUtil(this);
        sectionsPageAdapter = new FragmentListAdapter(getSupportFragmentManager());

        viewPagerBackground = findViewById(R.id.backgroundImageView);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
        // Keeps the background at least 170 pixels wider than the display. Its surplus over the
        // pager width is what getScrollPerPixels spreads across the pages; for example, on a
        // 1080-pixel screen the image is at least 1250 wide.
        viewPagerBackground.setMinimumWidth(width + 170);

        //set view pager background image
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (storageUtil.getBackgroundUri().isEmpty()) {
                            viewPagerBackground.setImageResource(R.drawable.silhouetteuulu);
                        } else {
                            resideMenu.setBackground(Uri.parse(storageUtil.getBackgroundUri()));
                            viewPagerBackground.setImageURI(Uri.parse(storageUtil.getBackgroundUri()));
                        }

                    }
                });
            }
        });
        t.start();
        // set up the resideMenu object
        setUpMenu();

        // This inherited field may be null, so it is passed to resideMenu only when present.
        if (nowPlayingScreensContainer != null) {
            resideMenu.af(nowPlayingScreensContainer);
        }
        //setupViewPager
        setupViewPager(viewPager);
        smartTabLayout.setViewPager(viewPager);
        registerBackgroundChangeReceiver();


        // Posted so the header animates once the view is attached, starting on the songs title
        // that matches page 0.
        headerTextView.post(new Runnable() {
            @Override
            public void run() {
                headerTextView.animateText(getString(R.string.song));
            }
        });
        //ad
        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2, and only 1 loads an ad, so about one launch in three tries.
        // A loaded ad is shown only if factory.enabled() is true, and both a failure and a close
        // call remove().
        int r = random.nextInt(3);
        if (r == 1) {
            factory.load(new AdListener2() {
                @Override
                public void onLoaded() {
                    if (factory.enabled())
                        factory.show(MainActivity.this);

                }

                @Override
                public void onFailed() {
                    factory.remove();

                }

                @Override
                public void onClosed() {
                    factory.remove();

                }
            });
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // search_view exists only after this menu is built. onBackPressed and the listeners below
        // read it.
        search_view = (SearchView) searchItem.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        String search = getString(R.string.search);
        // Searchable info is set only when the system search service is available.
        if (null != searchManager) {
            search_view.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        search_view.setSubmitButtonEnabled(true);
        search_view.setQueryHint(search);

//        get the EditText from the SearchView
        SearchView.SearchAutoComplete searchAutoComplete = search_view.findViewById(R.id.search_src_text);
        searchAutoComplete.setHintTextColor(Color.WHITE);
        searchAutoComplete.setTextColor(Color.WHITE);

        ImageView closeImageView = search_view.findViewById(R.id.search_close_btn);
        ImageView goImageView = search_view.findViewById(R.id.search_go_btn);

        closeImageView.setImageResource(R.drawable.ic_clear_white_36dp);
        goImageView.setImageResource(R.drawable.ic_search);
        search_view.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search shows the tab strip and toolbar again. Returning false lets
                // the SearchView clear and collapse as usual.
                smartTabLayout.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                return false;
            }
        });

        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change filters the page currently shown. Returning false keeps the
                // SearchView's default handling.
                onSearch(newText, viewPager.getCurrentItem());
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Drops focus from the query field, which also hides the soft keyboard.
                search_view.clearFocus();
                // Online search runs only from tab 1 and only while online. Tab 1 offline is
                // just refreshed, and other tabs do nothing on submit.
                if (viewPager.getCurrentItem() == 1) {
                    if (isOnline()) {
                        Intent intent = new Intent(MainActivity.this, SearchSongOnline.class);
                        intent.putExtra("Resultquery", query);
                        startActivity(intent);
                    } else {
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                }
                // Returning false lets the SearchView also run its default submit action.
                return false;
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(backgroundReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by backgroundReceiver to decide which broadcasts act.
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    /**
     * Filters the page at index by text. Pages 0, 2 and 3 pass lowercased text to their adapters'
     * Filter objects. Pages 4, 5 and 6 build a new list by case-insensitive substring match over
     * the fragment's full list and hand it over, leaving the full list intact, so clearing the
     * text brings every item back. Index 1 has no branch and is not filtered.
     */
    public void onSearch(String text, int index) {
        if (index == 0) {
            if (adapter != null) {
                SongsFragment songsFragment = (SongsFragment) adapter.getFragment(index);
                if (songsFragment != null && songsFragment.songAdapter != null) {
                    // Songs, artists and albums are filtered with lowercased text.
                    if (text != null)
                        songsFragment.songAdapter.getFilter().filter(text.toLowerCase());
                }
            }
        } else if (index == 2) {
            if (adapter != null) {
                ArtistsFragment artistsFragment = (ArtistsFragment) adapter.getFragment(index);
                if (artistsFragment != null && artistsFragment.artistsAdapter != null)
                    artistsFragment.artistsAdapter.getFilter().filter(text.toLowerCase());
            }
        } else if (index == 3) {
            if (adapter != null) {
                AlbumsFragment albumsFragment = (AlbumsFragment) adapter.getFragment(index);
                if (albumsFragment != null && albumsFragment.albumAdapter != null)
                    albumsFragment.albumAdapter.getFilter().filter(text.toLowerCase());
            }
        } else if (index == 4) {
            GenresFragment genresFragment = (GenresFragment) adapter.getFragment(index);
            ArrayList<TimedEntry> searchGenres = new ArrayList<>();
            // Example: text "Ro" becomes "ro", and the label "Rock" becomes "rock", which contains
            // it, so that genre is kept while "Jazz" is dropped. Empty text matches every label.
            for (TimedEntry genre : genresFragment.genres) {
                if (genre.getLabel().toLowerCase().contains(text.toLowerCase())) {
                    searchGenres.add(genre);
                }
            }
            genresFragment.updateGenres(searchGenres);
        } else if (index == 5) {
            PlaylistsFragment playlistsFragment = (PlaylistsFragment) adapter.getFragment(index);
            ArrayList<TaggedId> searchedPlaylist = new ArrayList<>();
            for (TaggedId playlist : playlistsFragment.playlists) {
                if (playlist.getName().toLowerCase().contains(text.toLowerCase())) {
                    searchedPlaylist.add(playlist);
                }
            }
            playlistsFragment.showPlaylists(searchedPlaylist);
        } else if (index == 6) {
            FolderListFragment folderListFragment = (FolderListFragment) adapter.getFragment(index);
            ArrayList<TitledLink> folders = new ArrayList<>();
            for (TitledLink folder : folderListFragment.folders) {
                if (folder.getTitle().toLowerCase().contains(text.toLowerCase())) {
                    folders.add(folder);
                }
            }
            folderListFragment.showFolders(folders);
        }

    }

    /**
     * The view argument is not read, and the call passes 0 to resideMenu.
     */
    public void openResideMenuOnClick(View view) {
        resideMenu.in(0);
    }

    /**
     * Acts only when the state changes, so repeated calls with the same value never reach
     * resideMenu again. The field starts true, so the first call with false takes effect.
     */
    public void setResideMenuEnabled(boolean enabled) {
        if (resideMenuEnabled != enabled) {
            if (enabled) {
                resideMenu.ag(viewPager);
            } else {
                resideMenu.af(viewPager);
            }
            resideMenuEnabled = enabled;
        }
    }

    /**
     * Fills a new adapter with seven pages at fixed indices, then picks a page transformer and
     * sets the tab icons. It also hooks page changes to the background scroll, the header text and
     * the menu state.
     */
    public void setupViewPager(final ViewPager pager) {
        adapter = new FragmentListAdapter(getSupportFragmentManager());
        final LayoutInflater inflater = LayoutInflater.from(this);
        final Resources resources = getResources();
        // This order fixes the indices that every other method casts against.
        adapter.addFragment(new SongsFragment(), getString(R.string.song), 0);
        adapter.addFragment(new HomeFragment(), getString(R.string.homes), 1);
        adapter.addFragment(new ArtistsFragment(), getString(R.string.artist), 2);
        adapter.addFragment(new AlbumsFragment(), getString(R.string.album), 3);
        adapter.addFragment(new GenresFragment(), getString(R.string.genre), 4);
        adapter.addFragment(new PlaylistsFragment(), getString(R.string.playlists), 5);
        adapter.addFragment(new FolderListFragment(), getString(R.string.folder), 6);

        // Stored types 1 to 5 each select a transformer. Any other value leaves the pager without
        // one.
        if (storageUtil.getPageTransformerType() == 1) {
            pager.setPageTransformer(false, new FadePageTransformer());
        } else if (storageUtil.getPageTransformerType() == 2) {
            pager.setPageTransformer(false, new CubeOutPageTransformer());
        } else if (storageUtil.getPageTransformerType() == 3) {
            pager.setPageTransformer(false, new DepthPageTransformer());
        } else if (storageUtil.getPageTransformerType() == 4) {
            pager.setPageTransformer(false, new ZoomOutPageTransformer());
        } else if (storageUtil.getPageTransformerType() == 5) {
            pager.setPageTransformer(false, new ZoomInPageTransformer());
        }
        // With seven pages, no page is more than six away, so a limit of 7 keeps every page
        // fragment alive once created. The index-based lookups in onSearch and the receiver rely
        // on that.
        pager.setOffscreenPageLimit(7);
        pager.setAdapter(adapter);
        //set custom tab view
        smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Positions 0 to 6 each map to one icon and any other position throws, so the tab
                // count must stay at seven to match the adapter.
                View tab = inflater.inflate(R.layout.tab_item_icon, container, false);
                ImageView icon = tab.findViewById(R.id.item_icon);

                switch (position) {
                    case 0:
                        icon.setImageDrawable(resources.getDrawable(R.drawable.ic_music_note_white_24dp));
                        break;
                    case 1:
                        icon.setImageDrawable(resources.getDrawable(R.drawable.ic_person_white_24dp));
                        break;
                    case 2:
                        icon.setImageDrawable(resources.getDrawable(R.drawable.ic_library_music_white_24dp));
                        break;
                    case 3:
                        icon.setImageDrawable(resources.getDrawable(R.drawable.ic_album_white_24dp));
                        break;
                    case 4:
                        icon.setImageDrawable(resources.getDrawable(R.drawable.ic_speaker_white_24dp));
                        break;
                    case 5:
                        icon.setImageDrawable(resources.getDrawable(R.drawable.ic_queue_music_white_24dp));
                        break;
                    case 6:
                        icon.setImageDrawable(resources.getDrawable(R.drawable.ic_folder_white_24dp));
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return tab;
            }
        });
        pager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so the first tab gets no onPageSelected
        // call; the reside menu starts on, as page 0 wants it.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Gives pixels of background scroll per pixel of page scroll: the background's surplus
            // width divided by the pager width times (page count minus 1). Example: a 1250
            // background, a 1080 pager and 7 pages give 170 / 6480, about 0.0262.
            private float getScrollPerPixels() {
                return (((float) viewPagerBackground
                        .getWidth()) - ((float) pager
                        .getWidth()))
                        / (((float) pager.getWidth()) * (((float) pager
                        .getAdapter().getCount()) - 1.0f));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Multiplies the total paged distance by that ratio. Example: at position 3 with
                // offset 0, 1080 × 3 = 3240 pixels times 0.0262 is about 85. At the last page,
                // 6480 gives 170, which scrolls exactly to the background's right edge.
                int scrollPixels = (int) (getScrollPerPixels() * ((float) pager
                        .getWidth() * position + positionOffsetPixels));
                scrollView.scrollTo(scrollPixels, 0);
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the only page that turns the reside menu on, every other page turns it
                // off, and setResideMenuEnabled skips repeated values. The header then animates to
                // the selected page's title.
                if (position == 0) {
                    setResideMenuEnabled(true);
                    headerTextView.animateText(getString(R.string.song));
                } else if (position == 1) {
                    setResideMenuEnabled(false);
                    headerTextView.animateText(getString(R.string.homes));
                } else if (position == 2) {
                    headerTextView.animateText(getString(R.string.artist));
                    setResideMenuEnabled(false);
                } else if (position == 3) {
                    headerTextView.animateText(getString(R.string.album));
                    setResideMenuEnabled(false);
                } else if (position == 4) {
                    headerTextView.animateText(getString(R.string.genre));
                    setResideMenuEnabled(false);
                } else if (position == 5) {
                    headerTextView.animateText(getString(R.string.playlists));
                    setResideMenuEnabled(false);
                } else if (position == 6) {
                    headerTextView.animateText(getString(R.string.folder));
                    setResideMenuEnabled(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
}
