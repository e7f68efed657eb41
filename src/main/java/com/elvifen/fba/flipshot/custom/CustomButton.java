/*
 * Button that plays the scale_to_large animation each time it gains focus and clears any animation
 * when it loses focus. Every constructor loads the animation once. onFocusChanged restarts it by
 * clearing the current animation and scheduling this one animationStartOffset ms ahead.
 */
package com.elvifen.fba.flipshot.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.elvifen.fba.flipshot.R;

public class CustomButton extends Button
{
    private Animation focusAnimation = null;
    /**
     * Any value above zero enables the focus animation; zero or less turns it off.
     */
    private int animationThreshold = 100;
    private int animationStartOffset = 1;

    public CustomButton(Context context)
    {
        super(context);
        loadAnimation();
    }

    public CustomButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        loadAnimation();
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        loadAnimation();
    }


    // Loads the focusAnimation.
    private void loadAnimation()
    {
        focusAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_to_large);
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (gainFocus)
        {
            if (animationThreshold > 0)
            {
                clearAnimation();
                // Setting the start time makes each focus gain replay the animation from its
                // beginning, 1 ms from now with the default offset.
                focusAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis() + animationStartOffset);
                setAnimation(focusAnimation);
            }
        }
        else
            clearAnimation();
    }
}
