/*
 * Starts two animations together, move_left on the first view and move_right on the second, and
 * passes the first animation's lifecycle to a caller-supplied listener, so callers learn when the
 * movement ends or repeats.
 */
package com.alletia.estrenos.animations;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alletia.estrenos.R;

class MenuMovingAnimation {

    /**
     * Private, so the class is used only through its static method.
     */
    private MenuMovingAnimation() {

    }

    public static void anim(View film, View dvd, MoveCineAnimationListener listener) {
        Animation anim1 = AnimationUtils.loadAnimation(film.getContext(), R.anim.move_left);
        Animation anim2 = AnimationUtils.loadAnimation(film.getContext(), R.anim.move_right);
        // Only anim1 reports back, so onFinished and onComeBack follow its end and repeats alone,
        // wherever anim2 happens to be.
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d("Ani", "Start");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d("Ani", "End");
                listener.onFinished();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.d("Ani", "Repeat");
                listener.onComeBack();
            }
        });
        film.startAnimation(anim1);
        dvd.startAnimation(anim2);
    }

    public interface MoveCineAnimationListener {

        void onFinished();

        void onComeBack();
    }
}
