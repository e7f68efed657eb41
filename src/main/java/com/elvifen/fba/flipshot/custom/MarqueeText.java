/*
 * Button that always reports itself focused and ignores focus changes, so text behaviour that runs
 * only while focused, such as a marquee, keeps running.
 */
package com.elvifen.fba.flipshot.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

public class MarqueeText extends Button
{
    @Override
    public boolean isFocused()
    {
        return true;
    }

    /**
     * The empty body skips the superclass focus handling entirely.
     */
    @Override
    protected void onFocusChanged (boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {

    }

    public MarqueeText(Context context)
    {
        super(context);
    }
    public MarqueeText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public MarqueeText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
