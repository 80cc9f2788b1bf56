package com.alletia.sbaseobjects.tools;

import android.graphics.Bitmap;

public class ImageTools {

    /**
     * Scales the bitmap so its longer side is at most maxSide, keeping the aspect ratio. A bitmap
     * already small enough is returned as it is.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxSide) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer <= maxSide)
            return bitmap;

        float scale = (float) maxSide / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
    }
}
