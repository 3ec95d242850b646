/*
 * Builds MainActivity through its lifecycle, drains the main thread's queue, then prints the five
 * TextViews of each laid-out RecyclerView row on one line.
 */
package com.ZallaLix.messironaldoneymarcalling;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZallaLix.messironaldoneymarcalling.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: `mvn -B -q test -Dtest=Start` opens the home screen from the real manifest, resources
 * and assets, and prints each row that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs Runnables posted to the main looper during setup, so their effects are in place
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recylerview);
        // getChildCount counts attached row views, not adapter items, so only rows laid out on
        // screen are printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(text(row, R.id.tvName) + " | " + text(row, R.id.tvUserName) + " | "
                    + text(row, R.id.tvFollowers) + " | " + text(row, R.id.tvFollowing) + " | " + text(row, R.id.tvPost));
        }
    }

    private static CharSequence text(View row, int id) {
        // A missing id gives null, which then fails on getText.
        return ((TextView) row.findViewById(id)).getText();
    }
}
