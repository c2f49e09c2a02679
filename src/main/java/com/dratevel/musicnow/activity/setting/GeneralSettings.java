/*
 * Settings screen for general behaviour: switches store shake and hover flags, dialogs store an
 * equalizer mode and a minimum song duration, a rescan walks external storage for audio files, and
 * a sleep timer posts a delayed broadcast. The rescan runs the directory walk in an AsyncTask,
 * posting the current name to a main-thread handler for the progress dialog, then hands the found
 * paths to MediaScanHelper, which reports back through the ScanListener methods. Duration changes,
 * scan completion and the sleep timer are announced through local broadcasts.
 */
package com.dratevel.musicnow.activity.setting;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dratevel.musicnow.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.ContextFontWrapper;
import unnamed.MediaScanHelper;
import unnamed.StorageUtil;

public class GeneralSettings extends AppCompatActivity implements MediaScanHelper.ScanListener {

    /**
     * Created in onCreate on the main thread; the background walk posts progress runnables to it,
     * so it must exist before any scan starts.
     */
    private Handler mHandler;
    /**
     * Held statically so a pending timer outlives this activity instance; it stays null until the
     * first timer is set.
     */
    private static Handler sleepTimerHandler;
    /**
     * Written by the walk on the background thread and read on the main thread by
     * ScanProgressUpdater.
     */
    private String mCurrentPath;
    private StorageUtil storageUtil;

    private Switch shakeToShuffleSwitch;
    private Switch hoverToPlayNextSwitch;

    private LinearLayout reScanStorage;

    /**
     * Reassigned after every completed walk, so each rescan gets a new helper.
     */
    protected MediaScanHelper scanHelper;

    /**
     * Assigned only when the rescanning dialog is built, so the progress runnable and
     * onScanComplete rely on rescanForMedia having run first.
     */
    private TextView scannedFiles;
    private AlertDialog mediaScaninitBox;
    private AlertDialog mediaScanRunningBox;

    private String[] extension = new String[]{
            ".aac", ".mp3", ".wav",
            ".ogg", ".midi", ".3gp", ".mp4", ".m4a",
            ".amr", ".flac"
    };

    private TextView sleepTimerTextVIew;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(ContextFontWrapper.applyFont(newBase,ContextFontWrapper.getFontFamily(newBase))));
    }

    /**
     * The row position is stored as the equalizer mode, 0 for the default equalizer and 1 for the
     * other, and the stored mode is pre-selected.
     */
    public void defaultEqualizerOnClick(View view) {
        String items[] = new String[] {getString(R.string.use_default_equalizer), getString(R.string.use_effectsplus_equalizer)};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.Theme_MaterialSettings);
        builder.setSingleChoiceItems(
                items, storageUtil.getEqualizerMode(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if(item == 0){
                            storageUtil.setEqualizerMode(item);
                        }else if(item == 1){
                            storageUtil.setEqualizerMode(item);
                        }
                        dialog.dismiss();
                    }
                }
        );
        builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.drawable.panel_background_color);
        alert.show();
    }

    public void durationFilterClick(View view) {
        // The playlist-name layout is reused as a number prompt, with its header text replaced by
        // the duration title.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.make_playlist_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        final EditText durationInput = dialogView.findViewById(R.id.make_playlist_input_text);
        ImageView okBtn = dialogView.findViewById(R.id.make_playlist_ok);
        ImageView cancelBtn = dialogView.findViewById(R.id.make_playlist_cancel);
        TextView subject = dialogView.findViewById(R.id.make_playlist_header_text);
        subject.setText(getString(R.string.duration_filter_title));
        // A stored filter of zero or below is shown as "0", so the field never starts empty.
        if (storageUtil.getDurationFilter() > 0) {
            durationInput.setText(String.valueOf(storageUtil.getDurationFilter()));
        }else{
            durationInput.setText("0");
        }
        final AlertDialog myDialog = builder.create();
        // Gravity is set on the window attributes before show() so the dialog opens centred.
        myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        myDialog.getWindow().setBackgroundDrawableResource(R.drawable.panel_background_color);
        myDialog.show();

        // Set after show() so the keyboard opens with the dialog and the window pans instead of
        // resizing.
        myDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    // A decimal point is rejected with a toast and the dialog stays open; an empty
                    // field saves 0; anything else goes through parseInt, so "30" saves 30, while
                    // "abc" or a value outside int range throws into the catch, which shows the
                    // same toast and also keeps the dialog open.
                    if (durationInput.getText().toString().contains(".")) {
                        Toast.makeText(GeneralSettings.this, R.string.please_enter_valid_time, Toast.LENGTH_SHORT).show();
                    } else {
                        if(durationInput.getText().toString().isEmpty()){
                            storageUtil.setDurationFilter(0);
                        }else{
                            storageUtil.setDurationFilter(Integer.parseInt(durationInput.getText().toString()));
                        }
                        // Sent only after a value has been saved, so listeners in this app process
                        // can reapply the filter.
                        LocalBroadcastManager.getInstance(getApplicationContext()).
                                sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_UPDATE_SONG_DURATION_FILTER"));
                        myDialog.dismiss();
                    }
                } catch (Exception ex) {
                    Toast.makeText(GeneralSettings.this, R.string.please_enter_valid_time, Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler, and otherwise behaves like the system back
     * button.
     */
    public void onBackPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_settings);
        storageUtil = new StorageUtil(this);
        reScanStorage = findViewById(R.id.rescan_storage_Lv);
        sleepTimerTextVIew = findViewById(R.id.time_text);


        shakeToShuffleSwitch = findViewById(R.id.shake_shuffle_all_music);
        hoverToPlayNextSwitch = findViewById(R.id.hover_to_play_next) ;

        shakeToShuffleSwitch.setChecked(storageUtil.isShakeToShuffle());
        hoverToPlayNextSwitch.setChecked(storageUtil.isHoverToPlayNext());

        // mCurrentPath starts empty rather than null, so the progress runnable always has a string
        // to show.
        mHandler = new Handler();
        mCurrentPath = "";

        shakeToShuffleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                storageUtil.setShakeToShuffle(isChecked);
            }
        });

        hoverToPlayNextSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                storageUtil.setHoverToPlayNext(isChecked);
            }
        });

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

    /**
     * Scan start and per-item progress are ignored; the progress dialog shows only the names
     * posted by the directory walk and then the completion message.
     */
    @Override
    public void onScanStarted(String path) {

    }

    @Override
    public void onScanningItem(int count, int total, String name) {

    }

    /**
     * Runs on the main thread through mHandler and reads mCurrentPath when it runs, not when it
     * was posted, so several quick posts may all show the latest name.
     */
    class ScanProgressUpdater implements Runnable {

        @Override
        public void run() {
            scannedFiles.setText(mCurrentPath);
        }
    }

    /**
     * One runnable instance is posted again for every progress update.
     */
    private Runnable mProgressUpdate = new ScanProgressUpdater();

    /**
     * Only the final message is shown; the count is not displayed. The main screen, paused behind
     * the settings, reloads its songs.
     */
    @Override
    public void onScanComplete(int count) {
        scannedFiles.setText(
                R.string.scanning_complete);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.dratevel.musicnow.UPDATE_MAINACTIVITY_VIEWPAGER"));
    }

    /**
     * Two steps: a confirmation dialog, then on OK a toast, the progress dialog and the scan;
     * scannedFiles is bound before startScan so progress posts have a view to write to.
     */
    public void rescanForMedia(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.storage_rescan_question, null);
        builder.setView(dialogView);
        Button okRescan = dialogView.findViewById(R.id.ok_rescan);
        mediaScaninitBox = builder.create();
        mediaScaninitBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mediaScaninitBox.show();
        okRescan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(GeneralSettings.this, R.string.rescan_started, Toast.LENGTH_SHORT).show();
                AlertDialog.Builder mediaBuilder = new AlertDialog.Builder(GeneralSettings.this);
                View rescanningView = LayoutInflater.from(GeneralSettings.this).inflate(R.layout.rescanning_layout, null);
                mediaBuilder.setView(rescanningView);
                mediaScanRunningBox = mediaBuilder.create();
                mediaScanRunningBox.show();
                scannedFiles = rescanningView.findViewById(R.id.scanned_files_text);
                mediaScaninitBox.dismiss();
                startScan();
            }
        });
    }


    private void startScan() {
        MediaScanTask scanTask = new MediaScanTask();
        // A new task is built for each scan because an AsyncTask instance can be executed only
        // once.
        scanTask.execute(new Void[0]);
    }

    /**
     * Raw AsyncTask: doInBackground walks storage off the main thread, and onPostExecute runs on
     * the main thread, casting the Object result back to a list of paths.
     */
    public class MediaScanTask extends AsyncTask {


        @Override
        protected void onPreExecute() {

        }


        @Override
        protected Object doInBackground(Object[] params) {
            return scanExternalStorage((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // If the walk failed at the root, the result is null and that null is what
            // MediaScanHelper receives.
            scanAudioFiles((List<String>) result);
        }

        protected List<String> scanExternalStorage(Void... params) {
            // The walk starts from the absolute path of the external storage root.
            List<String> audioFiles = findAudioFiles(Environment.getExternalStorageDirectory().getAbsolutePath());
            return audioFiles;
        }

        protected void scanAudioFiles(List<String> audioFiles) {
            scanHelper = new MediaScanHelper(GeneralSettings.this, audioFiles, GeneralSettings.this);
            scanHelper.start();
        }
    }

    /**
     * Depth-first walk returning absolute paths of files ending in .mp3, .aac, .wav, .ogg or .m4a;
     * the match is case-sensitive, so "SONG.MP3" is skipped. Anything thrown inside the loop makes
     * it return null, including listFiles returning null for a folder that cannot be read.
     */
    List<String> findAudioFiles(String rootPath) {
        List<String> audioList = new ArrayList<String>();

        mCurrentPath = rootPath;
        // Each post lets the main thread show the name being visited as the walk moves on.
        mHandler.post(mProgressUpdate);

        try {
            File root = new File(rootPath);
            for (File child : root.listFiles()) {
                mCurrentPath = child.getName();
                mHandler.post(mProgressUpdate);

                // Folders whose path contains Android/data or Android/obb are skipped along with
                // everything under them; for example .../Music/a.mp3 is added, while
                // .../Android/data/x/b.mp3 is never visited.
                if (child.isDirectory() &&
                        !child.getAbsolutePath().contains("Android/data") &&
                        !child.getAbsolutePath().contains("Android/obb")) {

                    List<String> newList = findAudioFiles(child.getAbsolutePath()); //Recursion
                    // A null sublist, from a folder that could not be listed, is passed over and
                    // the remaining entries are still scanned.
                    if (newList == null) {
                        continue;
                    } else {
                        audioList.addAll(newList);
                    }

                } else if (child.getName().endsWith(".mp3") ||
                        child.getName().endsWith(".aac") ||
                        child.getName().endsWith(".wav") ||
                        child.getName().endsWith(".ogg") ||
                        child.getName().endsWith(".m4a")) {
                    audioList.add(child.getAbsolutePath());

                }
            }
        } catch (Exception e) {
            // A failure anywhere in this folder's loop drops every path already gathered from this
            // folder, not only the entry that failed.
            audioList = null;
        }
        return audioList;
    }

    /**
     * The delay is the picked clock time minus the current time, taken from the hour and minute
     * when the dialog opened and the seconds when the time is picked, so the broadcast lands at
     * the start of the chosen minute.
     */
    public void sleepTimerClick(View view) {
        Calendar now = Calendar.getInstance();
        final int currentHour = now.get(Calendar.HOUR_OF_DAY);
        final int currentMinute = now.get(Calendar.MINUTE);
        final SimpleDateFormat secondsFormat = new SimpleDateFormat("ss");

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, R.style.TimePickerDialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                // Example: opened at 22:15 and confirmed when the seconds read 40, picking 23:00
                // gives 3600 plus (0 - 15) * 60 = 2700 seconds, minus 40, so 2660 seconds or
                // 2,660,000 ms.
                long hourSeconds = (selectedHour- currentHour) * 60 * 60;
                long minuteSeconds = (selectedMinute - currentMinute) * 60;
                long currentSecond = Long.parseLong(secondsFormat.format(new Date()));
                // Picking the current minute passes the check below with a duration of minus the
                // current seconds, so the broadcast is due at once.
                final long duration = (hourSeconds+minuteSeconds - currentSecond ) * 1000;
                // A time earlier today is rejected, and a pick past midnight cannot be expressed.
                if(hourSeconds + minuteSeconds < 0){
                    Toast.makeText(GeneralSettings.this, R.string.please_select_a_valid_time, Toast.LENGTH_SHORT).show();
                }else {
                    // The timer exists only in this process's main message queue and is not saved
                    // anywhere. Setting it again, here or on a later settings screen, replaces the
                    // earlier timer, and the timer holds the application context, not this screen.
                    if (sleepTimerHandler != null) sleepTimerHandler.removeCallbacksAndMessages(null);
                    // Created on the main thread, so the delayed broadcast is delivered on the
                    // main looper.
                    sleepTimerHandler = new Handler();
                    final Context appContext = getApplicationContext();
                    sleepTimerHandler.postDelayed(() -> LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("com.dratevel.musicnow.SLEEPTIME")), duration);

                    // The Date is built only to format the picked hour and minute, shown in
                    // 24-hour form even though the picker runs in 12-hour mode.
                    sleepTimerTextVIew.setText(new SimpleDateFormat("HH:mm").format(new Date(0, 0, 0, selectedHour, selectedMinute)));
                }
            }
        }, currentHour, currentMinute, false);
        // The picker opens on the current hour and minute in 12-hour mode.
        mTimePicker.show();
    }
}
