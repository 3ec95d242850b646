/*
 * Starts from an intent carrying name, nickName, imagePath, videoPath and a DURA delay in seconds,
 * and first becomes a foreground service with a notification, on a low-importance channel from
 * Android O on. It then posts one delayed task on the main looper. That task copies the four
 * extras into an intent for CallScreenActivity, starts it and stops the service. Nothing binds to
 * it.
 */
package com.ZallaLix.messironaldoneymarcalling.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ZallaLix.messironaldoneymarcalling.Activities.CallScreenActivity;
import com.ZallaLix.messironaldoneymarcalling.R;

/**
 * Waits DURA seconds in the foreground, then opens CallScreenActivity with the caller's extras and
 * stops itself.
 */
public class FakeCallService extends Service {
    public static final String CHANNEL_ID = "fake_call";
    public static final int NOTIFICATION_ID = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // From Android O on, a notification needs a channel; creating one whose id already exists
        // changes nothing, so every start still leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        startForeground(NOTIFICATION_ID, builder.setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.video_call))
                .build());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent callIntent = new Intent(FakeCallService.this, CallScreenActivity.class);
                // A service is not an activity, so starting an activity from it needs a new task.
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                callIntent.putExtra("name", intent.getStringExtra("name"));
                callIntent.putExtra("nickName", intent.getStringExtra("nickName"));
                callIntent.putExtra("imagePath", intent.getStringExtra("imagePath"));
                callIntent.putExtra("videoPath", intent.getStringExtra("videoPath"));
                startActivity(callIntent);
                stopSelf();
            }
        }, intent.getIntExtra("DURA", 0) * 1000L);
        // Not sticky: if the process is killed, the service is not recreated and the pending call
        // is dropped.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
