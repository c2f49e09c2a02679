package unnamed;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The app's built-in artist catalogue, and the "m:ss" duration format of its lists.
 */
public class ArtistCatalog {

    private static final String[] ARTISTS = {"Drake", "Adele", "Ed Sheeran", "Taylor Swift", "Bruno Mars", "Rihanna"};

    /** A time in milliseconds as "m:ss"; 185000 gives "3:05". */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Every artist as Track(id, name, artwork URL); the name is what the song search asks for. */
    public static ArrayList<Track> getArtistList() {
        ArrayList<Track> artists = new ArrayList<>();
        for (int i = 0; i < ARTISTS.length; i++) {
            String image = ARTISTS[i].toLowerCase(Locale.US).replace(' ', '_');
            artists.add(new Track(String.valueOf(i + 1), ARTISTS[i], "http://api.fanburst.com/img/" + image + ".jpg"));
        }
        return artists;
    }

    /** The first four artists, for the home screen's row. */
    public static ArrayList<Track> getSampleArtistList() {
        return new ArrayList<>(getArtistList().subList(0, 4));
    }
}
