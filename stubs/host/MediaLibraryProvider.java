// Stand-in for Android's media provider (authority "media"): the MediaStore audio tables in SQLite, filled by scanning external storage.
package host;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers content://media/(external|internal)/audio/... as the legacy provider did: the audio table, the albums,
 * artists and genres drawn from it, playlists and their members (moved with members/FROM?move=true), and the
 * album art of albumart/ID. A scan reads a file's tags with jaudiotagger into its row (call "scan_file" or the
 * ACTION_MEDIA_SCANNER_SCAN_FILE broadcast); a file that is gone or unreadable loses its row.
 */
public class MediaLibraryProvider extends ContentProvider {
    /** Path under the volume, ids as #: the table or view it reads, and its own condition on the first id. */
    private static final Map<String, String[]> TABLES = new HashMap<>();
    static {
        TABLES.put("media", new String[]{"audio", null});
        TABLES.put("media/#", new String[]{"audio", "_id = ?"});
        TABLES.put("albums", new String[]{"albums", null});
        TABLES.put("artists", new String[]{"artists", null});
        TABLES.put("artists/#/albums", new String[]{"albums", "_id IN (SELECT album_id FROM audio WHERE artist_id = ?)"});
        TABLES.put("genres", new String[]{"genres", null});
        TABLES.put("genres/#/members", new String[]{"audio", "genre_id = ?"});
        TABLES.put("playlists", new String[]{"playlists", null});
        TABLES.put("playlists/#/members", new String[]{"members", "playlist_id = ?"});
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The database lives only in memory, so every row and playlist is lost when the process
        // ends, unlike Android's media provider, which keeps its database in a file.
        db = SQLiteDatabase.create(null);
        for (String sql : new String[]{
                "CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, title TEXT, artist TEXT, artist_id INTEGER,"
                        + " album TEXT, album_id INTEGER, genre TEXT, genre_id INTEGER, album_art TEXT, duration INTEGER,"
                        + " track INTEGER, year INTEGER, date_added INTEGER, mime_type TEXT, is_music INTEGER DEFAULT 1,"
                        + " is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0)",
                "CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, date_modified INTEGER)",
                "CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)",
                "CREATE TRIGGER audio_cleanup AFTER DELETE ON audio BEGIN DELETE FROM playlist_map WHERE audio_id = old._id; END",
                "CREATE TRIGGER playlists_cleanup AFTER DELETE ON playlists BEGIN DELETE FROM playlist_map WHERE playlist_id = old._id; END",
                "CREATE VIEW albums AS SELECT album_id AS _id, album, artist, count(*) AS numsongs, max(album_art) AS album_art"
                        + " FROM audio WHERE is_music GROUP BY album_id",
                "CREATE VIEW artists AS SELECT artist_id AS _id, artist, count(DISTINCT album_id) AS number_of_albums,"
                        + " count(*) AS number_of_tracks FROM audio WHERE is_music GROUP BY artist_id",
                "CREATE VIEW genres AS SELECT genre_id AS _id, genre AS name FROM audio WHERE genre_id IS NOT NULL GROUP BY genre_id",
                "CREATE VIEW members AS SELECT playlist_map._id AS _id, audio_id, playlist_id, play_order, _data, title, artist,"
                        + " artist_id, album, album_id, genre, genre_id, duration, track, year, date_added, is_music"
                        + " FROM playlist_map JOIN audio ON audio._id = audio_id"}) {
            db.execSQL(sql);
        }
        scanFolder(Environment.getExternalStorageDirectory());
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scan(new File(intent.getData().getPath()));
            }
        }, filter);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] table = table(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table[0]);
        // The builder puts the caller's selection in parentheses after its own condition, as the
        // legacy provider did; "0==0 ) GROUP BY (album" relies on that.
        if (table[1] != null) builder.appendWhere(table[1]);
        return builder.query(db, projection, selection, args(uri, table[1], selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] table = table(uri);
        ContentValues row = new ContentValues(values);
        if (table[0].equals("audio")) {
            ids(row);
            row.put("date_added", System.currentTimeMillis() / 1000);
        }
        if (table[0].equals("members")) row.put("playlist_id", uri.getPathSegments().get(3));
        return ContentUris.withAppendedId(uri, db.insert(writable(table[0]), null, row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] table = table(uri);
        return db.delete(writable(table[0]), where(table[1], selection), args(uri, table[1], selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        if (uri.getBooleanQueryParameter("move", false)) {
            return move(path.get(3), Integer.parseInt(path.get(5)), values.getAsInteger(MediaStore.Audio.Playlists.Members.PLAY_ORDER));
        }
        String[] table = table(uri);
        return db.update(writable(table[0]), values, where(table[1], selection), args(uri, table[1], selectionArgs));
    }

    /** albumart/ID: the art found in a song of album ID. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String art = DatabaseUtils.stringForQuery(db, "SELECT max(album_art) FROM audio WHERE album_id = ?",
                new String[]{uri.getLastPathSegment()});
        if (art == null) throw new FileNotFoundException("No album art for " + uri);
        return ParcelFileDescriptor.open(new File(art), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** MediaStore.scanFile and MediaScannerConnection call "scan_file" with the path; the song's uri comes back. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) return null;
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, scan(new File(arg)));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        // No URI gets a MIME type here, unlike Android's media provider, which answers its audio
        // URIs with directory and item types.
        return null;
    }

    private static String[] table(Uri uri) {
        List<String> path = uri.getPathSegments();
        String[] table = TABLES.get(TextUtils.join("/", path.subList(2, path.size())).replaceAll("\\d+", "#"));
        if (table == null) throw new IllegalArgumentException("Unknown URI " + uri);
        return table;
    }

    private static String writable(String table) {
        return table.equals("members") ? "playlist_map" : table;
    }

    private static String where(String own, String selection) {
        return own == null ? selection : TextUtils.isEmpty(selection) ? own : own + " AND (" + selection + ")";
    }

    /** The caller's arguments, after the uri's id when the table has its own condition. */
    private static String[] args(Uri uri, String own, String[] selectionArgs) {
        if (own == null) return selectionArgs;
        String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
        args[0] = uri.getPathSegments().get(3);
        if (selectionArgs != null) System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        return args;
    }

    /** Gives the artist, album and genre of a row their ids: the id of that name, or a new one. */
    private ContentValues ids(ContentValues row) {
        for (String column : new String[]{"artist", "album", "genre"}) {
            String name = row.getAsString(column);
            row.put(column + "_id", TextUtils.isEmpty(name) ? null : DatabaseUtils.longForQuery(db,
                    "SELECT ifnull((SELECT " + column + "_id FROM audio WHERE " + column + " = ?),"
                            + " (SELECT ifnull(max(" + column + "_id), 0) + 1 FROM audio))", new String[]{name}));
        }
        return row;
    }

    /** Moves the member at position from of the play order to position to, the others closing up. */
    private int move(String playlist, int from, int to) {
        String order = "SELECT play_order FROM playlist_map WHERE playlist_id = ? ORDER BY play_order LIMIT 1 OFFSET ?";
        long a = DatabaseUtils.longForQuery(db, order, new String[]{playlist, String.valueOf(from)});
        long b = DatabaseUtils.longForQuery(db, order, new String[]{playlist, String.valueOf(to)});
        db.execSQL("UPDATE playlist_map SET play_order = -1 WHERE playlist_id = ? AND play_order = ?", new Object[]{playlist, a});
        db.execSQL("UPDATE playlist_map SET play_order = play_order + ? WHERE playlist_id = ? AND play_order BETWEEN ? AND ?",
                new Object[]{a < b ? -1 : 1, playlist, Math.min(a, b), Math.max(a, b)});
        db.execSQL("UPDATE playlist_map SET play_order = ? WHERE playlist_id = ? AND play_order = -1", new Object[]{b, playlist});
        return Math.abs(to - from) + 1;
    }

    private void scanFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) scanFolder(file);
            else scan(file);
        }
    }

    /** Reads the file's tags into its row (kept or new) and gives the row's uri; null when it is no audio file. */
    private Uri scan(File file) {
        String[] path = {file.getPath()};
        try {
            AudioFile audio = AudioFileIO.read(file);
            Tag tag = audio.getTagOrCreateDefault();
            ContentValues row = new ContentValues();
            row.put("_data", file.getPath());
            String title = tag.getFirst(FieldKey.TITLE);
            row.put("title", title.isEmpty() ? file.getName().replaceFirst("\\.[^.]*$", "") : title);
            row.put("artist", tag.getFirst(FieldKey.ARTIST));
            row.put("album", tag.getFirst(FieldKey.ALBUM));
            row.put("genre", tag.getFirst(FieldKey.GENRE));
            row.put("year", number(tag.getFirst(FieldKey.YEAR)));
            row.put("track", number(tag.getFirst(FieldKey.TRACK)));
            row.put("duration", Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
            Artwork artwork = tag.getFirstArtwork();
            if (artwork != null) {
                File art = File.createTempFile("albumart", null, getContext().getCacheDir());
                try (OutputStream out = new FileOutputStream(art)) {
                    out.write(artwork.getBinaryData());
                }
                row.put("album_art", art.getPath());
            } else {
                row.putNull("album_art");
            }
            if (db.update("audio", ids(row), "_data = ?", path) == 0) return insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
            return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    DatabaseUtils.longForQuery(db, "SELECT _id FROM audio WHERE _data = ?", path));
        } catch (Exception e) {
            db.delete("audio", "_data = ?", path);
            return null;
        }
    }

    /** The leading number of a tag ("3/12" gives 3), or null. */
    private static Integer number(String text) {
        String digits = text.replaceAll("\\D.*", "");
        return digits.isEmpty() ? null : Integer.valueOf(digits);
    }
}
