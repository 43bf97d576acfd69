/*
 * View helpers: inflating a layout against a parent without attaching it, and finding the activity
 * behind a view's context.
 */
package com.pelvania.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Inflates with the parent's layout params but does not add the view to it.
     */
    public static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * The activity that the view's context wraps, null for a view of the application context.
     */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // Unwraps wrappers such as a themed context until an activity turns up; a context that is
        // not a wrapper, such as the base below the application, ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
