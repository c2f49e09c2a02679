/*
 * Opens MainActivity only after the storage permission prompt has run. If read access is already
 * granted, it opens MainActivity at once. Otherwise it asks for read and write access and opens
 * MainActivity when the answer arrives. openMainActivity finishes this activity, so Back from
 * MainActivity does not return here.
 */
package com.dratevel.musicnow.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: asks for the storage permission the song library needs, then opens MainActivity
 * and finishes. SettingsActivity and AppearanceSettings restart the app through it.
 */
public class SpashActivity extends AppCompatActivity {

    private static final int STORAGE_REQUEST = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            openMainActivity();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This runs whatever the answer and whatever the request code, so refusing access still
        // opens MainActivity.
        openMainActivity();
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
