/*
 * Callbacks about a song at a position, each also receiving a song list alongside them.
 */
package unnamed;

import java.util.ArrayList;

public interface PlaylistActionListener
{
    void addToPlaylist(Song song, int position, ArrayList<Song> trackList);
    void onClick(Song song, int position, ArrayList<Song> trackList);
    void playNow(Song song, int pos, ArrayList<Song> trackList);
}
