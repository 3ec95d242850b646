/*
 * Shows one profile's details from intent extras and starts FakeCallService to place a timed call
 * once camera permission is held. onCreate reads the extras, fills the views, loads the avatar
 * from assets, puts the video length in a text field and maps the spinner position to a delay in
 * seconds kept in DURA. StartProgres builds the service intent from the edited name, the extras
 * and DURA. If the camera permission is missing, it only requests it. Otherwise StartCamera starts
 * the service, sends the task to the background and shows the chosen delay in a toast.
 */
package com.ZallaLix.messironaldoneymarcalling.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ZallaLix.messironaldoneymarcalling.AdmobAds.AwoInterstitialAds;
import com.ZallaLix.messironaldoneymarcalling.AdmobAds.LargeBannerAds;
import com.ZallaLix.messironaldoneymarcalling.R;
import com.ZallaLix.messironaldoneymarcalling.Services.FakeCallService;
import com.ZallaLix.messironaldoneymarcalling.Utils.GetVideoDuration;
import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * A plain Activity; every view is bound in onCreate, and changeFonts and StartProgres rely on
 * those fields being set first.
 */
public class DetailsActivity extends Activity {
    TextView tvName, tvUserName, tvFollower, tvFollowing, tvPost;
    TextInputEditText etDuration,etName;
    TextInputLayout inputDuration, inputName;
    CircularImageView circularImageView;
    Button btnStart;
    String name, nickName, follower, following, post, imagePath, videoPath;
    Spinner spinner;
    String[] spinnerArrays;
    /**
     * Delay in seconds before the call, set only by the spinner listener and sent as the "DURA"
     * extra. It stays 0 until the listener reports a selection; the preset index 1 maps to 5.
     */
    int DURA;
    /**
     * Request code passed with each camera permission request; onRequestPermissionsResult matches
     * on it.
     */
    final static int MY_PERMISSIONS_REQUEST_CAMERA = 1242;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The interstitial is triggered before the layout is set, so it appears over this screen
        // as it opens.
        AwoInterstitialAds.ShowInterstitialAds(this);
        setContentView(R.layout.activity_details);
        Bundle extras = getIntent().getExtras();
        // The activity cannot work without extras, so it fails at once with a
        // NullPointerException; a single missing key still yields a null string rather than an
        // error.
        Objects.requireNonNull(extras);
        name = extras.getString("name");
        // Reads the same bundle again through getIntent(), so these values match the extras
        // checked above.
        nickName = getIntent().getExtras().getString("nickName");
        follower = getIntent().getExtras().getString("follower");
        following = getIntent().getExtras().getString("following");
        post = getIntent().getExtras().getString("post");
        imagePath = getIntent().getExtras().getString("imagePath");
        videoPath = getIntent().getExtras().getString("videoPath");
        tvName = findViewById(R.id.tvName);
        btnStart = findViewById(R.id.btnStart);
        tvUserName = findViewById(R.id.tvUserName);
        tvFollower = findViewById(R.id.tvFollowers);
        tvFollowing = findViewById(R.id.tvFollowing);
        tvPost = findViewById(R.id.tvPost);
        inputDuration = findViewById(R.id.inputDuration);
        inputName = findViewById(R.id.inputName);
        tvName.setText(name);
        tvUserName.setText(nickName);
        tvFollower.setText(follower);
        tvFollowing.setText(following);
        tvPost.setText(post);
        //Admob Banner Ads
        AdView adView = new AdView(this);
        LargeBannerAds.LargeBanner(adView, findViewById(R.id.frameBannerDetails));
        //Start Init
        etDuration = findViewById(R.id.etDuration);
        etName = findViewById(R.id.etName);
        circularImageView = findViewById(R.id.circularImageView);
        spinner = findViewById(R.id.spinnerImageResource);
        spinnerArrays = getResources().getStringArray(R.array.Spinner);
        // A raw ArrayAdapter over the string array; the listener below assumes the array order
        // matches its index-to-seconds table.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, spinnerArrays);
        spinner.setAdapter(adapter);
        // Preselects index 1, which the listener turns into a 5-second delay.
        spinner.setSelection(1);
        etName.setText(name);
        try {
            // The text is the measured length plus a localized unit. An IOException is rethrown
            // unchecked, so an unreadable video ends onCreate with a crash.
            etDuration.setText(GetVideoDuration.Duration(this, videoPath) + " " + getResources().getString(R.string.second));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        InputStream ims = null;
        try {
            // Avatars are looked up by file name under the assets "images/" folder. On failure
            // only the stack trace is printed, and the view keeps its layout default.
            ims = getAssets().open("images/" + imagePath);
            Bitmap d = BitmapFactory.decodeStream(ims);
            circularImageView.setImageBitmap(d);
            ims.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps spinner position to seconds, e.g. position 3 gives 30 and position 6 gives
                // 600. Any position above 6 leaves DURA unchanged.
                switch (i) {
                    case 0:
                        DURA = 1;
                        break;
                    case 1:
                        DURA = 5;
                        break;
                    case 2:
                        DURA = 15;
                        break;
                    case 3:
                        DURA = 30;
                        break;
                    case 4:
                        DURA = 60;
                        break;
                    case 5:
                        DURA = 300;
                        break;
                    case 6:
                        DURA = 600;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //Start Method
        changeFonts();
    }

    /**
     * Loads the bold and regular typefaces from assets on each call and applies them to the bound
     * views; it throws if called before onCreate has bound them.
     */
    public void changeFonts() {
        //Change Fonts
        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/artico_bold.otf");
        Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/artico_regular.otf");
        tvName.setTypeface(typefaceBold);
        tvUserName.setTypeface(typefaceRegular);
        tvFollower.setTypeface(typefaceRegular);
        tvFollowing.setTypeface(typefaceRegular);
        tvPost.setTypeface(typefaceRegular);
        etDuration.setTypeface(typefaceRegular);
        etName.setTypeface(typefaceRegular);
        inputName.setTypeface(typefaceBold);
        inputDuration.setTypeface(typefaceBold);
        btnStart.setTypeface(typefaceBold);
    }

    /**
     * Click handler. The intent is built first, but the service starts only when the camera
     * permission is already granted. Granting it in the prompt does not start anything, so the
     * button has to be pressed again.
     */
    public void StartProgres(View view) {
        Intent intent = new Intent(this, FakeCallService.class);
        // Uses the edited name from the field, so the user's change replaces the "name" extra
        // passed to this screen.
        intent.putExtra("name", etName.getText().toString());
        intent.putExtra("nickName", nickName);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("DURA", DURA);
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Both branches request the same permission. When no rationale is due, a toast
            // explaining the error is shown first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                Toast.makeText(this, getResources().getString(R.string.permision_Error), Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            }
        } else {
            StartCamera(intent);
        }
    }

    /**
     * Starts FakeCallService with the prepared intent. On API 26 and above it must use
     * startForegroundService, and the platform then expects the service to call startForeground
     * quickly. moveTaskToBack sends the whole task to the background without finishing this
     * activity.
     */
    public void StartCamera(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 ve üstü için ForegroundService başlatma
            startForegroundService(intent);
            moveTaskToBack(true);
            Log.i("Android 10", "Servis isteği gönderildi.");

        } else {
            // Android 7 (Nagat) ve altı için Service başlatma
            startService(intent);
            moveTaskToBack(true);
        }
        // With DURA 15 the toast reads "15 " followed by the after_second string.
        Toast.makeText(this,DURA+" "+getResources().getString(R.string.after_second), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                break;
            }
        }
    }

    /**
     * Runs the default back handling, which finishes this activity.
     */
    public void backPressed(View view) {
        super.onBackPressed();
    }
}
