/*
 * Keeps the app's settings and lists in one private SharedPreferences file. Every public accessor
 * goes through a small set of typed private helpers. Scalars map directly to int, boolean and
 * string entries. A list is written with ObjectOutputStream, Base64-encoded and stored as one
 * string, so any change to a list reads, decodes, alters, re-encodes and rewrites all of it.
 * Writes use apply, so a later read in the same process already sees the new value while the disk
 * write finishes in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

/**
 * The app's stored settings and lists. The screens and the service read and write one value under
 * several names; each group below shares one key. Lists are stored whole, Java-serialised into
 * Base64 text.
 */
public class StorageUtil {

    /**
     * Each string is the key its value is stored under. Renaming one leaves values already saved
     * under the old key unread, and every getter of that group then returns its default.
     */
    private static final String QUEUE = "queue";
    private static final String QUEUE_INDEX = "queue_index";
    private static final String ORIGINAL_QUEUE = "original_queue";
    private static final String SLIDE_UP = "slide_up";
    private static final String SHUFFLE = "shuffle";
    private static final String REPEAT = "repeat";
    private static final String STORED_SONGS = "stored_songs";
    private static final String FAVOURITES = "favourites";
    private static final String SCREEN_TYPE = "now_playing_screen";
    private static final String FULLSCREEN = "fullscreen";
    private static final String EQUALIZER_MODE = "equalizer_mode";
    private static final String EQUALIZER_TAB = "equalizer_tab";
    private static final String EQUALIZER_BANDS = "equalizer_bands";
    private static final String EQUALIZER_PRESETS = "equalizer_presets";
    private static final String EQUALIZER_NAMES = "equalizer_names";
    private static final String EFFECTS_ENABLED = "effects_enabled";
    private static final String BASS = "bass";
    private static final String VIRTUALIZER = "virtualizer";
    private static final String LOUDNESS = "loudness";
    private static final String REVERB = "reverb";
    private static final String HEADSET_ENABLED = "headset_enabled";
    private static final String DOUBLE_PRESS = "double_press";
    private static final String TRIPLE_PRESS = "triple_press";
    private static final String LONG_PRESS = "long_press";
    private static final String SHAKE = "shake";
    private static final String HOVER = "hover";
    private static final String SHOW_ALBUM_COVER = "show_album_cover";
    private static final String SHOW_NAV_CONTROLS = "show_nav_controls";
    private static final String WIDGET_TYPE = "widget_type";
    private static final String AUTO_PLAY_NEXT = "auto_play_next";
    private static final String PAUSE_ON_CALL = "pause_on_call";
    private static final String RESUME_AFTER_CALL = "resume_after_call";
    private static final String PAUSE_ON_NOISY = "pause_on_noisy";
    private static final String CIRCULAR_ART = "circular_art";
    private static final String WIDGET_TINT = "widget_tint";
    private static final String SONG_SORT = "song_sort";
    private static final String ALBUM_SORT = "album_sort";
    private static final String ALBUM_GRID = "album_grid";
    private static final String ARTIST_SORT = "artist_sort";
    private static final String GENRE_SORT = "genre_sort";
    private static final String SELECTED_FOLDERS = "selected_folders";
    private static final String FOLDER_FILTER = "folder_filter";
    private static final String MIN_DURATION = "min_duration";
    private static final String BACKGROUND = "background";
    private static final String TAB_ANIMATION = "tab_animation";
    private static final String FONT = "font";
    private static final String LANGUAGE = "language";
    private static final String HEADER = "header";
    private static final String FOOTER = "footer";
    private static final String MINI_PLAYER = "mini_player";
    private static final String GAPLESS = "gapless";
    private static final String CROSSFADE = "crossfade";
    private static final String NORMALIZE = "normalize";
    private static final String LYRICS_MODE = "lyrics_mode";
    private static final String PALETTE = "palette";
    private static final String ARTWORK_DOWNLOAD = "artwork_download";
    private static final String WIFI_ONLY_DOWNLOAD = "wifi_only_download";

    private final SharedPreferences preferences;

    public StorageUtil(Context context) {
        // Android returns one shared SharedPreferences object per file name within a process, so
        // separate StorageUtil instances see each other's writes at once.
        preferences = context.getSharedPreferences("com.dratevel.musicnow.STORAGE", Context.MODE_PRIVATE);
    }

    /**
     * Returns absent only when the key was never written. A key that holds a value of another type
     * makes SharedPreferences throw ClassCastException.
     */
    private int getInt(String key, int absent) {
        return preferences.getInt(key, absent);
    }

    /**
     * Each put opens its own editor and applies it, so one call writes one key. A caller that
     * changes several keys gets one apply per key, with no all-or-nothing grouping across them.
     */
    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private boolean getBoolean(String key, boolean absent) {
        return preferences.getBoolean(key, absent);
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * An unset key reads as the empty string, not null, so getWidgetType, getBackgroundUri and
     * loadCurrentPresetEq never see null for an unset value.
     */
    private String getString(String key) {
        return preferences.getString(key, "");
    }

    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @SuppressWarnings("unchecked")
    private <T> ArrayList<T> getList(String key, ArrayList<T> absent) {
        // The null default lets an unset key be told apart from a stored one, so the caller's
        // absent value can be returned instead.
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return absent;
        }
        try {
            // Decodes the Base64 text to bytes and reads back one object. The cast to ArrayList<T>
            // is unchecked, so element types are not verified here; a wrong type surfaces only
            // when the caller uses an element.
            return (ArrayList<T>) new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT))).readObject();
        } catch (IOException | ClassNotFoundException e) {
            // An unreadable entry is logged and treated like an unset key. The stored string is
            // left as it is, so the same failure repeats on every read until the key is written
            // again.
            ErrorLogger.log(e);
            return absent;
        }
    }

    private void putList(String key, ArrayList<?> list) {
        try {
            // The whole list is written into memory first, and every element must be Serializable
            // for this to succeed.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(list);
            // Closing flushes the stream's buffered bytes into the array before toByteArray reads
            // them. Without it the encoded text could be cut short.
            out.close();
            // Base64.DEFAULT wraps long output with line breaks, which Base64.decode accepts when
            // getList reads the text back.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            // An element that is not Serializable raises NotSerializableException, which is an
            // IOException. The failure is only logged, and the key keeps its previous value.
            ErrorLogger.log(e);
        }
    }

    // The play queue: null until something is queued. The first queue raises the slide-up flag,
    // which the service turns into one ACTION_SLIDE_UP so the hidden panel comes up.
    private void putQueue(ArrayList<Song> queue) {
        // shouldHidePanel reads the queue still stored, so this line must run before putList. The
        // flag goes up only when the old queue was null or empty, even if the new queue is itself
        // empty. Swapping the two lines would test the new queue instead.
        if (shouldHidePanel()) putBoolean(SLIDE_UP, true);
        putList(QUEUE, queue);
    }

    /**
     * Also returns null when the stored queue fails to decode, so callers must check for null
     * rather than for an empty list.
     */
    public ArrayList<Song> getQueue() { return getList(QUEUE, null); }
    /**
     * All of these aliases use the one queue key, and every save goes through putQueue, so any of
     * them can raise the slide-up flag.
     */
    public ArrayList<Song> getPlaylist() { return getQueue(); }
    public ArrayList<Song> loadQueue() { return getQueue(); }
    public ArrayList<Song> getSongList() { return getQueue(); }
    public ArrayList<Song> loadAudio() { return getQueue(); }
    public void savePlaylist(ArrayList<Song> queue) { putQueue(queue); }
    public void saveQueue(ArrayList<Song> queue) { putQueue(queue); }
    public void storeQueue(ArrayList<Song> queue) { putQueue(queue); }

    public void addToQueue(Song song) {
        // Starts from a new empty list when no queue is stored, so the first song added yields a
        // one-song queue. Each call decodes and re-encodes the whole queue, so its cost grows with
        // the queue's length.
        ArrayList<Song> queue = getList(QUEUE, new ArrayList<Song>());
        queue.add(song);
        // Going through putQueue means that adding to a missing or empty queue also raises the
        // slide-up flag.
        putQueue(queue);
    }

    public boolean shouldHidePanel() {
        // Decodes the whole stored queue just to test it. The result is true when the queue is
        // missing, unreadable or holds no songs.
        ArrayList<Song> queue = getQueue();
        return queue == null || queue.isEmpty();
    }

    /**
     * Once raised, the flag stays up until resetSlideUp clears it; storing a new queue only ever
     * sets it.
     */
    public boolean isSlideUpEnabled() { return getBoolean(SLIDE_UP, false); }
    public void resetSlideUp() { putBoolean(SLIDE_UP, false); }

    // Index of the current song in the queue; -1 when none.
    public int getCurrentIndex() { return getInt(QUEUE_INDEX, -1); }
    /**
     * All five getters read the one index key with the same -1 default.
     */
    public int getCurrentSongIndex() { return getCurrentIndex(); }
    public int getSongIndex() { return getCurrentIndex(); }
    public int loadAudioIndex() { return getCurrentIndex(); }
    public int loadQueuePosition() { return getCurrentIndex(); }
    /**
     * Both setters store the index as given, with no check against the queue's length, so callers
     * must keep index and queue in step.
     */
    public void setCurrentIndex(int index) { putInt(QUEUE_INDEX, index); }
    public void setSongPosition(int index) { putInt(QUEUE_INDEX, index); }

    // The queue's order before shuffle.
    public ArrayList<Song> getOriginalPlaylist() { return getList(ORIGINAL_QUEUE, null); }
    /**
     * Stored under its own key, so saving a shuffled queue leaves this order untouched. It reads
     * as null until first saved.
     */
    public void saveOriginalPlaylist(ArrayList<Song> queue) { putList(ORIGINAL_QUEUE, queue); }

    // Shuffle.
    public boolean isShuffleEnabled() { return getBoolean(SHUFFLE, false); }
    /**
     * Two getters and four setters share the shuffle key, so each sees a value written through any
     * other.
     */
    public boolean isShuffleOn() { return isShuffleEnabled(); }
    public void setShuffleEnabled(boolean on) { putBoolean(SHUFFLE, on); }
    public void setShuffle(boolean on) { putBoolean(SHUFFLE, on); }
    public void setShuffleOn(boolean on) { putBoolean(SHUFFLE, on); }
    public void storeShuffle(boolean on) { putBoolean(SHUFFLE, on); }

    // Repeat the current song.
    public boolean isRepeatOne() { return getBoolean(REPEAT, false); }
    /**
     * All three getters and three setters share the repeat key, which defaults to false.
     */
    public boolean isRepeatEnabled() { return isRepeatOne(); }
    public boolean isRepeatOn() { return isRepeatOne(); }
    public void setRepeatEnabled(boolean on) { putBoolean(REPEAT, on); }
    public void setRepeat(boolean on) { putBoolean(REPEAT, on); }
    public void storeRepeat(boolean on) { putBoolean(REPEAT, on); }

    // Songs kept with "store" (the home screen's row).
    public ArrayList<Song> getStoredSongs() { return getList(STORED_SONGS, new ArrayList<Song>()); }

    public void storeSong(Song song) {
        // getStoredSongs supplies a fresh empty list when nothing is stored, so the first song
        // stored makes a one-element list. Nothing checks for duplicates, so storing the same song
        // twice keeps two entries.
        ArrayList<Song> songs = getStoredSongs();
        songs.add(song);
        putList(STORED_SONGS, songs);
    }

    // Favourite songs.
    public ArrayList<Song> getFavorites() { return getList(FAVOURITES, new ArrayList<Song>()); }
    public ArrayList<Song> getFavouriteSongs() { return getFavorites(); }

    public void add(Song song) {
        // Appends with no duplicate check, so whether a song is already a favourite is left to the
        // caller.
        ArrayList<Song> songs = getFavorites();
        songs.add(song);
        putList(FAVOURITES, songs);
    }

    public void removeFavourite(int index) {
        ArrayList<Song> songs = getFavorites();
        // index is a position in the stored list. An index outside 0..size-1 makes
        // ArrayList.remove throw IndexOutOfBoundsException before anything is written, leaving the
        // stored list unchanged.
        songs.remove(index);
        putList(FAVOURITES, songs);
    }

    // Now-playing screen 0..3.
    public int getScreenType() { return getInt(SCREEN_TYPE, 0); }
    /**
     * The type is stored as given; nothing here enforces the 0..3 range.
     */
    public void storeNowPlayingScreen(int type) { putInt(SCREEN_TYPE, type); }

    // Full screen.
    public boolean isFullScreen() { return getBoolean(FULLSCREEN, false); }
    public boolean isFullscreen() { return isFullScreen(); }
    public boolean isFullScreenEnabled() { return isFullScreen(); }
    public boolean loadFullscreen() { return isFullScreen(); }
    public void storeFullscreen(boolean on) { putBoolean(FULLSCREEN, on); }

    // Which equalizer opens: 1 = the app's own, 0 = the system's panel.
    public int getEqualizerMode() { return getInt(EQUALIZER_MODE, 1); }
    /**
     * All seven getters read the one mode key with default 1, so an unset mode opens the app's own
     * equalizer.
     */
    public int getEqualizerChoice() { return getEqualizerMode(); }
    public int getEqualizerOption() { return getEqualizerMode(); }
    public int loadEqualizerOption() { return getEqualizerMode(); }
    public int getEqualizerType() { return getEqualizerMode(); }
    public int loadEqualizerType() { return getEqualizerMode(); }
    public int getEffectsMode() { return getEqualizerMode(); }
    public void setEqualizerMode(int mode) { putInt(EQUALIZER_MODE, mode); }

    // Selected equalizer tab: 0 "Current", 1..N device presets, then saved presets; -1 none.
    public int getEqualizerPreset() { return getInt(EQUALIZER_TAB, -1); }
    public int loadTabPosition() { return getEqualizerPreset(); }
    /**
     * The tab number is stored as given, with no check against how many tabs exist.
     */
    public void storeTabPosition(int tab) { putInt(EQUALIZER_TAB, tab); }

    // The "Current" band offsets "p1,...,p5", as element 0.
    public ArrayList<String> loadCurrentPresetEq() { return new ArrayList<>(Collections.singletonList(getString(EQUALIZER_BANDS))); }
    /**
     * The list always has exactly one element: the saved string, or getString's empty default when
     * none was saved. It is a new ArrayList each time, so the caller may change it.
     */
    public ArrayList<String> getCustomBands() { return loadCurrentPresetEq(); }
    /**
     * Stores the text as given; the five-value format is not checked here.
     */
    public void saveCurrentPresetEq(String bands) { putString(EQUALIZER_BANDS, bands); }

    // The user's saved presets, each "p1,...,p5".
    public ArrayList<String> loadSavedPresetEq() { return getList(EQUALIZER_PRESETS, new ArrayList<String>()); }
    public ArrayList<String> getCustomPresets() { return loadSavedPresetEq(); }

    public void addNewPresetEq(String bands) {
        ArrayList<String> presets = loadSavedPresetEq();
        // The new preset goes to the end of the list, so its index equals the old size. For
        // example, with two saved presets the new one lands at index 2, and the whole list is
        // rewritten.
        presets.add(bands);
        putList(EQUALIZER_PRESETS, presets);
    }

    // The equalizer's tab names.
    public ArrayList<String> loadPresetNames() { return getList(EQUALIZER_NAMES, null); }
    public void storePresetNames(ArrayList<String> names) { putList(EQUALIZER_NAMES, names); }

    // Effects on/off.
    public boolean loadEQState() { return getBoolean(EFFECTS_ENABLED, false); }
    /**
     * Both getters read the effects key, which defaults to false, so effects start off.
     */
    public boolean isEffectsEnabled() { return loadEQState(); }
    public void storeEQStatus(boolean on) { putBoolean(EFFECTS_ENABLED, on); }

    // Bass boost strength.
    public int loadBoostPwr() { return getInt(BASS, 0); }
    /**
     * Both getters read the bass key, which defaults to 0.
     */
    public int getBassStrength() { return loadBoostPwr(); }
    public void saveBassStrength(int strength) { putInt(BASS, strength); }

    public int loadVirtualPwr() { return getInt(VIRTUALIZER, 0); }
    /**
     * The short is widened to int for storage, so loadVirtualPwr returns the same number as an
     * int.
     */
    public void saveVirtualizerStrength(short strength) { putInt(VIRTUALIZER, strength); }

    // Loudness gain.
    public int loadAudioAmp() { return getInt(LOUDNESS, 0); }
    /**
     * Both getters read the loudness key, which defaults to 0.
     */
    public int getLoudnessGain() { return loadAudioAmp(); }
    public void saveLoudnessGain(int gain) { putInt(LOUDNESS, gain); }

    public int loadReverbPreset() { return getInt(REVERB, 0); }
    public void saveReverbPreset(int reverb) { putInt(REVERB, reverb); }

    // Headset button: on/off, and the double, triple and long press actions (0 none, 1 play/pause, 2 next).
    public boolean isHeadsetEnabled() { return getBoolean(HEADSET_ENABLED, true); }
    /**
     * The headset key defaults to true, so the button works until it is turned off.
     */
    public boolean isMediaKeyEnabled() { return isHeadsetEnabled(); }
    public void setHeadsetEnabled(boolean on) { putBoolean(HEADSET_ENABLED, on); }
    /**
     * Each press kind has its own key with default 0, so an unset kind does nothing.
     */
    public int getDoubleClickAction() { return getInt(DOUBLE_PRESS, 0); }
    public int getDoubleTapAction() { return getDoubleClickAction(); }
    public void setDoubleClickAction(int action) { putInt(DOUBLE_PRESS, action); }
    public int getTripleClickAction() { return getInt(TRIPLE_PRESS, 0); }
    public int getTripleTapAction() { return getTripleClickAction(); }
    public void setTripleClickAction(int action) { putInt(TRIPLE_PRESS, action); }
    public int getLongClickAction() { return getInt(LONG_PRESS, 0); }
    /**
     * getMediaKeyAction reads the long-press key, not a separate one, so it always matches
     * getLongClickAction.
     */
    public int getMediaKeyAction() { return getLongClickAction(); }
    public void setLongClickAction(int action) { putInt(LONG_PRESS, action); }

    // Shake to shuffle, and hover over the proximity sensor to play next.
    public boolean isShakeToShuffle() { return getBoolean(SHAKE, false); }
    /**
     * Shake and hover each have their own key, both defaulting to false, so the sensors do nothing
     * until the option is turned on.
     */
    public boolean isShakeEnabled() { return isShakeToShuffle(); }
    public void setShakeToShuffle(boolean on) { putBoolean(SHAKE, on); }
    public boolean isHoverToPlayNext() { return getBoolean(HOVER, false); }
    public boolean isProximityEnabled() { return isHoverToPlayNext(); }
    public void setHoverToPlayNext(boolean on) { putBoolean(HOVER, on); }

    // Album art on the lock screen.
    public boolean loadShowAlbumCover() { return getBoolean(SHOW_ALBUM_COVER, true); }
    /**
     * Album art defaults to shown, while navigation controls (the next key) default to hidden.
     */
    public boolean isShowAlbumArt() { return loadShowAlbumCover(); }
    public void storeShowAlbumCover(boolean on) { putBoolean(SHOW_ALBUM_COVER, on); }

    public boolean loadShowNavControls() { return getBoolean(SHOW_NAV_CONTROLS, false); }
    public void storeShowNavControls(boolean on) { putBoolean(SHOW_NAV_CONTROLS, on); }

    // Home-screen widgets in use: "", "WidgetSmall", "WidgetMedium" or "WidgetMediumAndWidgetSmall".
    public String getWidgetType() { return getString(WIDGET_TYPE); }
    /**
     * The text is stored as given; nothing here checks it against the listed names.
     */
    public void setWidgetType(String type) { putString(WIDGET_TYPE, type); }

    // Options that no screen sets yet.
    public boolean isAutoPlayNext() { return getBoolean(AUTO_PLAY_NEXT, true); }
    /**
     * When unset, the first four of these options read as true and the last two as false.
     */
    public boolean isPauseOnCall() { return getBoolean(PAUSE_ON_CALL, true); }
    public boolean isResumeAfterCall() { return getBoolean(RESUME_AFTER_CALL, true); }
    public boolean isPauseOnNoisy() { return getBoolean(PAUSE_ON_NOISY, true); }
    public boolean isCircularArt() { return getBoolean(CIRCULAR_ART, false); }
    public boolean isWidgetButtonTintEnabled() { return getBoolean(WIDGET_TINT, false); }

    // Sort orders and the album grid (column count - 1).
    public int getSongSortOrder() { return getInt(SONG_SORT, 0); }
    /**
     * Each list has its own sort key with default 0; the album sort uses the load/store names.
     */
    public void setSongSortOrder(int order) { putInt(SONG_SORT, order); }
    public int loadSortOption() { return getInt(ALBUM_SORT, 0); }
    public void storeSortOption(int order) { putInt(ALBUM_SORT, order); }
    /**
     * The album grid's default is 1, unlike the sort orders.
     */
    public int loadGridOption() { return getInt(ALBUM_GRID, 1); }
    public void storeGridOption(int option) { putInt(ALBUM_GRID, option); }
    public int getArtistSortOrder() { return getInt(ARTIST_SORT, 0); }
    public void setArtistSortOrder(int order) { putInt(ARTIST_SORT, order); }
    public int getGenreSortOrder() { return getInt(GENRE_SORT, 0); }
    public void setGenreSortOrder(int order) { putInt(GENRE_SORT, order); }

    // Song list filters: folders (LIKE patterns) and the minimum length in seconds.
    public Set<String> getSelectedFolders() { return preferences.getStringSet(SELECTED_FOLDERS, Collections.<String>emptySet()); }
    /**
     * Defaults to false, so the folder filter is off until the option is turned on.
     */
    public boolean isFolderFilterEnabled() { return getBoolean(FOLDER_FILTER, false); }
    public int getDurationFilter() { return getInt(MIN_DURATION, 0); }
    public int getMinSongDuration() { return getDurationFilter(); }
    /**
     * The minimum is stored in seconds as given. Unset it reads 0, so no song is left out for its
     * length.
     */
    public void setDurationFilter(int seconds) { putInt(MIN_DURATION, seconds); }

    // Background image URI, "" for none.
    public String getBackgroundUri() { return getString(BACKGROUND); }
    /**
     * These four getters read the one background key.
     */
    public String getPlaylistBackground() { return getBackgroundUri(); }
    public String getBackgroundImageUri() { return getBackgroundUri(); }
    public String getBackgroundImage() { return getBackgroundUri(); }
    public void storeBackgroundUri(String uri) { putString(BACKGROUND, uri); }

    // Tab swipe animation 0..5.
    public int getTabSwipeAnim() { return getInt(TAB_ANIMATION, 0); }
    /**
     * Both getters read the one animation key, with default 0.
     */
    public int getPageTransformerType() { return getTabSwipeAnim(); }
    public void setTabSwipeAnim(int type) { putInt(TAB_ANIMATION, type); }

    public int getFontIndex() { return getInt(FONT, 0); }
    public void setFontIndex(int font) { putInt(FONT, font); }
    /**
     * The language number is stored as given, with no range check.
     */
    public void setLanguage(int language) { putInt(LANGUAGE, language); }
    // Language 0 en, 1 es, 2 ru, 3 pt; -1 until chosen (the device's).
    public int getLanguage() { return getInt(LANGUAGE, -1); }

    /**
     * Header and footer have their own keys, each defaulting to false.
     */
    public boolean isHeaderEnabled() { return getBoolean(HEADER, false); }
    public void setHeaderEnabled(boolean on) { putBoolean(HEADER, on); }
    public boolean isFooterEnabled() { return getBoolean(FOOTER, false); }
    public void setFooterEnabled(boolean on) { putBoolean(FOOTER, on); }

    /**
     * The mini player, gapless, crossfade and normalize options all default to false.
     */
    public boolean isMiniPlayerEnabled() { return getBoolean(MINI_PLAYER, false); }
    public void setMiniPlayerEnabled(boolean on) { putBoolean(MINI_PLAYER, on); }
    public boolean isGaplessEnabled() { return getBoolean(GAPLESS, false); }
    public void setGaplessEnabled(boolean on) { putBoolean(GAPLESS, on); }
    public boolean isCrossfadeEnabled() { return getBoolean(CROSSFADE, false); }
    public void setCrossfadeEnabled(boolean on) { putBoolean(CROSSFADE, on); }
    public boolean isNormalizeEnabled() { return getBoolean(NORMALIZE, false); }
    public void setNormalizeEnabled(boolean on) { putBoolean(NORMALIZE, on); }

    // Lyrics mode, AudioSettings' choice; LyricsActivity downloads lyrics at 0.
    public Integer getLyricsMode() { return getInt(LYRICS_MODE, 0); }
    public int getOnlineLyricsSetting() { return getLyricsMode(); }
    public void setLyricsMode(int mode) { putInt(LYRICS_MODE, mode); }

    // Album screens: Palette colours, and downloading missing album art (optionally on Wi-Fi only).
    public boolean isPaletteEnabled() { return getBoolean(PALETTE, true); }
    public boolean shouldUsePalette() { return isPaletteEnabled(); }
    public boolean isArtworkDownloadEnabled() { return getBoolean(ARTWORK_DOWNLOAD, false); }
    public boolean isWifiOnlyDownload() { return getBoolean(WIFI_ONLY_DOWNLOAD, true); }
    public void setPaletteEnabled(boolean enabled) { putBoolean(PALETTE, enabled); }
    public void setArtworkDownloadEnabled(boolean enabled) { putBoolean(ARTWORK_DOWNLOAD, enabled); }
    public void setWifiOnlyDownload(boolean enabled) { putBoolean(WIFI_ONLY_DOWNLOAD, enabled); }
}
