/*
 * Draws the underline strip beneath a row of tab views: a colored indicator under the selected tab
 * plus a full-width bottom border. The owning layout feeds scroll progress through
 * setPositionOffset, and onDraw slides and color-blends the indicator between the selected tab and
 * the next one. Indicator colors come from a custom colorizer when one is set, otherwise from a
 * built-in colorizer that cycles through a color array.
 */
package com.lannovel.android.selravo.dashboard.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class SlidingTabStrip extends LinearLayout
{

	/**
	 * Scaled from dp by density, but with a factor of 0 it is always 0, so the border rectangle
	 * has zero height.
	 */
	private final int                  bottomBorderThickness;
	private final Paint bottomBorderPaint;
	private final int                  selectedIndicatorThickness;
	private final Paint selectedIndicatorPaint;
	/**
	 * Fallback colorizer used whenever mCustomTabColorizer is null; its array starts as a single
	 * opaque blue.
	 */
	private final DefaultTabColorizer  defaultColorizer;
	private final int                  defaultBottomBorderColor;
	/**
	 * When non-null this takes precedence over defaultColorizer in onDraw.
	 */
	private SlidingTabLayout.TabColorizer mCustomTabColorizer;
	/**
	 * Index of the tab the indicator starts from; onDraw requires it to be a valid child index,
	 * since getChildAt returns null otherwise.
	 */
	private int selectedPosition;
	/**
	 * Fraction from 0 to 1 of the way toward the next tab; 0 draws the indicator exactly under
	 * selectedPosition.
	 */
	private float positionOffset;

	SlidingTabStrip(final Context context)
	{
		super(context, null);
		// A LinearLayout skips onDraw by default as a ViewGroup, so without this the indicator and
		// border would never be drawn.
		setWillNotDraw(false);

		final float density = getResources().getDisplayMetrics().density;

		final TypedValue outValue = new TypedValue();
		context.getTheme()
		       .resolveAttribute(android.R.attr.colorForeground, outValue, true);
		// With resolveRefs true the attribute is followed to its final value, so data holds the
		// color itself.
		final int themeForegroundColor = outValue.data;

		// Theme foreground color with its alpha set to 0x26
		defaultBottomBorderColor = Color.argb(0x26, Color.red(themeForegroundColor),
				Color.green(themeForegroundColor), Color.blue(themeForegroundColor));

		defaultColorizer = new DefaultTabColorizer();

		defaultColorizer.colors = new int[]{0xFF33B5E5};

		bottomBorderThickness = (int) (0 * density);
		bottomBorderPaint = new Paint();
		bottomBorderPaint.setColor(defaultBottomBorderColor);

		// 3 dp converted to pixels, truncated; at density 2.0 this is 6 px.
		selectedIndicatorThickness = (int) (3 * density);
		selectedIndicatorPaint = new Paint();
	}


	/**
	 * Replaces the color source; the repaint picks it up on the next draw.
	 */
	void setCustomTabColorizer(final SlidingTabLayout.TabColorizer customTabColorizer)
	{
		mCustomTabColorizer = customTabColorizer;
		invalidate();
	}

	void setSelectedIndicatorColors(final int... colors)
	{
		// Make sure that the custom colorizer is removed
		mCustomTabColorizer = null;
		// The varargs array becomes the cycling palette and needs at least one entry, because an
		// empty one makes the modulo in getIndicatorColor divide by zero.
		defaultColorizer.colors = colors;
		invalidate();
	}

	/**
	 * Call on every scroll step so the indicator tracks the finger; each call forces a redraw.
	 */
	final void setPositionOffset(final int position, final float offset)
	{
		selectedPosition = position;
		positionOffset = offset;
		invalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas)
	{
		final int height = getHeight();
		final int childCount = getChildCount();
		// Resolved once per draw so both the current and the next color come from the same
		// colorizer.
		final SlidingTabLayout.TabColorizer tabColorizer = mCustomTabColorizer != null ? mCustomTabColorizer : defaultColorizer;

		// Thick colored underline below the current selection
		if (childCount > 0)
		{
			View selectedTitle = getChildAt(selectedPosition);
			int selectedTitleLeft = selectedTitle.getLeft();
			int selectedTitleRight = selectedTitle.getRight();
			int color = tabColorizer.getIndicatorColor(selectedPosition);

			// Only interpolates mid-scroll and when a next tab exists; on the last tab the
			// indicator stays put.
			if (positionOffset > 0f && selectedPosition < (getChildCount() - 1))
			{
				final int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
				if (color != nextColor)
				{
					// Blend towards the next tab's color by the scroll offset
					final float inverseRatio = 1f - positionOffset;
					// Each channel is a linear mix: red 200 moving to red 0 at offset 0.25 gives
					// 0*0.25 + 200*0.75 = 150. Color.rgb makes the result fully opaque.
					color = Color.rgb((int) ((Color.red(nextColor) * positionOffset) + (Color.red(color) * inverseRatio)),
							(int) ((Color.green(nextColor) * positionOffset) + (Color.green(color) * inverseRatio)),
							(int) ((Color.blue(nextColor) * positionOffset) + (Color.blue(color) * inverseRatio)));
				}

				// Draw the selection partway between the tabs
				View nextTitle = getChildAt(selectedPosition + 1);
				// Edges move linearly too: left 0 toward a next left of 100 at offset 0.25 gives
				// 25.
				selectedTitleLeft = (int) (positionOffset * nextTitle.getLeft() +
						(1.0f - positionOffset) * selectedTitleLeft);
				selectedTitleRight = (int) (positionOffset * nextTitle.getRight() +
						(1.0f - positionOffset) * selectedTitleRight);
			}

			selectedIndicatorPaint.setColor(color);

			canvas.drawRect(selectedTitleLeft, height - selectedIndicatorThickness,
					selectedTitleRight, height, selectedIndicatorPaint);
		}
		// Thin underline along the entire bottom edge
		canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
	}

	private static class DefaultTabColorizer implements SlidingTabLayout.TabColorizer
	{
		int[] colors;

		@Override
		public final int getIndicatorColor(final int position)
		{
			// Wraps around the palette: with two colors, position 3 uses index 1.
			return colors[position % colors.length];
		}
	}
}
