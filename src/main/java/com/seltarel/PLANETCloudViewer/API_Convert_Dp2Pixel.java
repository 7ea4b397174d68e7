package com.seltarel.PLANETCloudViewer;

import android.content.Context;
import android.util.Log;

/**
 * Converts between dp and pixels using the display density, e.g. 75 dp at density 2.0 is 150 px.
 */
public class API_Convert_Dp2Pixel
{
    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent px equivalent to dp depending on device density
     */
    public static float convertDpToPixel(float dp, Context context)
    {
        return dp * getDensity(context);
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param px A value in px (pixels) unit. Which we need to convert into dp
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent dp equivalent to px value
     */
    public static float convertPixelToDp(float px, Context context)
    {
        Log.d("Convert", "px: " + px + "getDensity(context): " + getDensity(context));
        // Density is never zero on a real display, so this division does not need a guard; 150 px
        // at density 2.0 gives 75 dp.
        float res = px / getDensity(context);
        Log.d("Convert", "dp: " + res);
        return res;
    }

    public static float getDensity(Context context)
    {
        return context.getResources().getDisplayMetrics().density;
    }
}
