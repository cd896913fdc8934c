package shark.lib.utils;

import android.content.Context;

/**
 * Converts dp to pixels at the context's screen density.
 */
public class UI {
    private final float density;

    private UI(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static UI ui(Context context) {
        return new UI(context);
    }

    public int topx(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
