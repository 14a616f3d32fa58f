/*
 * Exercises the course video list and player and the audio-book player with its background service
 * under Robolectric. The MediaPlayer shadow asks media() for each file's duration, read from a WAV
 * header on the stub server or fixed at 10 s for video, and SessionRelay wires the audio service's
 * framework media session to every MediaController built from its token. setUp installs the
 * provider and clears recorded controllers before each test; player screens and services are
 * registered in opened and services so closePlayers can tear down whatever is still alive. Tests
 * that play call audioService() before opening the player, so its browser binds to that instance.
 */
package com.lornebex.ixdalio.teacher.jobs;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdalio.media.VideoPlayer;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.db.DBAudioProgress;
import com.lornebex.ixdalio.teacher.net.api.CommonService;
import com.lornebex.ixdalio.teacher.net.request.RequestAddBook;
import com.lornebex.ixdalio.teacher.net.request.RequestDelBookShelf;
import com.lornebex.ixdalio.teacher.net.response.ResponseAudioInfo;
import com.lornebex.ixdalio.teacher.player.audio.AudioService;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.AudioPlayActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.CourseVideoInfoActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.CourseVideoListActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.login.LoginActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.web.method.JsMethod;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import backend.StubClient;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Course videos, the audio-book player and its playback service.
 * Robolectric's MediaPlayer plays what {@link #media} tells it the stub's files hold; its media session
 * service relays nothing, so {@link SessionRelay} stands in for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaJobsTest.SessionRelay.class)
public class MediaJobsTest {

    /**
     * The system's media session service: every framework MediaController made from the audio
     * service's session token sends its transport commands to that session's callback, and gets the
     * metadata the session publishes (playback states come through the compat session's own binder).
     */
    @Implements(MediaController.class)
    public static class SessionRelay extends ShadowMediaController {
        /**
         * Every framework controller constructed during a test, in creation order; the session's
         * setMetadata is fanned out to all of them. It is static, so setUp clears it between
         * tests.
         */
        static final List<MediaController> controllers = new ArrayList<>();
        @RealObject
        MediaController real;

        /**
         * Runs the shadow's own construction first, then records the real controller so later
         * metadata reaches it.
         */
        @Implementation
        @Override
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            controllers.add(real);
        }

        /**
         * Hooks one service's session into the relay by swapping binders through reflection. The
         * token's controller binder becomes a proxy that calls the session's callback stub
         * directly, and the session's own binder becomes a proxy that handles only setMetadata. It
         * must run after the service is created and before any controller is built from its token.
         */
        static void join(AudioService service) {
            MediaSession session = (MediaSession) ((MediaSessionCompat) ReflectionHelpers.getField(service, "mMediaSession")).getMediaSession();
            Object callback = ReflectionHelpers.getField(session, "mCbStub");
            ReflectionHelpers.setField(session.getSessionToken(), "mBinder", relay(ISessionController.class, (name, a) -> {
                // Each controller call is matched to a callback method named on plus the call's
                // name, ignoring case, with two more parameters; every match is invoked, and calls
                // with no match are dropped. For example play with args [pkg] (length 1) builds
                // [pkg, pid, uid] and copies 0 further arguments, while a call with [pkg, x]
                // yields [pkg, pid, uid, x].
                for (Method on : callback.getClass().getMethods()) {
                    if (on.getName().equalsIgnoreCase("on" + name) && on.getParameterCount() == a.length + 2) {
                        // play(packageName, ...) reaches onPlay(packageName, pid, uid, ...)
                        Object[] args = new Object[a.length + 2];
                        args[0] = a[0];
                        args[1] = Process.myPid();
                        args[2] = Process.myUid();
                        System.arraycopy(a, 1, args, 3, a.length - 1);
                        // The callback's class need not be accessible from here, so access is
                        // forced before the reflective call.
                        on.setAccessible(true);
                        on.invoke(callback, args);
                    }
                }
            }));
            ReflectionHelpers.setField(session, "mBinder", relay(ISession.class, (name, a) -> {
                // Only setMetadata is relayed, and other session calls just get the proxy's
                // default return. A copy of the list is iterated so that a controller created from
                // inside a callback cannot disturb the loop.
                for (MediaController c : name.equals("setMetadata") ? new ArrayList<>(controllers) : new ArrayList<MediaController>()) {
                    // The extracted shadow is a SessionRelay because this class is the configured
                    // MediaController shadow; storing the metadata first means getMetadata already
                    // returns it when the changed callbacks run.
                    SessionRelay shadow = Shadow.extract(c);
                    shadow.setMetadata((MediaMetadata) a[0]);
                    shadow.executeOnMetadataChanged((MediaMetadata) a[0]);
                }
            }));
        }

        /**
         * Lets the relay bodies throw the checked exceptions of reflective invocation out through
         * the proxy handler.
         */
        interface Call {
            void run(String name, Object[] args) throws Exception;
        }

        /**
         * Builds a dynamic proxy of the given binder interface that passes every call to the given
         * Call by method name. A null argument array, as a no-argument call gives, becomes empty,
         * and the return is the type's default, such as null, 0 or false, so both void and
         * primitive methods return.
         */
        private static Object relay(Class<?> type, Call to) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
                to.run(m.getName(), a == null ? new Object[0] : a);
                return ReflectionHelpers.defaultValueForType(m.getReturnType().getName());
            });
        }
    }

    /** What a media file on the stub holds: a WAV's length from its header, a (placeholder) video 10 s. */
    private static ShadowMediaPlayer.MediaInfo media(org.robolectric.shadows.util.DataSource source) {
        // The shadow's data source keeps the requested location in this field; it is opened as a
        // URL, so each prepare reads the file from the stub server.
        String url = ReflectionHelpers.getField(source, "dataSource");
        try (InputStream in = new URL(url).openStream()) {
            // Sources other than WAV are 10000 ms long with a 50 ms preparation delay, and the
            // video test reads 10000 back as the player's duration.
            if (!url.endsWith(".wav")) {
                return new ShadowMediaPlayer.MediaInfo(10000, 50);
            }
            // The 44-byte WAV header is read little-endian: offset 28 holds the byte rate and
            // offset 40 the data size, so the duration in ms is size × 1000 / rate, multiplied as
            // long so that large files don't overflow int. For instance 480000 data bytes at 16000
            // bytes per second give 30000 ms, shown as 00:30.
            byte[] header = new byte[44];
            new DataInputStream(in).readFully(header);
            ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            return new ShadowMediaPlayer.MediaInfo((int) (b.getInt(40) * 1000L / b.getInt(28)), 50);
        } catch (java.io.IOException e) {
            // The provider cannot throw a checked exception, so a failed read fails the test
            // through an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The players opened and the audio services made: closed after each test, as the app's process
     * ends, so that nothing plays or ticks on into the next test.
     */
    private static final List<ActivityController<AudioPlayActivity>> opened = new ArrayList<>();
    /**
     * Services built through audioService(); they are destroyed in closePlayers unless a test
     * removes one and destroys it itself.
     */
    private static final List<ServiceController<AudioService>> services = new ArrayList<>();

    @Before
    public void setUp() {
        // The provider is static state of the MediaPlayer shadow, so it is set again before every
        // test, and old controllers are dropped so they receive no metadata.
        ShadowMediaPlayer.setMediaInfoProvider(MediaJobsTest::media);
        SessionRelay.controllers.clear();
    }

    @org.junit.After
    public void closePlayers() {
        // Screens already destroyed, for example by leave(), are skipped; the rest go through the
        // pause, stop, destroy order the system uses.
        for (ActivityController<AudioPlayActivity> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        opened.clear();
        services.forEach(ServiceController::destroy);
        services.clear();
    }

    private static CommonService server() {
        // Copies the logged-in teacher's token into the stub client, so calls made straight to the
        // server act as that user; it reads the current user, so tests call it only after logIn().
        StubClient.token = UserConfig.getCurrentUser().token;
        return StubClient.service(CommonService.class);
    }

    // ---------------------------------------------------------------- course videos

    @Test
    public void courseVideoListPagesRefreshesAndPlaysAVideoTurningWithThePhone() {
        // An accelerometer is registered before the player starts so that getDefaultSensor finds
        // one for the orientation events sent later.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        HomeActivity home = logIn();
        waitUntil("the home tab", () -> texts(home).contains("热门图书"));
        home.findViewById(R.id.course_video_layout).findViewById(R.id.tv_thrv_more).performClick();
        CourseVideoListActivity list = follow(home, CourseVideoListActivity.class);
        RecyclerView rows = list.findViewById(R.id.page_turn_recycle_view);
        // The first page holds 10 courses and loading more adds one, giving 11; a refresh goes
        // back to 10, and the wait also needs the refresh header closed so the list has settled.
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = list.findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 11);
        assertNotNull(itemWith(rows, "整本书阅读的评价"));
        refresh.autoRefresh();
        waitUntil("the list again", () -> rows.getAdapter().getItemCount() == 10 && !refresh.getState().isOpening);

        itemWith(rows, "如何带领孩子读绘本").performClick();
        CourseVideoInfoActivity info = follow(list, CourseVideoInfoActivity.class);
        waitUntil("the course", () -> texts(info).contains("李老师"));
        // the course's publish time (2025-12-13 00:00 UTC) as the app shows it, in the machine's zone
        String published = new java.text.SimpleDateFormat("yyyy年MM月dd日", java.util.Locale.getDefault()).format(1765584000000L);
        assertTrue(texts(info).containsAll(Arrays.asList("如何带领孩子读绘本", "绘本共读的三个步骤。", published)));
        VideoPlayer player = info.findViewById(R.id.video_player);
        player.startButton.performClick();
        // on the mobile network the player asks first
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the screen shows the video's surface
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 640, 360);
        waitUntil("the video playing", () -> player.getCurrentPositionWhenPlaying() > 0);
        assertEquals(VideoPlayer.STATE_PLAYING, player.state);
        // The 10000 comes from media(), which gives every source that isn't a WAV file 10 s.
        assertEquals(10000, player.getDuration());
        // a tap on the picture shows the controls: pause
        View picture = player.findViewById(R.id.surface_container);
        // A down and an up 50 ms apart at the same point make a tap; the half-second idle lets the
        // controls show, and the pause icon means the video is still playing.
        long now = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.ic_video_pause, shadowOf(((android.widget.ImageView) player.findViewById(R.id.play)).getDrawable()).getCreatedFromResId());

        // turned to landscape the video goes full screen, upright again back to the page
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{9.8f, 0, 0}).build());
        assertEquals(VideoPlayer.SCREEN_FULLSCREEN, player.screen);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, info.getRequestedOrientation());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0, 9.8f, 0}).build());
        assertEquals(VideoPlayer.SCREEN_NORMAL, player.screen);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, info.getRequestedOrientation());
    }

    @Test
    public void courseListOfflineOffersARetry() {
        HomeActivity home = logIn();
        waitUntil("the home tab", () -> texts(home).contains("热门图书"));
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.course_video_layout).findViewById(R.id.tv_thrv_more).performClick();
        CourseVideoListActivity list = follow(home, CourseVideoListActivity.class);
        assertEquals("网络异常，请检查网络", lastToast());
        assertTrue(list.findViewById(R.id.tv_state_retry).isShown());
        shadowOf(cm).setActiveNetworkInfo(online);
        tap(list, R.id.tv_state_retry);
        RecyclerView rows = list.findViewById(R.id.page_turn_recycle_view);
        waitUntil("the list", () -> rows.getAdapter().getItemCount() == 10 && rows.isShown());
        ((SmartRefreshLayout) list.findViewById(R.id.refresh_layout)).autoLoadMore();
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 11);
    }

    // ---------------------------------------------------------------- audio books

    /** The app's audio service as the system runs it: created once, bound by the player's browser. */
    private static AudioService audioService() {
        // Builds and creates the service so that audioService can register it and relay its
        // session.
        return audioService(Robolectric.buildService(AudioService.class).create());
    }

    private static AudioService audioService(ServiceController<AudioService> system) {
        // Registers the service for teardown, joins its session to the relay, then makes any bind
        // to the AudioService component get the binder onBind returns for the media browser
        // interface, so the player's browser connects to this very instance.
        services.add(system);
        AudioService service = system.get();
        SessionRelay.join(service);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return service;
    }

    private static ActivityController<AudioPlayActivity> player(Activity from) {
        // Consumes the next started intent, checks that it opens the audio player, and builds that
        // screen fully set up from it; the controller is kept for teardown.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AudioPlayActivity> c = Robolectric.buildActivity(AudioPlayActivity.class, next);
        opened.add(c);
        return c.setup();
    }

    /** Opens the shelf's audio book a1 (put on the shelf, its saved place chapter 2 at 1.5 s) in the player. */
    private static ActivityController<AudioPlayActivity> openFromShelf(HomeActivity home) {
        // The saved place is chapter a1c2 at 1500 ms; both server calls block until the stub
        // answers, so the shelf lists the book when its tab opens.
        DBAudioProgress place = new DBAudioProgress("a1", "b1", "a1c2", 1500, "2026-12-13 10:00:00");
        server().addBookToShelf(new RequestAddBook("a1", 2, "b1")).toBlocking().first();
        server().saveAudioProgress(place).toBlocking().first();
        tap(home, R.id.rb_bottom_bookshelf);
        waitUntil("the shelf", () -> texts(home).contains("小蝌蚪找妈妈（听书）"));
        itemWith(home.findViewById(R.id.swipe_target), "小蝌蚪找妈妈（听书）").performClick();
        return player(home);
    }

    private static boolean playing(Activity player) {
        // The play button's tag is the playing flag; a null or false tag counts as not playing.
        return Boolean.TRUE.equals(player.findViewById(R.id.iv_play).getTag());
    }

    private static View chapter(Activity player, String name) {
        // Only the list's current child views are searched, and a missing chapter fails with its
        // name.
        ViewGroup list = player.findViewById(R.id.list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    private static void waitForPlaying(Activity player) {
        waitUntil("playing", () -> playing(player));
    }

    private static void waitForChapter(Activity player, String name, String length) {
        // Waits until playback runs and the chapter name matches, then checks the total time shown
        // against the chapter's WAV length.
        waitUntil(name + " playing", () -> playing(player) && text(player, R.id.tv_chapter_name).equals(name));
        assertEquals(length, text(player, R.id.tv_total_time));
    }

    /** The user leaves the player: back, then the system closes the finished screen. */
    private static void leave(ActivityController<AudioPlayActivity> player) {
        // Back must finish the screen; the controller then runs the destruction the system would,
        // so closePlayers skips it afterwards.
        player.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();
    }

    @Test
    public void audioPlayerPlaysPausesSeeksAndSkipsTheShelfBooksChapters() {
        HomeActivity home = logIn();
        audioService();
        ActivityController<AudioPlayActivity> screen = openFromShelf(home);
        AudioPlayActivity player = screen.get();
        // it goes on where the server says the teacher stopped
        waitForChapter(player, "找妈妈", "00:30");
        assertTrue(texts(player).containsAll(Arrays.asList(
                "第一章    池塘里的小蝌蚪", "第二章    找妈妈", "第三章    青蛙妈妈", "小蝌蚪找妈妈（听书）(3)")));

        tap(player, R.id.iv_play);
        waitUntil("paused", () -> !playing(player));
        SeekBar bar = player.findViewById(R.id.seek_bar_play);
        bar.setProgress(29500);
        // setProgress alone reports a programmatic change, so the listener is called with fromUser
        // true, as a drag would call it; 29500 ms is shown as 00:29.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 29500, true);
        assertEquals("00:29", text(player, R.id.tv_play_time));
        // played on from 29.5 s, chapter 2 ends at once and the next one follows
        tap(player, R.id.iv_play);
        waitForChapter(player, "青蛙妈妈", "00:15");
        // Chapter 3 is the last, so next is disabled there; after chapter 1 is picked, previous is
        // disabled and next is enabled.
        assertFalse(player.findViewById(R.id.iv_next).isClickable());

        tap(player, R.id.iv_last);
        waitForChapter(player, "找妈妈", "00:30");
        tap(player, R.id.iv_next);
        waitForChapter(player, "青蛙妈妈", "00:15");
        chapter(player, "第一章    池塘里的小蝌蚪").performClick();
        waitForChapter(player, "池塘里的小蝌蚪", "00:20");
        assertFalse(player.findViewById(R.id.iv_last).isClickable());
        assertTrue(player.findViewById(R.id.iv_next).isClickable());
        leave(screen);
    }

    @Test
    public void audioServicePlaysOnWithItsNotificationSavesThePlaceAndStopsWhenIdle() {
        HomeActivity home = logIn();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService(); // the login screen's
        ServiceController<AudioService> system = Robolectric.buildService(AudioService.class).create();
        AudioService service = audioService(system);
        ActivityController<AudioPlayActivity> screen = openFromShelf(home);
        waitForChapter(screen.get(), "找妈妈", "00:30");
        // The foreground notification carries the chapter title and opens the audio player, and
        // the home screen shows its now-playing button.
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("找妈妈", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(AudioPlayActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_audio_play).getVisibility());
        // At least 3 s must play so that the saved place checked below can be told apart from the
        // 1.5 s the book started at.
        waitUntil("3 s played", () -> ((SeekBar) screen.get().findViewById(R.id.seek_bar_play)).getProgress() >= 3000);

        // the book is on the shelf: leaving plays on and hands the place to the server
        leave(screen);
        // Polls the stub server until the place is chapter a1c2 at 3000 ms or more; the check
        // after it confirms no stop request was sent.
        waitUntil("the place saved", () -> {
            ResponseAudioInfo.DATA place = server().getAudioInfoById("a1").toBlocking().first().data;
            return place.currentContentId.equals("a1c2") && place.currentAudioTime >= 3000;
        });
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());

        // the home screen's button opens what plays
        tap(home, R.id.iv_audio_play);
        ActivityController<AudioPlayActivity> again = player(home);
        waitForChapter(again.get(), "找妈妈", "00:30");
        tap(again.get(), R.id.iv_play);
        waitUntil("paused", () -> !playing(again.get()));
        // Once paused, the home button hides, the service leaves the foreground, and notification
        // 412 keeps the title but loses the ongoing flag.
        assertEquals(View.GONE, home.findViewById(R.id.iv_audio_play).getVisibility());
        assertTrue(shadowOf(service).isForegroundStopped());
        android.app.NotificationManager nm = (android.app.NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification paused = shadowOf(nm).getNotification(412);
        assertEquals("找妈妈", String.valueOf(paused.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(0, paused.flags & Notification.FLAG_ONGOING_EVENT);

        // closed while idle, the player stops the service; the service then clears its notification
        leave(again);
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(AudioService.class.getName(), stop.getComponent().getClassName());
        // Taken out of services before being destroyed here, so closePlayers does not destroy it a
        // second time; after destruction no notification is left.
        services.remove(system);
        system.destroy();
        assertEquals(0, shadowOf(nm).size());
        // and so does the login screen that logging out opens
        start(LoginActivity.class, new Intent());
        assertEquals(AudioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /** The home tab's audio book list page (its links call the bridge's toAudioBookInfo). */
    private static EasyWebActivity audioBookPage(HomeActivity home) {
        // The home tab must have loaded, shown by its section title, before its more link is
        // tapped.
        waitUntil("the home tab", () -> texts(home).contains("热门图书"));
        home.findViewById(R.id.audio_book_layout).findViewById(R.id.tv_thrv_more).performClick();
        return follow(home, EasyWebActivity.class);
    }

    @Test
    public void audioBookOffTheShelfIsAddedByTheTitleIconOrTheQuestionOnBack() {
        HomeActivity home = logIn();
        audioService();
        server().updateDelBookShelfList(new RequestDelBookShelf("a1")).toBlocking().first();
        EasyWebActivity page = audioBookPage(home);
        JsMethod bridge = (JsMethod) bridge(page);

        // the page's audio book: not on the shelf, so back asks; leaving adds nothing
        bridge.toAudioBookInfo("a1");
        ActivityController<AudioPlayActivity> screen = player(page);
        waitForPlaying(screen.get());
        // Back on a book that is off the shelf opens the question instead of finishing;
        // dialog_confirm is the exit answer, and the server still has the book off the shelf.
        screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).containsAll(Arrays.asList("加入书架", "直接退出")));
        ask.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertFalse(server().getAudioInfoById("a1").toBlocking().first().data.bookshelf);

        // again; this time the question's 加入书架 adds it and the player stays
        bridge.toAudioBookInfo("a1");
        screen = player(page);
        AudioPlayActivity player = screen.get();
        waitForPlaying(player);
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // dialog_cancel is the add answer: the success toast shows, the screen stays open, and the
        // server now has the book on the shelf.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        waitUntil("the answer", () -> "成功加入书架~".equals(lastToast()));
        assertFalse(player.isFinishing());
        assertTrue(server().getAudioInfoById("a1").toBlocking().first().data.bookshelf);
        tap(player, R.id.iv_play);
        waitUntil("paused", () -> !playing(player));
        leave(screen);

        // off the shelf once more: the title icon adds it
        server().updateDelBookShelfList(new RequestDelBookShelf("a1")).toBlocking().first();
        bridge.toAudioBookInfo("a1");
        screen = player(page);
        AudioPlayActivity third = screen.get();
        waitForPlaying(third);
        // Recorded toasts are cleared because the same success text from the second visit would
        // otherwise end the wait at once.
        ShadowToast.reset();
        tap(third, R.id.iv_title_right);
        waitUntil("the answer", () -> "成功加入书架~".equals(lastToast()));
        assertTrue(server().getAudioInfoById("a1").toBlocking().first().data.bookshelf);
        leave(screen);
    }

    @Test
    public void chapterPickedBeforeTheServiceAnswersSaysItIsNotReady() {
        HomeActivity home = logIn();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class));
        ActivityController<AudioPlayActivity> screen = openFromShelf(home);
        AudioPlayActivity player = screen.get();
        waitUntil("the chapters", () -> texts(player).contains("第三章    青蛙妈妈"));
        chapter(player, "第三章    青蛙妈妈").performClick();
        assertEquals("音乐服务未就绪", lastToast());
        tap(player, R.id.iv_play);
        assertFalse(playing(player));
        assertEquals("找妈妈", text(player, R.id.tv_chapter_name));
        leave(screen);
    }
}
