/*
 * Stand-in for the Toasty library, which no registry here serves. Written from the app's own calls:
 * info and error return a real Toast with the message, drawn in the typeface and at the gravity
 * that the last applied Config set.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    private static int currentGravity = -1;
    private static Typeface currentTypeface;

    public static Toast info(Context context, CharSequence message) {
        return custom(context, message, Color.rgb(0x19, 0x76, 0xD2));
    }

    public static Toast error(Context context, CharSequence message) {
        return custom(context, message, Color.rgb(0xD3, 0x2F, 0x2F));
    }

    private static Toast custom(Context context, CharSequence message, int backgroundColor) {
        // No icon here, unlike the library's info and error.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(backgroundColor);
        textView.setPadding(32, 16, 32, 16);
        if (currentTypeface != null) {
            textView.setTypeface(currentTypeface);
        }
        toast.setView(textView);
        if (currentGravity != -1) {
            toast.setGravity(currentGravity, 0, 0);
        }
        return toast;
    }

    public static class Config {
        /**
         * Starts unset, not from the current settings as in the library, so apply() clears what
         * this Config left unset.
         */
        private int gravity = -1;
        private Typeface typeface;

        public static Config getInstance() {
            return new Config();
        }

        public Config setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Config setToastTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public void apply() {
            currentGravity = gravity;
            currentTypeface = typeface;
        }
    }
}
