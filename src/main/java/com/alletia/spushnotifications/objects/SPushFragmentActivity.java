/*
 * Gives the library's screens a base activity that can recolour its action bar title with the
 * shared style's font colour. applyStylesToActionBar has to run after the title is set, because a
 * title set later replaces the coloured copy.
 */
package com.alletia.spushnotifications.objects;

import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.alletia.sbaseobjects.objects.SFragmentActivity;
import com.alletia.spushnotifications.styles.SPushNotificationsStyleManager;

/**
 * Base of the library's screens.
 */
public class SPushFragmentActivity extends SFragmentActivity {

    /**
     * Shows the action bar's title in the style's font colour.
     */
    protected void applyStylesToActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && actionBar.getTitle() != null) {
            SpannableString title = new SpannableString(actionBar.getTitle());
            // The span covers the whole title, from 0 to its length. The inherited mContext is
            // passed to the style manager, which builds the style on its first use.
            title.setSpan(new ForegroundColorSpan(SPushNotificationsStyleManager.Current(mContext).getStyle().getFontColor()),
                    0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(title);
        }
    }
}
