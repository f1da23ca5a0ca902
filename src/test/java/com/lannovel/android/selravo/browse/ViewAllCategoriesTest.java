/*
 * Opens the view-all screen from the home screen and checks its rows and its drag scroll bar.
 * Touching the bar shows the letter of the row at that height and scrolls the list to it; lifting
 * the finger hides the letter again. drag sends single synthetic touch events at the bar's
 * horizontal middle.
 */
package com.lannovel.android.selravo.browse;

import static com.lannovel.android.selravo.AppScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewAllCategoriesTest extends BrowseScreens {

    private static void drag(View bar, int action, float y) {
        // The down time and event time are the same moment; only the action and the height change
        // between calls.
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bar.getWidth() / 2f, y, 0));
    }

    @Test
    public void viewAllListsTheRowsAndTheScrollbarJumpsToALetter() throws Exception {
        Activity home = home();
        click(home, "View all");
        final Activity all = next(home);
        String screen = AppScreens.text(all);
        assertTrue(screen, screen.contains("Background-checked professionals\nPrices agreed before the work starts\nRework free of charge within 30 days\n"));

        View bar = all.findViewById(R.id.dragScrollBar);
        RecyclerView list = all.findViewById(R.id.recyclerview);
        // A narrow bar at the list's edge, leaving the rows their touches.
        assertTrue(bar.getWidth() + " of " + list.getWidth(), bar.getWidth() > 0 && bar.getWidth() * 10 < list.getWidth());
        // A touch at the bar's full height stands for the end of the list.
        drag(bar, MotionEvent.ACTION_DOWN, bar.getHeight());
        // Dragged to the end: the last row's letter, and the list at that row.
        assertTrue(AppScreens.text(all), AppScreens.text(all).endsWith("R\n"));
        // There are three rows, so position 2 is the last one.
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        // Half the bar's height selects a middle row, whose letter is P.
        drag(bar, MotionEvent.ACTION_MOVE, bar.getHeight() / 2f);
        assertTrue(AppScreens.text(all), AppScreens.text(all).endsWith("P\n"));
        drag(bar, MotionEvent.ACTION_UP, bar.getHeight() / 2f);
        // After lifting, the letter is gone and the screen text again ends with the last row.
        assertTrue(AppScreens.text(all), AppScreens.text(all).endsWith("Rework free of charge within 30 days\n"));
    }
}
