package unnamed;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dratevel.musicnow.R;

/**
 * Binds the switches of activity_albumsetting to the album-art settings that the album screens
 * read: downloading missing artwork, downloading on Wi-Fi only, and Palette colours.
 */
public class AlbumSettingsController implements CompoundButton.OnCheckedChangeListener {

    private final StorageUtil storageUtil;

    public AlbumSettingsController(Activity activity) {
        storageUtil = new StorageUtil(activity);
    }

    public void setup(Activity activity) {
        Switch artworkSwitch = activity.findViewById(R.id.artwork_download_switch);
        Switch wifiSwitch = activity.findViewById(R.id.wifi_only_switch);
        Switch paletteSwitch = activity.findViewById(R.id.palette_switch);

        artworkSwitch.setChecked(storageUtil.isArtworkDownloadEnabled());
        wifiSwitch.setChecked(storageUtil.isWifiOnlyDownload());
        paletteSwitch.setChecked(storageUtil.isPaletteEnabled());

        // Listeners come after setChecked, so loading the stored values does not write them back.
        artworkSwitch.setOnCheckedChangeListener(this);
        wifiSwitch.setOnCheckedChangeListener(this);
        paletteSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.artwork_download_switch) {
            storageUtil.setArtworkDownloadEnabled(isChecked);
        }
        if (buttonView.getId() == R.id.wifi_only_switch) {
            storageUtil.setWifiOnlyDownload(isChecked);
        }
        if (buttonView.getId() == R.id.palette_switch) {
            storageUtil.setPaletteEnabled(isChecked);
        }
    }
}
