/*
 * Builds an SMenu by hand with a plain first child and an SMenuButton, lays it out at 1080 by
 * 1920, and opens it with toggle. It then expects a tap on the button to close it, with the main
 * looper advanced after each step.
 */
package com.alletia.sbaseobjects;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.alletia.sbaseobjects.views.SMenu;
import com.alletia.sbaseobjects.views.SMenuButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SMenuTest {

    @Test
    public void aMenuButtonTapClosesTheOpenMenu() {
        // The theme wrapper supplies the attributes these views resolve when they are built
        // outside an activity.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.SWebViewTheme);
        SMenu menu = new SMenu(context, null);
        // The plain first child stands in for the menu's main button.
        View mainButton = new View(context);
        mainButton.setId(View.generateViewId());
        menu.addView(mainButton);
        SMenuButton button = new SMenuButton(context, null);
        button.setId(View.generateViewId());
        menu.addView(button);
        // Measure and layout give the children positions before toggle.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 1920);

        menu.toggle();
        // Advances 600 ms so the open state has settled before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(menu.isOpen());

        // The button reaches its SMenu through smenu_layout's ConstraintLayout and RelativeLayout.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(menu.isOpen());
    }
}
