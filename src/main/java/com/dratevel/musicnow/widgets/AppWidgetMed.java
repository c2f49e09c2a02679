/*
 * Home-screen widget provider that shows the current song's art, title and artist with previous,
 * play/pause and next buttons. onUpdate calls updateWidget for each widget id; updateWidget wires
 * the buttons back to this provider, loads the current song's art asynchronously through Glide and
 * pushes the finished RemoteViews from the load callbacks, optionally recolouring the buttons from
 * the art. Button taps return through onReceive, which forwards them by local broadcast to a
 * running MediaPlayerService or starts the service with a widget-specific action. onEnabled and
 * onDisabled keep a stored widget-type string recording whether medium, small or both kinds of
 * widget are placed.
 */
package com.dratevel.musicnow.widgets;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.widget.RemoteViews;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.MainActivity;
import com.dratevel.musicnow.views.MediaPlayerService;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;
import unnamed.Song;
import unnamed.StorageUtil;

public class AppWidgetMed extends AppWidgetProvider {

    /**
     * Reassigned in updateWidget, onEnabled and onDisabled; tintButtons reads whatever instance
     * updateWidget last assigned.
     */
    private StorageUtil storageUtil;

    /**
     * Tapping the art opens MainActivity; the fixed request code 10 and zero flags mean every call
     * yields the same PendingIntent.
     */
    private PendingIntent buildOpenAppIntent(Context context, String action) {
        Intent intent = new Intent(context, MainActivity.class);
        return PendingIntent.getActivity(context, 10, intent, 0);
    }

    /**
     * Matches by fully qualified class name against the running-service list; with no
     * ActivityManager it reports false.
     */
    private boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service :
                    manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With tinting on, Palette works asynchronously and this listener sends a second update
     * carrying the light vibrant colour, or white if the art has no such swatch. With tinting off
     * the buttons turn white and the update is sent at once.
     */
    private void tintButtons(Bitmap bitmap, RemoteViews views,
                             AppWidgetManager appWidgetManager, int appWidgetId){
        if(storageUtil.isWidgetButtonTintEnabled()){
            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(@NonNull Palette p) {
                    Palette.Swatch textSwatch = p.getLightVibrantSwatch();
                    if(textSwatch == null){
                        views.setInt(R.id.previousSongId, "setColorFilter", Color.WHITE);
                        views.setInt(R.id.playPauseSongId, "setColorFilter", Color.WHITE);
                        views.setInt(R.id.nextSongId, "setColorFilter", Color.WHITE);
                    } else{
                        Log.e("WidgetButtons","Inside palette");
                        views.setInt(R.id.previousSongId, "setColorFilter", textSwatch.getRgb());
                        views.setInt(R.id.playPauseSongId, "setColorFilter", textSwatch.getRgb());
                        views.setInt(R.id.nextSongId, "setColorFilter", textSwatch.getRgb());
                    }

                    // Sends the whole shared RemoteViews again, so art and text set earlier go out
                    // along with the new colours.
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                }
            });
        } else{
            views.setInt(R.id.previousSongId, "setColorFilter", Color.WHITE);
            views.setInt(R.id.playPauseSongId, "setColorFilter", Color.WHITE);
            views.setInt(R.id.nextSongId, "setColorFilter", Color.WHITE);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Addressed to getClass(), so a subclass's buttons broadcast to that subclass. All three
     * buttons use request code 0, yet they get separate PendingIntents because the action is part
     * of intent matching; FLAG_UPDATE_CURRENT reuses an existing one.
     */
    protected PendingIntent buildActionIntent(Context context, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** The widget's layout; AppWidgetSmall gives its own, with the same ids. */
    protected int getLayoutId() {
        return R.layout.appwidget_med;
    }

    void updateWidget(final Context context, final AppWidgetManager appWidgetManager,
                      final int appWidgetId) {
        Log.e("Widget","UpdateAppWidget");
        // One final RemoteViews is shared by every callback below; each updateAppWidget call sends
        // everything set on it so far.
        final RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());

        storageUtil = new StorageUtil(context);

        views.setOnClickPendingIntent(R.id.previousSongId,
                buildActionIntent(context,"previousSongOnClick"));
        views.setOnClickPendingIntent(R.id.playPauseSongId,
                buildActionIntent(context,"playPauseSongOnClick"));
        views.setOnClickPendingIntent(R.id.nextSongId,
                buildActionIntent(context,"nextSongOnClick"));

        views.setOnClickPendingIntent(R.id.widgetAlbumArtId, buildOpenAppIntent(context,"refreshOnClick"));

        // With no song list, only the click handlers reach the widget, with no text.
        if (storageUtil.getSongList() != null) {
            try {
                // The bitmap is loaded from the current song's path, limited to 480x342, and
                // submit() starts the load with no view target, so results arrive only through the
                // listener. An index outside the song list throws inside this try; the catch
                // swallows it and nothing is sent for this widget.
                Glide.with(context)
                        .asBitmap()
                        .load((storageUtil.getSongList().get(storageUtil.getCurrentSongIndex()).getPath()))
                        .apply(new RequestOptions().override(480, 342))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Bitmap> target,
                                                        boolean isFirstResource){
                                // On failure the note icon stands in for the art, and title,
                                // artist and the play/pause icon are still shown. The tint is left
                                // as it was.
                                views.setImageViewBitmap(R.id.albumArtId,
                                        BitmapFactory.decodeResource(context.getResources(),
                                                R.drawable.ic_music_note));
                                // When no service instance exists, the play/pause icon keeps
                                // whatever the layout or an earlier update set.
                                if (MediaPlayerService.instance != null)
                                    views.setImageViewResource(R.id.playPauseSongId, MediaPlayerService.instance.mediaPlayer.isPlaying()
                                            ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget);
                                views.setTextViewText(R.id.songTitleId, storageUtil.getSongList()
                                        .get(storageUtil.getCurrentSongIndex()).getTitle());
                                views.setTextViewText(R.id.songInfoId, storageUtil.getSongList()
                                        .get(storageUtil.getCurrentSongIndex()).getArtist());

                                appWidgetManager.updateAppWidget(appWidgetId, views);
                                // Returning false lets Glide carry on with its usual failure
                                // handling after this update.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model,
                                                           Target<Bitmap> target,
                                                           DataSource dataSource,
                                                           boolean isFirstResource) {
                                views.setImageViewBitmap(R.id.albumArtId, resource);
                                views.setTextViewText(R.id.songTitleId, storageUtil.getSongList()
                                        .get(storageUtil.getCurrentSongIndex()).getTitle());
                                views.setTextViewText(R.id.songInfoId, storageUtil.getSongList()
                                        .get(storageUtil.getCurrentSongIndex()).getArtist());

                                // Both branches call tintButtons and differ only in the icon; when
                                // the service instance is null, no tint is applied and the buttons
                                // keep their earlier colour.
                                if (MediaPlayerService.instance != null) {
                                    if (MediaPlayerService.instance.mediaPlayer.isPlaying()) {
                                        views.setImageViewResource(R.id.playPauseSongId,
                                                R.drawable.ic_pause_widget);
                                        tintButtons(resource, views, appWidgetManager, appWidgetId);
                                    } else {
                                        views.setImageViewResource(R.id.playPauseSongId,
                                                R.drawable.ic_play_widget);
                                        tintButtons(resource, views, appWidgetManager, appWidgetId);
                                    }
                                }

                                // Sends art, text and icon now; with tinting on, the colours
                                // follow in Palette's later update.
                                appWidgetManager.updateAppWidget(appWidgetId, views);
                                return false;
                            }
                        }).submit();
            } catch (Exception e){
            }
        } else {
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Widget type bookkeeping: removing the last medium widget drops
        // "WidgetMediumAndWidgetSmall" to "WidgetSmall" and otherwise clears it. getWidgetType
        // must not return null here.
        storageUtil = new StorageUtil(context);
        if(storageUtil.getWidgetType().equals("WidgetMediumAndWidgetSmall")){
            storageUtil.setWidgetType("WidgetSmall");
        } else {
            storageUtil.setWidgetType("");
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        storageUtil = new StorageUtil(context);
        // First medium widget placed: a stored "WidgetSmall" becomes "WidgetMediumAndWidgetSmall",
        // anything else becomes "WidgetMedium"; for example "" turns into "WidgetMedium".
        if(storageUtil.getWidgetType().equals("WidgetSmall")){
            storageUtil.setWidgetType("WidgetMediumAndWidgetSmall");
        } else{
            storageUtil.setWidgetType("WidgetMedium");
        }
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // super.onReceive sends the standard widget broadcasts on to onUpdate, onEnabled and the
        // rest; the three custom button actions are matched below.
        super.onReceive(context, intent);
        if(intent.getAction().equals("nextSongOnClick")){
            // A running service gets an in-process local broadcast; otherwise the service is
            // started with the matching _WIDGET action. From API 26 a background start needs
            // startForegroundService, which obliges the service to call startForeground promptly.
            if(isServiceRunning(MediaPlayerService.class, context)){
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent("com.dratevel.musicnow.ACTION_PLAY_NEXT"));
            } else{
                Intent serviceIntent = new Intent(context, MediaPlayerService.class);
                serviceIntent.setAction("com.dratevel.musicnow.ACTION_PLAY_NEXT_WIDGET");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            }
        } else if(intent.getAction().equals("previousSongOnClick")){
            if(isServiceRunning(MediaPlayerService.class, context)){
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent("com.dratevel.musicnow.ACTION_PLAY_PREVIOUS"));
            } else{
                Intent serviceIntent = new Intent(context, MediaPlayerService.class);
                serviceIntent.setAction("com.dratevel.musicnow.ACTION_PLAY_PREVIOUS_WIDGET");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            }
        } else if(intent.getAction().equals("playPauseSongOnClick")){
            if(isServiceRunning(MediaPlayerService.class, context)){
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent("com.dratevel.musicnow.ACTION_PLAY_SLIDE_PLAY_PAUSE"));
            } else{
                Intent serviceIntent = new Intent(context, MediaPlayerService.class);
                serviceIntent.setAction("com.dratevel.musicnow.ACTION_PLAY_SLIDE_PLAY_PAUSE_WIDGET");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        Log.e("Widget","onUpdate");
        // Each placed widget id is refreshed independently through updateWidget.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
