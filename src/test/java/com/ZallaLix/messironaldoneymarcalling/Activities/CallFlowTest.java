/*
 * Drives the call flow under Robolectric with a paused main looper. Each test builds MainActivity,
 * taps a row, then rebuilds the next activity or service from the intent the shadow application
 * recorded, moving the looper by hand. The helpers build on each other, openSecondRow then
 * startCall then ring, so later tests reuse the earlier steps. Static ad state and the launch flag
 * are reset before each test because they outlive a single activity.
 */
package com.ZallaLix.messironaldoneymarcalling.Activities;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZallaLix.messironaldoneymarcalling.AdmobAds.AwoInterstitialAds;
import com.ZallaLix.messironaldoneymarcalling.MaterialIntro.FirstLaunchChecker;
import com.ZallaLix.messironaldoneymarcalling.R;
import com.ZallaLix.messironaldoneymarcalling.Services.FakeCallService;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6 to 10: from a tapped home row through the details screen and the service to the answered
 * call, and the ads on the way. The phone's parts that the host lacks (the clip's length, a default
 * ringtone at an audible ring volume, granted permissions) are set on the host here.
 */
@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {
    private Application application;
    private ShadowApplication shadowApplication;
    /**
     * The interstitial the home screen had loaded before the row was tapped; tests compare it with
     * the ad that replaces it.
     */
    private InterstitialAd homeInterstitial;
    /**
     * Kept by ring so a test can drive the call screen's lifecycle after its first setup.
     */
    private ActivityController<CallScreenActivity> callController;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        shadowApplication = shadowOf(application);
        // The static ad field outlives each test; clearing it keeps one test's loaded ad out of
        // the next.
        AwoInterstitialAds.interstitialAd = null;
        // Without overlay access, MainActivity opens the settings and finishes on refusal, as
        // MainActivityTest shows; granting it keeps the home screen up.
        ShadowSettings.setCanDrawOverlays(true);
        // A false flag skips the intro, so the next started activity after a tap is
        // DetailsActivity and not MainIntroActivity.
        FirstLaunchChecker.PutSharedPrefForLauncher(application, false);
        Uri video = Uri.parse("android.resource://" + application.getPackageName() + "/" + R.raw.video_milo);
        // The host cannot read the clip, so its duration metadata is supplied: 5000 ms, which the
        // details screen shows as 5 seconds.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(application, video),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        Uri ringtone = Uri.parse("content://media/internal/audio/media/1");
        Settings.System.putString(application.getContentResolver(), Settings.System.RINGTONE, ringtone.toString());
        // Sound for the ringtone and, as the host has no remote ringtone player, for the fallback
        // tone that a stopped ringtone plays again.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        application.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock, so posted work
        // finishes while delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DetailsActivity openSecondRow() {
        // setup takes the activity through create, start and resume; the idle after it lets posted
        // work finish, including the interstitial load that the next line reads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Captured before the tap, because opening the details shows this ad and requests a new
        // one in its place.
        homeInterstitial = AwoInterstitialAds.interstitialAd;
        ((RecyclerView) main.findViewById(R.id.recylerview)).getChildAt(1).performClick();
        // getNextStartedActivity pops the intent the tap recorded; building DetailsActivity from
        // it carries the row's extras across.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, shadowApplication.getNextStartedActivity()).setup().get();
        idle();
        return details;
    }

    private Intent startCall(String name, int spinnerPosition) {
        // Granted first, because Start without the camera permission only asks for it and starts
        // nothing.
        shadowApplication.grantPermissions(Manifest.permission.CAMERA);
        DetailsActivity details = openSecondRow();
        details.etName.setText(name);
        details.spinner.setSelection(spinnerPosition);
        // Lets the selection callback, which the spinner delivers through the looper, update DURA
        // before Start is tapped.
        idle();
        details.findViewById(R.id.btnStart).performClick();
        return shadowApplication.getNextStartedService();
    }

    private CallScreenActivity ring() {
        // Spinner position 0 is a 1-second delay; startCommand(0, 1) calls onStartCommand with no
        // flags and start id 1.
        Robolectric.buildService(FakeCallService.class, startCall("Mom", 0)).create().startCommand(0, 1);
        // Moves the clock 1 s forward, so the 1000 ms task posted by the service runs and records
        // the call screen's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        callController = Robolectric.buildActivity(CallScreenActivity.class, shadowApplication.getNextStartedActivity()).setup();
        idle();
        return callController.get();
    }

    @Test
    public void detailsShowTheTappedRowItsVideoLengthAndTheDelays() {
        DetailsActivity details = openSecondRow();
        assertEquals("Milo Hart", details.tvName.getText().toString());
        assertEquals("@milo.hart", details.tvUserName.getText().toString());
        assertEquals("240 Posts", details.tvPost.getText().toString());
        assertEquals("Milo Hart", details.etName.getText().toString());
        assertEquals("5 seconds", details.etDuration.getText().toString());
        assertNotNull(details.circularImageView.getDrawable());
        Spinner spinner = details.findViewById(R.id.spinnerImageResource);
        // Seven delay choices; position 1 is preselected, which gives DURA 5.
        assertEquals(7, spinner.getCount());
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals(5, details.DURA);
        // Position i maps to seconds[i]: position 2 gives 15 and position 5 gives 300.
        int[] seconds = {1, 5, 15, 30, 60, 300, 600};
        for (int i = 0; i < seconds.length; i++) {
            spinner.setSelection(i);
            idle();
            assertEquals(seconds[i], details.DURA);
        }
        details.findViewById(R.id.btnBack).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void startWithTheCameraPermissionStartsTheServiceWithTheEditedNameAndDelay() {
        // Position 2 is 15 seconds, which the intent carries as DURA and the toast repeats.
        Intent service = startCall("Mom", 2);
        assertEquals(FakeCallService.class.getName(), service.getComponent().getClassName());
        assertEquals("Mom", service.getStringExtra("name"));
        // The edited name replaces the row's title, while the other three extras still come from
        // the tapped row.
        assertEquals("@milo.hart", service.getStringExtra("nickName"));
        assertEquals("milo.png", service.getStringExtra("imagePath"));
        assertEquals("video_milo", service.getStringExtra("videoPath"));
        assertEquals(15, service.getIntExtra("DURA", 0));
        assertEquals("15 seconds until the call", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startWithoutTheCameraPermissionAsksForItAndStartsNothing() {
        DetailsActivity details = openSecondRow();
        // No permission is granted here, so Start requests CAMERA and shows a toast instead of
        // starting the service.
        details.findViewById(R.id.btnStart).performClick();
        assertNull(shadowApplication.getNextStartedService());
        assertEquals(details.getString(R.string.permision_Error), ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest refused = shadowOf(details).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, refused.requestedPermissions[0]);

        // With the rationale flag set, a second tap still asks again, as the new request object
        // shows.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        details.findViewById(R.id.btnStart).performClick();
        assertNull(shadowApplication.getNextStartedService());
        assertNotSame(refused, shadowOf(details).getLastRequestedPermission());
        assertEquals(Manifest.permission.CAMERA, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void serviceRunsInTheForegroundAndOpensTheCallScreenAfterTheDelay() {
        Intent start = startCall("Mom", 2);
        // The service gets the intent startCall captured, so DURA is 15 and the task falls due at
        // 15000 ms.
        ServiceController<FakeCallService> controller = Robolectric.buildService(FakeCallService.class, start).create().startCommand(0, 1);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        // At 14 s the task is not yet due: no activity has started and the service has not
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNull(shadowApplication.getNextStartedActivity());
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());

        // One more second reaches 15000 ms, so the task opens the call screen in a new task with
        // the four extras copied and stops the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent call = shadowApplication.getNextStartedActivity();
        assertEquals(CallScreenActivity.class.getName(), call.getComponent().getClassName());
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("Mom", call.getStringExtra("name"));
        assertEquals("@milo.hart", call.getStringExtra("nickName"));
        assertEquals("milo.png", call.getStringExtra("imagePath"));
        assertEquals("video_milo", call.getStringExtra("videoPath"));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void answerStopsTheRingtoneAndPlaysTheRowsVideoLooping() {
        CallScreenActivity call = ring();
        assertTrue(call.defaultRingtone.isPlaying());
        assertEquals("Mom", ((TextView) call.findViewById(R.id.tvTitleCaller)).getText().toString());
        // The answer frame stays hidden until the call is taken, while the ringtone is already
        // playing after setup and idle.
        assertEquals(View.INVISIBLE, call.frameAnswer.getVisibility());

        // Answering silences the ring, swaps the two frames and points the video view at the row's
        // raw clip by resource id.
        call.findViewById(R.id.tvCallerBottom1).performClick();
        assertFalse(call.defaultRingtone.isPlaying());
        assertEquals(View.INVISIBLE, call.frameCall.getVisibility());
        assertEquals(View.VISIBLE, call.frameAnswer.getVisibility());
        assertEquals("android.resource://" + call.getPackageName() + "/" + R.raw.video_milo,
                shadowOf(call.videoView).getVideoURIString());
        // The shadow video view never prepares a player, so the test hands one to the stored
        // listener to see it switch looping on.
        MediaPlayer player = new MediaPlayer();
        shadowOf(call.videoView).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());

        AudioManager audio = (AudioManager) call.getSystemService(AudioManager.class);
        // Mute drives the music stream to 0 and swaps the icon; a second tap brings the volume
        // back above 0 with the enabled icon.
        call.findViewById(R.id.imgMute).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.vec_mic_disabled, shadowOf(call.imgMute.getDrawable()).getCreatedFromResId());
        call.findViewById(R.id.imgMute).performClick();
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
        assertEquals(R.drawable.vec_mic_enaled, shadowOf(call.imgMute.getDrawable()).getCreatedFromResId());

        call.findViewById(R.id.tvCamera).performClick();
        assertEquals(call.getString(R.string.back_camera_toast), ShadowToast.getTextOfLatestToast());
        // Back is held while the call is open; only the close icon finishes the screen.
        call.onBackPressed();
        assertFalse(call.isFinishing());
        call.findViewById(R.id.imgClose).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void leavingSilencesTheRingtoneAndDeclineClosesTheCallAndRestoresTheLockScreen() {
        CallScreenActivity call = ring();
        // The check relies on the shadow KeyguardManager handing back the same lock the call
        // screen used, which reads as disabled while the phone rings.
        ShadowKeyguardManager.ShadowKeyguardLock keyguard = Shadow.extract(call.getSystemService(KeyguardManager.class).newKeyguardLock("test"));
        assertFalse(keyguard.isEnabled());
        assertTrue(call.defaultRingtone.isPlaying());
        // Leaving the screen stops the ring, and coming back through restart and resume starts it
        // again.
        callController.pause().stop();
        assertFalse(call.defaultRingtone.isPlaying());
        callController.restart().resume();
        assertTrue(call.defaultRingtone.isPlaying());
        // Decline stops the ring and finishes; destroy then re-enables the lock and leaves no
        // pending callbacks on buttonHandler.
        call.findViewById(R.id.tvCallerBottom2).performClick();
        assertFalse(call.defaultRingtone.isPlaying());
        assertTrue(call.isFinishing());
        callController.pause().stop().destroy();
        assertTrue(keyguard.isEnabled());
        assertFalse(call.buttonHandler.hasMessagesOrCallbacks());
    }

    @Test
    public void theHomeScreensInterstitialShowsWhenTheDetailsOpenThenTheNextIsRequested() {
        DetailsActivity details = openSecondRow();
        // The home screen had an ad loaded; opening the details shows it, as the toast proves, and
        // a fresh one is requested in its place.
        assertNotNull(homeInterstitial);
        assertTrue(ShadowToast.showedToast("Now Ad Showing!"));
        assertNotNull(AwoInterstitialAds.interstitialAd);
        assertNotSame(homeInterstitial, AwoInterstitialAds.interstitialAd);
        // The details screen also fills its banner frame with an AdView.
        assertTrue(((FrameLayout) details.findViewById(R.id.frameBannerDetails)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void theIntervalShowsTheInterstitialOnEveryThirdCall() {
        DetailsActivity details = openSecondRow();
        // Two rounds show that the count starts over after each show.
        for (int round = 0; round < 2; round++) {
            InterstitialAd loaded = AwoInterstitialAds.interstitialAd;
            AwoInterstitialAds.ShowInterstitialWithInterval(details);
            AwoInterstitialAds.ShowInterstitialWithInterval(details);
            // The first two calls of a round leave the loaded ad in place; the third shows it and
            // clears the field.
            assertSame(loaded, AwoInterstitialAds.interstitialAd);
            AwoInterstitialAds.ShowInterstitialWithInterval(details);
            assertNull(AwoInterstitialAds.interstitialAd);
            // Lets the replacement ad load so the next round starts with one.
            idle();
        }
    }
}
