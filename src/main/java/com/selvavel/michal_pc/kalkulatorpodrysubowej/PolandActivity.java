/*
 * Collects the start and end of a business trip through Material date and time pickers, plus a
 * daily rate and counts of provided meals and nights. It computes the allowance in PLN and opens
 * ScoreActivity with the results as string extras. Each picker callback stores a Date field and
 * writes its formatted text into an EditText. On calculate, ValidiateInputs checks those texts and
 * merges each date with its time into departureDateTime and arrivalDateTime, and Calculate derives
 * the amounts from the gap between them. Calculate depends on the merged fields, so it only runs
 * after ValidiateInputs returns true.
 */
package com.selvavel.michal_pc.kalkulatorpodrysubowej;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Every result is kept in instance fields and reused across clicks of the calculate button, so
 * each run overwrites the previous values rather than starting from fresh locals.
 */
public class PolandActivity extends MainActivity {
    private EditText dateFieldDeparture, timeFieldDeparture, dateFieldArrival, timeFieldArrival;
    /**
     * The date fields carry the picked day and the time fields carry the picked hour and minute;
     * ValidiateInputs combines one of each.
     */
    private Date departureDate, departureTime, arrivalDate, arrivalTime;
    private EditText breakfastNumberET, dinnerNumberET, supperNumberET, dietValueET, accommodationNumberET;
    private double fullDiet, foodCost, accommodationValue;

    /**
     * SimpleDateFormat uses the device's default time zone and locale, the same ones
     * Calendar.getInstance uses in the picker callbacks.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private final DateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");

    private Date departureDateTime, arrivalDateTime;
    /**
     * days is the number of whole 24-hour periods in the trip; difHours and difMinutes are the
     * hours and minutes left over after those days.
     */
    private int days, difHours, difMinutes ;
    /**
     * ValidiateInputs only ever adds false to this list, so an empty list after all checks means
     * every field passed.
     */
    private List<Boolean> validateList;
    private ScrollView scrollViewPoland;

    private final String currency = "PLN";

    private Context context;

    /**
     * Not written to the saved state, so it starts again from 0 whenever the activity is
     * recreated.
     */
    private int adCounter;

    //information data
    private final String informationContent = "Ile należy się diety w delegacji, która trwa mniej niż dobę? " +
            "<ul> " +
            "<li>&nbsp poniżej 8 h nie przysługuje w ogóle </li>" +
            "<li>&nbsp w delegacji, która wynosi od 8 do 12 h, jest to 50% pełnej kwoty,</li> " +
            "<li>&nbsp powyżej 12 h przysługuje pełna kwota. </li> " +
            "</ul>" +
            "Diety krajowe za wyjazd trwający więcej niż jedną dobę: " +
            "<ul> " +
            "<li>&nbsp przysługuje pełna dieta za każdy dzień przebywania na wyjeździe służbowym,</li>" +
            "<li>&nbsp przysługuje 50% diety za niepełny dzień, na którym pracownik przebywał nie dłużej niż 8h,</li> " +
            "<li>&nbsp przysługuje 100% diety za niepełny dzień przebywania na podróży służbowym, jeżeli trwał dłużej niż 8h.</li> " +
            "</ul>";
    /**
     * HTML shown by InformationActivity; the amounts listed here are display text only, because
     * Calculate takes the rate from dietValueET.
     */
    private final String informationContent1 = "Od 1 stycznia 2023 r. stawki wynoszą:  " +
            "<ul> " +
            "<li>&nbsp Przy pełnej diecie - 45,00 zł </li> " +
            "<li> &nbsp Przy ryczałcie za nocleg (150% diety pełnej) - 67,50 zł </li>" +
            "<li>&nbsp Przy ryczałcie za dojazdy (20% diety pełnej) - 9,00 zł </li>" +
            "</ul>";
    /**
     * The meal shares described here match the 0.25, 0.5 and 0.25 factors applied in Calculate.
     */
    private final String informationContent2 = "Kwotę diety, zmniejsza się o zapewnione bezpłatne wyżywienie, " +
            "każdy posiłek stanowi odpowiednio:  " +
            "<ul> " +
            "<li>&nbsp śniadanie – 25% diety; </li> " +
            "<li> &nbsp obiad – 50% diety; </li>" +
            "<li>&nbsp kolacja – 25% diety. </li>" +
            "</ul>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poland);

        // A single instance is shared by all three info buttons; each click overwrites its message
        // and title before it goes into the intent.
        InformationObject informationObject = new InformationObject();

        validateList = new ArrayList<>();
        // A rotation restores the texts of the picker fields, so their Dates come back with them.
        if (savedInstanceState != null) {
            departureDate = (Date) savedInstanceState.getSerializable("departureDate");
            departureTime = (Date) savedInstanceState.getSerializable("departureTime");
            arrivalDate = (Date) savedInstanceState.getSerializable("arrivalDate");
            arrivalTime = (Date) savedInstanceState.getSerializable("arrivalTime");
        }

        dateFieldDeparture = findViewById(R.id.dateFieldDeparture);
        timeFieldDeparture = findViewById(R.id.timeFieldDeparture);
        dateFieldArrival = findViewById(R.id.dateFieldArrival);
        timeFieldArrival = findViewById(R.id.timeFieldArrival);
        breakfastNumberET = findViewById(R.id.breakfastNumberET);
        dinnerNumberET = findViewById(R.id.dinnerNumberET);
        supperNumberET = findViewById(R.id.supperNumberET);
        dietValueET = findViewById(R.id.dietValueET);
        accommodationNumberET = findViewById(R.id.accommodationNumberET);

        Button calculateButton = findViewById(R.id.calculateBtn);

        Button infoDateButton = findViewById(R.id.infoPolandButtonDate);
        Button infoDietButton = findViewById(R.id.infoDietButtonDate);
        Button infoFoodButton = findViewById(R.id.infoFoodButton);

        scrollViewPoland = findViewById(R.id.scrollViewPoland);

        //date picker dialog
        MaterialDatePicker.Builder<Long> builderDeparture = MaterialDatePicker.Builder.datePicker();
        // Builds one date picker and one 24-hour time picker for departure, and a matching pair
        // for arrival.
        builderDeparture.setTitleText("WYBIERZ DATĘ WYJAZDU");
        MaterialDatePicker dateDataPickerDeparture = builderDeparture.build();

        MaterialTimePicker.Builder builderTimeDeparture = new MaterialTimePicker.Builder();
        builderTimeDeparture.setTitleText("WYBIERZ CZAS WYJAZDU");
        builderTimeDeparture.setTimeFormat(TimeFormat.CLOCK_24H);
        MaterialTimePicker timeDataPickerDeparture = builderTimeDeparture.build();

        MaterialDatePicker.Builder<Long> builderArrival = MaterialDatePicker.Builder.datePicker();
        builderArrival.setTitleText("WYBIERZ DATĘ WYJAZDU");
        MaterialDatePicker dateDataPickerArrival = builderArrival.build();

        MaterialTimePicker.Builder builderTimeArrival = new MaterialTimePicker.Builder();
        builderTimeArrival.setTitleText("WYBIERZ CZAS WYJAZDU");
        builderTimeArrival.setTimeFormat(TimeFormat.CLOCK_24H);
        MaterialTimePicker timeDataPickerArrival = builderTimeArrival.build();

        infoDateButton.setOnClickListener(v -> {

            context = getApplicationContext();

            informationObject.message = informationContent;
            informationObject.title = "Date";
            Intent intent = new Intent(context, InformationActivity.class);
            intent.putExtra("message", informationObject);
            startActivity(intent);
        });
        infoDietButton.setOnClickListener(v -> {

            context = getApplicationContext();

            informationObject.message = informationContent1;
            informationObject.title = "Diet";
            Intent intent = new Intent(context, InformationActivity.class);
            intent.putExtra("message", informationObject);
            startActivity(intent);
        });

        infoFoodButton.setOnClickListener(v -> {

            context = getApplicationContext();

            informationObject.message = informationContent2;
            informationObject.title = "Food";
            Intent intent = new Intent(context, InformationActivity.class);
            intent.putExtra("message", informationObject);
            startActivity(intent);
        });
        dateFieldDeparture.setOnClickListener(v -> {
            dateDataPickerDeparture.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
        });
        // The selection is epoch milliseconds for the chosen day; it is kept as a Date so that
        // ValidiateInputs can later replace its hour and minute.
        dateDataPickerDeparture.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
            @Override
            public void onPositiveButtonClick(Long selection) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(selection);
                departureDate = calendar.getTime();
                String formattedDate = dateFormat.format(departureDate);
                dateFieldDeparture.setText(formattedDate);
            }
        });
        timeFieldDeparture.setOnClickListener(v -> {
            timeDataPickerDeparture.show(getSupportFragmentManager(), "MATERIAL_TIME_PICKER");
        });
        timeDataPickerDeparture.addOnPositiveButtonClickListener(view1 -> {

            Calendar calendar = Calendar.getInstance();
            // Year, month and day are placeholders here; ValidiateInputs reads only HOUR_OF_DAY
            // and MINUTE from this Date.
            calendar.set(0, 0, 0, timeDataPickerDeparture.getHour(), timeDataPickerDeparture.getMinute());
            departureTime = calendar.getTime();
            String formattedTime = timeFormat.format(departureTime);
            timeFieldDeparture.setText(formattedTime);
        });
        dateFieldArrival.setOnClickListener(v -> {
            dateDataPickerArrival.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
        });
        // Works like the departure date listener but fills arrivalDate and dateFieldArrival.
        dateDataPickerArrival.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
            @Override
            public void onPositiveButtonClick(Long selection) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(selection);
                arrivalDate = calendar.getTime();
                String formattedDate = dateFormat.format(arrivalDate);
                dateFieldArrival.setText(formattedDate);
            }
        });
        timeFieldArrival.setOnClickListener(v -> {
            timeDataPickerArrival.show(getSupportFragmentManager(), "MATERIAL_TIME_PICKER");
        });
        // Works like the departure time listener but fills arrivalTime and timeFieldArrival.
        timeDataPickerArrival.addOnPositiveButtonClickListener(view1 -> {

            Calendar calendar = Calendar.getInstance();
            calendar.set(0, 0, 0, timeDataPickerArrival.getHour(), timeDataPickerArrival.getMinute());
            arrivalTime = calendar.getTime();
            String formattedTime = timeFormat.format(arrivalTime);
            timeFieldArrival.setText(formattedTime);
        });
        // Validation must pass first, because Calculate and the dateTimeFormat calls below read
        // departureDateTime and arrivalDateTime, which only ValidiateInputs assigns.
        calculateButton.setOnClickListener(v -> {
            //calculate
            if (ValidiateInputs()) {
                Calculate();

                context = getApplicationContext();

                Intent intent = new Intent(context, ScoreActivity.class);
                // The counter is incremented before the check, so successive calculations send 1,
                // 2, 0, 1, 2, 0 and so on.
                if(++adCounter > 2) {
                    adCounter = 0;
                }
                // Numbers are converted to strings with "" + value, so the receiver gets text such
                // as "112.5" for a double or "2" for an int.
                intent.putExtra("adCounter", "" + adCounter);
                intent.putExtra("fullDiet", "" + fullDiet);
                intent.putExtra("foodCost", "" + foodCost);
                intent.putExtra("accommodationValue", "" + accommodationValue);
                intent.putExtra("departureDateTime", dateTimeFormat.format(departureDateTime));
                intent.putExtra("arrivalDateTime", dateTimeFormat.format(arrivalDateTime));
                intent.putExtra("difDays", "" + days);
                intent.putExtra("difHours", "" + difHours);
                intent.putExtra("difMinutes", "" + difMinutes);
                intent.putExtra("currency", currency);
                intent.putExtra("country", "Polska");

                startActivity(intent);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Date is Serializable, so the picked values survive a rotation; a field that was never
        // picked is saved as null.
        outState.putSerializable("departureDate", departureDate);
        outState.putSerializable("departureTime", departureTime);
        outState.putSerializable("arrivalDate", arrivalDate);
        outState.putSerializable("arrivalTime", arrivalTime);
    }

    /**
     * Runs every check instead of stopping at the first failure, so each empty field shows its own
     * error. Because each failing check calls requestFocus, focus ends on the last failing field
     * in check order. Returns true only when nothing was added to validateList.
     */
    private boolean ValidiateInputs() {
        validateList.clear();
        // Scrolls to the bottom before the checks so the later requestFocus calls can move the
        // view.
        scrollViewPoland.fullScroll(View.FOCUS_DOWN);
        if (dateFieldDeparture.getText().toString().equals("")) {
            dateFieldDeparture.setError("Data jest wymagana");
            validateList.add(false);
            dateFieldDeparture.requestFocus();
        }
        if (timeFieldDeparture.getText().toString().equals("")) {
            timeFieldDeparture.setError("Czas jest wymagany");
            validateList.add(false);
            timeFieldDeparture.requestFocus();
        }
        if (dateFieldArrival.getText().toString().equals("")) {
            dateFieldArrival.setError("Data jest wymagana");
            validateList.add(false);
            dateFieldArrival.requestFocus();
        }
        if (timeFieldArrival.getText().toString().equals("")) {
            timeFieldArrival.setError("Czas jest wymagany");
            validateList.add(false);
            timeFieldArrival.requestFocus();
        }
        // The merge below runs only when all four picker fields have text, so the four Date fields
        // it reads have been set by the pickers or restored from the saved state.
        if (validateList.stream().filter(x -> x.equals(false)).collect(Collectors.toList()).size() == 0) {
            // create calendar and set hours and minutes from timepicker to calendar/date and save new date to date time
            Calendar calendarTimeDeparture = Calendar.getInstance();
            calendarTimeDeparture.setTimeInMillis(departureTime.getTime());
            // Copies only hour and minute onto the picked day. For example, a day of 03-05-2024
            // and a time of 07:30 become 03-05-2024 07:30.
            int departureHour = calendarTimeDeparture.get(Calendar.HOUR_OF_DAY);
            int departureMinute = calendarTimeDeparture.get(Calendar.MINUTE);
            Calendar calendarDateDeparture = Calendar.getInstance();
            calendarDateDeparture.setTimeInMillis(departureDate.getTime());
            calendarDateDeparture.set(Calendar.HOUR_OF_DAY, departureHour);
            calendarDateDeparture.set(Calendar.MINUTE, departureMinute);
            this.departureDateTime = calendarDateDeparture.getTime();

            Calendar calendarTimeArrival = Calendar.getInstance();
            calendarTimeArrival.setTimeInMillis(arrivalTime.getTime());
            int arrivalHour = calendarTimeArrival.get(Calendar.HOUR_OF_DAY);
            int arrivalMinute = calendarTimeArrival.get(Calendar.MINUTE);
            Calendar calendarDateArrival = Calendar.getInstance();
            calendarDateArrival.setTimeInMillis(arrivalDate.getTime());
            calendarDateArrival.set(Calendar.HOUR_OF_DAY, arrivalHour);
            calendarDateArrival.set(Calendar.MINUTE, arrivalMinute);
            this.arrivalDateTime = calendarDateArrival.getTime();
        }
        // Both fields are assigned in the same block above, and they keep their values from
        // earlier clicks.
        if(departureDateTime != null || arrivalDateTime != null) {
            // Equal instants are rejected as well, so a trip must last at least one millisecond.
            if (departureDateTime.after(arrivalDateTime) || departureDateTime.equals(arrivalDateTime)) {
                dateFieldArrival.setError("Data i czas przyjazdu nie może byc mniejsza niż wyjazdju");
                Toast.makeText(getApplicationContext(), "Data i czas przyjazdu nie może byc mniejsza niż wyjazdu.", Toast.LENGTH_SHORT).show();
                validateList.add(false);
                dateFieldArrival.requestFocus();
            }
        }
        // The rate must be a number, with a decimal point or a decimal comma.
        if (dietValueET.getText().toString().equals("") || dietValueET.getText().toString().length() <= 0
                || !dietValueET.getText().toString().matches("\\d+([.,]\\d*)?|[.,]\\d+")) {
            dietValueET.setError("Wartość diety jest wymagana");
            validateList.add(false);
            dietValueET.requestFocus();
        }
        // The meal and night counts are only checked for being non-empty, unlike the rate, which
        // must also match the number pattern.
        if (breakfastNumberET.getText().toString().equals("") || breakfastNumberET.getText().toString().length() <= 0) {
            breakfastNumberET.setError("Ilość śniadań jest wymagana");
            validateList.add(false);
            breakfastNumberET.requestFocus();
        }
        if (dinnerNumberET.getText().toString().equals("") || dinnerNumberET.getText().toString().length() <= 0) {
            dinnerNumberET.setError("Ilość obiadów jest wymagana");
            validateList.add(false);
            dinnerNumberET.requestFocus();
        }
        if (supperNumberET.getText().toString().equals("") || supperNumberET.getText().toString().length() <= 0) {
            supperNumberET.setError("Ilość kolacji jest wymagana");
            validateList.add(false);
            supperNumberET.requestFocus();
        }
        if (accommodationNumberET.getText().toString().equals("") || accommodationNumberET.getText().toString().length() <= 0) {
            accommodationNumberET.setError("Ilość noclegów jest wymagana");
            validateList.add(false);
            accommodationNumberET.requestFocus();
        }

        // Same empty-of-failures test as above, now covering the date-order check and the numeric
        // fields.
        if (validateList.stream().filter(x -> x.equals(false)).collect(Collectors.toList()).size() == 0) {
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "Wprowadź wymagane pola.", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Expects every input field to hold a number: validation checks that the rate is one and that
     * the counts are non-empty. Sets fullDiet, foodCost, accommodationValue, days, difHours and
     * difMinutes.
     */
    private void Calculate() {
        int breakfastNumber = Integer.parseInt(breakfastNumberET.getText().toString());
        int dinnerNumber = Integer.parseInt(dinnerNumberET.getText().toString());
        int supperNumber = Integer.parseInt(supperNumberET.getText().toString());
        // The comma is swapped for a dot so that a value such as "45,5", which the validation
        // pattern accepts, parses to 45.5.
        double dietsValue = Double.parseDouble(dietValueET.getText().toString().replace(',', '.'));
        int accommodationNumber = Integer.parseInt(accommodationNumberET.getText().toString());

        //calculate difference in_days between two dates
        long dif = Math.abs(arrivalDateTime.getTime() - departureDateTime.getTime());
        // Example: a gap of 2 days 3 h 15 min is 3075 minutes. That gives days 2 and total hours
        // 51. difHours is (3075 - 2880) / 60 = 3, and minutes becomes 3075 - 51 * 60 = 15.
        days = (int) (dif / (1000 * 60 * 60 * 24)); //in_days
        int hours = (int) (dif / (1000 * 60 * 60)); //in_hours
        int minutes = (int) (dif / (1000 * 60)); //in_minutes
        difHours = (minutes - (days * 24 * 60)) / 60;
        // Subtracting whole hours leaves only the minutes within the current hour; the day part is
        // already removed by the hours subtraction.
        minutes = minutes - (hours * 60);
        difMinutes = minutes;
        // From here on, hours means the hours left over after whole days, not the total.
        hours = difHours;

        //one day
        if (days < 1) {
            // && binds tighter than ||, so this reads as 8:00 to 11:59, or exactly 12:00. Example:
            // 10 h at a rate of 45 gives 22.5.
            if (hours >= 8 && hours < 12 || hours == 12 && minutes == 0) {
                fullDiet = dietsValue / 2;
            }
            // Anything past 12:00, such as 12:01, earns the full rate. Together with the other two
            // branches, every gap under a day assigns fullDiet exactly once.
            if (hours == 12 && minutes > 0 || hours > 12) {
                fullDiet = dietsValue;
            }
            if (hours < 8) {
                fullDiet = 0;
            }
        }

        //more days
        if (days >= 1) {
            // Exact whole days earn one rate each. Example: 3 days at 45 gives 135.
            if (hours == 0 && minutes == 0) {
                fullDiet = days * dietsValue;
            }
            // A remainder from one minute up to exactly 8:00 adds half a rate. Example: 2 days 3 h
            // at 45 gives 2 * 45 + 22.5 = 112.5.
            if (hours < 8 && (hours > 0 || minutes > 0) || hours == 8 && minutes == 0) {
                fullDiet = days * dietsValue + dietsValue / 2;
            }
            // A remainder over 8:00 adds a whole rate. Example: 2 days 9 h at 45 gives 135.
            if (hours > 8 || hours == 8 && minutes > 0) {
                fullDiet = days * dietsValue + dietsValue;
            }
        }

        //calculate meals
        foodCost = 0;
        // Meal values are shares of the daily rate. At 45, one breakfast and one lunch give 11.25
        // + 22.5 = 33.75.
        double breakfast = 0.25 * dietsValue;
        double lunch = 0.5 * dietsValue;
        double supper = 0.25 * dietsValue;

        foodCost += breakfast * breakfastNumber;
        foodCost += lunch * dinnerNumber;
        foodCost += supper * supperNumber;

        // Each night is valued at 150% of the rate. Example: 2 nights at 45 give 135.
        accommodationValue = accommodationNumber * dietsValue * 1.5;
    }
}
