/*
 * Settings screen that loads three boolean preferences from StorageUtil into switches, writes each
 * change back through one shared listener, and applies the fullscreen choice to the window at
 * once. It also lets the user pick an image and crops it, at most to the screen's pixel size, into
 * the app's files directory. The cropped file's URI is then stored as the background and announced
 * with a local broadcast. onActivityResult sends the picker's result to begin_crop and the
 * cropper's result to handle_crop, so a pick always comes before its crop.
 */
package com.dratevel.musicnow.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.dratevel.musicnow.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.ContextFontWrapper;
import com.soundcloud.android.crop.Crop;
import unnamed.StorageUtil;

public class PersonalizeSettings extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private Switch fullscreenSwitch;
    private StorageUtil storageUtil;
    private LinearLayout selectThemes;


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped twice before the activity receives it: first by
        // ContextFontWrapper with the setting read from newBase, then by Calligraphy's wrapper.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(ContextFontWrapper.wrap(newBase,ContextFontWrapper.readSetting(newBase))));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalize_settings_activity);
        fullscreenSwitch = findViewById(R.id.fullscreen_switch) ;
        selectThemes = findViewById(R.id.select_themes);
        storageUtil = new StorageUtil(this);


        // The switches are set from storage before the listeners are attached, so restoring them
        // does not fire onCheckedChanged and write the same values back.
        fullscreenSwitch.setChecked(storageUtil.loadFullscreen());
        Switch albumCoverSwitch = findViewById(R.id.showAlbumCover);
        albumCoverSwitch.setChecked(storageUtil.loadShowAlbumCover());
        Switch navBarControlSwitch = findViewById(R.id.show_nav_controls);
        navBarControlSwitch.setChecked(storageUtil.loadShowNavControls());


        fullscreenSwitch.setOnCheckedChangeListener(this);
        albumCoverSwitch.setOnCheckedChangeListener(this);
        navBarControlSwitch.setOnCheckedChangeListener(this);

        // Applies the stored fullscreen choice when the screen opens; when it is off, the status
        // bar is made black on Lollipop and later, where setStatusBarColor exists.
        if (storageUtil.loadFullscreen()){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        };


    }

     public void goBackPersonalize(View view){
        onBackPressed();
    }

    public void selectThemesClick(View view){

        // The picker's result comes back to onActivityResult with Crop.REQUEST_PICK.
        Crop.pickImage(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A pick counts only when it is OK and carries data, while a crop result is passed on
        // whatever its code, so handle_crop also sees errors. A cancelled pick matches neither of
        // the first two tests and falls through to the toast.
        if(resultCode == RESULT_OK && requestCode == Crop.REQUEST_PICK) {
            if (result != null) {
                begin_crop(result.getData());
            }
        } else if (requestCode == Crop.REQUEST_CROP){
            handle_crop(resultCode, result);
        } else if (resultCode == RESULT_CANCELED){
            //Handle cancel
            Toast.makeText(getApplicationContext(),R.string.common_google_play_services_unknown_issue,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the cropper, writing into the app files directory.
     */
    private void begin_crop(Uri source) {
// Prepare dimensions
        DisplayMetrics metrics = new DisplayMetrics();
        // The display size becomes the crop's maximum, so a 1080x1920 screen caps the output at
        // 1080x1920. The output is named "Theme_" plus a timestamp to the second, so each crop
        // writes a new file.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
// Create image cropper with custom uri for resulting image
        Crop.of(source, Uri.fromFile(new File(getFilesDir(),
                "Theme_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()))))
                .withMaxSize(metrics.widthPixels, metrics.heightPixels).start(this);
    }

    /**
     * On success, saves the output URI and announces it. The cropper reports errors with
     * Crop.RESULT_ERROR. Any other code, such as a cancel, is ignored.
     */
    private void handle_crop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Uri uri = Crop.getOutput(result);
            // The same URI is stored as a string and sent as the "background_uri" extra, and only
            // receivers registered with LocalBroadcastManager in this process get the broadcast.
            storageUtil.storeBackgroundUri(String.valueOf(uri));

            Intent intent = new Intent("com.dratevel.musicnow.ACTION_CHANGE_BACKGROUND");
            intent.putExtra("background_uri", uri.toString());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        } else if (resultCode == Crop.RESULT_ERROR) {
            // crop error
            Throwable ex = Crop.getError(result);
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }






    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Each switch is matched by its id. In the fullscreen branch, isChecked() equals b here,
        // so the window follows the value just stored.
        if(compoundButton.getId() == R.id.fullscreen_switch){
            storageUtil.storeFullscreen(b);
            if (fullscreenSwitch.isChecked()){
                makeFullScreen();
            }else{
                noLimitsLayout();
            }
        }
        if (compoundButton.getId() == R.id.showAlbumCover){
            storageUtil.storeShowAlbumCover(b);
        }
        if (compoundButton.getId() == R.id.show_nav_controls){
            storageUtil.storeShowNavControls(b);
        }

    }

    public void makeFullScreen(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Leaving fullscreen clears FLAG_FULLSCREEN and lets the layout extend past the screen
     * decorations; below KitKat the window is left unchanged.
     */
    public void noLimitsLayout(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Opens the chooser for the now-playing screen layout.
     */
    public void nowPlayingScreenClick(View view){
        startActivity(new Intent(this,SelectNowPlayingScreens.class));
    }

}
