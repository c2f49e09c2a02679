package unnamed;

import android.net.Uri;

/**
 * A row of the artist screen's grid: one album of the artist, or the "All Songs" row that has only
 * a title.
 */
public class ArtistItem {
    private final String title;
    private String albumName;
    private long albumId;
    private Uri coverArt;
    private String numberOfSongs;

    public ArtistItem(String title) {
        this.title = title;
    }

    public ArtistItem(String artistName, String albumName, long albumId, Uri coverArt, String numberOfSongs) {
        this.title = artistName;
        this.albumName = albumName;
        this.albumId = albumId;
        this.coverArt = coverArt;
        this.numberOfSongs = numberOfSongs;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbum() {
        return albumName;
    }

    public long getAlbumId() {
        return albumId;
    }

    public Uri getCoverArt() {
        return coverArt;
    }

    public String getNumberOfSongs() {
        return numberOfSongs;
    }
}
