package com.meldenor.iptv.util.anim;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Lifts the characters it covers up and back down in a loop by shifting their baseline. The
 * animator starts on the first measure or draw of the span; its start delay (position times the
 * wave offset) puts neighbouring characters out of phase so the text ripples.
 */
public class JumpingBeansSpan extends SuperscriptSpan implements ValueAnimator.AnimatorUpdateListener {
    private final WeakReference<TextView> textView;
    private final int delay;
    private final int loopDuration;
    private final float animatedRange;
    private int shift;
    private ValueAnimator jumpAnimator;

    /**
     * @param loopDuration   one jump plus the rest after it, in ms
     * @param position       index of the character in the jumping range
     * @param waveCharOffset delay between two neighbouring characters, in ms (0 = all together)
     * @param animatedRange  part of the loop (0..1] spent jumping; the rest is spent still
     */
    public JumpingBeansSpan(TextView textView, int loopDuration, int position, int waveCharOffset, float animatedRange) {
        this.textView = new WeakReference<>(textView);
        this.delay = waveCharOffset * position;
        this.loopDuration = loopDuration;
        this.animatedRange = animatedRange;
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        initIfNecessary(tp.ascent());
        tp.baselineShift = shift;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        initIfNecessary(tp.ascent());
        tp.baselineShift = shift;
    }

    private void initIfNecessary(float ascent) {
        if (jumpAnimator != null) {
            return;
        }
        shift = 0;
        // ascent is negative, so the top of the jump is half a line height upwards
        int maxShift = (int) ascent / 2;
        jumpAnimator = ValueAnimator.ofInt(0, maxShift);
        jumpAnimator.setDuration(loopDuration);
        jumpAnimator.setStartDelay(delay);
        jumpAnimator.setInterpolator(new JumpInterpolator(animatedRange));
        jumpAnimator.setRepeatCount(ValueAnimator.INFINITE);
        jumpAnimator.setRepeatMode(ValueAnimator.RESTART);
        jumpAnimator.addUpdateListener(this);
        jumpAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        TextView view = textView.get();
        if (view == null) {
            // The TextView is gone, so nothing is left to animate.
            teardown();
            return;
        }
        shift = (int) animation.getAnimatedValue();
        view.invalidate();
    }

    /**
     * Stops the animation for good and puts the character back on the baseline.
     */
    public void teardown() {
        if (jumpAnimator != null) {
            jumpAnimator.removeAllUpdateListeners();
            jumpAnimator.cancel();
        }
        shift = 0;
        textView.clear();
    }

    /**
     * Half a sine wave over the first animatedRange of the loop, flat for the rest.
     */
    private static class JumpInterpolator implements TimeInterpolator {
        private final float animRange;

        JumpInterpolator(float animatedRange) {
            animRange = Math.abs(animatedRange);
        }

        @Override
        public float getInterpolation(float input) {
            if (input > animRange) {
                return 0f;
            }
            double radians = (input / animRange) * Math.PI;
            return (float) Math.sin(radians);
        }
    }
}
