// Stand-in for Toasty (com.github.GrenderG:Toasty), not served here: plain Android Toasts; the caller shows them.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

/**
 * All toasts here are plain Toast.makeText ones, without the icons, tints and red error styling
 * Toasty draws.
 */
public class Toasty {
    public static Toast custom(Context context, CharSequence message, Drawable icon, int tintColor, int textColor,
                               int duration, boolean withIcon, boolean shouldTint) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
