/*
 * Stateless static helpers for converting dp to pixels, reading the current locale and the full
 * screen size, entering sticky immersive mode, turning assorted image sources into Uris, and
 * running a callback once a view has been laid out.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class AppUtils {

    protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private static SimpleDateFormat dateTimeFormat;
    private static SimpleDateFormat timeFormat;

    static {
        dateTimeFormat = new SimpleDateFormat("MM/dd/yy HH:mm");
        timeFormat = new SimpleDateFormat("HH:mm");
    }

    public interface LayoutCallback {
        void onReady();
    }

    public static class MainHandler extends Handler {
    }

    public static int dpToPx(Context context, int dp) {
        // applyDimension multiplies by the display density and the cast truncates, so 10 dp at
        // density 2.625 gives 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static Locale getLocale(Context context) {
        // From API 24 the primary locale is the first entry of the locale list; older versions
        // only have the single locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getResources().getConfiguration().getLocales().get(0) : context.getResources().getConfiguration().locale;
    }

    public static Point getScreenSize(Context context) {
        // getRealSize includes the system bars, so this is the full display size, matching the
        // fullscreen layout that hideSystemUi requests.
        Point size = new Point();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static void hideSystemUi(Window window) {
        // Sticky immersive fullscreen with hidden navigation and stable layout
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static Uri toUri(Object src) {
        if (src == null) {
            return Uri.EMPTY;
        } else if (src instanceof Uri) {
            return (Uri)src;
        } else if (src instanceof Integer) {
            return new Uri.Builder().scheme("res").path(String.valueOf(src)).build();
        } else if (src instanceof File) {
            return Uri.fromFile((File)src);
        } else {
            // -1 marks "not a number", so the string "-1" skips the res branch and is handled as a
            // path.
            int resourceId = -1;

            try {
                resourceId = Integer.parseInt((String)src);
            } catch (NumberFormatException ignored) {
            }

            if (resourceId != -1) {
                return new Uri.Builder().scheme("res").path(String.valueOf(src)).build();
            } else {
                String string = (String)src;
                if (!string.startsWith("http://") && !string.startsWith("https://")) {
                    return string.contains("mnt/") || string.contains("storage/") ? Uri.fromFile(new File(string)) : Uri.parse("asset:///" + string);
                } else {
                    return Uri.parse(string);
                }
            }
        }
    }

    public static void onLayoutReady(final View view, final LayoutCallback callback) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the callback run only once, on the first
                // global layout after registration, when view sizes are known.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (callback != null) {
                    callback.onReady();
                }

            }
        });
    }
}
