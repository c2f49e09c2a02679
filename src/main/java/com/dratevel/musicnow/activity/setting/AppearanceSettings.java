/*
 * Settings screen for appearance choices: two switches write header and footer flags to
 * StorageUtil as soon as they change, while the font and tab-swipe pickers store a row index and
 * then offer to restart the app. Every read and write goes through the one StorageUtil created in
 * onCreate, so the click handlers depend on onCreate having run first. A restart schedules the
 * launch activity through AlarmManager and then ends the process, so the next start reads the
 * newly stored values from a fresh process.
 */
package com.dratevel.musicnow.activity.setting;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.SpashActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.ContextFontWrapper;
import unnamed.StorageUtil;

public class AppearanceSettings extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private StorageUtil storageUtil;


    @Override
    protected void attachBaseContext(Context newBase) {
        // The stored font family is applied to the base context first, and Calligraphy then wraps
        // the result, so views inflated by this activity resolve fonts through the wrapped
        // context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(ContextFontWrapper.applyFont(newBase, ContextFontWrapper.getFontFamily(newBase))));
    }

    /**
     * The stored value is the row position, not the font name, so reordering this array changes
     * which saved index maps to which font; the stored index is pre-selected when the list opens.
     */
    public void fontSelectionOnClick(View view) {
        String items[] = new String[]{"Raleway", "Lato", "Quicksand", "Caviar Dreams", "Walkway"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_MaterialSettings);
        builder.setSingleChoiceItems(
                items, storageUtil.getFontIndex(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Each of the five rows stores its own position, so picking "Lato" saves 1
                        // and "Walkway" saves 4.
                        if (item == 0) {
                            storageUtil.setFontIndex(item);
                        } else if (item == 1) {
                            storageUtil.setFontIndex(item);
                        } else if (item == 2) {
                            storageUtil.setFontIndex(item);
                        } else if (item == 3) {
                            storageUtil.setFontIndex(item);
                        } else if (item == 4) {
                            storageUtil.setFontIndex(item);
                        }
                        // The picker closes before the restart prompt opens, and the prompt
                        // appears even when the already stored font is picked again.
                        dialog.dismiss();
                        restartConfirmationBox();
                    }
                }
        );
        // Cancel only closes the list; the stored index is left as it was.
        builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        // The window exists once create() has run, so its background can be replaced with the
        // panel drawable before show().
        alert.getWindow().setBackgroundDrawableResource(R.drawable.panel_background_color);
        alert.show();
    }

    /**
     * Ignores the view and hands off to normal back navigation.
     */
    public void goBackAppearance(View view) {
        onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checks are independent and keyed by view id, so this one listener serves both
        // switches; each toggle is saved at once with no separate save step.
        if (buttonView.getId() == R.id.layout_switcth) {
            storageUtil.setHeaderEnabled(isChecked);
        }
        if (buttonView.getId() == R.id.album_in_notification_switch) {
            storageUtil.setFooterEnabled(isChecked);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appearancs);
        storageUtil = new StorageUtil(this);


        Switch headerSwitch = findViewById(R.id.layout_switcth);
        Switch footerSwitch = findViewById(R.id.album_in_notification_switch);

        // Stored states are applied before the listener is attached, so setting the switches here
        // does not write the same values back to storage.
        headerSwitch.setChecked(storageUtil.isHeaderEnabled());
        footerSwitch.setChecked(storageUtil.isFooterEnabled());

        headerSwitch.setOnCheckedChangeListener(this);
        footerSwitch.setOnCheckedChangeListener(this);

        // In fullscreen the no-limits layout flag is cleared and the fullscreen flag set;
        // otherwise fullscreen is cleared and, from Lollipop on where setStatusBarColor exists,
        // the status bar is painted black.
        if (storageUtil.isFullscreen()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }

    }

    /**
     * The value is already saved when this prompt opens, so cancelling only closes the prompt and
     * leaves the new value in storage without a restart.
     */
    public void restartConfirmationBox() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.confirm_yes_no_box, null);
        builder.setView(dialogView);
        final ImageView okBtn = dialogView.findViewById(R.id.ok_btn);
        final ImageView cancelBtn = dialogView.findViewById(R.id.cancel_btn);
        final android.support.v7.app.AlertDialog confirmDialog = builder.create();
        // A transparent window background lets the inflated yes/no layout draw its own panel.
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmDialog.show();
        // The listeners are attached after show(); the buttons belong to the inflated view, so
        // they are already found and usable here.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartApp();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

    }

    /**
     * A one-shot RTC alarm fires the launch activity about 100 ms after now; the alarm is held by
     * the system service, so it still fires after this process has exited.
     */
    public void restartApp() {
        Context context = getApplicationContext();
        Intent myIntent = new Intent(context, SpashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                98,
                myIntent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // If no AlarmManager is returned, no relaunch is scheduled but the process still exits
        // below.
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC,
                    System.currentTimeMillis() + 100,
                    pendingIntent);
        }
        // This ends the whole process, including every other activity and any unsaved in-memory
        // state, not just this screen.
        System.exit(0);
    }

    /**
     * Works like the font picker with six names: the row position 0 to 5 is stored and each pick
     * is followed by the restart prompt.
     */
    public void tabSwipeAnimOnClick(View view) {
        String items[] = new String[]{"None", "Accordian", "Foreground to background"
                , "Rotate up", "Draw from back", "Zoom out slide"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_MaterialSettings);
        builder.setSingleChoiceItems(
                items, storageUtil.getTabSwipeAnim(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            storageUtil.setTabSwipeAnim(item);
                        } else if (item == 1) {
                            storageUtil.setTabSwipeAnim(item);
                        } else if (item == 2) {
                            storageUtil.setTabSwipeAnim(item);
                        } else if (item == 3) {
                            storageUtil.setTabSwipeAnim(item);
                        } else if (item == 4) {
                            storageUtil.setTabSwipeAnim(item);
                        } else if (item == 5) {
                            storageUtil.setTabSwipeAnim(item);
                        }
                        // As with the font list, picking the current animation again still closes
                        // the list and prompts for a restart.
                        dialog.dismiss();
                        restartConfirmationBox();
                    }
                }
        );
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
}
