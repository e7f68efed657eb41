/*
 * Turns navigation message codes into focus moves on BaseActivity. Codes 700 and 701 ask
 * BaseActivity.focusNext for the next view up or down and request focus on it when one is found.
 * Codes 703 and 704 call focusNext left or right but drop its result. Code 705 finishes the
 * activity. Each move records its direction in lastFocusDirection, even when no next view was
 * found, and unknown codes do nothing.
 */
package com.elvifen.fba.flipshot.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class BaseFocusHandler
  extends Handler
{
    final BaseActivity activity;

    BaseFocusHandler(BaseActivity baseactivity)
    {
        activity = baseactivity;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
	        default:
	            break;
	
	        case 700:
	            View view1 = activity.getCurrentFocus();
	            // Precondition: some view must hold focus when 700 arrives, because the focused
	            // view is the starting point for focusNext.
	            assert view1 != null;
	
	            View view2 = BaseActivity.focusNext(view1, View.FOCUS_UP);
	            if (view2 != null)
	            {
	                view2.requestFocus();
	            }
	            // lastFocusDirection holds the last direction as a View.FOCUS_* value.
	            activity.lastFocusDirection = View.FOCUS_UP;
	            break;
	
	        case 701:
	            View view = activity.getCurrentFocus();
	            assert view != null;
	
	            View view3 = BaseActivity.focusNext(view, View.FOCUS_DOWN);
	            if (view3 != null)
	            {
	                view3.requestFocus();
	            }
	            activity.lastFocusDirection = View.FOCUS_DOWN;
	            break;
	
	        case 703:
	            // The view that focusNext returns is not requested here, so focus changes only if
	            // focusNext moves it itself.
	            BaseActivity.focusNext(activity.getCurrentFocus(), View.FOCUS_LEFT);
	            activity.lastFocusDirection = View.FOCUS_LEFT;
	            break;
	
	        case 704:
	            BaseActivity.focusNext(activity.getCurrentFocus(), View.FOCUS_RIGHT);
	            activity.lastFocusDirection = View.FOCUS_RIGHT;
	            break;
	
	        case 705:
	            activity.finish();
	            break;
        }
    }

}
