/*
 * Settings hub screen: each public ...OnClick handler starts one sub-settings activity with the
 * same slide animation, and onCreate wires the title back button and applies the stored
 * full-screen mode. Language choice runs as a chain: languageOnClick lists four languages,
 * setLocale stores the matching index, restartConfirmationBox offers a restart, and restartApp
 * schedules the splash activity and ends the process.
 */
package com.dratevel.musicnow.activity.setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.PersonalizeSettings;
import com.dratevel.musicnow.activity.SpashActivity;
import com.dratevel.musicnow.activity.album.AlbumSettings;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.ContextFontWrapper;
import unnamed.StorageUtil;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(ContextFontWrapper.wrap(newBase,
                ContextFontWrapper.getFontPath(newBase))));
    }

    public void albumArtOnClick(View v) {
        Intent intent = new Intent(this, AlbumSettings.class);
        startActivity(intent);
        // Called right after startActivity so this slide pair replaces the default animation for
        // that transition.
        overridePendingTransition(R.anim.activity_in_translate, R.anim.activity_out_translate);
    }

    public void appearanceOnClick(View v) {
        Intent intent = new Intent(this, AppearanceSettings.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_translate, R.anim.activity_out_translate);
    }

    public void audioSettingsOnClick(View v){
        Intent intent = new Intent(this, AudioSettings.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_translate, R.anim.activity_out_translate);
    }

    public void generalOnClick(View v) {
        Intent intent = new Intent(this, GeneralSettings.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_translate, R.anim.activity_out_translate);
    }

    public void headsetOnClick(View v){
        Intent intent = new Intent(this, HeadsetSettings.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_translate, R.anim.activity_out_translate);
    }

    public void personalizeOnClick(View v) {
        Intent intent = new Intent(this, PersonalizeSettings.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_translate, R.anim.activity_out_translate);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings2);

        // The title bar's back icon behaves like the system back key.
        findViewById(R.id.settingTitleBackButtonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A local instance is enough here because the full-screen flag is read only once, at
        // creation.
        StorageUtil storageUtil = new StorageUtil(this);
        boolean isFullScreen = storageUtil.isFullScreen();

        // Same window setup as the other settings screens: full-screen hides the status bar,
        // otherwise it is shown and painted black on API 21+.
        if (isFullScreen) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }
    }

    /**
     * Maps a language code to the stored index: en 0, es 1, ru 2, pt 3; for example "ru" stores 2.
     * An unknown code stores nothing, but the restart dialog is still shown.
     */
    public void setLocale(String lang) {
        StorageUtil storageUtil = new StorageUtil(this);
        if (lang.equals("en")) {
            storageUtil.setLanguage(0);
        } else if (lang.equals("es")) {
            storageUtil.setLanguage(1);
        } else if (lang.equals("ru")) {
            storageUtil.setLanguage(2);
        } else if(lang.equals("pt")){
            storageUtil.setLanguage(3);
        }
        restartConfirmationBox();
    }

    public void languageOnClick(View v) {
        // Codes and display names share positions, because which indexes both arrays; tapping the
        // third entry (which 2) passes "ru" to setLocale.
        final String[] languages = {"en", "es", "ru", "pt"};
        new AlertDialog.Builder(this).setItems(new String[]{"English", "Español", "Русский", "Português"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A list set with setItems closes on its own when an item is tapped, so no
                        // dismiss call is needed here.
                        setLocale(languages[which]);
                    }
                }).show();
    }

    public void restartConfirmationBox() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Inflated with a null parent because the dialog becomes the view's parent through
        // setView.
        View convertView = LayoutInflater.from(SettingsActivity.this).inflate(R.layout.restart_app_layout, null);
        ImageView restartApp = convertView.findViewById(R.id.restartAppId);
        ImageView cancelRestartApp = convertView.findViewById(R.id.restartAppCloseButtonId);
        alertDialog.setView(convertView);
        final AlertDialog alertDialog2 = alertDialog.create();
        // A transparent window background lets only the custom layout's own shape show, with no
        // default dialog frame behind it.
        alertDialog2. getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog2.show();

        // Listeners are attached after show(); this works because the image views belong to the
        // already inflated content and clicks can only come later.
        restartApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed first because restartApp ends the whole process.
                restartApp();
            }
        });

        cancelRestartApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
            }
        });
    }

    public void restartApp(){
        // PendingIntent for the splash activity with request code 98; FLAG_CANCEL_CURRENT drops
        // any earlier pending intent with the same code before creating this one.
        PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 98,
                new Intent(getApplicationContext(), SpashActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager manager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            // The alarm fires 100 ms later on the wall clock (RTC, so it does not wake the device)
            // and is held by the system, so it outlives the process killed on the next line and
            // launches the splash activity in a fresh process. With no AlarmManager the app just
            // exits.
            manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, intent);
        }
        System.exit(0);
    }
}
