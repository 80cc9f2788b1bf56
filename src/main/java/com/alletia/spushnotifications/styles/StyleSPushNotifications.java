/*
 * Resolves the screens' colours from colour resources once, when it is built, and builds the row
 * style alongside them; the font families and sizes are fixed values. The constructor is
 * package-private, so instances are made within the styles package, here by the style manager.
 */
package com.alletia.spushnotifications.styles;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.alletia.spushnotifications.R;

/**
 * Style of the library's screens: font, text size and colour, background, and the list rows.
 */
public class StyleSPushNotifications {

    private final String strFontFamily = "";
    private final float fontSize = 16f;
    private final int fontColor;
    private final int backgroundColor;
    private final StyleSPushNotificationsCell cellStyle;

    StyleSPushNotifications(Context context) {
        // ContextCompat.getColor resolves the resource to an ARGB int that is stored, so a later
        // theme or configuration change does not alter it.
        fontColor = ContextCompat.getColor(context, R.color.smodpushnotifications_font);
        backgroundColor = ContextCompat.getColor(context, R.color.smodpushnotifications_background);
        cellStyle = new StyleSPushNotificationsCell(context);
    }

    public String getStrFontFamily() {
        return strFontFamily;
    }

    public float getFontSize() {
        return fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public StyleSPushNotificationsCell getCellStyle() {
        return cellStyle;
    }
}
