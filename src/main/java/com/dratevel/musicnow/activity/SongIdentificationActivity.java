/*
 * Connects a RecognitionClient to this screen. onCreate binds the three views and builds the
 * client. It then starts listening at once if RECORD_AUDIO is already granted, or else asks for
 * it. onRequestPermissionsResult either starts listening or shows the no-microphone text. After
 * that the client calls back through SpeechListener: onVolumeChanged moves the level bar and
 * onResult fills the title and artist views. The fields are all set in onCreate, before the prompt
 * or the client can call back.
 */
package com.dratevel.musicnow.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratevel.musicnow.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RecognitionClient;
import unnamed.SpeechListener;

/**
 * Asks for the microphone as it opens and listens once it may (else says it can't), and shows
 * the input level, then the title and artist of the song the recognition client names, or that
 * nothing matched. Started with no extras.
 */
public class SongIdentificationActivity extends AppCompatActivity implements SpeechListener {

    private static final String TAG = SongIdentificationActivity.class.getCanonicalName();
    /**
     * This is the only request this activity makes, so the result handler reads grantResults
     * without comparing the request code.
     */
    private static final int RECORD_REQUEST = 1;

    private RecognitionClient client;
    private ProgressBar levelBar;
    private TextView titleView;
    private TextView artistView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.song_identification);

        levelBar = findViewById(R.id.song_id_level);
        titleView = findViewById(R.id.song_id_title);
        artistView = findViewById(R.id.song_id_artist);

        client = new RecognitionClient(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            client.startListening();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the prompt is interrupted, counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            client.startListening();
        } else {
            titleView.setText(R.string.song_id_no_microphone);
        }
    }

    @Override
    protected void onDestroy() {
        // This runs unconditionally, including when listening never started because the microphone
        // was refused.
        client.stopListening();
        super.onDestroy();
    }

    /**
     * The level is 0 to 1; the bar runs to 100.
     */
    @Override
    public void onVolumeChanged(double volume) {
        // The cast truncates, so 0.42 gives 42 and 0.999 gives 99.
        levelBar.setProgress((int) (volume * 100));
    }

    /**
     * Reads {"status":"match","title":...,"artist":...}; any other result shows that nothing
     * matched.
     */
    @Override
    public void onResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // optString does not throw on a missing status, so such a result falls through to the
            // no-match text rather than to the catch.
            if ("match".equals(json.optString("status"))) {
                // getString throws if title or artist is absent; the catch then logs it and the
                // lines below overwrite any title already set.
                titleView.setText(json.getString("title"));
                artistView.setText(json.getString("artist"));
                // Returning skips the no-match lines, which every other path reaches.
                return;
            }
        } catch (JSONException e) {
            Log.e(TAG, "Unreadable result: " + result, e);
        }
        titleView.setText(R.string.song_id_no_match);
        artistView.setText("");
    }
}
