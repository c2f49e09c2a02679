/*
 * Shows the lyrics of the song passed in the "SongDetails" bundle over a background of its album
 * art. onCreate loads the art with Glide, and only once the art or the placeholder is ready does
 * iniStepForLyrics start the lookup. The lookup reads a cached .lrc file from MusicPlayer/Lyrics
 * if there is one. Otherwise, when online and the setting allows it, it searches a remote lyrics
 * service by "title-artist" and then by title alone. It downloads the first match's base64
 * content, writes it to the cache file and reads that file back for display. A separate dialog
 * fetches lyrics from a lyrics web page on a background thread, and all paths share song, artist,
 * duration, id, mQueue and songMetaDataTextView.
 */
package com.dratevel.musicnow.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import com.android.volley.Request;
import com.dratevel.musicnow.R;

import unnamed.ContextFontWrapper;
import unnamed.ErrorLogger;
import unnamed.Song;
import unnamed.StorageUtil;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class LyricsActivity extends AppCompatActivity
{
    private final static String TAG = LyricsActivity.class.getName();
    private ImageView lyricsBackground;
    private Handler handler=new Handler();
    private RequestQueue mQueue;
    private TextView songMetaDataTextView;
    /**
     * duration, artist, id and song are filled in onCreate from the incoming Song and must be set
     * before any lookup, because they build both the search keywords and the cache file name.
     */
    private String duration,artist; private long id;
    private String song;
    private Runnable runnable;
    private StorageUtil storageUtil;
    /**
     * Each line read by readLyricsFile is appended here, and nothing shown here clears the list,
     * so repeated reads accumulate.
     */
    private ArrayList<String> lyricsList=new ArrayList<>();
    /**
     * Root folder for app files; cached lyrics live in its Lyrics subfolder.
     */
    private String appRoot=Environment.getExternalStorageDirectory()+ File.separator +"MusicPlayer";

    private boolean checkIfLyricsFileExists(@NonNull String title){
        title=title+".lrc";
        File checkLyrics=new File(Environment.getExternalStorageDirectory()+ File.separator +"MusicPlayer");
        File[] lyrics=checkLyrics.listFiles();
        if (lyrics.length>0){
            return lyrics[0].getName().equals(title);
        }
        return false;

    }

    /**
     * Builds the cache name from the title plus the song id, with path separators replaced so the
     * name stays inside the Lyrics folder; e.g. title "AC/DC Live" with id 42 gives "AC_DC
     * Live42.lrc".
     */
    private String lyricsFileName(){
        return (song+id+".lrc").replace(File.separatorChar,'_');
    }

    /**
     * Returns true only if the MusicPlayer root folder exists; the Lyrics subfolder is not checked
     * here.
     */
    private boolean checkIfFolderExists(){
        File createFolder=new File(Environment.getExternalStorageDirectory()+ File.separator +"MusicPlayer");
        if (createFolder.exists()){
            return true;

        }
        return false;
    }

    /**
     * Writes downloaded lyrics to the cache file and then shows them through readLyricsFile, so
     * the screen always displays what was saved on disk.
     */
    private void createLyricsFile(String lyricsInfo){
        String root=Environment.getExternalStorageDirectory()+ File.separator +"MusicPlayer/Lyrics";
        File lyricsFolder=new File(root);
        // FileOutputStream truncates the file, so a re-download replaces the old lyrics instead of
        // appending to them.
        if (lyricsFolder.exists()){
            Log.e("Path exists",root);
            File outputFile=new File(root,lyricsFileName());
            OutputStream outputStream=null;
            try {
                outputFile.createNewFile();
                outputStream=new FileOutputStream(outputFile);
                OutputStreamWriter outputStreamWriter=new OutputStreamWriter(outputStream);
                outputStreamWriter.append(lyricsInfo);
                // Closing the writer flushes its buffered characters into outputStream; the
                // finally block closes the stream again when an exception stops the write part
                // way.
                outputStreamWriter.close();
                outputStream.flush();
                outputStream.close();
                readLyricsFile(outputFile.getAbsolutePath());
            } catch (IOException e) {
                Log.e("Exception", "File write failed: " + e.toString());
            } finally {
                if (outputStream!=null){
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        else {
            // When the Lyrics folder is missing, the root and Lyrics folders are created and the
            // method calls itself, so the second call can write the file. If the root cannot be
            // created, nothing is written or shown.
            File musicRootFolder=new File(appRoot);
            musicRootFolder.mkdirs();
            if (musicRootFolder.exists()){
                File f=new File(musicRootFolder,"/Lyrics");
                f.mkdirs();
                Log.e("Path doesnt exist",f.getAbsolutePath());
                createLyricsFile(lyricsInfo);
            }
        }
    }

    /**
     * Second step of the online lookup: it fetches the lyrics chosen by a search result's id and
     * access key, asking for lrc format in UTF-8.
     */
    private void displayLyrics(String id,String accessKey){
        String detailedUrl="http://lyrics.kugou.com/download?ver=1&client=pc&id="+id+"&accesskey="+accessKey
                +"&fmt=lrc&charset=utf8";
        Log.e("Lyrics url: ",detailedUrl);
        // A one-element array lets the anonymous listener store the decoded text, because captured
        // locals must be effectively final.
        final String[] decodedLyrics = new String[1];
        mQueue.add(new JsonObjectRequest(Request.Method.GET, detailedUrl, null,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseLyricsResponse((JSONObject) response);
                    }

                    public void parseLyricsResponse(JSONObject lyricsRespObj) {
                        try {
                            // The "content" field holds base64 lyrics; decoding it as UTF-8 yields
                            // the lrc text that is written to the cache file.
                            String  base64_lyrics=lyricsRespObj.getString("content");
                            byte[] data = Base64.decode(base64_lyrics, Base64.DEFAULT);
                            decodedLyrics[0] = new String(data, "UTF-8");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    createLyricsFile(decodedLyrics[0]);
                                }
                            });



                        } catch (JSONException e){
                            ErrorLogger.logException(e);
                            findViewById(R.id.load_lyrics_from_online).setVisibility(View.GONE);
                            songMetaDataTextView.setText("No lyrics found.\n Try editing song tags\n Or try advance search from above");
                        } catch (UnsupportedEncodingException e) {
                            ErrorLogger.logException(e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request failure, network or HTTP, shows the connection message and leaves
                // any cache untouched.
                ErrorLogger.logException(error);
                songMetaDataTextView.setText("Lyrics could not be loaded.\nCheck your connection and try again.");
            }
        }));
    }

    /**
     * Fallback search that uses the trimmed title alone, plus the song duration. An empty result
     * ends the chain with the no-lyrics message, and a result ends in displayLyrics.
     */
    private void getHashForAudioWithSong(){
        if (song!=null){
            String toSearchSong=song;
            String url="http://lyrics.kugou.com/search?ver=1&man=yes&client=pc&keyword="+Uri.encode(toSearchSong.trim())+"&duration="+duration+"&hash=";
            Log.e("Song search url: ",url);
            mQueue.add(new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            parseSearchResponse((JSONObject) response);
                        }

                        public void parseSearchResponse(JSONObject searchRespObj) {
                            try {
                                // getJSONArray throws instead of returning null when "candidates"
                                // is missing, so that case goes to the catch, which only logs and
                                // leaves the text unchanged.
                                JSONArray candidates = searchRespObj.getJSONArray("candidates");
                                if (candidates!=null && candidates.length()!=0){

                                    // Only the first candidate is used; its id and accesskey are
                                    // the two values the download request needs.
                                    JSONObject firstCandidate = candidates.getJSONObject(0);
                                    String id = firstCandidate.getString("id");
                                    String accessKey = firstCandidate.getString("accesskey");
                                    Log.e("id and accessKey: ", id + ": " + accessKey);
                                    displayLyrics(id, accessKey);
                                }
                                else{
                                    findViewById(R.id.load_lyrics_from_online).setVisibility(View.GONE);
                                    songMetaDataTextView.setText("No lyrics found.\n Try editing song tags\n Or try advance search from above");
                                }
                            } catch (JSONException e){
                                ErrorLogger.logException(e);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorLogger.logException(error);
                    songMetaDataTextView.setText("Lyrics could not be loaded.\nCheck your connection and try again.");
                }
            }));

        }
    }

    /**
     * First search, run only when both title and artist are known. The keyword is "title-artist"
     * with each part trimmed, e.g. "Hello" and " Adele " give "Hello-Adele". When this search
     * returns no candidates, it falls back to getHashForAudioWithSong.
     */
    private void getHashForAudioWithSongAndArtist(){
        if (song!=null && artist!=null){

            String toSearchSongArtist=song.trim()+"-"+artist.trim();
            String url="http://lyrics.kugou.com/search?ver=1&man=yes&client=pc&keyword="+Uri.encode(toSearchSongArtist)+"&duration="+duration+"&hash=";
            Log.e("Song search url: ",url);
            mQueue.add(new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            parseSearchResponse((JSONObject) response);
                        }

                        public void parseSearchResponse(JSONObject searchRespObj) {
                            try {
                                JSONArray candidates = searchRespObj.getJSONArray("candidates");
                                if (candidates!=null && candidates.length()!=0){

                                    JSONObject firstCandidate = candidates.getJSONObject(0);
                                    String id = firstCandidate.getString("id");
                                    String accessKey = firstCandidate.getString("accesskey");
                                    Log.e("id and accessKey: ", id + ": " + accessKey);
                                    displayLyrics(id, accessKey);
                                }
                                else {
                                    getHashForAudioWithSong();
                                }
                            } catch (JSONException e){
                                ErrorLogger.logException(e);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorLogger.logException(error);
                    songMetaDataTextView.setText("Lyrics could not be loaded.\nCheck your connection and try again.");
                }
            }));

        }
    }

    /**
     * Decides between the cached file and a download. In every branch a missing file leads to:
     * offline shows a toast, a lyrics setting of 0 starts the title-artist search, and any other
     * setting shows the enable-online message.
     */
    private void iniStepForLyrics(){
        if (checkIfFolderExists()){                     //music player folder exists
            File lyricsFolder=new File(appRoot,"/Lyrics");
            if (lyricsFolder.exists()){                     //lyrics folder exists
                File checkSong=new File(appRoot+"/Lyrics",lyricsFileName());
                if (checkSong.exists()){                    //lyrics file exists
                    readLyricsFile(appRoot+"/Lyrics/"+lyricsFileName());
                }
                else{                                     //no lyrics file exist.
                    //get hash and download lyrics.
                    if (!isOnline()){
                        Toast.makeText(this,getResources().getString(R.string.enable_wifi_for_lyrics),Toast.LENGTH_SHORT).show();
                    }
                    else{
                        if (storageUtil.getOnlineLyricsSetting()==0){
                            getHashForAudioWithSongAndArtist();
                        }
                        else{
                            findViewById(R.id.load_lyrics_from_online).setVisibility(View.GONE);
                            songMetaDataTextView.setText("Lyrics not downloaded\nEnable online lyrics support.");
                        }
                    }
                }
            }else{                                      //lyrics folder doesnt exist.
                // The Lyrics folder is created here. If mkdirs fails, nothing more happens and the
                // text stays blank.
                File musicRootFolder=new File(appRoot,"/Lyrics");
                if (musicRootFolder.mkdirs()){
                    File checkSong=new File(appRoot+"/Lyrics",lyricsFileName());
                    // The folder was just created, so this file check finds nothing and the flow
                    // goes on to the online path.
                    if (checkSong.exists()){                //lyrics file exists
                        readLyricsFile(appRoot+"/Lyrics/"+lyricsFileName());
                    }
                    else{                                   //no lyrics file exist.
                        //get hash and download lyrics.
                        if (!isOnline()){
                            Toast.makeText(this,getResources().getString(R.string.enable_wifi_for_lyrics),Toast.LENGTH_SHORT).show();
                        }
                        else{
                            if (storageUtil.getOnlineLyricsSetting()==0){
                                getHashForAudioWithSongAndArtist();
                            }
                            else{
                                findViewById(R.id.load_lyrics_from_online).setVisibility(View.GONE);
                                songMetaDataTextView.setText("Lyrics not downloaded.\nEnable online lyrics support.");
                            }
                        }
                    }
                }
            }

        }
        else {                  //If musicplayer Music Player folder doesnt exist.
            if (!isOnline()){
                Toast.makeText(this,getResources().getString(R.string.enable_wifi_for_lyrics),Toast.LENGTH_SHORT).show();
            }
            else{
                if (storageUtil.getOnlineLyricsSetting()==0){
                    //download from online
                    getHashForAudioWithSongAndArtist();
                }else{
                    findViewById(R.id.load_lyrics_from_online).setVisibility(View.GONE);
                    songMetaDataTextView.setText("Lyrics not downloaded\nEnable online lyrics support.");
                }
            }
        }
    }

    /**
     * Reads the lrc file line by line, shows the text without bracketed tags and hides the
     * online-load button first, whether or not the read succeeds.
     */
    private void readLyricsFile(String lyricsPath){
            File checkLyrics=new File(lyricsPath);
            Log.e("Lyrics path: ",checkLyrics.getAbsolutePath());
            StringBuilder lyricsRead=new StringBuilder();
            String line;
            findViewById(R.id.load_lyrics_from_online).setVisibility(View.GONE);
            BufferedReader bufferedReader=null;
            try {
                bufferedReader = new BufferedReader(new FileReader(checkLyrics));

            while ((line=bufferedReader.readLine())!=null){
                lyricsRead.append(line);
                lyricsRead.append('\n');
                lyricsList.add(line);
            }
                bufferedReader.close();
            }catch (IOException e){
                ErrorLogger.logException(e);
                songMetaDataTextView.setText("Lyrics could not be read.");
                return;
            } finally {
                if (bufferedReader!=null){
                    try {
                        bufferedReader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            String lyricsText=lyricsRead.toString();
            // strip the [mm:ss.xx] timestamps of the lrc format
            lyricsText=lyricsText.replaceAll("\\[.*\\]","");
            songMetaDataTextView.setText(lyricsText);
    }

    /**
     * Manual search dialog: both fields are required, and the dialog closes as soon as a search
     * starts, showing "Loading.." until the background thread posts a result.
     */
    public void advanceLyricsSearch(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View advanceLyricsSearchView = LayoutInflater.from(this).inflate(R.layout.dialog_lyrics, null);

        final EditText artist_edit_text = advanceLyricsSearchView.findViewById(R.id.artist_to_be_search);
        final EditText song_edit_text = advanceLyricsSearchView.findViewById(R.id.song_to_be_search);
        ImageView close = advanceLyricsSearchView.findViewById(R.id.close_lyrics_dialog);
        ImageView search = advanceLyricsSearchView.findViewById(R.id.search_lyrics);
        dialogBuilder.setView(advanceLyricsSearchView);
        final AlertDialog dialog = dialogBuilder.create();

        // A transparent window background and full-width layout let the custom dialog view define
        // the dialog's look.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //create and show the dialog
        dialog.show();

        // One-element arrays let the worker thread assign the fetched page and lyrics from inside
        // anonymous classes.
        final Document[] document = new Document[1];
        final String[] lyrics = new String[1];

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (song_edit_text.getText().toString().isEmpty() || artist_edit_text.getText().toString().isEmpty()) {
                    Toast.makeText(LyricsActivity.this, "Fill both fields", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    songMetaDataTextView.setText("Loading..");
                    // The page fetch runs on a separate thread because Android rejects network
                    // calls on the main thread, and every result goes back through runOnUiThread
                    // to update the view.
                    Thread searchThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The page path is built from the lowercased inputs with spaces
                                // removed; e.g. artist "Pink Floyd" and song "Time" give the path
                                // segments pinkfloyd/time.html.
                                document[0] = Jsoup.connect
                                        ("https://www.azlyrics.com/lyrics/" +
                                                artist_edit_text.getText().toString().replace(" ", "").toLowerCase()
                                                + "/"+song_edit_text.getText().toString().replace(" ", "").toLowerCase()
                                                + ".html")
                                        .get();
                                // Lyrics are taken from the eighth div inside the nested
                                // container, row and column divs, and Html.fromHtml turns that
                                // markup into plain text. A page with fewer divs throws
                                // IndexOutOfBoundsException, which the catch turns into "No lyrics
                                // found".
                                lyrics[0] = String.valueOf(Html.fromHtml(document[0].select("div[class=container main-page]")
                                        .select("div[class=row]")
                                        .select("div[class=col-xs-12 col-lg-8 text-center]")
                                        .select("div").get(7).toString()));

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (lyrics[0].isEmpty()){
                                            songMetaDataTextView.setText("No lyrics found");
                                        }
                                        else {
                                            songMetaDataTextView.setText(lyrics[0].replace("<br>", "\n"));
                                            Log.e("Lyrics: ", lyrics[0].replace("<br>", "\n"));
                                        }
                                    }
                                });

                            } catch (IOException | IndexOutOfBoundsException e) {
                                ErrorLogger.logException(e);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        songMetaDataTextView.setText("No lyrics found");
                                    }
                                });
                            }
                        }
                    });
                    searchThread.start();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped twice: first with the saved font setting, then by
        // Calligraphy, so the activity's views are inflated with the chosen font.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(ContextFontWrapper.wrap(newBase,
                ContextFontWrapper.getSavedSetting(newBase))));
    }

    /**
     * A public method that takes a View, the signature a layout onClick attribute needs; it
     * behaves exactly like the back button.
     */
    public void goBAckImageView(View view){
        onBackPressed();
    }

    /**
     * Counts only an active Wi-Fi or mobile connection as online; a missing ConnectivityManager,
     * no active network or any other network type returns false.
     */
    public boolean isOnline(){

        ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        }

        NetworkInfo activeNetwork = mgr.getActiveNetworkInfo();
        if (activeNetwork != null &&
                (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ||
                        activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)) {
            return true;
        }
        return false;
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics);
        lyricsBackground = findViewById(R.id.lyrics_background);
        songMetaDataTextView=findViewById(R.id.songMetaDataTextView);
        songMetaDataTextView.setText(" ");
        mQueue= Volley.newRequestQueue(this);
        storageUtil=new StorageUtil(this);

        // With full screen enabled the status bar is hidden; otherwise full screen is cleared and,
        // from Lollipop on, the status bar is painted black.
        if (storageUtil.isFullScreenEnabled()){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }
        Song incomingSong=(Song)getIntent().getBundleExtra("SongDetails").getSerializable("SongInfoModelObj");
        if (incomingSong!=null){
            duration=String.valueOf(incomingSong.getDuration());
            id=incomingSong.getId();
            song=incomingSong.getTitle();
            artist=incomingSong.getArtist();

            // The lyrics lookup starts only from inside these callbacks, so it waits until either
            // the album art or the placeholder has been set as the background.
            Glide.with(getApplicationContext()).asBitmap().load(incomingSong.getPath()).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // When the art fails to load, the placeholder is loaded instead and
                            // the lookup runs once it is ready. Returning false leaves the failure
                            // to Glide's normal handling.
                            Glide.with(getApplicationContext()).asBitmap().load(Integer.valueOf(R.drawable.placeholder_image)).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                                    lyricsBackground.setImageBitmap(resource);
                                    iniStepForLyrics();
                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            lyricsBackground.setImageBitmap(resource);
                            iniStepForLyrics();
                            // Returning true tells Glide the listener has handled the bitmap,
                            // since the background is set by hand here.
                            return true;
                        }
                    }).submit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending posts of runnable from the handler when the activity is destroyed.
        handler.removeCallbacks(runnable);
    }

}
