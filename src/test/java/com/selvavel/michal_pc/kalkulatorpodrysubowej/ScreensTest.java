/*
 * Drives the three screens through Screens as a user would, then checks the intent each one
 * starts. The home trip helper gives departure on day 10 at 08:00, 1 breakfast, 2 dinners, 3
 * suppers, a rate of 45 and 2 nights. The tests cover the menu, both calculators, the country
 * dialog, the information screen, empty and invalid input, and state kept across a rotation.
 */
package com.selvavel.michal_pc.kalkulatorpodrysubowej;

import static com.selvavel.michal_pc.kalkulatorpodrysubowej.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void menuOpensBothTripScreens() {
        // click idles the main looper after the click. getNextStartedActivity removes and returns
        // the oldest started intent, so each assertion sees the intent of the click just before
        // it.
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        click(menu, R.id.polandButton);
        assertEquals(PolandActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        click(menu, R.id.worldButton);
        assertEquals(WorldActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tripWithinPolandReachesScoreWithItsExtras() {
        PolandActivity poland = poland();
        // The arrival is day 12 at 10:30, which is 2 d 2 h 30 min after departure. That gives 2 ×
        // 45 + 22.5 = 112.5, because a remainder of up to 8 h adds half the rate.
        Intent score = calculate(poland, 2, 10, 30);

        assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
        assertEquals("112.5", score.getStringExtra("fullDiet"));
        // 90.0 fits 25% of 45 for each breakfast and supper and 50% for each dinner: 11.25 + 45 +
        // 33.75.
        assertEquals("90.0", score.getStringExtra("foodCost"));
        // 135.0 equals 2 nights at 1.5 × 45.
        assertEquals("135.0", score.getStringExtra("accommodationValue"));
        // The arrival extra is the text of the date field followed by the chosen time in HH:mm.
        assertEquals(((EditText) poland.findViewById(R.id.dateFieldArrival)).getText() + " 10:30", score.getStringExtra("arrivalDateTime"));
        assertEquals("2 2 30", score.getStringExtra("difDays") + " " + score.getStringExtra("difHours") + " " + score.getStringExtra("difMinutes"));
        assertEquals("PLN Polska", score.getStringExtra("currency") + " " + score.getStringExtra("country"));
    }

    @Test
    public void tripAbroadTakesTheChosenCountrysRateAndCurrency() {
        WorldActivity world = world();
        click(world, R.id.spinner);
        // The searchable spinner opens a plain AlertDialog, so the test finds it as the latest
        // dialog and reaches its search field and list through the view tree.
        AlertDialog countries = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Wybierz kraj", shadowOf(countries).getTitle());
        find(countries.getWindow().getDecorView(), EditText.class).setText("austr");
        ListView list = find(countries.getWindow().getDecorView(), ListView.class);
        // Typing "austr" leaves more than one match, and Austria is at position 1 of the filtered
        // list.
        assertEquals("Austria", list.getAdapter().getItem(1));
        // A null view is enough here because the item click listener uses only the position.
        list.performItemClick(null, 1, 1);
        idle();
        assertFalse(countries.isShowing());
        assertEquals("Wybrane państwo to: Austria, dieta: 57 EUR", ((EditText) world.findViewById(R.id.selectedCountryEditText)).getText().toString());

        // The arrival is day 11 at 20:00, which is 1 d 12 h. That gives 57 + 28.5 = 85.5, and the
        // 6 meals deduct 1.65 × 57.
        Intent score = calculate(world, 1, 20, 0);
        assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
        assertEquals("EUR Austria", score.getStringExtra("currency") + " " + score.getStringExtra("country"));
        assertEquals(85.5, Double.parseDouble(score.getStringExtra("fullDiet")), 1e-9);
        assertEquals(57 * 1.65, Double.parseDouble(score.getStringExtra("foodCost")), 1e-9);
    }

    @Test
    public void infoButtonOpensInformationAndTheUpArrowClosesIt() {
        PolandActivity poland = Robolectric.setupActivity(PolandActivity.class);
        click(poland, R.id.infoFoodButton);
        // Robolectric records a started intent but does not start its activity, so the test builds
        // the information screen from that intent.
        InformationActivity information = Robolectric.buildActivity(InformationActivity.class, shadowOf(poland).getNextStartedActivity()).setup().get();
        assertEquals("Informacje", information.getSupportActionBar().getTitle());
        assertTrue(((TextView) information.findViewById(R.id.simpleTextView)).getText().toString().contains("śniadanie – 25% diety"));
        // android.R.id.home is the id of the up arrow in the action bar.
        information.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(information.isFinishing());
    }

    @Test
    public void calculateOnAnEmptyFormMarksTheFieldsAndStartsNothing() {
        PolandActivity poland = Robolectric.setupActivity(PolandActivity.class);
        // An empty form must set an error on each required field and start nothing. The home
        // screen also requires the daily rate and the number of nights.
        click(poland, R.id.calculateBtn);
        WorldActivity world = Robolectric.setupActivity(WorldActivity.class);
        click(world, R.id.calculateBtn);
        for (int id : new int[]{R.id.dateFieldDeparture, R.id.timeFieldDeparture, R.id.dateFieldArrival, R.id.timeFieldArrival,
                R.id.breakfastNumberET, R.id.dinnerNumberET, R.id.supperNumberET}) {
            assertNotNull(((EditText) poland.findViewById(id)).getError());
            assertNotNull(((EditText) world.findViewById(id)).getError());
        }
        assertNotNull(((EditText) poland.findViewById(R.id.dietValueET)).getError());
        assertNotNull(((EditText) poland.findViewById(R.id.accommodationNumberET)).getError());
        assertNull(shadowOf(poland).getNextStartedActivity());
        assertNull(shadowOf(world).getNextStartedActivity());
    }

    @Test
    public void aFormFilledBeforeARotationIsStillCalculated() {
        PolandActivity poland = poland();
        pickDate(poland, R.id.dateFieldArrival, 12);
        pickTime(poland, R.id.timeFieldArrival, 10, 30);
        // rotate saves the state into a Bundle and builds a new activity from it. The arrival of
        // day 12 at 10:30 still gives 112.5, as in the test above.
        poland = rotate(poland);
        click(poland, R.id.calculateBtn);
        assertEquals("112.5", shadowOf(poland).getNextStartedActivity().getStringExtra("fullDiet"));

        WorldActivity world = world();
        pickDate(world, R.id.dateFieldArrival, 11);
        pickTime(world, R.id.timeFieldArrival, 20, 0);
        world = rotate(world);
        click(world, R.id.calculateBtn);
        // Day 11 at 20:00 is 36 h for the first country at 47, which gives 47 + 23.5 = 70.5.
        assertEquals(70.5, Double.parseDouble(shadowOf(world).getNextStartedActivity().getStringExtra("fullDiet")), 1e-9);
    }

    @Test
    public void theDailyRateTakesADecimalCommaAndALonePointIsMarked() {
        PolandActivity poland = poland();
        // A lone point is refused, so calculate returns null because nothing was started, and the
        // field is marked with an error.
        type(poland, R.id.dietValueET, ".");
        assertNull(calculate(poland, 2, 8, 0));
        assertNotNull(((EditText) poland.findViewById(R.id.dietValueET)).getError());
        // A decimal comma is accepted. For exactly 48 h this gives 2 × 22.5 = 45.0.
        type(poland, R.id.dietValueET, "22,5");
        assertEquals("45.0", calculate(poland, 2, 8, 0).getStringExtra("fullDiet"));
    }

    @Test
    public void anArrivalBeforeTheDepartureIsRefused() {
        PolandActivity poland = poland();
        // An arrival on the same day at 07:59 comes one minute before the 08:00 departure.
        assertNull(calculate(poland, 0, 7, 59));
        assertNotNull(((EditText) poland.findViewById(R.id.dateFieldArrival)).getError());
    }
}
