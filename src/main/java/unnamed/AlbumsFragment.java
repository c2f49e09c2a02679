/*
 * Lists the device's albums in a grid and lets the user change the column count and sort order, or
 * open an album, the equalizer, song identification or settings. onCreateView builds the
 * RecyclerView, the StorageUtil preferences and a Volley queue. onActivityCreated then starts
 * loadAlbums, which fills the shared albums list off the main thread, sorts it by the stored
 * option and hands it to a new SongAdapter. When artwork download is allowed and the media store
 * has no art for an album, resolveAlbumArt looks for a cached JPEG under the app folder. If there
 * is none, fetchAlbumArt asks a web service for an image link and downloadArt saves the image
 * there, so it appears on a later load. The sort and grid methods each apply a choice and store
 * it, and the menu dialogs reuse them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.audiofx.AudioEffect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.AppEqualizer;
import com.dratevel.musicnow.activity.SongIdentificationActivity;
import com.dratevel.musicnow.activity.album.AlbumsSong;
import com.dratevel.musicnow.activity.setting.SettingsActivity;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own SongClickListener: onCreateView sets clickListener to this, and loadAlbums
 * passes it to every SongAdapter it builds.
 */
public class AlbumsFragment extends Fragment implements SongAdapter.SongClickListener {

    /**
     * These per-row scratch values, with cachedAlbumArt, are overwritten for each cursor row in
     * loadAlbums before being copied into an AlbumDetails.
     */
    private Long albumId;
    private String totalSongs;
    private String ArtistName;
    private String albumArtUri;
    private FastScrollRecyclerView recyclerView;
    private SongAdapter.SongClickListener clickListener;
    /**
     * Filled by the background loader and passed to SongAdapter; the menu handlers sort it in
     * place and then call notifyDataSetChanged.
     */
    public ArrayList<AlbumDetails> albums=new ArrayList<>();
    public SongAdapter albumAdapter;
    private String[] sortOptions;
    private String[] gridOptions;
    private StorageUtil storageUtil;
    private String cachedAlbumArt;

    private AppDatabaseHelper localDataHelper;
    private RequestQueue mQueue;
    /**
     * Holds the last image link parsed by fetchAlbumArt's handler; it is reset to null on each
     * response, so a response without a usable image never reuses an earlier link.
     */
    private String artUrl;
    /**
     * Root folder of the art cache; album images live in its Album_Art subfolder.
     */
    private String appRoot = Environment
            .getExternalStorageDirectory() + File.separator
            + "MusicPlayer";

    /**
     * Checks only the root MusicPlayer folder, not Album_Art, so resolveAlbumArt treats an
     * existing root as an existing cache.
     */
    private boolean checkIfFolderExists() {
        File folder=new File(Environment
                .getExternalStorageDirectory() + File.separator
                + "MusicPlayer");
        return folder.exists();
    }

    /**
     * Resolves name inside folder and returns null when the canonical path falls outside it, for
     * example a name containing "../", or when canonical resolution throws. The separator added to
     * base keeps a sibling such as Album_Art2 from passing the prefix test.
     */
    private File artFileIn(File folder, String name) {
        try {
            File file = new File(folder, name);
            String base = folder.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(base)) {
                return file;
            }
        } catch (IOException e) {
            Log.e("Album art path", String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * Returns a cached file path only when the root folder and this album's JPEG already exist;
     * otherwise it starts a download and returns null. The file name joins album then artist, e.g.
     * album "Blue" by "Ann" gives "BlueAnn.jpg".
     */
    private String resolveAlbumArt(String artistName, String albumName) {

        Log.e("Artist & album name :", artistName+albumName);
        // First run: the root is missing, so create it and Album_Art before fetching; success is
        // checked with exists() rather than mkdirs' return value.
        if (!checkIfFolderExists()) {
            Log.e("Already", "has the image cached0");
            File rootFolder=new File(appRoot);
            rootFolder.mkdirs();
            if (rootFolder.exists()) {
                File artFolder=new File(rootFolder,"/Album_Art");
                artFolder.mkdirs();
                // file stays null when the folder could not be created or the name resolves
                // outside it, and then nothing is fetched.
                final File file = artFolder.exists()
                        ? artFileIn(artFolder, albumName + artistName + ".jpg") : null;
                if (file != null) {
                    fetchAlbumArt(encodeArtist(artistName), encodeAlbum(albumName), file,
                            new UrlTransformer() {
                                @Override
                                public String transform(String url) {
                                    return url;
                                }
                            });
                }
            }
        } else {
            // The root already exists, so only the file is resolved here; Album_Art is not created
            // on this path.
            File file = artFileIn(new File(appRoot + "/Album_Art"), albumName + artistName +".jpg");
            if (file == null) {
                return null;
            }
            if (file.exists()) {
                return file.getAbsolutePath();
            } else {
                // No cached file yet, so start the fetch and fall through to return null.
                fetchAlbumArt(encodeArtist(artistName), encodeAlbum(albumName), file, new UrlTransformer() {
                    @Override
                        public String transform(String url) {
                            return url;
                    }
                });
            }
        }
        return null;

    }

    /**
     * Queues a GET for album info. On success the handler picks an image link and passes it to
     * downloadArt, which writes albumArtFile. Volley failures are ignored, so a failed lookup
     * simply leaves no file.
     */
    private void fetchAlbumArt(String artistName, String albumName, final File albumArtFile, final UrlTransformer transformer) {
        // artistName and albumName arrive already URL-encoded from encodeArtist and encodeAlbum,
        // so they are inserted as they are.
        final String serviceUrl="http://ws.audioscrobbler.com/2.0/?method=album.getinfo&api_key=YOUR_LASTFM_API_KEY&artist="+artistName+"&album="+albumName+"&format=json";
        Log.e("Last Fm: ","album.getinfo artist="+artistName+" album="+albumName);

        JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET, serviceUrl, null, new Response.Listener() {
            @Override
            @SuppressLint({"LongLogTag", "CheckResult"})
            public void onResponse(Object response) {
               handleResponse((JSONObject) response);
            }
            @SuppressLint({"LongLogTag", "CheckResult"})
            public void handleResponse(JSONObject response) {
                try {
                    artUrl = null;
                    JSONObject album = null;
                    // getJSONObject throws JSONException when the reply has no album object; the
                    // catch below logs it and nothing is downloaded.
                    album = response.getJSONObject("album");
                    // Proceeds only when the image array is non-empty and entry 1 has fields.
                    // Entry 3 is then read; if it is absent, getJSONObject throws JSONException,
                    // caught below, and no download starts.
                    if (album.has("image") && !(album.getJSONArray("image").length()==0) && !(album.getJSONArray("image").getJSONObject(1).length()==0)) {
                        JSONArray array=album.getJSONArray("image");
                        JSONObject jsonObject = array.getJSONObject(3);
                        if (jsonObject.has("#text")) {
                            Log.e("Art link", jsonObject.getString("#text"));
                            artUrl = jsonObject.getString("#text");
                        }
                    }
                    // Both transformers passed in by resolveAlbumArt return the link unchanged.
                    transformer.transform(artUrl);
                    if (artUrl != null) {
                        downloadArt(albumArtFile, artUrl);
                    }
                } catch (JSONException e) {
                    Log.e("AlbumArtFetcherOnResponse: ", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // request failures are ignored
            }
        });
        mQueue.add(request);
    }

    /**
     * Trims the text, URL-encodes it as UTF-8 and turns the form-style "+" for spaces into "%20",
     * e.g. " Blue Sky " becomes "Blue%20Sky". Returns "" for null input or any encoding exception.
     */
    private String encodeAlbum(String text) {
        String encodedText="";
        try {
            if (text != null) {
                encodedText = URLEncoder.encode(text.trim(), "UTF-8")
                        .replace("+", "%20");
            }
        } catch (Exception e) {
            encodedText="";
        }
        return encodedText;
    }

    /**
     * Encodes the artist name exactly as encodeAlbum does; null gives "".
     */
    private String encodeArtist(String artistName) {
        String encodedText="";
        try {
            if (artistName != null) {
                encodedText = URLEncoder.encode(artistName.trim(), "UTF-8")
                        .replace("+", "%20");
            }
        } catch (Exception e) {
            encodedText="";
        }
        return encodedText;

    }

    /**
     * Callback applied to the parsed image link, which may be null; both implementations in this
     * class return it unchanged.
     */
    interface UrlTransformer {
        String transform(String artUrl);
    }

    /**
     * Each useXColumns method sets a vertical GridLayoutManager with that many spans and stores
     * its index, so the stored grid option is the column count minus one, e.g. 2 means three
     * columns.
     */
    private void useSingleColumn() {
        GridLayoutManager manager=new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        storageUtil.storeGridOption(0);
    }

    private void useTwoColumns() {
        GridLayoutManager manager=new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        storageUtil.storeGridOption(1);
    }

    private void useThreeColumns() {
        GridLayoutManager manager=new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        storageUtil.storeGridOption(2);
    }

    private void useFourColumns() {
        GridLayoutManager manager=new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        storageUtil.storeGridOption(3);
    }

    /**
     * Runs the MediaStore scan in an AsyncTask. onPreExecute clears albums on the main thread,
     * doInBackground fills and sorts it, and onPostExecute builds a new SongAdapter and attaches
     * it. albumAdapter therefore stays null until the first load finishes.
     */
    private void loadAlbums() {
        new AsyncTask<Void, Void, Void>() {

            // When the fragment is no longer attached to an activity, the whole scan is skipped
            // and albums stays empty.
            protected Void runInBackground(Void... params) {

                final Uri uri= MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
                    if (getActivity()!=null && isAdded()) {
                        ContentResolver resolver=getActivity().getContentResolver();
                        String ID= MediaStore.Audio.Albums._ID;
                        String ALBUMS= MediaStore.Audio.Albums.ALBUM;
                        String ALBUM_ARTS= MediaStore.Audio.Albums.ALBUM_ART;
                        String no_of_songs= MediaStore.Audio.Albums.NUMBER_OF_SONGS;
                        String artistName= MediaStore.Audio.Albums.ARTIST;
                        // This selection carries a GROUP BY on the album column into the
                        // provider's query, so rows sharing an album name collapse into one.
                        String filter="0==0 ) GROUP BY (album";
                        final Cursor cursor= resolver.query(uri, new String[]{ALBUMS, ID, no_of_songs, artistName, ALBUM_ARTS},filter,null,null);
                        if (cursor!=null) {
                            if(cursor.moveToFirst()) {
                                do {
                                    albumId= cursor.getLong(cursor.getColumnIndex(ID));
                                    String album=cursor.getString(cursor.getColumnIndex(ALBUMS));
                                    totalSongs=cursor.getString(cursor.getColumnIndex(no_of_songs));
                                    ArtistName=cursor.getString(cursor.getColumnIndex(artistName));
                                    Uri uri2= Uri.parse("content://media/external/audio/albumart");
                                    albumArtUri= ContentUris.withAppendedId(uri2,albumId).toString();
                                    // The art lookup runs only when downloads are enabled and
                                    // either Wi-Fi-only is off or Wi-Fi is the active network;
                                    // otherwise the content URI is kept.
                                    if (storageUtil.isArtworkDownloadEnabled()) {
                                        if (!storageUtil.isWifiOnlyDownload()) {
                                            cachedAlbumArt = cursor.getString(cursor.getColumnIndex(ALBUM_ARTS));
                                            // A null ALBUM_ART column means the media store holds
                                            // no image, so the URI is replaced by
                                            // resolveAlbumArt's result, which is null while the
                                            // image is not cached yet.
                                            if (cachedAlbumArt == null || albumArtUri.isEmpty()) {
                                                albumArtUri = resolveAlbumArt(ArtistName, album);
                                            }
                                        } else {
                                            if (isWifiConnected()) {
                                                cachedAlbumArt = cursor.getString(cursor.getColumnIndex(ALBUM_ARTS));
                                                if (cachedAlbumArt == null || albumArtUri.isEmpty()) {
                                                    albumArtUri = resolveAlbumArt(ArtistName, album);
                                                }
                                            }

                                        }
                                    }
                                    AlbumDetails albumDetails=new AlbumDetails
                                            (albumId,album, albumArtUri,totalSongs, ArtistName);
                                    albums.add(albumDetails);
                                } while (cursor.moveToNext());
                            }
                            cursor.close();
                        }

                        // sort albums
                        if (storageUtil.loadSortOption() == 0) {
                            sortByAlbumName(0);
                        } else if (storageUtil.loadSortOption() == 1) {
                            sortByAlbumNameDesc(1);
                        } else if (storageUtil.loadSortOption() == 2) {
                            sortByArtist(2);
                        }
                    }
                return null;
            }

            // Runs on the main thread, which is why recyclerView can be touched here.
            protected void showResult(Void aVoid) {
                super.onPostExecute(aVoid);
                albumAdapter=new SongAdapter(albums, getContext(), clickListener);
                recyclerView.setAdapter(albumAdapter);
            }

            // doInBackground and onPostExecute only delegate to the two helpers above.
            @Override
            protected Void doInBackground(Void[] params) {
                return runInBackground(params);
            }

            @Override
            protected void onPostExecute(Void result) {
                showResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Clearing first keeps a repeated load from appending duplicates to the previous
                // list.
                albums.clear();
            }
        }.execute();
    }



    /**
     * Requests the image decoded to at most 500 by 500 with centre crop, then writes it over
     * albumArt as a JPEG at quality 100. Write errors go to ErrorLogger, and request errors are
     * ignored.
     */
    private void downloadArt(final File albumArt, String url) {
        Log.e("File path", albumArt.getAbsolutePath());
        ImageRequest imgRequest=new ImageRequest(url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                saveBitmap((Bitmap) response);
            }

            public void saveBitmap(Bitmap response) {
                try {
                    // FileOutputStream creates or truncates the file and throws if the Album_Art
                    // folder is missing, which lands in the catch below.
                    OutputStream outputStream = new FileOutputStream(albumArt);
                    response.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {

                    ErrorLogger.log(e);
                }
            }
        }, 500, 500, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // download failures are ignored
            }
        });
        mQueue.add(imgRequest);
    }

    /**
     * Sorts albums by lowercased artist name and stores option i only if the sort completes; any
     * exception thrown while sorting is swallowed, and the option is then not stored.
     */
    private void sortByArtist(final int i) {
        try{
            Collections.sort(albums, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareItems((AlbumDetails) o, (AlbumDetails) t1);
                }

                // A null album or null name compares as equal to any other row.
                public int compareItems(AlbumDetails left, AlbumDetails right) {
                    //handle null value fields
                    if(left == null || right == null
                            || left.getArtistName() == null
                            || right.getArtistName() == null
                            ) return 0;
                    return left.getArtistName().toLowerCase()
                            .compareTo(right.getArtistName().toLowerCase());
                }
            });
            storageUtil.storeSortOption(i);
        }catch(Exception ignored){}
    }

    /**
     * Sorts ascending by lowercased album name, e.g. "beta" comes before "Delta", and stores
     * option i on success.
     */
    private void sortByAlbumName(final int i){
        try{
            Collections.sort(albums, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareItems((AlbumDetails) o, (AlbumDetails) t1);
                }

                public int compareItems(AlbumDetails left, AlbumDetails right) {
                    //handle null value fields
                    if(left == null || right == null
                            || left.getAlbumName() == null
                            || right.getAlbumName() == null
                            ) return 0;
                    return left.getAlbumName().toLowerCase()
                            .compareTo(right.getAlbumName().toLowerCase());
                }
            });
            storageUtil.storeSortOption(i);
        }catch(Exception ignored){}
    }

    /**
     * The descending order comes from comparing right before left rather than from negating the
     * result.
     */
    private void sortByAlbumNameDesc(final int i){
        try{
            Collections.sort(albums, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareItems((AlbumDetails) o, (AlbumDetails) t1);
                }

                public int compareItems(AlbumDetails left, AlbumDetails right) {
                    //handle null value fields
                    if(left == null || right == null
                            || left.getAlbumName() == null
                            || right.getAlbumName() == null
                            ) return 0;
                    return right.getAlbumName().toLowerCase()
                            .compareTo(left.getAlbumName().toLowerCase());
                }
            });
            storageUtil.storeSortOption(i);
        }catch(Exception ignored){}
    }

    /**
     * False when there is no connectivity service or no active network, or when no activity is
     * attached.
     */
    public boolean isWifiConnected(){
        Context context = getActivity();
        ConnectivityManager connectivityManager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and its type is TYPE_WIFI; a mobile connection
        // returns false.
        return !(connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null) &&
                connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Loading starts here rather than in onCreateView because recyclerView and storageUtil are set
     * there and must already exist.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadAlbums();
    }

    /**
     * Stops the Volley queue so pending art requests are not dispatched after the fragment is
     * gone.
     */
    @Override
    public void onDestroy() {
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Opens AlbumsSong with the album's fields as extras under keys such as "album_id" and
     * "album_art". The clicked image serves as a shared-element transition, matched by its
     * transition name.
     */
    @Override
    public void onSongClick(AlbumDetails album, ImageView targetImage, int position) {
        Intent intent=new Intent(getContext(), AlbumsSong.class);
            intent.putExtra("album_id", album.getAlbumId());
            intent.putExtra("total_songs", album.getTotalSongs());
            intent.putExtra("artist_name", album.getArtistName());
            intent.putExtra("album_name", album.getAlbumName());
            intent.putExtra("album_art", album.getAlbumArt());
            ActivityOptionsCompat optionsCompat=ActivityOptionsCompat
                .makeSceneTransitionAnimation(getActivity(), targetImage, ViewCompat.getTransitionName(targetImage));
        startActivity(intent, optionsCompat.toBundle());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.recyclerview_main, container, false);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
        clickListener=this;
        storageUtil = new StorageUtil(getContext());
        localDataHelper=new AppDatabaseHelper(getContext());
        // The queue is created once and reused if the view is recreated; onDestroy stops it.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getContext());
        }
        recyclerView=view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // The stored grid index 0 to 3 picks the layout; any other value sets no layout manager
        // here.
        if (storageUtil.loadGridOption() == 0) {
            useSingleColumn();
        } else if (storageUtil.loadGridOption() == 1) {
            useTwoColumns();
        } else if (storageUtil.loadGridOption() == 2) {
            useThreeColumns();
        } else if (storageUtil.loadGridOption() == 3){
            useFourColumns();
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The grid dialog preselects the stored index and maps choice n to n+1 columns; the
        // adapter is then refreshed so the rows rebind for the new span count.
        if (item.getItemId()==R.id.action_grid_option) {
            gridOptions=new String[]{"1","2","3","4"};
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
            mBuilder.setSingleChoiceItems(gridOptions, storageUtil.loadGridOption(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which==0){
                        useSingleColumn();
                        if (albumAdapter != null) albumAdapter.notifyDataSetChanged();
                    } else if (which==1){
                        useTwoColumns();
                        if (albumAdapter != null) albumAdapter.notifyDataSetChanged();
                    } else if (which==2) {
                        useThreeColumns();
                        if (albumAdapter != null) albumAdapter.notifyDataSetChanged();
                    } else if (which==3){
                        useFourColumns();
                        if (albumAdapter != null) albumAdapter.notifyDataSetChanged();
                    }
                    dialog.dismiss();
                }
            });
            mBuilder.setNeutralButton(getString(R.string.str_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            AlertDialog mDialog = mBuilder.create();
            mDialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimary);
            mDialog.show();

        } else if (item.getItemId()==R.id.action_sort_option) {
            // Dialog positions 0, 1 and 2 match the sort option values loadAlbums reads, so the
            // preselected item is the current order.
            sortOptions=new String[]{getString(R.string.str_sort_ascending), getString(R.string.str_sort_descending), getString(R.string.str_sort_artist)};
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
            mBuilder.setSingleChoiceItems(sortOptions, storageUtil.loadSortOption(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (which==0){
                        sortByAlbumName(which);
                        if (albumAdapter != null) albumAdapter.notifyDataSetChanged();
                    } else if (which==1){
                        sortByAlbumNameDesc(which);
                        if (albumAdapter != null) albumAdapter.notifyDataSetChanged();
                    } else if (which==2) {
                        sortByArtist(which);
                        if (albumAdapter != null) albumAdapter.notifyDataSetChanged();
                    }

                    dialog.dismiss();
                }
            });

            mBuilder.setNeutralButton(getString(R.string.str_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });

            AlertDialog mDialog = mBuilder.create();
            mDialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimary);
            mDialog.show();

        } else if (item.getItemId()==R.id.action_equalizer) {
            // Stored equalizer option 1 opens the in-app equalizer. Any other value tries the
            // system audio effect panel and shows a toast when no activity handles it.
            if (storageUtil.loadEqualizerOption() == 1) {
                Intent startIntent = new Intent(getActivity(), AppEqualizer.class);
                startActivity(startIntent);
            } else {
                Intent startIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                if ((startIntent.resolveActivity(getActivity().getPackageManager()) != null)) {
                    startActivityForResult(startIntent, 12345);

                } else {
                    Toast.makeText(getActivity(), getString(R.string.str_no_equalizer), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (item.getItemId()==R.id.action_identify) {
            Intent identifyIntent=new Intent(getContext(), SongIdentificationActivity.class);
            startActivity(identifyIntent);
        } else if (item.getItemId()==R.id.action_settings) {
            Intent intent=new Intent(getContext(), SettingsActivity.class);
            startActivity(intent);
        }

        // Every branch falls through to the superclass result, so this method never reports the
        // item as handled on its own.
        return super.onOptionsItemSelected(item);
    }

}
