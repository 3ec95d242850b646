/*
 * Checks the home screen under Robolectric. Each test starts MainActivity with overlay access
 * granted and the intro flag off, lets the paused main looper run, then taps views. It then reads
 * what the shadow application recorded, such as started activities, requested permissions, dialogs
 * and toasts. The menu helpers open the context menu fragment and find items by counting their row
 * groups, so tests address items by position. Intents are popped one at a time, so each check
 * reads the next one in the order the code started them.
 */
package com.ZallaLix.messironaldoneymarcalling.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.ZallaLix.messironaldoneymarcalling.MaterialIntro.FirstLaunchChecker;
import com.ZallaLix.messironaldoneymarcalling.MaterialIntro.MainIntroActivity;
import com.ZallaLix.messironaldoneymarcalling.R;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 to 5: the home list, the intro, the bottom menu, the context menu and overlay access.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application application;
    private ShadowApplication shadowApplication;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        shadowApplication = shadowOf(application);
        // Without this, MainActivity sends the user straight to the overlay settings, as the last
        // test shows.
        ShadowSettings.setCanDrawOverlays(true);
        // Keeps the intro from opening on start, so the started-activity queue holds only what
        // each test triggers.
        FirstLaunchChecker.PutSharedPrefForLauncher(application, false);
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted while starting, before any check reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static CharSequence text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText();
    }

    /**
     * Passes only if the given icon and label carry the menu tint and no other of the five icons
     * does; icons with no tint list count as plain.
     */
    private void assertHighlighted(MainActivity activity, ImageView imageView, TextView textView) {
        int menuTint = activity.getResources().getColor(R.color.colorMenuTint);
        assertEquals(menuTint, imageView.getImageTintList().getDefaultColor());
        assertEquals(menuTint, textView.getCurrentTextColor());
        int highlighted = 0;
        for (ImageView each : new ImageView[]{activity.imgHome, activity.imgAbout, activity.imgPolicy, activity.imgShare, activity.imgRateApp}) {
            ColorStateList list = each.getImageTintList();
            if (list != null && list.getDefaultColor() == menuTint) {
                highlighted++;
            }
        }
        assertEquals(1, highlighted);
    }

    @Test
    public void homeListShowsEachRowOfTheDataFileWithItsAvatar() {
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.recylerview);
        // Three profiles in the data file give three rows; row 1 shows the second profile with its
        // counts suffixed.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        assertEquals("Milo Hart", text(row, R.id.tvName));
        assertEquals("@milo.hart", text(row, R.id.tvUserName));
        assertEquals("8.1K Followers", text(row, R.id.tvFollowers));
        assertEquals("1.2K Following", text(row, R.id.tvFollowing));
        assertEquals("240 Posts", text(row, R.id.tvPost));
        ImageView avatar = row.findViewById(R.id.circularImageView);
        // The avatar is decoded to a bitmap 128 pixels wide.
        assertEquals(128, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder first = adapter.createViewHolder(list, 0);
        adapter.createViewHolder(list, 1);
        // Binding a newly created holder at position 0 shows the first profile, so the shown row
        // follows the position and not the holder.
        adapter.bindViewHolder(first, 0);
        assertEquals("Nova Reyes", text(first.itemView, R.id.tvName));
    }

    @Test
    public void introOpensOnTheFirstStartOnlyAndTheTutorialItemOpensItAgain() {
        // A true flag means a first start: the intro opens and the flag is written back as false.
        FirstLaunchChecker.PutSharedPrefForLauncher(application, true);
        start();
        assertEquals(MainIntroActivity.class.getName(), shadowApplication.getNextStartedActivity().getComponent().getClassName());
        assertFalse(FirstLaunchChecker.GetSharedPrefForLauncher(application));
        MainActivity second = start();
        // The second start finds the flag false and starts nothing.
        assertNull(shadowApplication.getNextStartedActivity());

        // Item 0 of the context menu, Tutorial, opens the intro whatever the flag says.
        tapMenuItem(second, 0);
        assertEquals(MainIntroActivity.class.getName(), shadowApplication.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bottomMenuMovesTheHighlightAndAboutHandsItBackToHomeOnOk() {
        MainActivity activity = start();
        assertHighlighted(activity, activity.imgHome, activity.tvHome);

        // About opens the disclaimer dialog and moves the highlight; its OK button, once the
        // looper runs the dismissal, hands the highlight back to Home.
        activity.findViewById(R.id.btnAbout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.disclamier), shadowOf(dialog).getMessage());
        assertHighlighted(activity, activity.imgAbout, activity.tvAbout);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertHighlighted(activity, activity.imgHome, activity.tvHome);

        // Policy and Rate each open a view intent for their page, the rate page built from the
        // package name, and each keeps the highlight on its own item.
        activity.findViewById(R.id.btnPolicy).performClick();
        assertEquals(Uri.parse("https://policy.example/"), shadowApplication.getNextStartedActivity().getData());
        assertHighlighted(activity, activity.imgPolicy, activity.tvPolicy);

        activity.findViewById(R.id.btnRateApp).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowApplication.getNextStartedActivity().getDataString());
        assertHighlighted(activity, activity.imgRateApp, activity.tvRateApp);

        activity.findViewById(R.id.btnHome).performClick();
        assertHighlighted(activity, activity.imgHome, activity.tvHome);
    }

    @Test
    public void shareAsksForStoragePermissionsThenSharesAScreenshot() {
        MainActivity activity = start();
        // Without storage permissions, Share asks for them, with WRITE_EXTERNAL_STORAGE second in
        // the request, and the highlight stays on Home.
        activity.findViewById(R.id.btnShare).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        // The shadow records a permission request as a started activity with this action, so the
        // request also appears in the started-activity queue.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowApplication.getNextStartedActivity().getAction());
        assertHighlighted(activity, activity.imgHome, activity.tvHome);

        shadowApplication.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both permissions granted, Share builds a chooser around an image/png send intent
        // that carries a stream uri, and Share takes the highlight.
        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowApplication.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertHighlighted(activity, activity.imgShare, activity.tvShare);
    }

    private ViewGroup openContextMenu(MainActivity activity) {
        activity.findViewById(R.id.btnMenu).performClick();
        // Idles so the fragment transaction commits and the menu's view exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        ContextMenuDialogFragment menu = (ContextMenuDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ContextMenuDialogFragment.TAG);
        return (ViewGroup) menu.getView();
    }

    private void tapMenuItem(MainActivity activity, int position) {
        ViewGroup items = openContextMenu(activity);
        int seen = 0;
        // A position past the last item falls through the loop and clicks nothing.
        for (int i = 0; i < items.getChildCount(); i++) {
            // Only ViewGroup children count as items, and seen is compared before it grows, so
            // position 1 matches the second group: 0 is not 1, then 1 is.
            if (items.getChildAt(i) instanceof ViewGroup && seen++ == position) {
                items.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }

    @Test
    public void contextMenuListsItsItemsInOrderAndEachDoesItsWork() {
        MainActivity activity = start();
        ViewGroup items = openContextMenu(activity);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof ViewGroup) {
                // Each item group holds its title as child 1.
                titles.append(((TextView) ((ViewGroup) items.getChildAt(i)).getChildAt(1)).getText()).append(',');
            }
        }
        assertEquals("Tutorial,Contact us,More apps,Permissions,", titles.toString());

        tapMenuItem(activity, 1);
        // While no app can take a mailto intent, the item starts nothing.
        assertNull("nothing handles mailto", shadowApplication.getNextStartedActivity());
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        mail.addDataScheme("mailto");
        // Registering an activity with a SENDTO mailto filter lets the next tap start the contact
        // intent.
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(mailApp, mail);
        tapMenuItem(activity, 1);
        Intent contact = shadowApplication.getNextStartedActivity();
        // The contact intent has an empty mailto address and puts the recipient in EXTRA_EMAIL.
        assertEquals("mailto:", contact.getDataString());
        assertEquals("contact@mail.example", contact.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Item 2 opens the developer's page on the store.
        tapMenuItem(activity, 2);
        assertEquals("https://play.google.com/store/apps/developer?id=SampleDeveloper",
                shadowApplication.getNextStartedActivity().getDataString());
    }

    @Test
    public void permissionsItemExplainsWhatIsMissingAndAsksForItOrReportsSuccess() {
        MainActivity activity = start();
        // WRITE_EXTERNAL_STORAGE stays missing, so the item explains this and offers to fix it.
        shadowApplication.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        tapMenuItem(activity, 3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.perm_message), shadowOf(dialog).getMessage());
        // Overlay access is taken away before OK, so the button also has to open the overlay
        // settings.
        ShadowSettings.setCanDrawOverlays(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK requests three permissions in one go.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // The first intent started for a result is the permission request itself; the second is
        // the overlay settings.
        shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        shadowApplication.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With all permissions and overlay access present, the item only shows a success toast.
        tapMenuItem(activity, 3);
        assertEquals(activity.getString(R.string.perm_succes), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutOverlayAccessTheSettingsOpenAndARefusalClosesTheScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        // With overlay access refused at start, setup opens the overlay settings for this package
        // and shows a toast explaining why.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertEquals(activity.getString(R.string.android10), ShadowToast.getTextOfLatestToast());

        // Result code 0 is RESULT_CANCELED; refusing makes the screen show a toast and finish.
        shadowOf(activity).receiveResult(settings, 0, null);
        assertEquals(activity.getString(R.string.perm_overlay), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
