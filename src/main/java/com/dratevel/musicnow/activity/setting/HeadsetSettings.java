/*
 * Activity screen that turns headset button handling on or off and picks which playback action a
 * double, long or triple press performs. onCreate loads the layout, creates the StorageUtil that
 * every handler reads and writes, registers the activity as the switch listener and applies the
 * stored full-screen mode. Each of the three click handlers opens a single-choice dialog
 * pre-selected with the stored action index (0 none, 1 play/pause, 2 next) and saves the picked
 * index before closing. Toggling the switch stores the new state and then enables or greys out the
 * three action rows.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dratevel.musicnow.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.ContextFontWrapper;
import unnamed.StorageUtil;

public class HeadsetSettings extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{

    /**
     * Assigned in onCreate; the dialog handlers and onCheckedChanged dereference it, so they only
     * work once onCreate has run.
     */
    private StorageUtil storageUtil;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Two wrappers are stacked: the inner one applies the font path read from the incoming
        // context, and Calligraphy wraps that so views inflated later pick up the font. This has
        // to happen here, before setContentView inflates anything.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(ContextFontWrapper.wrap(newBase,
                ContextFontWrapper.getFontPath(newBase))));
    }

    /**
     * Shows the double-press choice dialog; the chosen index is written straight to storage with
     * no separate confirm step.
     */
    public void doubleOnClick(View v) {
        // array of my radio buttons
        final String[] items = {"None", getString(R.string.play_pause_button_small), getString(R.string.next_button)};
        // create the AlertDialog builder
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        // The stored action index doubles as the checked position in items, so it must lie in 0..2
        // to match an entry; for example a stored 1 pre-selects the play/pause label.
        alertDialog.setSingleChoiceItems(items, storageUtil.getDoubleClickAction(),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do something with the selection
                        if(which == 0){
                            // All three branches store the same which value, so position 0, 1 or 2
                            // is saved as is; any other value is not stored, though the dialog
                            // still closes below.
                            storageUtil.setDoubleClickAction(which);
                        } else if (which == 1){
                            storageUtil.setDoubleClickAction(which);
                        } else if( which == 2){
                            storageUtil.setDoubleClickAction(which);
                        }
                        // Dismissing inside the item handler makes a single tap both save and
                        // close the dialog.
                        dialog.dismiss();
                    }
                });
        // Cancel only closes the dialog, so the stored action keeps its earlier value.
        alertDialog.setNeutralButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert11 = alertDialog.create();

        // The window exists once create() has run, so the rounded background is set before show()
        // and applies from the first frame.
        Window dialogWindow = alert11.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.rounded_layout);
        alert11.show();
    }

    public void goBackHeadset(View view) {
        // Behaves exactly like the system back key.
        onBackPressed();
    }

    /**
     * Same flow as doubleOnClick, but reads and writes the long-press action.
     */
    public void longClick(View v) {
        // array of my radio buttons
        final String[] items = {"None", getString(R.string.play_pause_button_small), getString(R.string.next_button)};
        // create the AlertDialog builder
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        alertDialog.setSingleChoiceItems(items, storageUtil.getLongClickAction(),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do something with the selection
                        if(which == 0){
                            storageUtil.setLongClickAction(which);
                        } else if (which == 1){
                            storageUtil.setLongClickAction(which);
                        } else if( which == 2){
                            storageUtil.setLongClickAction(which);
                        }
                        dialog.dismiss();
                    }
                });
        alertDialog.setNeutralButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert11 = alertDialog.create();

        Window dialogWindow = alert11.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.rounded_layout);
        alert11.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The new state is saved before the rows are updated. Because the listener is registered
        // in onCreate before setChecked, restoring a stored value that differs from the switch's
        // layout state also runs this and writes that same value back.
        storageUtil.setHeadsetEnabled(isChecked);
        if(isChecked){
            Log.e("Layout", "Enabled");
            headsetSwitchChecked();
        } else{
            Log.e("Layout", "Disabled");
            headsetSwitchUnchecked();
        }
    }

    /**
     * Enabled look: rows accept taps again and labels are opaque white.
     */
    private void headsetSwitchChecked(){
        ((LinearLayout)(findViewById(R.id.doubleActionId))).setClickable(true);
        ((LinearLayout)(findViewById(R.id.longActionId))).setClickable(true);
        ((LinearLayout)(findViewById(R.id.tripleActionId))).setClickable(true);

        ((TextView)(findViewById(R.id.doubleTapTextId))).setTextColor(Color.parseColor("#ffffff"));
        ((TextView)(findViewById(R.id.longTapTextId))).setTextColor(Color.parseColor("#ffffff"));
        ((TextView)(findViewById(R.id.tripleTapTextId))).setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Disabled look: rows stop responding to taps and labels use white with alpha 0x8a out of
     * 0xff, about 54% opacity.
     */
    private void headsetSwitchUnchecked(){
        ((LinearLayout)(findViewById(R.id.doubleActionId))).setClickable(false);
        ((LinearLayout)(findViewById(R.id.longActionId))).setClickable(false);
        ((LinearLayout)(findViewById(R.id.tripleActionId))).setClickable(false);

        ((TextView)(findViewById(R.id.doubleTapTextId))).setTextColor(Color.parseColor("#8affffff"));
        ((TextView)(findViewById(R.id.longTapTextId))).setTextColor(Color.parseColor("#8affffff"));
        ((TextView)(findViewById(R.id.tripleTapTextId))).setTextColor(Color.parseColor("#8affffff"));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headset_settings);

        // Must exist before setChecked on the next lines, since that call can trigger
        // onCheckedChanged, which uses it.
        storageUtil = new StorageUtil(this);
        ((Switch)(findViewById(R.id.headsetSwitchId))).setOnCheckedChangeListener(this);
        ((Switch)(findViewById(R.id.headsetSwitchId))).setChecked(storageUtil.isHeadsetEnabled());

        // setChecked only calls the listener when the value changes, so when the stored state
        // equals the layout's initial state no callback runs; this explicit sync makes sure the
        // rows match in both cases.
        if(((Switch)(findViewById(R.id.headsetSwitchId))).isChecked()){
            headsetSwitchChecked();
        } else{
            headsetSwitchUnchecked();
        }

        boolean isFullScreen = storageUtil.isFullScreen();

        // Full-screen clears the no-limits layout flag and sets FLAG_FULLSCREEN, which hides the
        // status bar.
        if (isFullScreen) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Otherwise the status bar is shown again; setStatusBarColor only exists from Lollipop
            // (API 21), hence the version check.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }
    }

    /**
     * Same flow as doubleOnClick, but for the triple-press action.
     */
    public void tripleOnClick(View v) {
        // array of my radio buttons
        final String[] items = {"None", getString(R.string.play_pause_button_small), getString(R.string.next_button)};
        // create the AlertDialog builder
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        alertDialog.setSingleChoiceItems(items, storageUtil.getTripleClickAction(),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do something with the selection
                        if(which == 0){
                            storageUtil.setTripleClickAction(which);
                        } else if (which == 1){
                            storageUtil.setTripleClickAction(which);
                        } else if( which == 2){
                            storageUtil.setTripleClickAction(which);
                        }
                        dialog.dismiss();
                    }
                });
        alertDialog.setNeutralButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert11 = alertDialog.create();

        Window dialogWindow = alert11.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.rounded_layout);
        alert11.show();
    }
}
