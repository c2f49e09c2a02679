/*
 * Settings screen for playback options: four switches write their flags to StorageUtil the moment
 * they change, and a dialog stores the lyrics mode as a row index. The StorageUtil instance is
 * created in onCreate, which must run before the switch listener or the click handler fires.
 * Unlike the appearance screen, no choice here asks for a restart.
 */
package com.dratevel.musicnow.activity.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dratevel.musicnow.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.ContextFontWrapper;
import unnamed.StorageUtil;

public class AudioSettings extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private StorageUtil storageUtil;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the stored font family to the base context and then wraps it with Calligraphy,
        // in the same order as the other settings screens.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(ContextFontWrapper.applyFont(newBase,ContextFontWrapper.getFontFamily(newBase))));
    }

    /**
     * Ignores the view and hands off to normal back navigation.
     */
    public void goBackAudioSetings(View view) {
        onBackPressed();
    }

    /**
     * The stored lyrics mode, unboxed with intValue, pre-selects the matching row when the list
     * opens.
     */
    public void lyricsSupportOnClick(View view) {
        // Stored as the row: LyricsActivity downloads lyrics at 0.
        String items[] = new String[] {getString(R.string.get_from_web_dialog),
                getString(R.string.display_lyrics_dialog)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_MaterialSettings);
        builder.setSingleChoiceItems(
                items, storageUtil.getLyricsMode().intValue(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Each of the two rows stores its own position, 0 or 1, and the list
                        // closes with no restart prompt.
                        if(item == 0){
                            storageUtil.setLyricsMode(item);
                        }else if(item == 1){
                            storageUtil.setLyricsMode(item);
                        }
                        dialog.dismiss();
                    }
                }
        );
        // Cancel only closes the list; the stored mode is left unchanged.
        builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.drawable.panel_background_color);
        alert.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Four independent id checks let this activity act as the listener for every switch, and
        // each toggle is saved at once.
        if(buttonView.getId() == R.id.mini_player_option_switch){
            storageUtil.setMiniPlayerEnabled(isChecked);
        }
        if (buttonView.getId() == R.id.gapless_switch) {
            storageUtil.setGaplessEnabled(isChecked);
        }
        if(buttonView.getId() == R.id.cross_fade_enabled){
            storageUtil.setCrossfadeEnabled(isChecked);
        }
        if(buttonView.getId() == R.id.loudness_normalization_switch){
            storageUtil.setNormalizeEnabled(isChecked);
        }
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_settings);
        storageUtil = new StorageUtil(this);

        Switch playerSwitch = findViewById(R.id.mini_player_option_switch);
        Switch gaplessSwitch = findViewById(R.id.gapless_switch);
        Switch crossfadeSwitch = findViewById(R.id.cross_fade_enabled);
        Switch normalizeSwitch = findViewById(R.id.loudness_normalization_switch);

        // Stored states are applied before the listeners are attached, so setting the switches
        // here does not write the same values back.
        playerSwitch.setChecked(storageUtil.isMiniPlayerEnabled());
        gaplessSwitch.setChecked(storageUtil.isGaplessEnabled());
        crossfadeSwitch.setChecked(storageUtil.isCrossfadeEnabled());
        normalizeSwitch.setChecked(storageUtil.isNormalizeEnabled());

        playerSwitch.setOnCheckedChangeListener(this);
        gaplessSwitch.setOnCheckedChangeListener(this);
        crossfadeSwitch.setOnCheckedChangeListener(this);
        normalizeSwitch.setOnCheckedChangeListener(this);

        // Same window handling as the other settings screens: fullscreen clears the no-limits
        // flag, otherwise the status bar turns black from Lollipop on.
        if (storageUtil.isFullscreen()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }


    }
}
