/*
 * Animation helpers for views: scaling, spinning an image, and making text jump. One rotation
 * animator is kept in a static field, so only one image spins at a time. Starting a new spin
 * cancels the previous one, and the stop methods cancel it and clear the field. Jumping text comes
 * either from the JumpingBeans builder or from per-character JumpingBeansSpan objects, which are
 * later torn down and stripped from the text.
 */
package com.meldenor.iptv.util.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

public class AnimUtil {
    public static void scaleView(View view, float scaleX, float scaleY) {
        // Passing -1 as the background resource leaves the view's background unchanged.
        scaleView(view, scaleX, scaleY, -1);
    }

    public static void scaleView(View view, float scaleX, float scaleY, int backgroundRes) {
        if (-1 != backgroundRes)
            view.setBackgroundResource(backgroundRes);
        ViewCompat.animate(view).scaleX(scaleX).scaleY(scaleY).start();
    }

    /**
     * The one rotation in progress, shared by startObjct and both stopObjct overloads; null when
     * nothing is spinning.
     */
    private static ObjectAnimator ivAnim = null;

    public static void startObjct(ImageView imageView,boolean repeat) {
        imageView.setVisibility(View.VISIBLE);
        // Cancels any earlier spin, even on another ImageView, so two animators never drive
        // rotation through this field at once.
        if (ivAnim != null) {
            ivAnim.cancel();
        }

        // Turns a full circle and one degree more over 1500 ms; without repeat it plays once and
        // stops.
        ivAnim = ObjectAnimator.ofFloat(imageView, "rotation", 0.0F, 361.0F);
        ivAnim.setDuration(1500);
        if (repeat){
            ivAnim.setRepeatCount(ObjectAnimator.INFINITE);
            ivAnim.setRepeatMode(ValueAnimator.RESTART);
        }
        ivAnim.start();
    }

    public static void stopObjct(ImageView imageView, int visible) {
        if (ivAnim != null) {
            ivAnim.cancel();
        }
        ivAnim = null;
        // -1 leaves the visibility as it is; any other value, such as View.GONE, is applied.
        if (visible !=-1)
            imageView.setVisibility(visible);
    }

    public static void stopObjct() {
        if (ivAnim != null) {
            ivAnim.cancel();
        }
        ivAnim = null;
    }

    public static JumpingBeans tv(TextView textView) {
        // Makes every character of the current text jump as a wave on a 2000 ms loop.
        return  JumpingBeans.with(textView)
                .makeTextJump(0, textView.getText().toString().length())
                .setIsWave(true)
                .setLoopDuration(2000)
                .build();
    }
    public static JumpingBeans tvDot(TextView textView) {
        return  JumpingBeans.with(textView)
                .appendJumpingDots()
                .build();
    }


    public static void stopJumping(JumpingBeans beans) {
        if (beans !=null)
            beans.stopJumping();
    }

    public static JumpingBeansSpan[] tvCstm(TextView textView) {
        SpannableStringBuilder builder ;
        builder = new SpannableStringBuilder(textView.getText());
        int length = textView.getText().length();
        int count = length;
        // Stagger per character in integer milliseconds; for 10 characters it is 1300 / 30 = 43.
        int delay = 1300 / (3 * count);
        JumpingBeansSpan[] spans = new JumpingBeansSpan[count];
        // one span per character, each offset by its index
        for (int j = 0; j < length; j++) {
            JumpingBeansSpan span = new JumpingBeansSpan(textView, 1300, j, delay, 0.65F);
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so each span covers exactly its one
            // character.
            builder.setSpan(span, j, j + 1, 33);
            spans[j] = span;
        }
        textView.setText(builder);
        // The caller keeps this array and passes it to stopJumping with the same TextView.
        return spans;
    }

    public static void stopJumping(JumpingBeansSpan[] spans, TextView textView) {
        int count = spans.length;
        for (int i = 0; i < count; i++) {
            JumpingBeansSpan span = spans[i];
            if (span != null) {
                span.teardown();
            }
        }
        // Teardown alone leaves the spans in the text, so the text is rebuilt without them.
        cleanupSpansFrom(textView);
    }


    private static void cleanupSpansFrom(TextView textView) {
        if (textView == null) {
            return;
        }
        CharSequence text = textView.getText();
        if ((text instanceof Spanned)) {
            textView.setText(removeJumpingBeansSpansFrom((Spanned) text));
        }
    }

    private static CharSequence removeJumpingBeansSpansFrom(Spanned spanned) {
        // Starts from plain characters, then copies back every span except JumpingBeansSpan with
        // its original start, end and flags.
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned.toString());
        Object[] spans = spanned.getSpans(0, spanned.length(), Object.class);
        for (Object span : spans){
            if ((span instanceof JumpingBeansSpan)) {
                continue;
            }
            builder.setSpan(span, spanned.getSpanStart(span), spanned
                    .getSpanEnd(span), spanned.getSpanFlags(span));
        }
        return builder;
    }

    public static void animItem(View itemView,boolean hasFocus,float zoom) {
        // On focus the item scales to zoom over 300 ms; on losing focus it returns to normal size
        // 1.
        if (hasFocus){
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemView,"scaleX",zoom);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(itemView,"scaleY",zoom);
            AnimatorSet animSet = new AnimatorSet();
            animSet.setDuration(300);
            animSet.playTogether(scaleX,scaleY);
            animSet.start();
        }else{
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemView,"scaleX",1);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(itemView,"scaleY",1);
            AnimatorSet animSet = new AnimatorSet();
            animSet.setDuration(300);
            animSet.playTogether(scaleX,scaleY);
            animSet.start();
        }

    }

}
