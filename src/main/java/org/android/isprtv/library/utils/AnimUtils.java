/*
 * Builds view animations that scale, shake or slide a view. The scale helpers build an AnimatorSet
 * that plays scaleX and scaleY together and start it themselves; two of them also return the X
 * animator of that set. The shake, slide and ScaleAnimation builders return animations without
 * starting them, so the caller must start them.
 */
package org.android.isprtv.library.utils;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimUtils {

    /**
     * Pivot values are fractions of the view's own size because of RELATIVE_TO_SELF, so 0.5f, 0.5f
     * scales about the centre. The AccelerateInterpolator makes the change start slowly and speed
     * up, and the Animation is returned without being started.
     */
    public static Animation zoomAnim(float fromX, float toX, float fromY, float toY, long duration, float pivotXValue, float pivotYValue){

        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX , toX ,
                fromY, toY, Animation.RELATIVE_TO_SELF,
                pivotXValue, Animation.RELATIVE_TO_SELF, pivotYValue);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        return scaleAnimation;
    }

    /**
     * Hover Zoom Anim
     * @param view
     * @param isZoom
     */
    public static ObjectAnimator zoomAmin(View view , boolean isZoom){
        ObjectAnimator objectAnimatorX = null;
        // isZoom true animates both axes from their current scale to 1.1, 10% larger, over 200 ms;
        // false animates back to 1. Only end values are given, so a reversal partway through
        // starts from wherever the view currently is.
        if (isZoom) {
            // Hover
            objectAnimatorX = ObjectAnimator.ofFloat(view ,"scaleX" , 1.1f);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
            animatorSet.start();
        } else {
            objectAnimatorX =  ObjectAnimator.ofFloat(view ,"scaleX" , 1f);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
            animatorSet.start();
        }
        // The X animator returned here is already running as part of the set started above; the Y
        // animator is not returned.
        return  objectAnimatorX;
    }

    /**
     * 震动动画-X轴
     * @param view
     * @return
     */
    public static ObjectAnimator shockX(Object view){
        // Keyframe fractions map onto the 500 ms duration: the offset is 0 at 0 ms, -10 at 50 ms,
        // +10 at 130 ms, -10 at 210 ms, +10 at 290 ms, -10 at 370 ms, +10 at 450 ms and back to 0
        // at 500 ms, so the view ends where it started. TRANSLATION_X offsets are in pixels.
        Keyframe kf0 = Keyframe.ofFloat(0, 0);
        Keyframe kf1 = Keyframe.ofFloat(.1f, -10);
        Keyframe kf3 = Keyframe.ofFloat(.26f, 10);
        Keyframe kf4 = Keyframe.ofFloat(.42f, -10);
        Keyframe kf6 = Keyframe.ofFloat(.58f, 10);
        Keyframe kf7 = Keyframe.ofFloat(.74f, -10);
        Keyframe kf8 = Keyframe.ofFloat(.90f, 10);
        Keyframe kf9 = Keyframe.ofFloat(1, 0);

        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                kf0, kf1, kf3, kf4, kf6, kf7, kf8, kf9

                );
        // The animator is returned without being started.
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhRotation).setDuration(500);
    }

    /**
     * 震动动画-Y轴
     * @param view
     * @return
     */
    public static ObjectAnimator shockY(Object view){
        // Same keyframe timing as shockX, applied to TRANSLATION_Y, so the view shakes vertically
        // by up to 10 pixels and settles back at 0.
        Keyframe kf0 = Keyframe.ofFloat(0, 0);
        Keyframe kf1 = Keyframe.ofFloat(.1f, -10);
        Keyframe kf3 = Keyframe.ofFloat(.26f, 10);
        Keyframe kf4 = Keyframe.ofFloat(.42f, -10);
        Keyframe kf6 = Keyframe.ofFloat(.58f, 10);
        Keyframe kf7 = Keyframe.ofFloat(.74f, -10);
        Keyframe kf8 = Keyframe.ofFloat(.90f, 10);
        Keyframe kf9 = Keyframe.ofFloat(1, 0);

        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                kf0, kf1, kf3, kf4, kf6, kf7, kf8, kf9

        );
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhRotation).setDuration(500);
    }

    public static ObjectAnimator translate(Object target, int fromX, int toX){
        // The int positions are widened to float for TRANSLATION_X; for example, translate(v, 0,
        // 100) moves v from offset 0 to 100 pixels right over 200 ms. Nothing starts the animator
        // here.
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, fromX, toX);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(target, holder);
        objectAnimator.setDuration(200);
        return  objectAnimator;
    }





    public static void animItem(View view , boolean isAnim, float size){
        // isAnim true scales both axes to size over 300 ms, so size 1.2f gives a view 20% larger;
        // false returns both axes to 1 whatever size is. The set starts immediately and nothing is
        // returned.
        if(isAnim) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view ,"scaleX" , size);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", size);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.playTogether(objectAnimator, objectAnimator2);
            animatorSet.start();
        }else{
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view ,"scaleX" , 1f);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.playTogether(objectAnimator, objectAnimator2);
            animatorSet.start();
        }
    }

    /**
     * Same as the three-argument version but with a caller-chosen duration, and it returns the
     * scaleX animator of the set it has already started.
     */
    public static ObjectAnimator animItem(View view , boolean isAnim, float size, long duration){
        ObjectAnimator objectAnimator = null;
        if(isAnim) {
            objectAnimator = ObjectAnimator.ofFloat(view ,"scaleX" , size);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", size);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(duration);
            animatorSet.playTogether(objectAnimator, objectAnimator2);
            animatorSet.start();
        }else{
            objectAnimator = ObjectAnimator.ofFloat(view ,"scaleX" , 1f);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(duration);
            animatorSet.playTogether(objectAnimator, objectAnimator2);
            animatorSet.start();
        }
        return  objectAnimator;
    }

}
