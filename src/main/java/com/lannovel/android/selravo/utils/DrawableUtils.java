package com.lannovel.android.selravo.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import java.util.Arrays;

public class DrawableUtils {
    @NonNull
    public static Drawable createRippleBackground(int color) {
        int defaultColor = color;

        //If lolipop and above use ripple with default drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            StateListDrawable stateListDrawable = new StateListDrawable();

            //Pressed state, slightly shifted color
            stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(shiftColor(defaultColor, 0.2)));

            //Focused state, more shifted color
            stateListDrawable.addState(new int[] {android.R.attr.state_focused}, new ColorDrawable(shiftColor(defaultColor, 0.4)));

            //Normal state, just add the color itself
            stateListDrawable.addState(new int[] {}, new ColorDrawable(defaultColor));

            // A StateListDrawable uses the first state that matches, so the empty catch-all state
            // must stay last.
            return stateListDrawable;
        } else {
            final ColorStateList rippleColorStateList = ColorStateList.valueOf(shiftColor(defaultColor, 0.2));
            final ColorDrawable content = new ColorDrawable(defaultColor);
            // Eight radii cover four corners with an x and y each, all 3 px.
            final float[] r = new float[8];
            Arrays.fill(r, 3);
            final RoundRectShape rr = new RoundRectShape(r, null, null);
            // The mask limits the ripple to the rounded rectangle.
            final ShapeDrawable mask = new ShapeDrawable(rr);
            mask.getPaint().setColor(defaultColor);
            return new RippleDrawable(rippleColorStateList, content, mask);
        }
    }



    /**
     * Shift the shade of color, lighter if possible, darker if not
     *
     * @param color Input color
     * @param percent Represented in double (20% will be 0.2)
     *
     * @return Color with slight shift
     */
    private static int shiftColor(int color, double percent) {
        if (canLightenColor(color, percent)) {
            return lightenColor(color, percent);
        } else {
            return darkenColor(color, percent);
        }
    }

    /**
     * Lighten the shade of color
     *
     * @param color Input color
     * @param percent Represented in double (20% will be 0.2)
     *
     * @return Color with slight shift
     */
    @ColorInt
    private static int lightenColor(@ColorInt int color, double percent) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = lightenChannel(red, percent);
        green = lightenChannel(green, percent);
        blue = lightenChannel(blue, percent);

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Darken the shade of color
     *
     * @param color Input color
     * @param percent Represented in double (20% will be 0.2)
     *
     * @return Color with slight shift
     */
    @ColorInt
    private static int darkenColor(@ColorInt int color, double percent) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = darkenChannel(red, percent);
        green = darkenChannel(green, percent);
        blue = darkenChannel(blue, percent);

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Check if all channels can be lightened by "percent" amount
     *
     * @param color Input color
     * @param percent Represented in double (20% will be 0.2)
     *
     * @return Boolean representing can shift or not
     */
    private static boolean canLightenColor(@ColorInt int color, double percent) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return canLightenChannel(red, percent)
                        && canLightenChannel(green, percent)
                        && canLightenChannel(blue, percent);
    }

    /**
     * Check if channel value can be lightened by "percent" amount
     *
     * @param color Input color
     * @param percent Represented in double (20% will be 0.2)
     *
     * @return Boolean representing can shift or not
     */
    private static boolean canLightenChannel(int color, double percent) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return (red + red * percent) < 255
                        && (green + green * percent) < 255
                        && (blue + blue * percent) < 255;
    }

    /**
     * Darken channel value by "percent" amount
     *
     * @param color Input color
     * @param percent Represented in double (20% will be 0.2)
     *
     *
     * @return Darkened color
     */
    private static int darkenChannel(int color, double percent) {
        // The result is truncated and never below 0, e.g. 101 at 0.2 gives 80.8, which becomes 80.
        return (int) Math.max(color - percent * color, 0);
    }

    /**
     * Lighten channel value by "percent" amount
     *
     * @param color Input color
     * @param percent Represented in double (20% will be 0.2)
     *
     *
     * @return Lightened color
     */
    private static int lightenChannel(int color, double percent) {
        // The result is capped at 255, e.g. 250 at 0.2 would be 300 and becomes 255.
        return (int) Math.min(color + percent * color, 255);
    }
}
