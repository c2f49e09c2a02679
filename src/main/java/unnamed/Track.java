/*
 * Parcelable description of a track with a title, URL, id and optional thumbnail or artwork. Only
 * title, url and id cross a Parcel, in that order, so a copy rebuilt through CREATOR has thumbnail
 * and artwork null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class Track implements Parcelable
{
    String title, url;
    String thumbnail, artwork;
    String id;

    /**
     * Reads strings in exactly the order writeToParcel writes them; changing one order without the
     * other swaps fields.
     */
    protected Track(Parcel in)
    {
        title = in.readString();

        url = in.readString();

        id = in.readString();
    }

    public Track(String title, String id, String thumbnail, String url) {
        this.title = title;
        this.id = id;
        this.thumbnail = thumbnail;
        this.url = url;
    }

    /**
     * The URL doubles as the id here.
     */
    public Track(String url, String title, String artwork)
    {
        this.id = url;
        this.url = url;
        this.title = title;
        this.artwork = artwork;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getArtwork() {
        return artwork;
    }

    public String getId() {
        return id;
    }

    public String getUrl()
    {
        return url;
    }

    public String getTitle()
    {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors among the written contents.
        return 0;
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
