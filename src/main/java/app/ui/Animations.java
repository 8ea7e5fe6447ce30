/*
 * Plays short one-shot property animations on Android views: click pulses, pops, wobbles,
 * drop-ins, card slides and shakes. Each is built from ObjectAnimators grouped in AnimatorSets and
 * started at once. Three pieces of static state are shared across calls. lastClickTime debounces
 * the pulseClick listener, while slideRunning and dropRunning make slideInCard and dropCard return
 * early while an earlier run of the same kind is in flight. bounceIn hands off to popAndHide when
 * it ends, and slideInCard's slide-in starts its delayed slide-out from its end listener.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.atomic.AtomicBoolean;

import net.brironor.eugine.flipflop.custom_views.FontedTextView;

public abstract class Animations {

    public interface ClickListener {
        void onClick();
    }

    public interface StartCallback {
        void onStart();
    }

    /**
     * Wall-clock time in milliseconds of the last click that pulseClick passed on; it starts at 0,
     * so the first click always gets through.
     */
    private static long lastClickTime;

    /**
     * Set when a slideInCard slide-in starts and cleared when its slide-out ends; slideInCard
     * returns at once while it is set.
     */
    private static AtomicBoolean slideRunning = new AtomicBoolean(false);
    /**
     * Set while a dropCard sequence runs, from its start listener to its end listener; dropCard
     * returns at once while it is set.
     */
    private static AtomicBoolean dropRunning = new AtomicBoolean(false);

    /**
     *
     * @return private static long lastClickTime
     */
    static long getLastClickTime() {
        return lastClickTime;
    }

    /**
     *
     * @return private static AtomicBoolean slideRunning
     */
    static AtomicBoolean getSlideRunning() {
        return slideRunning;
    }

    /**
     *
     * @return private static AtomicBoolean dropRunning
     */
    static AtomicBoolean getDropRunning() {
        return dropRunning;
    }

    /**
     *
     * @param lastClickTime private static long lastClickTime
     */
    static void setLastClickTime(long lastClickTime) {
        Animations.lastClickTime = lastClickTime;
    }

    /**
     * Pulse the specified view by scaling it down and back up.
     *
     * @param view the view to pulse
     * @param listener called when the animation completes
     */
    public static void pulseClick(final View view, final ClickListener listener) {
        AnimatorSet sizeDown = new AnimatorSet();

        sizeDown.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 0.77F),
                ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 0.77F)
        );

        AnimatorSet sizeUp = new AnimatorSet();

        sizeUp.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 0.77F, 1.0F),
                ObjectAnimator.ofFloat(view, "scaleY", 0.77F, 1.0F)
        );

        AnimatorSet pulseClick = new AnimatorSet();

        pulseClick.playSequentially(sizeDown, sizeUp);
        // The set's duration is applied to each child, so the shrink to 77% and the grow back take
        // 80 ms each, about 160 ms per pulse.
        pulseClick.setDuration(80);
        pulseClick.setInterpolator(new AccelerateDecelerateInterpolator());

        pulseClick.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Enforce click delay
                if (System.currentTimeMillis() - getLastClickTime() > 500) {
                    // The check runs when the pulse ends, not when it starts, so only pulses
                    // finishing more than 500 ms after the last accepted one reach the listener.
                    // For example, pulses ending at 1000 and 1400 ms fire once, and a pulse ending
                    // at 1600 fires again.
                    setLastClickTime(System.currentTimeMillis());

                    if (listener != null) {
                        listener.onClick();
                    }
                }
            }
        });

        pulseClick.start();
    }

    /**
     * Scale the view up and then down to nothing, then hide it.
     * Sets the view's visibility to INVISIBLE when finished or cancelled.
     *
     * @param view the view to pop
     */
    public static void popAndHide(final View view) {
        // Keyframes 1.0, 1.65 and 0.0 make the view swell to 165% and then collapse to nothing
        // over 700 ms, after a 300 ms delay.
        AnimatorSet pop = new AnimatorSet();
        pop.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.65F, 0.0F),
                ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.65F, 0.0F)
        );

        pop.setStartDelay(300);
        pop.setInterpolator(new AccelerateDecelerateInterpolator());

        pop.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden on both end and cancel, but its scale is left at 0. A caller
                // reusing the view must reset or animate the scale, as dropInText and bounceIn do.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        pop.setDuration(700);
        pop.start();
    }

    /**
     * Grows from 90% to 110% in 800 ms, rocks through decaying angles of ±10, ±6 and ±3 degrees in
     * 1000 ms, then settles to 100% in 800 ms. After the 1000 ms start delay, the run takes 2600
     * ms. The listener sees the whole sequence, and the returned set lets the caller cancel it.
     */
    public static AnimatorSet wobble(final View view, final Animator.AnimatorListener listener) {
        AnimatorSet growBounce = new AnimatorSet();

        growBounce.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 0.9F, 1.1F),
                ObjectAnimator.ofFloat(view, "scaleY", 0.9F, 1.1F)
        );

        growBounce.setDuration(800);

        ObjectAnimator wobble = ObjectAnimator.ofFloat(view, "rotation", 0.0F, 10.0F, -10.0F, 6.0F, -6.0F, 3.0F, -3.0F, 0.0F);
        wobble.setDuration(1000);

        AnimatorSet shrinkBounce = new AnimatorSet();

        shrinkBounce.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1.1F, 1.0F),
                ObjectAnimator.ofFloat(view, "scaleY", 1.1F, 1.0F)
        );

        shrinkBounce.setDuration(800);

        AnimatorSet popDrop = new AnimatorSet();
        popDrop.playSequentially(growBounce, wobble, shrinkBounce);

        popDrop.addListener(listener);

        popDrop.setStartDelay(1000);
        popDrop.start();

        return popDrop;
    }

    /**
     * A drop-in text. Just for the extra flare.
     *
     * @param view the view to animate
     */
    public static void dropInText(final FontedTextView view) {
        // Prepare the view for animation. Set it as invisible
        view.setVisibility(View.INVISIBLE);

        // Reset view alpha to opaque
        view.setAlpha(1.0F);

        // Set view scale
        view.setScaleX(1.0F);
        view.setScaleY(1.0F);

        // Hide the view out of the screen by negative translation
        int offset;
        // Translating up by top plus height lifts the view's bottom edge to its parent's top edge.
        // For example, top 200 and height 80 give a start translation of -280. Both values come
        // from the last layout, so a view that has not been laid out gets an offset of 0.
        offset = view.getTop() + view.getHeight();

        AnimatorSet dropIn = new AnimatorSet();
        ObjectAnimator move = ObjectAnimator.ofFloat(view, "translationY", -offset, 0.0F);

        // Only the fall bounces; the fade-in running beside it keeps its own interpolator.
        move.setInterpolator(new BounceInterpolator());

        dropIn.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F),
                move
        );

        dropIn.setDuration(1300);

        AnimatorSet dropOut = new AnimatorSet();

        dropOut.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.5F),
                ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.5F),
                ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.0F)
        );

        // After landing, the text rests for 1800 ms, then grows to 150% while fading out over 500
        // ms, about 3600 ms in all. It stays VISIBLE but transparent afterwards, which is why
        // alpha and scale are reset at the top of each call.
        dropOut.setStartDelay(1800);
        dropOut.setDuration(500);

        AnimatorSet dropLastScore = new AnimatorSet();

        dropLastScore.playSequentially(dropIn, dropOut);

        dropLastScore.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Reveal the view
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        dropLastScore.start();
    }

    /**
     * Bounce the view before removing it.
     *
     * @param view the view to bounce
     */
    public static void bounceIn(final View view) {
        AnimatorSet yoyo = new AnimatorSet();

        // Squash and stretch: the two axes move out of phase, with X going to 145% while Y drops
        // to 65%, and so on, over 750 ms.
        yoyo.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.45F, 0.65F, 1.25F, 1.0F),
                ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 0.65F, 1.35F, 0.75F, 1.0F)
        );

        yoyo.setDuration(750);

        AnimatorSet bouncePop = new AnimatorSet();

        // Runs beside the squash for 820 ms. It fades in during the first third of that time and
        // grows from 20%, overshooting once to 120%.
        bouncePop.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F, 1.0F, 1.0F),
                ObjectAnimator.ofFloat(view, "scaleX", 0.2F, 1.2F, 0.65F, 1.0F),
                ObjectAnimator.ofFloat(view, "scaleY", 0.2F, 1.2F, 0.65F, 1.0F)
        );

        bouncePop.setDuration(820);

        AnimatorSet animSet = new AnimatorSet();

        animSet.playTogether(yoyo, bouncePop);
        // The set pushes this interpolator to every child, so the keyframes are spaced evenly in
        // time.
        animSet.setInterpolator(new LinearInterpolator());

        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Reveal the view
                view.setVisibility(View.VISIBLE);
            }

            // The set ends with its longer child at 820 ms. popAndHide then waits 300 ms and pops
            // the view out over 700 ms, leaving it INVISIBLE.
            @Override
            public void onAnimationEnd(Animator animation) {
                // Remove (hide) the view
                Animations.popAndHide(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animSet.start();
    }

    /**
     * Peeks a card in from the left or right edge, tilted 26 degrees, holds it, then slides it
     * back. On the left it moves from -width to -0.2 width, so with width 300 it goes from -300 to
     * -60. On the right, with targetX 1080 and width 300, it goes from 1080 to 840. startCallback
     * is called without a null check and must be non-null; animatable may be null.
     */
    public static void slideInCard(final SimpleDraweeView view, final int targetX, final Animatable animatable, final boolean appearLeft, final StartCallback startCallback) {
        if (slideRunning.get()) return;

        // Slide in from the left or the right side
        // The view that changes translationX should have an specified width
        view.setTranslationX(appearLeft ? -view.getLayoutParams().width : targetX);
        view.setRotation(0.0F);

        // Built before the slide-in so that the slide-in's end listener can start it. It mirrors
        // the slide-in, from the peeking position back to the edge, and straightens the card.
        final AnimatorSet slideOut = new AnimatorSet();

        if (appearLeft) {
            slideOut.playTogether(
                    ObjectAnimator.ofFloat(view, "translationX", -view.getLayoutParams().width * 0.2F, -view.getLayoutParams().width),
                    ObjectAnimator.ofFloat(view, "rotation", 26.0F, 0.0F)
            );
        } else {
            slideOut.playTogether(
                    ObjectAnimator.ofFloat(view, "translationX", targetX - view.getLayoutParams().width * 0.8F, targetX),
                    ObjectAnimator.ofFloat(view, "rotation", -26.0F, 0.0F)
            );
        }

        slideOut.setInterpolator(new DecelerateInterpolator());

        slideOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Parks the card off-screen again, stops the optional animated image and clears
                // the flag so that the next call can run.
                view.setTranslationX(appearLeft ? -view.getLayoutParams().width : targetX);

                if (animatable != null) {
                    animatable.stop();
                }

                getSlideRunning().set(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // The delay counts from when the slide-in ends, so a full run takes about 320 + 1600 + 370
        // = 2290 ms.
        slideOut.setStartDelay(1600);
        slideOut.setDuration(370);

        final AnimatorSet slideIn = new AnimatorSet();

        if (appearLeft) {
            slideIn.playTogether(
                    ObjectAnimator.ofFloat(view, "translationX", -view.getLayoutParams().width, -view.getLayoutParams().width * 0.2F),
                    ObjectAnimator.ofFloat(view, "rotation", 0.0F, 26.0F)
            );
        } else {
            slideIn.playTogether(
                    ObjectAnimator.ofFloat(view, "translationX", targetX, targetX - view.getLayoutParams().width * 0.8F),
                    ObjectAnimator.ofFloat(view, "rotation", 0.0F, -26.0F)
            );
        }

        slideIn.setDuration(320);
        slideIn.setInterpolator(new DecelerateInterpolator());

        slideIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Block further animation
                getSlideRunning().set(true);

                startCallback.onStart();

                view.setTranslationX(appearLeft ? -view.getLayoutParams().width : targetX);

                if (animatable != null) {
                    animatable.start();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                slideOut.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        slideIn.start();
    }

    /**
     * Slide a card in from the bottom of the screen, or from the top when dir is 1, and back out.
     * Requires the display size, this can be obtained by calling AppUtils.getScreenSize.
     *
     * @param view the view to drop
     */
    public static void dropCard(final SimpleDraweeView view, final Point displaySize, final int dir, final StartCallback startCallback) {
        // Bail out if the drop is already running
        if (dropRunning.get()) return;

        ObjectAnimator moveIn;
        ObjectAnimator moveOut;

        // dir 1 lowers the card from above the top edge, upside down; any other value raises it
        // from below the bottom edge. Either way 87% of the card's height comes into view. With
        // card height 400 and display height 1920, the bottom path goes from 1920 to 1572 and the
        // top path from -400 to -52.
        if (dir == 1) {
            view.setTranslationY(-view.getLayoutParams().height);
            // Centres the card horizontally with integer division; display width 1080 and card
            // width 300 give 390.
            view.setTranslationX(displaySize.x / 2 - view.getLayoutParams().width / 2);
            view.setRotation(180.0F);

            moveIn = ObjectAnimator.ofFloat(view, "translationY", -view.getLayoutParams().height, -view.getLayoutParams().height * 0.13F);
            moveOut = ObjectAnimator.ofFloat(view, "translationY", -view.getLayoutParams().height * 0.13F, -view.getLayoutParams().height);
        } else {
            view.setTranslationY(displaySize.y);
            view.setTranslationX(displaySize.x / 2 - view.getLayoutParams().width / 2);
            view.setRotation(0.0F);

            moveIn = ObjectAnimator.ofFloat(view, "translationY", displaySize.y, displaySize.y - view.getLayoutParams().height * 0.87F);
            moveOut = ObjectAnimator.ofFloat(view, "translationY", displaySize.y - view.getLayoutParams().height * 0.87F, displaySize.y);
        }

        moveIn.setDuration(320);
        moveIn.setInterpolator(new DecelerateInterpolator());

        moveOut.setDuration(300);
        moveOut.setInterpolator(new AccelerateInterpolator());
        // In the sequential set this delay counts from the end of moveIn, so the card rests for
        // 1500 ms and the whole drop lasts about 2120 ms.
        moveOut.setStartDelay(1500);

        AnimatorSet dropCard = new AnimatorSet();

        dropCard.playSequentially(moveIn, moveOut);

        // startCallback is called without a null check, so it must be non-null.
        dropCard.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Block further animation
                getDropRunning().set(true);

                // Fire the callback
                startCallback.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getDropRunning().set(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        dropCard.start();
    }

    /**
     * Shake the view horizontally, such as to indicate the view cannot move
     *
     * @param view the view to shake
     * @param listener animation listener (optional)
     */
    public static ObjectAnimator shakeHorizontal(final View view, final Animator.AnimatorListener listener) {
        // Swings ±25 px twice, then ±15 and ±6, and ends at 0, so the view is back in place after
        // 600 ms. The offsets are raw pixels, not dp.
        ObjectAnimator wobble = ObjectAnimator.ofFloat(view, "translationX",
                0.0F, 25.0F, -25.0F, 25.0F, -25.0F, 15.0F, -15.0F, 6.0F, -6.0F, 0.0F);

        if (listener != null) {
            wobble.addListener(listener);
        }

        wobble.setDuration(600);
        wobble.start();

        return wobble;
    }

}
