package com.briredex.citizen.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public class Helper {

    /**
     * The colour that the context's theme gives the attribute.
     */
    public static int themeColor(int attrRes, Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, value, true);
        return value.data;
    }

    /**
     * A drawable of its own, so tinting it leaves other uses of the resource as they are.
     */
    public static Drawable getDrawable(int drawableRes, Context context) {
        return ContextCompat.getDrawable(context, drawableRes).mutate();
    }
}
