package com.selvavel.michal_pc.kalkulatorpodrysubowej;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** Drives the screens as a user does: the material pickers, the fields and the buttons. */
class Screens {
    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void click(AppCompatActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(AppCompatActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Loops the main looper until the condition holds, for at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private static View dialog(AppCompatActivity activity, String tag) {
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return picker.requireDialog().getWindow().getDecorView();
    }

    /** Opens the date picker of the field and confirms that day of the month it shows. */
    static void pickDate(AppCompatActivity activity, int fieldId, int day) {
        click(activity, fieldId);
        View dialog = dialog(activity, "MATERIAL_DATE_PICKER");
        GridView grid = dialog.findViewById(com.google.android.material.R.id.month_grid);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        for (int position = 0; ; position++) {
            Long cell = (Long) grid.getAdapter().getItem(position);
            if (cell != null) {
                calendar.setTimeInMillis(cell);
                if (calendar.get(Calendar.DAY_OF_MONTH) == day) {
                    View view = grid.getChildAt(position - grid.getFirstVisiblePosition());
                    grid.performItemClick(view, position, grid.getAdapter().getItemId(position));
                    break;
                }
            }
        }
        dialog.findViewById(com.google.android.material.R.id.confirm_button).performClick();
        idle();
    }

    /** Opens the time picker of the field, types the time in its keyboard mode and confirms. */
    static void pickTime(AppCompatActivity activity, int fieldId, int hour, int minute) {
        click(activity, fieldId);
        View dialog = dialog(activity, "MATERIAL_TIME_PICKER");
        dialog.findViewById(com.google.android.material.R.id.material_timepicker_mode_button).performClick();
        idle();
        find(dialog.findViewById(com.google.android.material.R.id.material_hour_text_input), EditText.class).setText("" + hour);
        find(dialog.findViewById(com.google.android.material.R.id.material_minute_text_input), EditText.class).setText("" + minute);
        dialog.findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        idle();
    }

    /** Saves the screen's state and starts a new screen from it, as a rotation of the device does. */
    @SuppressWarnings("unchecked")
    static <T extends AppCompatActivity> T rotate(T activity) {
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);
        return (T) Robolectric.buildActivity(activity.getClass()).setup(state).get();
    }

    /** The first view of that type in the tree, depth first. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Fills departure on day 10 of the shown month at 08:00 and 1 breakfast, 2 dinners, 3 suppers. */
    private static <T extends AppCompatActivity> T departureAndMeals(T activity) {
        pickDate(activity, R.id.dateFieldDeparture, 10);
        pickTime(activity, R.id.timeFieldDeparture, 8, 0);
        type(activity, R.id.breakfastNumberET, "1");
        type(activity, R.id.dinnerNumberET, "2");
        type(activity, R.id.supperNumberET, "3");
        return activity;
    }

    /** The home trip screen, filled as above with a rate of 45 and 2 nights. */
    static PolandActivity poland() {
        PolandActivity poland = departureAndMeals(Robolectric.setupActivity(PolandActivity.class));
        type(poland, R.id.dietValueET, "45");
        type(poland, R.id.accommodationNumberET, "2");
        return poland;
    }

    /** The trip abroad screen, filled as above, with the country listed first: Afganistan, 47 EUR. */
    static WorldActivity world() {
        return departureAndMeals(Robolectric.setupActivity(WorldActivity.class));
    }

    /** Sets the arrival on day 10 + days at that time, presses "calculate" and returns what it started. */
    static Intent calculate(AppCompatActivity activity, int days, int hour, int minute) {
        pickDate(activity, R.id.dateFieldArrival, 10 + days);
        pickTime(activity, R.id.timeFieldArrival, hour, minute);
        click(activity, R.id.calculateBtn);
        return shadowOf(activity).getNextStartedActivity();
    }
}
