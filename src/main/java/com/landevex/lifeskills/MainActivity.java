/*
 * Hosts a tabbed pager of content pages and owns the one MediaPlayer that those pages play audio
 * through. A page saves a title and URI in a SongStore, then clicks the off-screen playButton.
 * That button's handler reads the pair back and calls playSong, which starts playback and shows a
 * notification by starting NotificationService. Completion of the track, or a local stop
 * broadcast, resets the player and stops that service. The player and the receiver registration
 * are set up in onCreate and released in onDestroy.
 */
package com.landevex.lifeskills;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.landevex.lifeskills.adapter.TabPagerAdapter;
import com.landevex.lifeskills.helper.NotificationService;
import com.landevex.lifeskills.helper.SongStore;

import java.io.IOException;

public class MainActivity extends AppCompatActivity {

    /**
     * Shared with every page through getPlayer. playSong expects it to be idle unless it is
     * playing, and the completion listener and the stop receiver restore that idle state by
     * resetting it.
     */
    MediaPlayer player;
    TabLayout tabs;
    ViewPager pager;
    String[] itemTitles;
    /**
     * Built in code and never added to a layout; it serves only as a trigger that pages fire with
     * performClick to play the song saved in audioHelper.
     */
    Button playButton;
    SongStore audioHelper;
    Toolbar toolbar;
    /**
     * Registered in onCreate for local broadcasts with the REQUEST_PROCESSED action and
     * unregistered in onDestroy. Only a result extra naming the stop-foreground action resets
     * playback and stops the service; other values are ignored.
     */
    BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("com.landevex.prayerwins.REQUEST_RESULT");
            if (action.equals("com.landevex.prayerwins.action.stopforeground")) {
                resetPlayer();
                stopNotificationService();
            }
        }
    };

    /**
     * Builds one MainPageFragment per entry of itemTitles, in order, so tab i shows itemTitles[i].
     * Each fragment reads its "position" argument in onCreate to decide which content to show.
     */
    private void setupPager(ViewPager pager){
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < itemTitles.length; i++) {
            MainPageFragment pageFragment = new MainPageFragment();
            Bundle b = new Bundle();
            b.putInt("position", i);
            adapter.addFragment(pageFragment, itemTitles[i]);
            pageFragment.setArguments(b);
        }
        pager.setAdapter(adapter);
    }

    private void showNotification(String title){
        Intent intent = new Intent(this,NotificationService.class);
        intent.setAction("com.landevex.prayerwins.action.startforeground");
        intent.putExtra("song_title",title);
        intent.putExtra("is_playing",true);
        startService(intent);
    }

    /**
     * Stops any current notification first, then loads uri into the shared player. If a track is
     * playing, it is stopped and reset before the new source is set. Otherwise the player must
     * already be idle, as after a reset, because MediaPlayer accepts setDataSource only in that
     * state. An IOException while loading is printed, and the new track does not start.
     */
    private void playSong(String title, Uri uri) {
        stopNotificationService();
        if (player != null) {
            boolean playing = player.isPlaying();
            try {
                if (playing) {
                    player.stop();
                    player.reset();
                    player.setDataSource(this, uri);
                    player.prepare();
                    player.start();
                    showNotification(title);
                } else {
                    System.out.println(uri);
                    player.setDataSource(this, uri);
                    player.prepare();
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            player.start();
                            showNotification(title);
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // When a track ends on its own, this removes the notification and resets the player, so
        // the next playSong call takes the idle branch.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                stopNotificationService();
                resetPlayer();
            }
        });
    }

    private void resetPlayer(){
        player.reset();
    }

    /**
     * Sends the app name as the subject and a store link built from the package name as plain
     * text, through a system chooser. Any exception is reported with a simple alert whose OK
     * button just closes it.
     */
    private void shareApp(){
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT,
                    getResources().getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT,
                    "\nCheckout the app @ https://play.google.com/store/apps/details?id="
                            + getApplicationContext().getPackageName());
            startActivity(Intent.createChooser(share, "Share via"));
        }catch (Exception e){
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setMessage("Sorry! Error! Please Try After Some Time!!")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    public MediaPlayer getPlayer(){
        return player;
    }

    /**
     * stopService matches on the component, so the action set on this intent does not change which
     * service is stopped.
     */
    public void stopNotificationService(){
        Intent intent = new Intent(this,NotificationService.class);
        intent.setAction("com.landevex.prayerwins.action.stopforeground");
        stopService(intent);
    }

    /**
     * Asks for confirmation. On yes, the activity finishes and the home screen is brought up with
     * a new-task launcher intent; on no, the dialog is only dismissed.
     */
    @Override
    public void onBackPressed() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                })
                .setIcon(R.mipmap.ic_launcher)
                .show();
    }

    /**
     * Order matters here: itemTitles is loaded before setupPager reads it, and the player and
     * SongStore exist before page views ask for them. The receiver registered here is removed in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        itemTitles = getResources().getStringArray(R.array.main_item_title);
        toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        playButton = new Button(this);
        audioHelper = new SongStore(this);
        player = new MediaPlayer();
        android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter("com.landevex.prayerwins.REQUEST_PROCESSED"));
        pager = findViewById(R.id.pager);
        tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        setupPager(pager);
        // Reads back the title and URI that a page has just saved, so that saved pair, not any
        // state held in the activity, decides what plays.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = audioHelper.getSongTitle();
                Uri uri = Uri.parse(audioHelper.getSongUri());
                playSong(title, uri);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Releases the player, stops the notification service and unregisters the receiver, undoing
     * what onCreate set up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(player!=null) {
            player.release();
        }
        stopNotificationService();
        android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
    }

    /**
     * Only share_app has an action, but true is returned for every item, marking each one as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.share_app:
                shareApp();
                break;
        }
        return true;
    }
}
