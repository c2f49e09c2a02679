/*
 * Activity that inflates activity_albumsetting, then builds an AlbumSettingsController with itself
 * and calls setup with itself, after its base context has been wrapped by
 * CalligraphyContextWrapper.
 */
package com.dratevel.musicnow.activity.album;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dratevel.musicnow.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.AlbumSettingsController;

public class AlbumSettings extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping happens here, before onCreate inflates any views, so the wrapped context is in
        // place for the whole layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Public, void and taking a single View, which is the signature a layout's onClick attribute
     * requires; it closes the screen the same way the back key does.
     */
    public void goBackAlbumArt(View view){
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumsetting);
        AlbumSettingsController settingsController = new AlbumSettingsController(this);
        settingsController.setup(this);
    }


}
