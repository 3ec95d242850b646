/*
 * Draws a laid-out view into an ARGB bitmap of its current size and inserts a new PNG row into
 * MediaStore's external images. It writes the bitmap through the content resolver and then shares
 * the row's uri through a chooser. If writing fails, the method returns without sharing.
 */
package com.ZallaLix.messironaldoneymarcalling.Utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ZallaLix.messironaldoneymarcalling.R;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Shares a picture of a screen: the view is drawn into a bitmap, stored in the shared images of
 * MediaStore and handed to a share chooser.
 */
public class GetScreenShoot {
    Activity activity;

    public GetScreenShoot(Activity activity) {
        this.activity = activity;
    }

    public void shareImage(ConstraintLayout view) {
        // The view must already be measured, because a zero width or height makes createBitmap
        // throw; at 4 bytes a pixel, a 1080 by 1920 view takes about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ContentValues values = new ContentValues();
        // The millisecond stamp gives each shot its own file name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "screenshot_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream outputStream = activity.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app picked in the chooser read the uri without holding a storage permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share)));
    }
}
