package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for Toasty (es.dmoral:toasty), which no registry here serves: the two members that
 * H5Activity calls, under the names it calls them by, each giving a plain Toast of the message.
 */
public class Toasty {
    public static Toast for__4(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast try__3(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
