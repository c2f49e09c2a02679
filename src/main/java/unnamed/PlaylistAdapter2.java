/*
 * Lists playlists in a RecyclerView and routes taps and long presses on each row. Three built-in
 * playlists are recognised by comparing the row name, ignoring case, with string resources; a tap
 * opens their own screen, and any other playlist opens the user playlist screen with its id and
 * name. A long press on a user playlist offers Rename and Delete, which edit the MediaStore
 * playlist table through dialogs held in the two dialog fields. The context must be an Activity,
 * because every tap casts it to call overridePendingTransition.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dratevel.musicnow.R;

import com.dratevel.musicnow.activity.playlist.PlayListUser;
import com.dratevel.musicnow.activity.playlist.PlayList_Most_Played;
import com.dratevel.musicnow.activity.playlist.Playlist_Recently_Added;
import com.dratevel.musicnow.activity.playlist.Playlist_Recently_Played;

import java.util.ArrayList;

public class PlaylistAdapter2 extends RecyclerView.Adapter {
    private Context context;
    /**
     * The list passed to the constructor replaces this initial list, and deletions remove entries
     * from that caller-supplied list.
     */
    private ArrayList<TaggedId> playlists = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaylist((PlaylistHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaylistHolder(parent, viewType);
    }


    public PlaylistAdapter2(Context context, ArrayList<TaggedId> playlists) {
        this.context = context;
        this.playlists = playlists;
    }


    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public void bindPlaylist(PlaylistHolder holder, final int position){
        // The playlist and position are captured by the listeners below when the row is bound, so
        // they describe the item as it was at bind time.
        TaggedId playlist = playlists.get(position);
        holder.title.setText(playlist.getName());

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch compares the shown name with a localized resource string, so a user
                // playlist carrying one of those names is routed to the built-in screen.
                if (playlist.getName().equalsIgnoreCase(context.getString(R.string.recentlyAddedSongs))) {
                    context.startActivity(new Intent(context, Playlist_Recently_Added.class));
                    ((Activity) context).overridePendingTransition(R.anim.activityfadein, R.anim.slide_in_left);
                } else if (playlist.getName().equalsIgnoreCase(context.getString(R.string.RECENT_PLAY))) {
                    context.startActivity(new Intent(context, Playlist_Recently_Played.class));
                    ((Activity) context).overridePendingTransition(R.anim.activityfadein, R.anim.slide_in_left);
                } else if (playlist.getName().equalsIgnoreCase(context.getString(R.string.playlistAutoReport))) {
                    context.startActivity(new Intent(context, PlayList_Most_Played.class));
                    ((Activity) context).overridePendingTransition(R.anim.activityfadein, R.anim.slide_in_left);
                } else {
                    // User playlists go to PlayListUser with the MediaStore id under "playListID"
                    // and the name under "playlistName"; these keys must match what that screen
                    // reads.
                    Intent playlist_user = new Intent(context, PlayListUser.class);
                    playlist_user.putExtra("playListID", playlist.getId());
                    playlist_user.putExtra("playlistName", playlist.getName());
                    context.startActivity(playlist_user);
                    ((Activity) context).overridePendingTransition(R.anim.activityfadein, R.anim.slide_in_left);
                }
            }
        });

        holder.row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Built-in playlists get no menu, yet the listener still returns true, so the long
                // press is consumed and no click follows it.
                if (playlist.getName().equalsIgnoreCase(context.getString(R.string.recentlyAddedSongs)) || playlist.getName().equalsIgnoreCase(context.getString(R.string.RECENT_PLAY)) || playlist.getName().equalsIgnoreCase(context.getString(R.string.playlistAutoReport))){
                    //Nothing here
                }else {
                    // MenuBuilder is given the pressed view and two items, each with a label, an
                    // icon and a callback run when that item is chosen.
                    MenuBuilder.of(v)
                            .addItem("Rename", R.drawable.baseline_more_horiz_24, new MenuCallback() {
                                @Override
                                public void onSelected() {
                                    View view = LayoutInflater.from(context).inflate(R.layout.rename_playlist_layout, null);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setView(view);
                                    EditText tx_name_playlist = view.findViewById(R.id.tx_name_playlist);
                                    ImageView ok = view.findViewById(R.id.iv_rename_ok);
                                    ImageView cancel = view.findViewById(R.id.iv_rename_cancel);
                                     // These listeners dismiss renameDialog, which is assigned
                                     // further down; a click can only arrive after the dialog has
                                     // been created and shown.
                                     ok.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // The typed text is stored as it is, so an empty
                                             // field still becomes the new name.
                                             String newName = tx_name_playlist.getText().toString();
                                             ContentValues values = new ContentValues();
                                             values.put(MediaStore.Audio.Playlists.NAME, newName);
                                             // The selection matches the row whose _ID equals this
                                             // playlist's id, so at most one playlist is renamed.
                                             context.getContentResolver().update(
                                                     MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                                                     values,
                                                     MediaStore.Audio.Playlists._ID + "=" + playlist.getId(),
                                                     null
                                             );
                                             // The in-memory TaggedId keeps its old name; this
                                             // local broadcast is the only notice of the rename
                                             // sent from here.
                                             LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_UPDATE_PLAYLIST_NAME"));
                                             renameDialog.dismiss();
                                         }
                                     });
                                     cancel.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             renameDialog.dismiss();
                                         }
                                     });
                                    renameDialog = builder.create();
                                    // Gravity and background are set on the window before show;
                                    // the soft input mode set after show keeps the keyboard
                                    // visible and pans the layout so the text field stays in view.
                                    renameDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                                    renameDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
                                    renameDialog.show();
                                    renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                }
                            })
                            .addItem("Delete", R.drawable.baseline_delete_forever_24, new MenuCallback() {
                                @Override
                                public void onSelected() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    View view = LayoutInflater.from(context).inflate(R.layout.confirm_delete_playlist, null);
                                    ImageView ok = view.findViewById(R.id.ok_delete_playlist);
                                    ImageView cancel = view.findViewById(R.id.cancel_delete_playlist);
                                    TextView message = view.findViewById(R.id.text_delete_playlist);
                                    // The playlist name is filled into the del_playlist_message
                                    // format string.
                                    message.setText(context.getResources().getString(R.string.del_playlist_message, playlist.getName()));
                                    builder.setView(view);
                                    deleteDialog = builder.create();
                                    // A ColorDrawable of 0 is fully transparent, so only the
                                    // inflated layout is drawn.
                                    deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                    deleteDialog.show();
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The id is bound to the "?" placeholder through the
                                            // selection arguments.
                                            String[] selectionArgs = {String.valueOf(playlist.getId())};
                                            context.getContentResolver().delete(
                                                    MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                                                    MediaStore.Audio.Playlists._ID + "=?",
                                                    selectionArgs);
                                            // The entry is removed from the backing list before
                                            // notifying, so the count the RecyclerView reads
                                            // matches the removal it is told about.
                                            playlists.remove(position);
                                            notifyItemRemoved(position);
                                            // A full rebind follows because each row's listeners
                                            // hold the position captured at bind time; after a
                                            // removal the rows below move up and need their new
                                            // positions.
                                            notifyDataSetChanged();
                                            deleteDialog.dismiss();
                                        }
                                    });
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            deleteDialog.dismiss();
                                        }
                                    });
                                }
                            })
                            .show();

                }
                return true;
            }
        });

    }

    @NonNull
    public PlaylistHolder createPlaylistHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the RecyclerView's layout
        // params and leaves adding it to the RecyclerView.
        return new PlaylistHolder(LayoutInflater.from(context).inflate(R.layout.playlist_list_item, parent, false));
    }


    /**
     * Holds the name text and the row container that receives both listeners in bindPlaylist.
     */
    public class PlaylistHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout row;
        public PlaylistHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tx_playlist_name);
            row = itemView.findViewById(R.id.ll_playlist_item);
        }
    }

    /**
     * One dialog of each kind is held per adapter; opening a new one replaces the reference, and
     * the buttons dismiss whichever dialog the field holds when tapped.
     */
    private AlertDialog deleteDialog;
    private AlertDialog renameDialog;

}
