package com.meldenor.iptv.util.anim;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Makes part of a TextView's text jump, either as a wave running through the characters or as one
 * block. Built with {@link #with(TextView)}; {@link #stopJumping()} ends it and leaves the plain
 * text in the view.
 */
public class JumpingBeans {
    private static final String ELLIPSIS_GLYPH = "…";
    private static final String THREE_DOTS = "...";
    private static final int DEFAULT_LOOP_DURATION = 1300;
    private static final float DEFAULT_ANIMATION_RANGE = 0.65f;

    private final JumpingBeansSpan[] spans;
    private final WeakReference<TextView> textView;

    private JumpingBeans(JumpingBeansSpan[] spans, TextView textView) {
        this.spans = spans;
        this.textView = new WeakReference<>(textView);
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public void stopJumping() {
        for (JumpingBeansSpan span : spans) {
            span.teardown();
        }
        TextView view = textView.get();
        if (view == null) {
            return;
        }
        CharSequence text = view.getText();
        if (text instanceof Spanned) {
            view.setText(withoutJumpingSpans((Spanned) text));
        }
    }

    /**
     * Plain copy of the text that keeps every other span with its range and flags.
     */
    private static CharSequence withoutJumpingSpans(Spanned spanned) {
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned.toString());
        for (Object span : spanned.getSpans(0, spanned.length(), Object.class)) {
            if (!(span instanceof JumpingBeansSpan)) {
                builder.setSpan(span, spanned.getSpanStart(span), spanned.getSpanEnd(span), spanned.getSpanFlags(span));
            }
        }
        return builder;
    }

    public static class Builder {
        private final TextView textView;
        private CharSequence text;
        private int startPos;
        private int endPos;
        private boolean isWave;
        private int loopDuration = DEFAULT_LOOP_DURATION;

        Builder(TextView textView) {
            this.textView = textView;
            this.text = textView.getText();
        }

        /**
         * Jumps the characters from start (inclusive) to end (exclusive) of the current text.
         */
        public Builder makeTextJump(int start, int end) {
            if (start < 0 || end > text.length() || start > end) {
                throw new IndexOutOfBoundsException("Invalid jumping range [" + start + ", " + end + ") for a text of length " + text.length());
            }
            startPos = start;
            endPos = end;
            return this;
        }

        /**
         * Ends the text with three dots (a trailing "…" becomes "...") and makes them jump as a wave.
         */
        public Builder appendJumpingDots() {
            String plain = text.toString();
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            if (plain.endsWith(ELLIPSIS_GLYPH)) {
                builder.replace(builder.length() - 1, builder.length(), THREE_DOTS);
            } else if (!plain.endsWith(THREE_DOTS)) {
                builder.append(THREE_DOTS);
            }
            text = builder;
            startPos = text.length() - THREE_DOTS.length();
            endPos = text.length();
            isWave = true;
            return this;
        }

        public Builder setIsWave(boolean wave) {
            isWave = wave;
            return this;
        }

        public Builder setLoopDuration(int loopDurationMs) {
            loopDuration = loopDurationMs;
            return this;
        }

        /**
         * Puts the spans on the text, sets it on the TextView and so starts the jumping.
         */
        public JumpingBeans build() {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            JumpingBeansSpan[] spans;
            int count = endPos - startPos;
            if (count <= 0) {
                spans = new JumpingBeansSpan[0];
            } else if (isWave) {
                // the wave runs through the range in a third of a loop
                int waveDelay = loopDuration / (3 * count);
                spans = new JumpingBeansSpan[count];
                for (int i = 0; i < count; i++) {
                    JumpingBeansSpan span = new JumpingBeansSpan(textView, loopDuration, i, waveDelay, DEFAULT_ANIMATION_RANGE);
                    builder.setSpan(span, startPos + i, startPos + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spans[i] = span;
                }
            } else {
                JumpingBeansSpan span = new JumpingBeansSpan(textView, loopDuration, 0, 0, DEFAULT_ANIMATION_RANGE);
                builder.setSpan(span, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spans = new JumpingBeansSpan[]{span};
            }
            textView.setText(builder);
            return new JumpingBeans(spans, textView);
        }
    }
}
