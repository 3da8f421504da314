/*
 * Exercises talk playback end to end. Tapping a grid item starts the activity's MediaPlayer on
 * that raw track, saves its title and uri through SongStore, and starts NotificationService with
 * the start action. The tests also cover the service's stop action, a reply other than stop, the
 * end of a track and a null restart. nextStartedService hands the recorded start intent to a
 * service built by hand, and the looper is idled after each step because callbacks and broadcasts
 * arrive on it.
 */
package com.landevex.lifeskills;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.landevex.lifeskills.adapter.TabPagerAdapter;
import com.landevex.lifeskills.helper.NotificationService;
import com.landevex.lifeskills.helper.SongStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * The start and stop actions the service handles: the first test checks that the activity
     * sends START, and the second sends STOP to the service directly.
     */
    private static final String START = "com.landevex.prayerwins.action.startforeground";
    private static final String STOP = "com.landevex.prayerwins.action.stopforeground";

    private MainActivity activity;
    private String[] skills;

    @Before
    public void setUp() {
        // The host's set-up: Robolectric's MediaPlayer needs each source's length, here 5 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        activity = Robolectric.setupActivity(MainActivity.class);
        skills = activity.getResources().getStringArray(R.array.life_skills);
    }

    /** Taps grid item n with a down and an up touch, as a finger would. */
    private void tap(int n) {
        ViewPager pager = activity.findViewById(R.id.pager);
        View page = ((TabPagerAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView items = page.findViewById(R.id.items);
        View item = items.getChildAt(n);
        // getX and getY are relative to the RecyclerView, which is the view receiving the events,
        // so the touch lands at the centre of child n.
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        items.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up land at the same point 50 ms apart, well short of a long press, so the item
        // sees a tap; the looper is then drained so click handling and playback start before the
        // caller asserts.
        items.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleMainLooper();
    }

    private DataSource track(int rawId) {
        // Builds the same android.resource uri form that the app stores, so equality with the
        // player's recorded DataSource comes down to the raw id.
        return DataSource.toDataSource(activity, Uri.parse("android.resource://com.landevex.lifeskills/" + rawId));
    }

    private Intent nextStartedService() {
        // Each call removes and returns the oldest unread started-service intent, so successive
        // calls walk the starts in order.
        return shadowOf(activity).getNextStartedService();
    }

    @Test
    public void tapPlaysThatTalkAndAnotherTapSwitches() {
        tap(2);
        MediaPlayer player = activity.getPlayer();
        assertTrue(player.isPlaying());
        assertEquals(track(R.raw.how_goodthings_happen_me), shadowOf(player).getDataSource());
        // A separate SongStore instance sees the title and uri saved during the tap, so the store
        // keeps them outside any single instance.
        SongStore store = new SongStore(activity);
        assertEquals(skills[2], store.getSongTitle());
        assertEquals("android.resource://com.landevex.lifeskills/" + R.raw.how_goodthings_happen_me, store.getSongUri());
        Intent started = nextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        assertEquals(START, started.getAction());
        assertEquals(skills[2], started.getStringExtra("song_title"));

        // The same player object plays the new track, so switching changes its source rather than
        // replacing the MediaPlayer; the next started service is the second start intent.
        tap(5);
        assertTrue(player.isPlaying());
        assertEquals(track(R.raw.love_enemy), shadowOf(player).getDataSource());
        assertEquals(skills[5], nextStartedService().getStringExtra("song_title"));
    }

    @Test
    public void notificationServiceShowsPlaybackAndStopResetsThePlayer() {
        tap(0);
        // The service is built from the exact intent the activity sent, so it sees the same action
        // and song_title extra.
        NotificationService service = Robolectric.buildService(NotificationService.class, nextStartedService())
                .create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        Notification notification = shadow.getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(101, shadow.getLastForegroundNotificationId());
        assertEquals("MyId", notification.getChannelId());
        assertEquals(R.layout.action_notify, notification.contentView.getLayoutId());

        // Even the stop action returns START_STICKY; the player only changes after the looper is
        // idled, so the reset reaches the activity through a posted step, not inside
        // onStartCommand.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(activity, NotificationService.class).setAction(STOP), 0, 2));
        idleMainLooper();
        assertFalse(activity.getPlayer().isPlaying());
        // IDLE rather than a stopped state shows that the player was reset and can take a new data
        // source.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(activity.getPlayer()).getState());
        assertTrue(shadow.isStoppedBySelf());
        assertTrue(shadow.isForegroundStopped());
    }

    @Test
    public void stopReceiverIgnoresOtherResults() {
        tap(0);
        NotificationService service = Robolectric.buildService(NotificationService.class, nextStartedService())
                .create().startCommand(0, 1).get();
        // An action other than stop must leave playback running, so whatever receives this result
        // has to filter by action.
        service.broadcastRequestProcessed("com.landevex.prayerwins.action.other");
        idleMainLooper();
        assertTrue(activity.getPlayer().isPlaying());
    }

    @Test
    public void trackEndStopsTheServiceAndResetsThePlayer() {
        tap(1);
        // Popping it here means the later getNextStoppedService returns the stop triggered by the
        // track ending.
        shadowOf(activity).getNextStoppedService(); // playSong's own stop before it starts
        // Six seconds runs past the 5000 ms length set in setUp, which fires the completion
        // callback.
        idleMainLooper(6, TimeUnit.SECONDS);
        MediaPlayer player = activity.getPlayer();
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
        assertEquals(NotificationService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());

        // After completion, the reset player must still accept a new source, which tap(3) proves
        // by playing how_to_face_problem.
        tap(3);
        assertTrue(player.isPlaying());
        assertEquals(track(R.raw.how_to_face_problem), shadowOf(player).getDataSource());
    }

    @Test
    public void stickyRestartWithNullIntentReturnsStartSticky() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // The system passes a null intent when it restarts a sticky service, so onStartCommand
        // must cope without reading an action.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
    }

    @Test
    public void clearSongLeavesEmptyTitleAndUri() {
        SongStore store = new SongStore(activity);
        store.saveSong(Uri.parse("android.resource://com.landevex.lifeskills/1"), "title");
        // After clearing, both getters return empty strings, not null.
        store.clearSong();
        assertEquals("", store.getSongTitle());
        assertEquals("", store.getSongUri());
    }
}
