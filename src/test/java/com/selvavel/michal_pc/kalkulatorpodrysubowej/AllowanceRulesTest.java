package com.selvavel.michal_pc.kalkulatorpodrysubowej;

import static com.selvavel.michal_pc.kalkulatorpodrysubowej.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The boundaries of both calculators' rules, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class AllowanceRulesTest {
    private static double extra(Intent intent, String name) {
        return Double.parseDouble(intent.getStringExtra(name));
    }

    private static double fullDiet(AppCompatActivity activity, int days, int hour, int minute) {
        return extra(calculate(activity, days, hour, minute), "fullDiet");
    }

    @Test
    public void homeTripUnderADay() {
        PolandActivity poland = poland();
        assertEquals(0, fullDiet(poland, 0, 15, 59), 1e-9);
        assertEquals(22.5, fullDiet(poland, 0, 16, 0), 1e-9);
        assertEquals(22.5, fullDiet(poland, 0, 20, 0), 1e-9);
        assertEquals(45, fullDiet(poland, 0, 20, 1), 1e-9);
    }

    @Test
    public void homeTripOfDaysWithMealsAndNights() {
        PolandActivity poland = poland();
        Intent wholeDays = calculate(poland, 2, 8, 0);
        assertEquals(90, extra(wholeDays, "fullDiet"), 1e-9);
        assertEquals(11.25 + 2 * 22.5 + 3 * 11.25, extra(wholeDays, "foodCost"), 1e-9);
        assertEquals(2 * 67.5, extra(wholeDays, "accommodationValue"), 1e-9);
        assertEquals(112.5, fullDiet(poland, 2, 16, 0), 1e-9);
        assertEquals(135, fullDiet(poland, 2, 16, 1), 1e-9);
    }

    @Test
    public void tripAbroadWithMeals() {
        WorldActivity world = world();
        Intent remainderOf8Hours = calculate(world, 0, 16, 0);
        assertEquals(47.0 / 3, extra(remainderOf8Hours, "fullDiet"), 1e-9);
        assertEquals(47 * (0.15 + 2 * 0.3 + 3 * 0.3), extra(remainderOf8Hours, "foodCost"), 1e-9);
        assertEquals(23.5, fullDiet(world, 0, 16, 1), 1e-9);
        assertEquals(23.5, fullDiet(world, 0, 20, 0), 1e-9);
        assertEquals(47, fullDiet(world, 0, 20, 1), 1e-9);
        assertEquals(94, fullDiet(world, 2, 8, 0), 1e-9);
    }
}
