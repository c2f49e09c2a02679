/*
 * Lets the user page through four preview images of now-playing layouts and select one. The
 * selected page index is stored through StorageUtil and passed to the running BaseActivity through
 * NowPlayingListener. ScreenPagerAdapter inflates one image view per page and loads that page's
 * drawable with Glide. The stored fullscreen preference is reapplied to the window each time the
 * screen resumes.
 */
package com.dratevel.musicnow.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.dratevel.musicnow.R;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.ContextFontWrapper;
import com.bumptech.glide.Glide;
import unnamed.NowPlayingListener;
import unnamed.StorageUtil;

public class SelectNowPlayingScreens extends AppCompatActivity {
    private ViewPager selectScreensViewpager;
    /**
     * The order sets the meaning of the stored selection: page index 0 is screen1 and 3 is
     * screen4.
     */
    private static final Integer[] viewPagerSelectScreensList={R.drawable.screen1,R.drawable.screen2,R.drawable.screen3,R.drawable.screen4};
    private ArrayList<Integer> viewPagerArraylist=new ArrayList<>();
    private ScreenPagerAdapter pagerAdapter;
    private ImageView selectButton;
    private NowPlayingListener screenChangeInterface;
    private StorageUtil storageUtil;
    private boolean isChecked = true;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(ContextFontWrapper.wrap(newBase,ContextFontWrapper.readSetting(newBase))));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_now_playing_screen);
        selectScreensViewpager = findViewById(R.id.select_screen_viewpager);
        selectButton = findViewById(R.id.screen_select_button);
        storageUtil = new StorageUtil(this);

        viewPagerArraylist.addAll(Arrays.asList(viewPagerSelectScreensList)); //because viewPagerSelectScreensList is of array type.
        pagerAdapter = new ScreenPagerAdapter(viewPagerArraylist,this);
        selectScreensViewpager.setAdapter(pagerAdapter);

        // The static BaseActivity.baseActivity is read once, here, and screenSelectButton calls
        // it, so an instance must already be set when this screen opens.
        screenChangeInterface = BaseActivity.baseActivity;


    }

    public void goBAckToSettings(View view){
        onBackPressed();
    }

    class ScreenPagerAdapter extends PagerAdapter{
        private ArrayList<Integer> screenIds;
        private Context context;
        private LayoutInflater inflater;

        public ScreenPagerAdapter(ArrayList<Integer> screenIds, Context context) {
            this.screenIds = screenIds;
            this.context = context;
            this.inflater =LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return screenIds.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key object for each page is the view that instantiateItem returned, so the view
            // is compared with it directly.
            return view.equals(object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            View view = inflater.inflate(R.layout.screen_layout, container, false);
            // Glide is bound to the application context, so the image load is not tied to this
            // activity's lifecycle.
            Glide.with(getApplicationContext()).asDrawable().load(screenIds.get(position)).into((ImageView) view.findViewById(R.id.select_screen_image));
            container.addView(view,0);

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // object is the page view that instantiateItem added, so removing it undoes that step.
            container.removeView((View) object);
        }

    }
        public void screenSelectButton(View view){
            // The current page index is both stored and sent, so the third page gives 2.
            Integer screenToselect = selectScreensViewpager.getCurrentItem();
            storageUtil.storeNowPlayingScreen(screenToselect);
            screenChangeInterface.updateNowPlayingScreen(screenToselect);
            Toast.makeText(this,R.string.screen_selected,Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Same window handling as PersonalizeSettings.onCreate, but run on every resume, so a
            // fullscreen change made in settings applies when the user returns here.
            isChecked = storageUtil.loadFullscreen();
            if (isChecked){
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }else{

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(Color.BLACK);
                }
            };
        }
    }
