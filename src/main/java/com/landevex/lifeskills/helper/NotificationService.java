/*
 * Runs a started service that shows an ongoing media-style foreground notification and removes it
 * on request. onStartCommand dispatches on the intent action: the start action builds the
 * notification from a custom layout whose play, next, previous and collapse buttons send their own
 * actions back to this service, and the stop action broadcasts a local result, removes the
 * notification and stops the service. The LocalBroadcastManager field is set on each start command
 * and must be set before broadcastRequestProcessed runs.
 */
package com.landevex.lifeskills.helper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.landevex.lifeskills.R;

import java.util.Objects;

public class NotificationService extends Service {
    /**
     * Last notification built by showPlaybackNotification; replaced on each start action.
     */
    Notification status;
    android.support.v4.content.LocalBroadcastManager localBroadcastManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a generic ongoing notification on channel "LifeSkills", created with IMPORTANCE_NONE,
     * and makes the service foreground under id 2, apart from the playback notification's id 101.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void startForegroundWithChannel() {
        String NOTIFICATION_CHANNEL_ID = "LifeSkills";
        String channelName = "My Background Service";
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        assert manager != null;
        manager.createNotificationChannel(chan);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder
                .setOngoing(true)
                .setContentTitle("App is running in background")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory("service")
                .build();
        startForeground(2, notification);
    }
    /**
     * Inflates the action_notify layout, points its buttons at this service and makes the service
     * foreground with that view as notification 101; the play button shows a pause icon when
     * isPlaying is true and a play icon otherwise.
     */
    @SuppressLint("NewApi")
    private void showPlaybackNotification(String songTitle,boolean isPlaying) {
        RemoteViews views = new RemoteViews(getPackageName(),
                R.layout.action_notify);

        views.setViewVisibility(R.id.status_bar_icon, View.GONE);
        views.setViewVisibility(R.id.status_bar_album_art, View.VISIBLE);

        views.setImageViewBitmap(R.id.status_bar_album_art,
                IconLoader.loadLauncherIcon(this));

        Intent notificationIntent = new Intent();
        // Tapping the notification body launches whichever activity handles this action, in a new
        // task with any existing one cleared.
        notificationIntent.setAction("com.landevex.prayerwins.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Intent previousIntent = new Intent(this, NotificationService.class);
        previousIntent.setAction("com.landevex.prayerwins.action.prev");
        // All service PendingIntents share request code 0 yet stay distinct, because Intent
        // equality compares actions and each button's action differs.
        PendingIntent ppreviousIntent = PendingIntent.getService(this, 0,
                previousIntent, 0);

        Intent playIntent = new Intent(this, NotificationService.class);
        playIntent.setAction("com.landevex.prayerwins.action.play");
        PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);

        Intent nextIntent = new Intent(this, NotificationService.class);
        nextIntent.setAction("com.landevex.prayerwins.action.next");
        PendingIntent pnextIntent = PendingIntent.getService(this, 0,
                nextIntent, 0);

        Intent stopForegroundIntent = new Intent(this, NotificationService.class);
        stopForegroundIntent.setAction("com.landevex.prayerwins.action.stopforeground");
        PendingIntent stopForegroundPendingIntent = PendingIntent.getService(this, 0, stopForegroundIntent, 0);

        views.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
        views.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
        views.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);
        // The collapse button sends the stop action, so onStartCommand removes the notification
        // and stops the service.
        views.setOnClickPendingIntent(R.id.status_bar_collapse, stopForegroundPendingIntent);

        views.setImageViewResource(R.id.status_bar_play, isPlaying ? R.drawable.apollo_holo_dark_pause :
                R.drawable.apollo_holo_dark_play);

        // The track name comes from SongStore's saved title, which is empty when none is saved.
        views.setTextViewText(R.id.status_bar_track_name, new SongStore(getApplicationContext()).getSongTitle());

        status = new NotificationCompat.Builder(this, "MyId").build();
        status.contentView = views;
        // Assigning flags replaces whatever the builder set, leaving only the ongoing flag so the
        // user can't swipe it away.
        status.flags = Notification.FLAG_ONGOING_EVENT;
        status.icon = R.drawable.ic_audio_top;
        status.contentIntent = pendingIntent;
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // On API 26 and up, status is posted on the channel "MyId", which must exist first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "MyId";
            CharSequence CHANNEL_NAME = getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            assert mNotifyMgr != null;
            mNotifyMgr.createNotificationChannel(notificationChannel);
            startForeground(101, status);
        }else{
            startForeground(101, status);
        }
    }
    /*
    Sends the request result as a local broadcast.
     */
    public void broadcastRequestProcessed(String result){
        // Must run after onStartCommand has set localBroadcastManager.
        Intent intent = new Intent("com.landevex.prayerwins.REQUEST_PROCESSED");

        // A null result sends the broadcast with no result extra.
        if(result!=null){
            intent.putExtra("com.landevex.prayerwins.REQUEST_RESULT",result);
        }
        localBroadcastManager.sendBroadcast(intent);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set on each start so it is ready before any broadcast; getInstance returns one
        // process-wide instance.
        localBroadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(this);

        try {
            // Objects.equals lets a null action fall through to the default return without a
            // NullPointerException.
            String action = intent.getAction();
            if (Objects.equals(action, "com.landevex.prayerwins.action.startforeground")) {
                String songTitle = intent.getStringExtra("song_title");
                // is_playing defaults to false, so a missing extra shows the play icon.
                boolean prayerPlaying = intent.getBooleanExtra("is_playing",false);
                showPlaybackNotification(songTitle,prayerPlaying);
                return START_STICKY;
            } else if (Objects.equals(action, "com.landevex.prayerwins.action.stopforeground")) {
                Log.i("NotificationService", "Received Stop Foreground Intent");
                // Listeners hear of the stop before the notification is removed and the service
                // stops.
                broadcastRequestProcessed("com.landevex.prayerwins.action.stopforeground");
                stopForeground(true);
                stopSelf();
                return START_STICKY;
            }
        } catch (Exception e) {
            // Any exception, including one from a null intent after a sticky restart, is printed
            // and the service still returns START_STICKY.
            e.printStackTrace();
        }
        return START_STICKY;
    }



}
