/*
 * Home screen. It lists entries loaded by JsonReader into a RecylerViewDataModel, shows them
 * through RecylerViewAdapters, and drives a bottom menu and a pop-up context menu. On first launch
 * it opens the intro, and on API 29+ it sends the user to the overlay-permission settings page. If
 * overlay permission is still missing when the user returns, onActivityResult finishes the
 * activity. The bottom-menu highlight is shared state in lastImageview and lastTextview. Callers
 * always run lastColor, which whitens the previous item, before selectorMenu, which tints and
 * records the new one.
 */
package com.ZallaLix.messironaldoneymarcalling.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZallaLix.messironaldoneymarcalling.Adapters.RecylerViewAdapters;
import com.ZallaLix.messironaldoneymarcalling.AdmobAds.AdaptiveBannerAds;
import com.ZallaLix.messironaldoneymarcalling.AdmobAds.AwoInterstitialAds;
import com.ZallaLix.messironaldoneymarcalling.MaterialIntro.FirstLaunchChecker;
import com.ZallaLix.messironaldoneymarcalling.MaterialIntro.MainIntroActivity;
import com.ZallaLix.messironaldoneymarcalling.Model.RecylerViewDataModel;
import com.ZallaLix.messironaldoneymarcalling.R;
import com.ZallaLix.messironaldoneymarcalling.Utils.GetScreenShoot;
import com.ZallaLix.messironaldoneymarcalling.Utils.JsonReader;
import com.google.android.gms.ads.AdView;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-menu buttons and navButton take a View argument, the signature of click handlers.
 */
public class MainActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * lastTextview and lastImageview hold the currently highlighted bottom-menu item. They are
     * null until the first selectorMenu call.
     */
    TextView tvHome, tvAbout, tvPolicy, tvRateApp, tvShare, lastTextview;
    ImageView imgHome, imgAbout, imgPolicy, imgRateApp, imgShare, lastImageview;
    LinearLayoutManager linearLayoutManager;
    RecylerViewAdapters recylerViewAdapters;
    RecylerViewDataModel recylerViewDataModel;
    /**
     * Request code for the overlay settings screen, checked in onActivityResult.
     */
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 2323;

    /**
     * Opens the system page where this package can be allowed to draw over other apps. The outcome
     * arrives in onActivityResult under this request code.
     */
    private void RequestPermission() {
        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(myIntent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Denial is only acted on for API 29 and above. There an error toast is shown and the
        // activity finishes, closing the home screen.
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!Settings.canDrawOverlays(this)) {
                    //Permission is not available
                    Toasty.error(MainActivity.this, getResources().getString(R.string.perm_overlay)).show();
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Restores the Home highlight each time the screen returns, e.g. after the policy or store
        // page. Any exception is swallowed so that super.onResume still runs.
        try {
            lastColor();
            selectorMenu(imgHome, tvHome);
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Init Ads
        AwoInterstitialAds.AdmobInterstitialRequest(MainActivity.this);
        // The flag is cleared before the intro starts, so the intro opens only on the first
        // launch. This activity keeps building its layout underneath.
        if (FirstLaunchChecker.GetSharedPrefForLauncher(this)) {
            FirstLaunchChecker.PutSharedPrefForLauncher(this, false);
            startActivity(new Intent(MainActivity.this, MainIntroActivity.class));
        }
        setContentView(R.layout.activity_main);
        // Toasty must be configured before the info toast below, so this call comes first.
        toastyConfig();
        // Checks overlay permission on API 29+ only; if it is missing, the settings page opens
        // with a toast explaining why.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!Settings.canDrawOverlays(this)) {
                //Permission is not available;
                RequestPermission();
                Toasty.info(MainActivity.this, getResources().getString(R.string.android10)).show();
            }
        }
        //Find basic buttons for bottom menu
        tvAbout = findViewById(R.id.tvAbput);
        tvHome = findViewById(R.id.tvHome);
        tvPolicy = findViewById(R.id.tvPolicy);
        tvShare = findViewById(R.id.tvShare);
        tvRateApp = findViewById(R.id.tvRateApp);
        imgAbout = findViewById(R.id.imgAbout);
        imgHome = findViewById(R.id.imgHome);
        imgPolicy = findViewById(R.id.imgPolicy);
        imgShare = findViewById(R.id.imgShare);
        imgRateApp = findViewById(R.id.imgRateApp);
        //Admob Banner Ads
        AdView adView = new AdView(this);
        AdaptiveBannerAds.AdaptiveBannerAds(adView, findViewById(R.id.frameMain), MainActivity.this);
        //Start Init
        recylerViewDataModel = new RecylerViewDataModel();
        recyclerView = findViewById(R.id.recylerview);
        JsonReader jsonReader = new JsonReader(MainActivity.this);
        jsonReader.JsonReader(recylerViewDataModel);
        recylerViewAdapters = new RecylerViewAdapters(MainActivity.this, recylerViewDataModel);
        recyclerView.setAdapter(recylerViewAdapters);
        // The vertical LinearLayoutManager set a few lines below replaces this one.
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        linearLayoutManager = new LinearLayoutManager(MainActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //START METHODS
        lastColor();
        selectorMenu(imgHome, tvHome);
        changeFonts();
    }

    /**
     * Builds the context menu entries. Their add order (tutorial, contact, more apps, permission)
     * gives positions 0 to 3, which the switch in navButton relies on.
     */
    private List<MenuObject> getMenuObjects() {
        List<MenuObject> menuObjects = new ArrayList<>();
        MenuObject permission = new MenuObject(getResources().getString(R.string.permission));
        permission.setResource(R.drawable.vec_perm);
        permission.setBgColor(getResources().getColor(R.color.colorPrimary));
        permission.setDividerColor(R.color.colorMenuTint);
        MenuObject contactUs = new MenuObject(getResources().getString(R.string.contact));
        contactUs.setBgColor(getResources().getColor(R.color.colorPrimary));
        contactUs.setResource(R.drawable.vec_contact);
        contactUs.setDividerColor(R.color.colorMenuTint);
        MenuObject moreApp = new MenuObject(getResources().getString(R.string.more_app));
        moreApp.setBgColor(getResources().getColor(R.color.colorPrimary));
        moreApp.setResource(R.drawable.vec_more_app);
        moreApp.setDividerColor(R.color.colorMenuTint);
        MenuObject tutorial = new MenuObject(getResources().getString(R.string.tutorial));
        tutorial.setBgColor(getResources().getColor(R.color.colorPrimary));
        tutorial.setResource(R.drawable.vec_tutorial);
        tutorial.setDividerColor(R.color.colorMenuTint);
        menuObjects.add(tutorial);
        menuObjects.add(contactUs);
        menuObjects.add(moreApp);
        menuObjects.add(permission);
        return menuObjects;
    }

    public void changeFonts() {
        //Change Fonts
        Typeface typeface_bold = Typeface.createFromAsset(getAssets(), "fonts/artico_bold.otf");
        tvHome.setTypeface(typeface_bold);
        tvAbout.setTypeface(typeface_bold);
        tvPolicy.setTypeface(typeface_bold);
        tvShare.setTypeface(typeface_bold);
        tvRateApp.setTypeface(typeface_bold);
    }

    /**
     * Resets the previously highlighted icon and label to white. Exceptions, including the null
     * fields before any selection, are ignored.
     */
    public void lastColor() {
        try {
            lastImageview.setImageTintList(getResources().getColorStateList(R.color.white));
            lastTextview.setTextColor(getResources().getColor(R.color.white));
        } catch (Exception e) {
        }
    }

    /**
     * Tints the given pair and records it as the one the next lastColor call resets. Calling it
     * without lastColor first leaves two items highlighted.
     */
    public void selectorMenu(ImageView imageView, TextView textView) {
        lastImageview = imageView;
        lastTextview = textView;
        imageView.setImageTintList(getResources().getColorStateList(R.color.colorMenuTint));
        textView.setTextColor(getResources().getColor(R.color.colorMenuTint));
    }

    /**
     * Dispatches bottom-menu taps by view id. Each branch moves the highlight to the tapped item,
     * except Share while storage permission is missing.
     */
    public void ClickBottomMenu(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btnHome:
                lastColor();
                selectorMenu(imgHome, tvHome);
                break;
            case R.id.btnAbout:
                // Cancelable About dialog. About stays highlighted while it is open, and OK moves
                // the highlight back to Home.
                AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogCustom);
                builder.setCancelable(true);
                builder.setIcon(R.mipmap.ic_launcher_round);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setMessage(getResources().getString(R.string.disclamier));
                builder.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                lastColor();
                                selectorMenu(imgHome, tvHome);
                            }
                        });
                builder.create().show();
                lastColor();
                selectorMenu(imgAbout, tvAbout);
                break;
            case R.id.btnPolicy:
                // Opens the privacy policy in a browser, then highlights Policy.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/")));
                lastColor();
                selectorMenu(imgPolicy, tvPolicy);
                break;
            case R.id.btnShare:
                // Share needs both storage permissions. Without them it only requests them with
                // code 1, no screenshot is taken, and the highlight does not change.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                    GetScreenShoot getScreenShoot = new GetScreenShoot(this);
                    // Expects a ConstraintLayout with id consss in the layout, otherwise the lookup
                    // throws a ClassCastException.
                    getScreenShoot.shareImage(findViewById(R.id.consss));
                    lastColor();
                    selectorMenu(imgShare, tvShare);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                }
                break;
            case R.id.btnRateApp:
                // Opens this package's store listing, built from getPackageName.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                lastColor();
                selectorMenu(imgRateApp, tvRateApp);
                break;

            default:

        }
    }

    /**
     * Builds a new context menu dialog on each tap. The click listener is attached right after
     * show, and positions follow getMenuObjects order.
     */
    public void navButton(View view) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MenuParams menuParams = new MenuParams();
        menuParams.setActionBarSize(250);
        menuParams.setMenuObjects(getMenuObjects());
        menuParams.setClosableOutside(true);
        ContextMenuDialogFragment mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
        mMenuDialogFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);
        mMenuDialogFragment.setItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(MainActivity.this, MainIntroActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // The mail intent is started only if some app can handle it; otherwise the
                        // tap does nothing.
                        Intent intent1 = new Intent(Intent.ACTION_SENDTO);
                        intent1.setData(Uri.parse("mailto:"));
                        intent1.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                        if (intent1.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent1);
                        }
                        break;
                    case 2:
                        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper");
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        break;
                    case 3:
                        // The permission entry needs overlay, camera and both storage permissions.
                        // With all four, it shows a success toast; otherwise it shows an
                        // explanation dialog.
                        if (Settings.canDrawOverlays(MainActivity.this)
                                && ActivityCompat.checkSelfPermission(MainActivity.this,
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(MainActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(MainActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.perm_succes), Toast.LENGTH_SHORT).show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,R.style.AlertDialogCustom);
                            builder.setCancelable(true);
                            builder.setIcon(R.drawable.vec_perm);
                            builder.setTitle(getResources().getString(R.string.req_perm));
                            builder.setMessage(getResources().getString(R.string.perm_message));
                            builder.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // OK opens the overlay settings page only if needed,
                                            // then requests the three runtime permissions together
                                            // with code 1.
                                            if (!Settings.canDrawOverlays(MainActivity.this)) {
                                                RequestPermission();
                                            }
                                            ActivityCompat.requestPermissions(MainActivity.this,
                                                    new String[]{
                                                            Manifest.permission.CAMERA,
                                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    1);
                                        }
                                    });
                            builder.create().show();
                        }
                        break;
                }

            }
        });

    }

    /**
     * Sets Toasty's global config, so every later Toasty toast appears centered in the regular
     * asset font.
     */
    public void toastyConfig() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/artico_regular.otf");
        Toasty.Config.getInstance()
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .setToastTypeface(typeface) // optional
                .apply(); // required
    }
}
