/*
 * Finds the edges of the allowance rules by varying only the arrival. Screens fills departure on
 * day 10 at 08:00, then calculate sets the arrival to day 10 + days at hour:minute and presses
 * calculate. fullDiet is read from the started intent. The home trip uses a daily rate of 45, and
 * the trip abroad uses the first listed country at 47.
 */
package com.selvavel.michal_pc.kalkulatorpodrysubowej;

import static com.selvavel.michal_pc.kalkulatorpodrysubowej.Screens.*;
import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The boundaries of both calculators' rules, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class AllowanceRulesTest {
    /**
     * calculate returns null when nothing was started, and then this line throws
     * NullPointerException instead of failing an assertion.
     */
    private static double fullDiet(AppCompatActivity activity, int days, int hour, int minute) {
        return Double.parseDouble(calculate(activity, days, hour, minute).getStringExtra("fullDiet"));
    }

    @Test
    public void homeTripUnderADay() {
        PolandActivity poland = poland();
        // For a trip under a day: 7 h 59 gives 0, 8 h to 12 h give half the rate (22.5), and 12 h
        // 1 min gives the full 45.
        assertEquals(0, fullDiet(poland, 0, 15, 59), 1e-9);
        assertEquals(22.5, fullDiet(poland, 0, 16, 0), 1e-9);
        assertEquals(22.5, fullDiet(poland, 0, 20, 0), 1e-9);
        assertEquals(45, fullDiet(poland, 0, 20, 1), 1e-9);
    }

    @Test
    public void homeTripOfDays() {
        PolandActivity poland = poland();
        assertEquals(90, fullDiet(poland, 2, 8, 0), 1e-9);
        assertEquals(112.5, fullDiet(poland, 2, 16, 0), 1e-9);
        assertEquals(135, fullDiet(poland, 2, 16, 1), 1e-9);
    }

    @Test
    public void tripAbroad() {
        WorldActivity world = world();
        // Abroad, exactly 8 h gives a third of 47. More than 8 h up to 12 h gives half, more than
        // 12 h gives the full rate, and 48 h gives 2 × 47 = 94.
        assertEquals(47.0 / 3, fullDiet(world, 0, 16, 0), 1e-9);
        assertEquals(23.5, fullDiet(world, 0, 16, 1), 1e-9);
        assertEquals(23.5, fullDiet(world, 0, 20, 0), 1e-9);
        assertEquals(47, fullDiet(world, 0, 20, 1), 1e-9);
        assertEquals(94, fullDiet(world, 2, 8, 0), 1e-9);
    }
}
