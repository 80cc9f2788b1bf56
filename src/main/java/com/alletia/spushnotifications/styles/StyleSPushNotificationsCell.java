/*
 * Builds the style of a notification list row. It holds fixed font families and sizes, a
 * SimpleDateFormat pattern for the date, and two State objects with the colours of an unread row
 * and a read row. Both states share the row background and the unread-bar resource; only their
 * date and description colours differ. Callers pick a state and read its colours.
 */
package com.alletia.spushnotifications.styles;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.alletia.spushnotifications.R;

/**
 * Style of a list row: fonts and sizes of the description and the date, the date's display format,
 * and the colours of an unread and of a read row.
 */
public class StyleSPushNotificationsCell {

    private final String strDescFontFamily = "";
    private final float fontSizeDesc = 16f;
    private final String strDateFontFamily = "";
    private final float fontSizeDate = 12f;
    /**
     * Full weekday and month names, day without a leading zero and 24-hour time; the names come
     * out in whatever locale the formatter is given.
     */
    private final String dateFormat = "EEEE d MMMM yyyy, HH:mm";
    private final State stateUnread;
    private final State stateNormal;

    public static class State {
        /**
         * Unlike the other three fields, this one keeps the resource id and not a resolved colour,
         * so getUnreadBarColor needs a context and resolves it on every call.
         */
        private final int unreadBarColor;
        private final int fontColorDate;
        private final int fontColorDesc;
        private final int backgroundColor;

        State(Context context, int unreadBarColor, int fontColorDate, int fontColorDesc) {
            this.unreadBarColor = unreadBarColor;
            this.fontColorDate = ContextCompat.getColor(context, fontColorDate);
            this.fontColorDesc = ContextCompat.getColor(context, fontColorDesc);
            // The background comes from the same resource in both states.
            this.backgroundColor = ContextCompat.getColor(context, R.color.smodpushnotifications_cell_background);
        }

        public int getUnreadBarColor(Context context) {
            return ContextCompat.getColor(context, unreadBarColor);
        }

        public int getFontColorDate() {
            return fontColorDate;
        }

        public int getFontColorDesc() {
            return fontColorDesc;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }
    }

    StyleSPushNotificationsCell(Context context) {
        // The same unread-bar resource is passed for both states, so only the date and description
        // colours tell them apart.
        stateUnread = new State(context, R.color.smodpushnotifications_unread_bar,
                R.color.smodpushnotifications_date_unread, R.color.smodpushnotifications_desc_unread);
        stateNormal = new State(context, R.color.smodpushnotifications_unread_bar,
                R.color.smodpushnotifications_date_read, R.color.smodpushnotifications_desc_read);
    }

    public String getStrDescFontFamily() {
        return strDescFontFamily;
    }

    public float getFontSizeDesc() {
        return fontSizeDesc;
    }

    public String getStrDateFontFamily() {
        return strDateFontFamily;
    }

    public float getFontSizeDate() {
        return fontSizeDate;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public State getStateUnread() {
        return stateUnread;
    }

    public State getStateNormal() {
        return stateNormal;
    }
}
