/*
 * Shows a staged incoming video call over the lock screen: it rings with the default ringtone and
 * pulses the answer button, and on answer swaps the calling frame for a looping video plus a live
 * camera preview. onCreate reads the caller details from the intent extras, binds the views and
 * prepares the camera manager and callbacks through startCamera, and onStart then opens the
 * camera. The camera open callback and the surface callbacks each post a message to mHandler, and
 * handleMessage starts the preview only once device and surface are both present. onStop releases
 * the session and device, and onDestroy restores the keyguard and stops the pulsing.
 */
package com.ZallaLix.messironaldoneymarcalling.Activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.ZallaLix.messironaldoneymarcalling.R;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CallScreenActivity extends AppCompatActivity implements SurfaceHolder.Callback, Handler.Callback {
    VideoView videoView;
    Handler cameraHandler, buttonHandler;
    private CircularImageView circularImageView;
    /**
     * Built with this activity as its callback, so camera and surface messages are handled in
     * handleMessage on the looper of the thread that creates the activity.
     */
    private final Handler mHandler = new Handler(this);
    ConstraintLayout frameAnswer, frameCall;
    ImageView btnAnswer;
    ObjectAnimator rotate;
    /**
     * Period in milliseconds of the answer-button pulse: the first run and each repost both wait
     * this long.
     */
    final int delay = 2000;
    String title, nickName, image, video;
    ImageView imgClose, imgMute;
    private TextView tvInstagramVideoCallText;
    Ringtone defaultRingtone;
    /**
     * Obtained and disabled in onCreate; onDestroy calls reenableKeyguard on this same object.
     */
    KeyguardManager.KeyguardLock lock;
    private TextView tvTitleCaller, tvMedia, tvAdd, tvCallerBottom1, tvCallerBottom2;
    /**
     * Must run after onCreate has looked up the views, since it sets typefaces on those fields
     * directly; both fonts are read from the app's assets.
     */
    public void changeFonts() {

        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/artico_bold.otf");
        Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/artico_regular.otf");

        tvTitleCaller.setTypeface(typefaceBold);
        tvCallerBottom1.setTypeface(typefaceRegular);
        tvInstagramVideoCallText.setTypeface(typefaceRegular);
        tvCallerBottom2.setTypeface(typefaceRegular);
        tvAdd.setTypeface(typefaceRegular);
        tvMedia.setTypeface(typefaceRegular);


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the call screen appear over the lock screen, wake the display and keep
        // it on while the activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_meeting);
        Intent intent = getIntent();
        // name becomes the shown caller title, imagePath is a file name under assets/images, and
        // videoPath is the name of a raw resource played on answer.
        title = intent.getExtras().getString("name");
        nickName = intent.getExtras().getString("nickName");
        image = intent.getExtras().getString("imagePath");
        video  = intent.getExtras().getString("videoPath");
        tvTitleCaller = findViewById(R.id.tvTitleCaller);
        imgClose = findViewById(R.id.imgClose);
        tvMedia = findViewById(R.id.tvMedia);
        tvAdd = findViewById(R.id.tvAdd);
        tvCallerBottom1 = findViewById(R.id.tvCallerBottom1);
        tvCallerBottom2 = findViewById(R.id.tvCallerBottom2);
        circularImageView = findViewById(R.id.circularImageView);
        btnAnswer = findViewById(R.id.btnAnswer);
        videoView = findViewById(R.id.videoView);
        frameAnswer = findViewById(R.id.frameAnswer);
        frameCall = findViewById(R.id.frameCall);
        imgMute = findViewById(R.id.imgMute);
        tvInstagramVideoCallText = findViewById(R.id.tvInstagramVideoCallText);
        mSurfaceView = findViewById(R.id.surfaceView);
        changeFonts();

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        lock = keyguardManager.newKeyguardLock("MyApp");
        lock.disableKeyguard();
        buttonHandler = new Handler();
        // Reposts itself every delay (2000 ms) until onDestroy removes it. The scale-down (1000 ms)
        // plus the scale-up started on its end (1000 ms) fill that period exactly. The rotation
        // runs 21 plays × 250 ms = 5250 ms, so it is replaced by a new one before it finishes.
        final Runnable r = new Runnable() {
                public void run() {
                    // Keyframes 0, 20, 0, -20, 0 degrees within each 250 ms play give the button a
                    // quick wiggle.
                    rotate = ObjectAnimator.ofFloat(btnAnswer, "rotation", 0,20,0,-20,0);

                    ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(btnAnswer, "scaleX", 0.5f);
                    ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(btnAnswer, "scaleY", 0.5f);
                    scaleDownX.setDuration(1000);
                    scaleDownY.setDuration(1000);

                    AnimatorSet scaleDown = new AnimatorSet();
                    scaleDown.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Once the 1000 ms shrink to half size ends, the button grows back to
                            // full size over another 1000 ms.
                            ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(btnAnswer, "scaleX", 1f);
                            ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(btnAnswer, "scaleY", 1f);
                            scaleUpX.setDuration(1000);
                            scaleUpY.setDuration(1000);

                            AnimatorSet scaleUp = new AnimatorSet();
                            scaleUp.play(scaleUpX).with(scaleUpY);

                            scaleUp.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    scaleDown.play(scaleDownX).with(scaleDownY);

                    scaleDown.start();
                    rotate.setRepeatCount(20);
                    rotate.setDuration(250);

                    rotate.start();

                    // Reposting from inside run keeps the loop going; onDestroy stops it with
                    // removeCallbacksAndMessages.
                    buttonHandler.postDelayed(this, delay);
                }
            };

        // The first pulse starts after 2000 ms, not immediately.
        buttonHandler.postDelayed(r, delay);
        mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        // The user's default ringtone plays until the call is answered or declined, and is silent
        // while the screen is stopped.
        Uri fav = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
        // Held in a field so answering, declining, onStart and onStop all act on the same
        // ringtone.
        defaultRingtone = RingtoneManager.getRingtone(this,fav);
        defaultRingtone.play();

        try {
            // If the asset is missing, the IOException is only printed and no bitmap is set on the
            // avatar view.
            InputStream ims = getAssets().open("images/" + image);
            // load image as Bitmap
            Bitmap b  = BitmapFactory.decodeStream(ims);

            circularImageView.setImageBitmap(b);
            ims.close();
        }
        catch(IOException ex) {
            ex.printStackTrace();

        }
        tvTitleCaller.setText(title);

        // Only sets up the manager, the id list and the state callback and registers the surface
        // callback; the camera itself is opened in onStart, which runs after onCreate.
        startCamera();

        tvCallerBottom1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the first bottom label acts exactly like tapping the answer button.
                btnAnswer.performClick();
            }
        });
        tvCallerBottom2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeclineCall();
            }
        });




        btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answering silences the ring and hides the calling frame, which also keeps
                // onStart from ringing again after a stop.
                defaultRingtone.stop();
                // Calling startCamera again adds this activity to the holder's callbacks once more
                // and replaces mCameraStateCB; it does not open the camera.
                startCamera();
                frameCall.setVisibility(View.INVISIBLE);
                frameAnswer.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);

                int fileResourceId = getResources().getIdentifier(video, "raw", getPackageName());
                String videoUrl = "android.resource://" + getPackageName() + "/" + fileResourceId;
                videoView.setVideoURI(Uri.parse(videoUrl));
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Once the player is prepared, the music stream is set to index 100 and
                        // the clip is set to loop.
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,100, 0);
                        mediaPlayer.setLooping(true);

                    }
                });
                videoView.setZOrderOnTop(false);
                videoView.setZOrderMediaOverlay(true);
                videoView.start();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The ring resumes only while the calling frame is still shown, which means the call has
        // not been answered yet.
        if (frameCall.getVisibility() == View.VISIBLE) {
            defaultRingtone.play();
        }
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                return;
            } else {
                // Opens the second entry of the camera id list, using the manager, list and
                // callback that startCamera set. Any exception here, including a list with fewer
                // than two ids, is caught and ignored, leaving no preview; without camera
                // permission the method returns first.
                mCameraManager.openCamera(mCameraIDsList[1],
                        mCameraStateCB,
                        new Handler());

            }
        }
        catch (Exception ex)
        {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The ring stops on every stop, so onStart has to replay it if the call is still
        // unanswered.
        defaultRingtone.stop();

        try {
            if(mCaptureSession != null)
            {
                mCaptureSession.stopRepeating();
                mCaptureSession.close();
                mCaptureSession = null;
            }
            // Clearing this lets handleMessage set up a new session after onStart reopens the
            // camera.
            mIsCameraConfigured = false;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();

        } finally {

            // The finally block closes the device even when stopping the session threw, and clears
            // both references.
            if(mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
                mCaptureSession = null;
            }
        }


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        lock.reenableKeyguard();
        // Without this the pulse runnable would go on reposting itself after the activity is
        // destroyed.
        buttonHandler.removeCallbacksAndMessages(null);
    }

    public void closeMeeting(View view) {
        // Takes a View so it can serve as a click handler; it only finishes, leaving cleanup to
        // onStop and onDestroy.
        finish();
    }
    public void ChangeCamera(View view) {
        // No camera switch happens; only a toast from the string resources is shown.
        Toast.makeText(this,getResources().getString(R.string.back_camera_toast),Toast.LENGTH_SHORT).show();
    }



    @Override
    public boolean handleMessage(Message msg)
    {
        // Both messages take the same path, so whichever of camera open and surface ready arrives
        // last triggers configuration, and their order does not matter.
        switch (msg.what) {
            case MSG_CAMERA_OPENED:
            case MSG_SURFACE_READY:
                // configure camera only when both
                // camera is opened and UI is displayed
                if (mSurfaceCreated &&
                        (mCameraDevice != null)
                        && !mIsCameraConfigured && mCameraSurface != null) {
                    configureCamera();
                }
        }
        return true;
    }
    public void startCamera() {
        // Registering here is what delivers surfaceCreated, surfaceChanged and surfaceDestroyed to
        // this activity.
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(CallScreenActivity.this);
        mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            // The ids are logged at verbose level; a CameraAccessException leaves mCameraIDsList
            // unchanged.
            mCameraIDsList = mCameraManager.getCameraIdList();
            for (String id : mCameraIDsList) {
                Log.v(TAG, "CameraID: " + id);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        mCameraStateCB = new CameraDevice.StateCallback() {

            @Override
            public void onOpened(CameraDevice camera) {
                // camera is now opened
                mCameraDevice = camera;
                // The device is stored before the message is posted because handleMessage checks
                // mCameraDevice.
                mHandler.sendEmptyMessage(MSG_CAMERA_OPENED);
            }

            @Override
            public void onDisconnected(CameraDevice camera) {

            }

            @Override
            public void onError(CameraDevice camera, int error) {
            }
        };

    }

    /**
     * Receives the result of createCaptureSession in configureCamera; on success it starts a
     * continuous preview into mCameraSurface.
     */
    private class CaptureSessionListener extends CameraCaptureSession.StateCallback {

        @Override
        public void onConfigureFailed(final CameraCaptureSession session) {
            Log.d(TAG, "CaptureSessionConfigure failed");
        }

        @Override
        public void onConfigured(final CameraCaptureSession session) {
            Log.d(TAG, "CaptureSessionConfigure onConfigured");
            // retrieve the CameraCaptureSession
            mCaptureSession = session;
            try {
                // A preview request with the surface as its only target, repeated with no capture
                // listener, streams frames until onStop calls stopRepeating.
                final CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(
                        CameraDevice.TEMPLATE_PREVIEW);
                builder.addTarget(mCameraSurface);
                CaptureRequest previewRequest = builder.build();
                session.setRepeatingRequest(previewRequest, null, null);
            } catch (CameraAccessException e) {
                Log.d(TAG, "setting up preview failed");
                e.printStackTrace();
            }

        }
    }
    /**
     * Called only from handleMessage once all its checks pass. The flag is set right after the
     * request, even if it threw, so later messages never ask for a second session; the null
     * handler runs session callbacks on this thread's looper.
     */
    private void configureCamera() {
        List<Surface> surfaces = new ArrayList<>();
        surfaces.add(mCameraSurface);
        try {
            mCameraDevice.createCaptureSession(surfaces,
                    new CaptureSessionListener(),
                    null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        mIsCameraConfigured = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // it's OK to setup the previewSurface
        // here, or could do it in surfaceChanged
        mCameraSurface = holder.getSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only surfaceChanged marks the surface ready and posts MSG_SURFACE_READY, so
        // configuration waits until the surface has been given a format and size.
        mCameraSurface = holder.getSurface();
        mSurfaceCreated = true;
        // Surface is ready
        mHandler.sendEmptyMessage(MSG_SURFACE_READY);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag blocks configuration while there is no surface; it starts true, so
        // before any surface callback only the null mCameraSurface check holds configuration back.
        mSurfaceCreated = false;
    }

    public void ClickMute(View view) {
        // Toggles the music stream between index 0 and index 100 and swaps the mic icon to match;
        // mute starts false.
        if (mute) {
            imgMute.setImageResource(R.drawable.vec_mic_enaled);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,100, 0);
            mute = false;
        } else {
            imgMute.setImageResource(R.drawable.vec_mic_disabled);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,0, 0);
            mute = true;
        }
    }

    public void DeclineCall() {
        // The ring is stopped before finishing so it does not keep playing once the screen closes.
        defaultRingtone.stop();
        finish();
    }

    /**
     * The back key is swallowed, so this screen closes through decline or closeMeeting instead.
     */
    @Override
    public void onBackPressed() {

    }
    SurfaceHolder mSurfaceHolder;
    SurfaceView mSurfaceView;
    CameraManager mCameraManager;
    String[] mCameraIDsList;
    CameraDevice mCameraDevice;
    CameraDevice.StateCallback mCameraStateCB;
    private AudioManager mAudioManager;
    CameraCaptureSession mCaptureSession;
    boolean mSurfaceCreated = true;
    /**
     * Guards against a second capture session: configureCamera sets it, and onStop clears it.
     */
    boolean mIsCameraConfigured = false;
    boolean mute = false;
    static final String TAG = "FAKE V\u0130DEO CALL CAMERA";
    private static final int MSG_CAMERA_OPENED = 1;
    private static final int MSG_SURFACE_READY = 2;
    private Surface mCameraSurface = null;
}
