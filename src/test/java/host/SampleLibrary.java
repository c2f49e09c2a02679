package host;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The device's media library for tests and the start: the sample songs, the media provider over them, MediaPlayer able to play each. */
public final class SampleLibrary {
    private SampleLibrary() {
    }

    /** Copies stubs/host/samples/FOLDER/*.mp3 to the Music folder of external storage, then registers the provider and the songs. */
    public static void install() throws IOException {
        File music = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC);
        for (File folder : new File("stubs/host/samples").listFiles()) {
            File to = new File(music, folder.getName());
            to.mkdirs();
            for (File song : folder.listFiles()) {
                Files.copy(song.toPath(), new File(to, song.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Robolectric.setupContentProvider(MediaLibraryProvider.class, MediaStore.AUTHORITY);
        try (Cursor songs = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION}, null, null, null)) {
            while (songs.moveToNext()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songs.getString(0)), new ShadowMediaPlayer.MediaInfo(songs.getInt(1), 0));
            }
        }
    }
}
