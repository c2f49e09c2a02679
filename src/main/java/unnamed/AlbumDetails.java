/*
 * An immutable holder for an album's id, name, art string, song count kept as text, and artist
 * name.
 */
package unnamed;

/**
 * One album of the device's library: the album grid's row and what the album screen is opened with.
 */
public class AlbumDetails {
    private final long albumId;
    private final String albumName;
    private final String albumArt;
    private final String totalSongs;
    private final String artistName;

    public AlbumDetails(long albumId, String albumName, String albumArt, String totalSongs, String artistName) {
        this.albumId = albumId;
        this.albumName = albumName;
        this.albumArt = albumArt;
        this.totalSongs = totalSongs;
        this.artistName = artistName;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    /**
     * Returns the same value as getAlbumName.
     */
    public String getTitle() {
        return albumName;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public String getTotalSongs() {
        return totalSongs;
    }

    public String getArtistName() {
        return artistName;
    }

    /**
     * Returns the same value as getArtistName.
     */
    public String getArtist() {
        return artistName;
    }
}
