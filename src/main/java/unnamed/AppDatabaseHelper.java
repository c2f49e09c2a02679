package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The play history in SQLite: one row per played song, with its play count and last play time.
 * The song's fields are kept as the 10-argument Song holds them (genre = date added, data = file,
 * path = art).
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

    public AppDatabaseHelper(Context context) {
        super(context, "play_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE play_history (song_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, genre TEXT,"
                + " album TEXT, year INTEGER, duration INTEGER, data TEXT, album_id INTEGER, path TEXT,"
                + " play_count INTEGER, last_played INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Counts one more play of the song and stamps it with the current time. */
    public void recordPlay(Song song) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("INSERT OR IGNORE INTO play_history (song_id, play_count) VALUES (?, 0)", new Object[]{song.getId()});
        db.execSQL("UPDATE play_history SET title = ?, artist = ?, genre = ?, album = ?, year = ?, duration = ?, data = ?,"
                + " album_id = ?, path = ?, play_count = play_count + 1, last_played = ? WHERE song_id = ?",
                new Object[]{song.getTitle(), song.getArtist(), song.getGenre(), song.getAlbum(), song.getYear(),
                        song.getDuration(), song.getData(), song.getAlbumId(), song.getPath(),
                        System.currentTimeMillis(), song.getId()});
    }

    public ArrayList<Song> getMostPlayed() {
        return getSongs("play_count DESC");
    }

    public ArrayList<Song> getRecentlyPlayed() {
        return getSongs("last_played DESC");
    }

    private ArrayList<Song> getSongs(String orderBy) {
        ArrayList<Song> songs = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("play_history", null, null, null, null, null, orderBy);
        // Columns in table order: song_id, title, artist, genre, album, year, duration, data,
        // album_id, path, play_count.
        while (cursor.moveToNext()) {
            Song song = new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getInt(5), cursor.getLong(6), cursor.getString(7), cursor.getLong(8),
                    cursor.getString(9));
            song.setCount(cursor.getInt(10));
            songs.add(song);
        }
        cursor.close();
        return songs;
    }
}
