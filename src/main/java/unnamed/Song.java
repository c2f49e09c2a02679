/*
 * Serializable record of a track's metadata, built through one of three constructors that each
 * fill a different subset of fields; unfilled fields keep Java defaults (null, 0, false). Identity
 * is the numeric id alone, since equals and hashCode ignore every other field. The selected flag
 * and count can be changed after construction.
 */
package unnamed;

import java.io.Serializable;

public class Song implements Serializable
{
    private long id;
    private boolean selected = false;
    public String path;
    public String title;
    public String ArtistName;
    public String album;
    public long duration;
    private long albumId;
    private int year;
    private int count;
    public String data;
    public String genre;
    public String artworkPath;

    public Song(long id, String title, String artworkPath, String ArtistName, long duration, String data, String path)
    {
        this.id = id;
        this.title = title;
        this.ArtistName = ArtistName;
        this.duration = duration;
        this.data = data;
        this.path = path;
        this.artworkPath = artworkPath;
    }

    /**
     * year and albumId are unboxed on assignment, so passing null for either throws a
     * NullPointerException.
     */
    public Song(long id, String title, String ArtistName, String genre, String album, Integer year, long duration, String data, Long albumId, String path)
    {
        this.id = id;
        this.title = title;
        this.ArtistName = ArtistName;
        this.genre = genre;
        this.album = album;
        this.year = year;
        this.duration = duration;
        this.data = data;
        this.path = path;
        this.albumId = albumId;
    }

    /**
     * The data argument is stored in path while the data field stays null; id stays 0, so Songs
     * built this way all equal one another.
     */
    public Song(long albumId, String album, String data, String ArtistName)
    {
        this.albumId = albumId;
        this.album = album;
        this.path = data;
        this.ArtistName = ArtistName;
    }

    /**
     * Songs with the same id are equal even if their titles or paths differ.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof Song){
            return ((Song) o).getId() == this.getId();
        }
        return false;
    }

    /**
     * Folds the 64-bit id into 32 bits by xoring its halves, consistent with equals; e.g. id
     * 4294967297 (2^32+1) gives 0x100000000, which casts to 0.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    public String getAlbum() {
        return album;
    }

    /**
     * Boxes the primitive field, so the result is never null and is 0 when unset.
     */
    public Long getAlbumId() {
        return albumId;
    }

    public String getPath() {
        return this.path;
    }

    public String getArtworkPath() {
        return artworkPath;
    }

    public String getArtist() {
        return ArtistName;
    }

    public int getCount() {
        return count;
    }

    public String getData() {
        return data;
    }

    public String getGenre() {
        return genre;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public Integer getYear() {
        return year;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
