/*
 * Equalizer screen that binds to MediaPlayerService and, once connected, builds its controls
 * around the service's equalizer, its own PresetReverb and Virtualizer, and settings kept in
 * StorageUtil. onCreate only binds and starts the service. MediaServiceConnection stores the
 * service and runs initEverything, which fills views, effects, reverb choice and band bars in a
 * fixed order. Bar, tab and radio callbacks then send changes to the service through the
 * PlaybackListener and save them. Tabs are ordered Current, then the equalizer's built-in presets,
 * then user presets, and onTabSelected maps positions back by that order. onDestroy unbinds and
 * releases the effects.
 */
package com.dratevel.musicnow.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratevel.musicnow.R;
import com.dratevel.musicnow.views.MediaPlayerService;

import java.util.ArrayList;

import me.tankery.lib.circularseekbar.CircularSeekBar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.ContextFontWrapper;
import unnamed.ErrorLogger;
import unnamed.PlaybackListener;
import unnamed.StorageUtil;

/**
 * One instance serves as listener for the tab layout, all linear seek bars and both circular bars,
 * and each callback tells the sources apart by view id.
 */
public class AppEqualizer extends AppCompatActivity implements TabLayout.OnTabSelectedListener, SeekBar.OnSeekBarChangeListener,
                                                                CircularSeekBar.OnCircularSeekBarChangeListener{
    /**
     * Center frequencies of bands 0 to 4 in milliHertz, as Equalizer.getCenterFreq returns them;
     * initBands divides them down for the labels.
     */
    private int centerFrequencyBandNumber1, centerFrequencyBandNumber2,
            centerFrequencyBandNumber3, centerFrequencyBandNumber4, centerFrequencyBandNumber5;
    /**
     * Band level bounds in millibels from getBandLevelRange; bar progress is a level minus the
     * lower bound, so a range of -1500..1500 gives bars of 0..3000.
     */
    private short numberOfBands;
    private short lowerEqualizerBandLevel;
    private short upperEqualizerBandLevel;

    private static final String TAG = AppEqualizer.class.getCanonicalName();

    /**
     * Set and cleared only by MediaServiceConnection, so it is false when onCreate runs on a new
     * instance.
     */
    private boolean serviceBound = false;

    private Switch equalizerSwitch;
    private TextView textView1, textView2, textView3, textView4, textView5;
    private AppCompatRadioButton largeHallRB, largeRoomRB, mediumHallRB, mediumRoomRB, plateRB, smallRoomRB;
    private RadioGroup radiogroup_one, radiogroup_two;
    private TabLayout preset_type_tablayout;
    private VerticalSeekBar seekBar1, seekBar2, seekBar3, seekBar4, seekBar5;
    private SeekBar amp_seekbar;
    private CircularSeekBar bass_bar, virtualization_bar;
    private StorageUtil storageUtil;
    /**
     * Count of the equalizer's built-in presets; it sets where built-in tabs end and user preset
     * tabs begin.
     */
    private int numberOfPresets;
    private MediaPlayerService mediaPlayerService;
    /**
     * Holds the bound service itself, assigned in initViews; band, preset and on/off changes go
     * through it.
     */
    private PlaybackListener equalizerUpdateListener;
    private MediaPlayer mp;

    private PresetReverb presetReverb;
    private Virtualizer virtualizer;
    /**
     * Built from the virtualizer's current properties so that only the strength needs replacing
     * before setProperties.
     */
    private Virtualizer.Settings virtualiserSettings;

    private ServiceConnection serviceConnection;

    /**
     * Tab labels in tab order, written back through storePresetNames so initBands can rebuild the
     * same tabs later.
     */
    private ArrayList<String> equalizerPresetName = new ArrayList<>();

    /**
     * Needs initViews to have run and mediaPlayerService to be set; it labels bands 0 to 4, sets
     * the bar ranges and positions, then builds and selects the preset tabs.
     */
    private void initBands() {
        if (mediaPlayerService != null) {
            numberOfBands = mediaPlayerService.getNumberOfBands();

            lowerEqualizerBandLevel = mediaPlayerService.getEqualizer().getBandLevelRange()[0];
            upperEqualizerBandLevel = mediaPlayerService.getEqualizer().getBandLevelRange()[1];

            numberOfPresets = mediaPlayerService.getEqualizer().getNumberOfPresets();

            centerFrequencyBandNumber1 = mediaPlayerService.getEqualizer().getCenterFreq((short) 0);
            centerFrequencyBandNumber2 = mediaPlayerService.getEqualizer().getCenterFreq((short) 1);
            centerFrequencyBandNumber3 = mediaPlayerService.getEqualizer().getCenterFreq((short) 2);
            centerFrequencyBandNumber4 = mediaPlayerService.getEqualizer().getCenterFreq((short) 3);
            centerFrequencyBandNumber5 = mediaPlayerService.getEqualizer().getCenterFreq((short) 4);

            // Integer division truncates: 60000 mHz shows as 60Hz, and 910000 mHz as 910Hz.
            textView1.setText((centerFrequencyBandNumber1 / 1000) + "Hz");
            textView2.setText((centerFrequencyBandNumber2 / 1000) + "Hz");
            textView3.setText((centerFrequencyBandNumber3 / 1000) + "Hz");
            textView4.setText((centerFrequencyBandNumber4 / 1000) + "Hz");
            // The fifth label divides by a million instead, so 14000000 mHz shows as 14KHz.
            textView5.setText((centerFrequencyBandNumber5 / 1000000) + "KHz");

            // The bars show the equalizer's levels. They are read first: setMax tells the listener the
            // bar's progress, which would set every band to the lowest level.
            VerticalSeekBar[] bars = {seekBar1, seekBar2, seekBar3, seekBar4, seekBar5};
            int[] levels = new int[5];
            for (int i = 0; i < 5; i++)
                levels[i] = mediaPlayerService.getEqualizer().getBandLevel((short) i) - lowerEqualizerBandLevel;
            // Every bar gets the same max, the width of the level range, so progress 0 is the
            // lowest level and the max is the highest.
            seekBar1.setMax(upperEqualizerBandLevel - lowerEqualizerBandLevel);
            seekBar2.setMax(upperEqualizerBandLevel - lowerEqualizerBandLevel);
            seekBar3.setMax(upperEqualizerBandLevel - lowerEqualizerBandLevel);
            seekBar4.setMax(upperEqualizerBandLevel - lowerEqualizerBandLevel);
            seekBar5.setMax(upperEqualizerBandLevel - lowerEqualizerBandLevel);
            for (int i = 0; i < 5; i++)
                bars[i].setProgress(levels[i]);

            // Stored names, when present, give the tabs. Otherwise the list is built as Current
            // followed by each built-in preset and then stored.
            if (storageUtil.loadPresetNames() != null && !storageUtil.loadPresetNames().isEmpty()) {
                for (int i = 0; i < storageUtil.loadPresetNames().size(); i++) {
                    equalizerPresetName = storageUtil.loadPresetNames();

                    preset_type_tablayout.addTab(preset_type_tablayout.newTab().setText(equalizerPresetName.get(i)), i);
                }
            } else {
                // Current sits at position 0, so built-in preset i lands at tab i + 1, which
                // onTabSelected undoes with position - 1.
                equalizerPresetName.add(0, "Current");
                preset_type_tablayout.addTab(preset_type_tablayout.newTab().setText("Current"), 0);
                for (int i = 0; i < numberOfPresets; i++) {
                    equalizerPresetName.add(mediaPlayerService.getEqualizer().getPresetName((short) i));
                    preset_type_tablayout.addTab(preset_type_tablayout.newTab().setText(mediaPlayerService.getEqualizer().getPresetName((short) i)), i + 1);
                    storageUtil.storePresetNames(equalizerPresetName);
                }
            }
            // -1 means no tab position is stored; otherwise the saved tab is selected again.
            if(storageUtil.loadTabPosition()!=-1){
                preset_type_tablayout.getTabAt(storageUtil.loadTabPosition()).select();
            }
        }
    }

    /**
     * The order matters. initViews finds the views and sets equalizerUpdateListener, initTuners
     * creates the effects that initPresets configures, and initBands runs last because moving the
     * bars sends levels to the service.
     */
    private void initEverything() {
        initViews();
        initTuners();
        initPresets();
        initBands();
    }

    /**
     * Maps the stored radio button id to its PresetReverb constant and checks that button; any
     * other stored value leaves every button unchecked and sets PRESET_NONE. A failing setPreset
     * is ignored, which covers a presetReverb that initTuners could not create.
     */
    private void initPresets() {
        if (storageUtil.loadReverbPreset() == R.id.largeHallRB) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_LARGEHALL);
            } catch (Exception ignored) {
            }
            largeHallRB.setChecked(true);
        } else if (storageUtil.loadReverbPreset() == R.id.largeRoomRB) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_LARGEROOM);
            } catch (Exception ignored) {
            }
            largeRoomRB.setChecked(true);

        } else if (storageUtil.loadReverbPreset() == R.id.mediumHallRB) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
            } catch (Exception ignored) {
            }
            mediumHallRB.setChecked(true);

        } else if (storageUtil.loadReverbPreset() == R.id.mediumRoomRB) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
            } catch (Exception ignored) {
            }
            mediumRoomRB.setChecked(true);

        } else if (storageUtil.loadReverbPreset() == R.id.plateRB) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_PLATE);
            } catch (Exception ignored) {
            }
            plateRB.setChecked(true);

        } else if (storageUtil.loadReverbPreset() == R.id.smallRoomRB) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_SMALLROOM);
            } catch (Exception ignored) {
            }
            smallRoomRB.setChecked(true);

        } else {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_NONE);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Creates both effects at priority 0 on the service player's audio session, or on a new
     * MediaPlayer's session when the service has no player. It then applies the stored on/off
     * state and puts the bass, virtualizer and amplifier bars back to their stored positions.
     */
    private void initTuners() {
        if (mediaPlayerService != null) {

            if (mediaPlayerService.mediaPlayer == null) mp = new MediaPlayer();
            try {
                presetReverb = new PresetReverb(0, mediaPlayerService.mediaPlayer != null ? mediaPlayerService.mediaPlayer.getAudioSessionId() : mp.getAudioSessionId());
                virtualizer = new Virtualizer(0, mediaPlayerService.mediaPlayer != null ? mediaPlayerService.mediaPlayer.getAudioSessionId() : mp.getAudioSessionId());
            }catch (Exception e) {
                ErrorLogger.log(e);
            }
            // The same stored flag drives the service's equalizer and both effects, so they are
            // switched together. Any failure is logged and the rest of setup continues.
            if (storageUtil.loadEQState()) {
                try {
                    equalizerUpdateListener.onEqualizerEnabledChanged(true);
                    presetReverb.setEnabled(true);
                    virtualizer.setEnabled(true);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            } else {
                try {
                    equalizerUpdateListener.onEqualizerEnabledChanged(false);
                    presetReverb.setEnabled(false);
                    virtualizer.setEnabled(false);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
            try{
                // Virtualizer.Settings can be parsed from the string that Settings.toString
                // produces, which yields a settings object holding the current values.
                virtualiserSettings=new Virtualizer.Settings(virtualizer.getProperties().toString());
            }catch (Exception e){
                ErrorLogger.log(e);
            }
                // Only the bar moves here. The circular listener acts only when fromUser is true,
                // so bass strength is not sent to the service from this step.
                if( storageUtil.loadBoostPwr()>0) {
                    bass_bar.setProgress(storageUtil.loadBoostPwr());
                }

                    if (storageUtil.loadVirtualPwr()>0) {
                        try {

                            // The stored strength must fit a short; Virtualizer strength runs
                            // 0..1000, the same as the bar's max set in initViews.
                            virtualiserSettings.strength=Short.parseShort(String.valueOf(storageUtil.loadVirtualPwr()));
                            virtualizer.setProperties(virtualiserSettings);

                        } catch (Exception ignored) {
                        }
                        virtualization_bar.setProgress(storageUtil.loadVirtualPwr());
                }
                    if (storageUtil.loadAudioAmp()>0) {
                        try {
                            // Limited to KitKat and later, like the branch in onProgressChanged
                            // that applies the gain. A programmatic setProgress has fromUser
                            // false, so the gain is only shown here and not applied.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                amp_seekbar.setProgress(storageUtil.loadAudioAmp());
                            }
                        }
                        catch (Exception ignored) {
                    }
                }
        }
    }

    private void initViews() {
        equalizerSwitch = findViewById(R.id.onOffEqualizer);
        textView1 = findViewById(R.id.freTV1);
        textView2 = findViewById(R.id.freTV2);
        textView3 = findViewById(R.id.freTV3);
        textView4 = findViewById(R.id.freTV4);
        textView5 = findViewById(R.id.freTV5);
        radiogroup_one=findViewById(R.id.radiogroup_one);
        radiogroup_two=findViewById(R.id.radiogroup_two);
        largeHallRB = findViewById(R.id.largeHallRB);
        largeRoomRB = findViewById(R.id.largeRoomRB);
        mediumHallRB = findViewById(R.id.mediumHallRB);
        mediumRoomRB = findViewById(R.id.mediumRoomRB);
        plateRB = findViewById(R.id.plateRB);
        smallRoomRB = findViewById(R.id.smallRoomRB);
        preset_type_tablayout = findViewById(R.id.preset_tablayout);
        preset_type_tablayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        preset_type_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        preset_type_tablayout.setOnTabSelectedListener(this);
        seekBar1 = findViewById(R.id.seekBar_1);
        seekBar2 = findViewById(R.id.seekBar_2);
        seekBar3 = findViewById(R.id.seekBar_3);
        seekBar4 = findViewById(R.id.seekBar_4);
        seekBar5 = findViewById(R.id.seekBar_5);
        amp_seekbar = findViewById(R.id.amp_seekBar);
        bass_bar = findViewById(R.id.bass_bar);
        // Both circular bars span 0..1000, the strength range Virtualizer accepts.
        bass_bar.setMax(1000);
        virtualization_bar = findViewById(R.id.virtualization_bar);
        virtualization_bar.setMax(1000);

        seekBar1.setOnSeekBarChangeListener(this);
        seekBar2.setOnSeekBarChangeListener(this);
        seekBar3.setOnSeekBarChangeListener(this);
        seekBar4.setOnSeekBarChangeListener(this);
        seekBar5.setOnSeekBarChangeListener(this);
        amp_seekbar.setOnSeekBarChangeListener(this);
        // CircularSeekBar takes its own listener type, so changes from both circular bars arrive
        // at the float onProgressChanged overload.
        bass_bar.setOnSeekBarChangeListener(this);
        virtualization_bar.setOnSeekBarChangeListener(this);
        // With full screen stored, the status bar is hidden. Otherwise full screen is cleared and,
        // on Lollipop and later, the status bar is painted black.
        if (storageUtil.isFullScreen()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }
        try {
            // The assignment compiles only because MediaPlayerService implements PlaybackListener;
            // the listener and the service are one object.
            equalizerUpdateListener = mediaPlayerService;
        } catch (Exception ignored) {
        }

        // The switch is only checked here, never unchecked, so a stored off state keeps whatever
        // state the layout gives it.
        if (storageUtil.loadEQState()) {
            equalizerSwitch.setChecked(storageUtil.loadEQState());
        }

        // The switch is attached after its restored check, so that restore does not trigger this
        // listener. Each toggle drives the service and both effects, and the new state is stored
        // even when those calls fail.
        equalizerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    if (isChecked) {
                        equalizerUpdateListener.onEqualizerEnabledChanged(true);
                        presetReverb.setEnabled(true);
                        virtualizer.setEnabled(true);
                    } else {
                        equalizerUpdateListener.onEqualizerEnabledChanged(false);
                        presetReverb.setEnabled(false);
                        virtualizer.setEnabled(false);
                    }
                } catch (Exception ignored) {
                }
                storageUtil.storeEQStatus(isChecked);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped first by ContextFontWrapper with its stored preference and
        // then by Calligraphy, so views inflate through both wrappers.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(ContextFontWrapper.wrap(newBase, ContextFontWrapper.getPreference(newBase))));
    }

    /**
     * Takes a View so it can be set as a click handler; it behaves like the back button.
     */
    public void goBackImageView(View view) {
        onBackPressed();
    }
    @Override
    @SuppressLint("LongLogTag")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_equalizer);
        storageUtil = new StorageUtil(this);
        // This one connection object is used for the bind here and the unbind in onDestroy.
        serviceConnection = new MediaServiceConnection();
        // serviceBound is false on a new instance, so the else branch runs. It binds with
        // BIND_AUTO_CREATE and also starts the service, which keeps it running after unbind. Both
        // intents carry the same action for the service's start handler.
        if (serviceBound) {
            Intent intent = new Intent(this, MediaPlayerService.class);
            intent.setAction("com.dratevel.musicnow.EQUALIZER_SWITCH");
            startService(intent);
        } else {
            Intent intent = new Intent(this, MediaPlayerService.class);
            intent.setAction("com.dratevel.musicnow.EQUALIZER_SWITCH");
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            startService(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding made in onCreate, and the effects and stand-in player made for this screen,
        // end with it.
        unbindService(serviceConnection);
        if (presetReverb != null) presetReverb.release();
        if (virtualizer != null) virtualizer.release();
        if (mp != null) mp.release();
    }

    /**
     * Gets the raw progress, which is the band level minus the lowest level. The first chain runs
     * for every change, including setProgress from initBands and onTabSelected, so the equalizer
     * follows the bars whatever moved them.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekBar_1) {
            try {
                equalizerUpdateListener.onBandLevelChanged(0, progress);
            } catch (Exception ignored) {
            }
        } else if (seekBar.getId() == R.id.seekBar_2) {
            try {
                equalizerUpdateListener.onBandLevelChanged(1, progress);
            } catch (Exception ignored) {
            }
        } else if (seekBar.getId() == R.id.seekBar_3) {
            try {
                equalizerUpdateListener.onBandLevelChanged(2, progress);
            } catch (Exception ignored) {
            }
        } else if (seekBar.getId() == R.id.seekBar_4) {
            try {
                equalizerUpdateListener.onBandLevelChanged(3, progress);
            } catch (Exception ignored) {
            }
        } else if (seekBar.getId() == R.id.seekBar_5) {
            try {
                equalizerUpdateListener.onBandLevelChanged(4, progress);
            } catch (Exception ignored) {
            }
        }
        if (fromUser) {
            if (seekBar.getId() == R.id.seekBar_1) {
                try {
                    equalizerUpdateListener.onBandLevelChanged(0, progress);
                } catch (Exception ignored) {
                }
            } else if (seekBar.getId() == R.id.seekBar_2) {
                try {
                    equalizerUpdateListener.onBandLevelChanged(1, progress);
                } catch (Exception ignored) {
                }
            } else if (seekBar.getId() == R.id.seekBar_3) {
                try {
                    equalizerUpdateListener.onBandLevelChanged(2, progress);
                } catch (Exception ignored) {
                }
            } else if (seekBar.getId() == R.id.seekBar_4) {
                try {
                    equalizerUpdateListener.onBandLevelChanged(3, progress);
                } catch (Exception ignored) {
                }
            } else if (seekBar.getId() == R.id.seekBar_5) {
                try {
                    equalizerUpdateListener.onBandLevelChanged(4, progress);
                } catch (Exception ignored) {
                }
            }
            // A user move saves all five bars as the Current preset, for example
            // "1500,1800,1500,1200,1500", and jumps to tab 0, which onTabSelected can parse back.
            storageUtil.saveCurrentPresetEq(seekBar1.getProgress() + "," + seekBar2.getProgress() + ","
                    + seekBar3.getProgress() + ","
                    + seekBar4.getProgress() + ","
                    + seekBar5.getProgress());
            storageUtil.storeTabPosition(0);
            preset_type_tablayout.getTabAt(0).select();

            // Only a user move reaches the amplifier branch. The gain sent is the bar's progress,
            // and the same value is saved.
            if (seekBar.getId() == R.id.amp_seekBar) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mediaPlayerService.setLoudnessGain(amp_seekbar.getProgress());
                    storageUtil.saveLoudnessGain(progress);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Bass progress goes to the service as a float and is stored truncated to int, for example
     * 512.7 becomes 512. Virtualizer strength is cast to short, and the value saved is the
     * strength the virtualizer reports back. Programmatic moves are ignored.
     */
    @Override
    public void onProgressChanged(CircularSeekBar seekBar, float progress, boolean fromUser) {
        if (seekBar.getId() == R.id.bass_bar) {
            if(fromUser) {
                mediaPlayerService.setBassStrength(progress);
                storageUtil.saveBassStrength((int) progress);
            }
        }
        if (seekBar.getId() == R.id.virtualization_bar) {
            if(fromUser) {
                try {
                    virtualizer.setStrength((short) progress);
                    storageUtil.saveVirtualizerStrength(virtualizer.getRoundedStrength());
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(CircularSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(CircularSeekBar seekBar) {

    }

    /**
     * Tab position picks the source of the levels. Position 0 is the saved Current string,
     * positions 1..numberOfPresets are built-in presets, and higher positions are user presets.
     * Each setProgress then reaches onProgressChanged with fromUser false, which sends that band
     * to the service.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            if (storageUtil.loadTabPosition() == 0) {
                // Commas become spaces before splitting, so "1500,1800,1500,1200,1500" gives five
                // numbers for bars 1 to 5. This runs only when the stored position is already 0.
                String savedProgress = storageUtil.loadCurrentPresetEq().get(0);
                String replacedString = savedProgress.replace(",", " ");
                String[] split = replacedString.trim().split(" ");

                storageUtil.storeTabPosition(0);
                seekBar1.setProgress(Integer.parseInt(split[0]));
                seekBar2.setProgress(Integer.parseInt(split[1]));
                seekBar3.setProgress(Integer.parseInt(split[2]));
                seekBar4.setProgress(Integer.parseInt(split[3]));
                seekBar5.setProgress(Integer.parseInt(split[4]));
            }
        } else {
            if (tab.getPosition() > 0 && tab.getPosition() <= numberOfPresets) {
                storageUtil.storeTabPosition(tab.getPosition());
                try {
                    // With ten built-in presets, tab 3 applies preset 2. The bars then read the
                    // resulting levels back as offsets above the minimum.
                    equalizerUpdateListener.onPresetSelected(tab.getPosition() - 1);
                    short minEqualizer = mediaPlayerService.getEqualizer().getBandLevelRange()[0];
                    seekBar1.setProgress((mediaPlayerService.getEqualizer().getBandLevel((short) 0) - minEqualizer));
                    seekBar2.setProgress((mediaPlayerService.getEqualizer().getBandLevel((short) 1) - minEqualizer));
                    seekBar3.setProgress((mediaPlayerService.getEqualizer().getBandLevel((short) 2) - minEqualizer));
                    seekBar4.setProgress((mediaPlayerService.getEqualizer().getBandLevel((short) 3) - minEqualizer));
                    seekBar5.setProgress((mediaPlayerService.getEqualizer().getBandLevel((short) 4) - minEqualizer));
                } catch (Exception ignored) {
                }

            } else {
                // User presets follow the built-in ones: with ten built-ins, tab 11 reads saved
                // preset 0 and tab 12 reads saved preset 1.
                String savedProgress = storageUtil.loadSavedPresetEq().get(tab.getPosition() - (numberOfPresets + 1));
                String replacedString = savedProgress.replace(",", " ");
                String[] split = replacedString.trim().split(" ");

                storageUtil.storeTabPosition(tab.getPosition());
                seekBar1.setProgress(Integer.parseInt(split[0]));
                seekBar2.setProgress(Integer.parseInt(split[1]));
                seekBar3.setProgress(Integer.parseInt(split[2]));
                seekBar4.setProgress(Integer.parseInt(split[3]));
                seekBar5.setProgress(Integer.parseInt(split[4]));
            }

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
    /**
     * The buttons sit in two groups, so both are cleared before checking the clicked one; this
     * leaves one button checked across both groups. The id saved here is the one initPresets reads
     * on the next start.
     */
    public void radioClicks(View view) {
        radiogroup_one.clearCheck();
        radiogroup_two.clearCheck();
        ((AppCompatRadioButton)view).setChecked(true);
        if (view.getId() == R.id.largeHallRB) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_LARGEHALL);
            } catch (Exception ignored) {
            }
            storageUtil.saveReverbPreset(R.id.largeHallRB);
        } else if (view.getId() == R.id.largeRoomRB) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_LARGEROOM);
            } catch (Exception ignored) {
            }
            storageUtil.saveReverbPreset(R.id.largeRoomRB);

        } else if (view.getId() == R.id.mediumHallRB) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
            } catch (Exception ignored) {
            }
            storageUtil.saveReverbPreset(R.id.mediumHallRB);

        } else if (view.getId() == R.id.mediumRoomRB) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
            } catch (Exception ignored) {
            }
            storageUtil.saveReverbPreset(R.id.mediumRoomRB);

        } else if (view.getId() == R.id.plateRB) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_PLATE);
            } catch (Exception ignored) {
            }
            storageUtil.saveReverbPreset(R.id.plateRB);

        } else if (view.getId() == R.id.smallRoomRB) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_SMALLROOM);
            } catch (Exception ignored) {
            }
            storageUtil.saveReverbPreset(R.id.smallRoomRB);

        }
    }

    /**
     * Opens a name dialog. The keyboard is forced visible, so cancel hides it again.
     */
    public void savePresetIV(View view) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.text_input_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        final EditText presetNameInput = dialogView.findViewById(R.id.presetNameInput);
        ImageView okay_btn_iv_ti_dialog = dialogView.findViewById(R.id.okay_btn_iv_ti_dialog);
        ImageView cancel_dialog_iv_ti_dialog = dialogView.findViewById(R.id.cancel_Btn_ti_dialog);
        final TextView titleText = dialogView.findViewById(R.id.titleText_ti_dialog);
        titleText.setText(R.string.save_title);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialog.show();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        okay_btn_iv_ti_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = presetNameInput.getText().toString();
                // An empty name only shows a toast and keeps the dialog open. Names are not
                // checked for duplicates, so a repeated name gets its own tab and entry.
                if (s.isEmpty()) {
                    Toast.makeText(AppEqualizer.this, "Cannot be empty", Toast.LENGTH_SHORT).show();
                } else {
                    // The new tab goes at the end, where onTabSelected counts user presets after
                    // the built-ins.
                    preset_type_tablayout.addTab(preset_type_tablayout.newTab().setText(s), preset_type_tablayout.getTabCount());
                    // Saving the levels before selecting the tab matters. Selection runs
                    // onTabSelected, which looks this entry up in the saved preset list at
                    // position - (numberOfPresets + 1).
                    storageUtil.addNewPresetEq(seekBar1.getProgress() + "," + seekBar2.getProgress() + "," + seekBar3.getProgress() + "," + seekBar4.getProgress() + "," + seekBar5.getProgress());
                    preset_type_tablayout.getTabAt(preset_type_tablayout.getTabCount() - 1).select();
                    storageUtil.storeTabPosition(preset_type_tablayout.getTabCount() - 1);
                    // The name is appended after the tab is added, so names and tabs keep the same
                    // order, and the stored list lets initBands rebuild this tab.
                    equalizerPresetName.add(s);
                    storageUtil.storePresetNames(equalizerPresetName);
                    dialog.dismiss();
                }
            }
        });
        cancel_dialog_iv_ti_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(presetNameInput.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Connect and disconnect set serviceBound. Only a successful connect with a non-null service
     * runs initEverything, so no view or effect is set up before then.
     */
    class MediaServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            mediaPlayerService = binder.getService();
            serviceBound = true;
            if (mediaPlayerService != null)
                initEverything();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; mediaPlayerService and the effects keep their values.
            serviceBound = false;
        }
    }
}
