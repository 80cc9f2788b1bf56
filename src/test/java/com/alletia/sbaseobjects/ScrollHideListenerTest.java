/*
 * Checks that ScrollHideListener turns vertical scroll deltas into hide and show callbacks only
 * when the direction changes, and that isHidden and isShown reset its state. Each test feeds
 * onScrolled a sequence of dy values and compares the recorded calls, in order.
 */
package com.alletia.sbaseobjects;

import static org.junit.Assert.assertEquals;

import com.alletia.sbaseobjects.listeners.ScrollHideListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScrollHideListenerTest {

    private final List<String> calls = new ArrayList<>();
    private final ScrollHideListener listener = new ScrollHideListener(new ScrollHideListener.StartScrollListener() {
        @Override
        public void hideUI() {
            calls.add("hide");
        }

        @Override
        public void showUI() {
            calls.add("show");
        }
    });

    @Test
    public void hidesOnDownShowsOnUpOncePerDirection() {
        // Trace: 10 hides, the second 10 and the 0 add nothing, the first -5 shows, the second -5
        // adds nothing, and 3 hides again.
        listener.onScrolled(null, 0, 10);
        listener.onScrolled(null, 0, 10);
        listener.onScrolled(null, 0, 0);
        listener.onScrolled(null, 0, -5);
        listener.onScrolled(null, 0, -5);
        listener.onScrolled(null, 0, 3);
        assertEquals(List.of("hide", "show", "hide"), calls);
    }

    @Test
    public void followsTheStateItIsTold() {
        // Another list hid the UI: this one's upward scroll must bring it back.
        listener.isHidden();
        listener.onScrolled(null, 0, -5);
        listener.onScrolled(null, 0, 5);
        // The activity showed the UI by other means (back, page change): the next scroll down hides.
        listener.isShown();
        // Without isShown, this second downward delta in a row would add nothing, as the first
        // test shows.
        listener.onScrolled(null, 0, 5);
        assertEquals(List.of("show", "hide", "hide"), calls);
    }
}
