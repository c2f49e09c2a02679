/*
 * Callbacks for per-song actions: clicks, playback, deletion, tag editing, sharing, ringtone
 * setting and adding to a playlist.
 */
package unnamed;

import android.widget.LinearLayout;

public interface SongActionListener
{
    void OnLongClick(Song song, int position, LinearLayout holder);
    void onClick(Song song, int position, LinearLayout holder);
    void playNow(Song song, int pos);
    void deleteSong(Song song, int pos);

    void editTags(Song song);

    void shareSong(Song song);

    void setRingtone(Song song);

    void addToPlaylist(Song song);
}
