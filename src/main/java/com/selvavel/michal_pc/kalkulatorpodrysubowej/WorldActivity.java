/*
 * Calculates the daily allowance for a trip abroad and passes the result to ScoreActivity. On
 * creation it parses a JSON asset of AbroadDietModel entries and fills a searchable country
 * spinner. Choosing a country stores that entry's name, daily amount and currency in fields. Four
 * Material pickers set the departure and arrival Date fields and their texts, and those Dates are
 * kept across rotation in the saved-state Bundle. The calculate button runs ValidiateInputs, which
 * also merges each date with its time, and then Calculate, which derives the trip length, the
 * allowance and the meal deduction; every result is sent to ScoreActivity as a string extra.
 */
package com.selvavel.michal_pc.kalkulatorpodrysubowej;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * onCreate registers this activity as the country spinner's listener, so onItemSelected below
 * fills the selected-country fields.
 */
public class WorldActivity extends MainActivity implements AdapterView.OnItemSelectedListener {

    SearchableSpinner countryListSpinner;
    private Context context;
    private EditText dateFieldDeparture, dateFieldArrival, selectedCountryEditText, timeFieldDeparture, timeFieldArrival, breakfastNumberET, dinnerNumberET, supperNumberET;
    /**
     * Holds one false for each check that failed in the current ValidiateInputs call. Nothing ever
     * adds true, so the inputs pass exactly when the list is empty.
     */
    private List<Boolean> validateList;
    /**
     * Parsed once in onCreate. It supplies the spinner's names, and onItemSelected searches it for
     * the chosen country's amount and currency.
     */
    private List<AbroadDietModel> abroadDietModelList;

    /**
     * Patterns for the picker field texts and for the date-time extras. The combined pattern
     * matches the two field formats joined by a space.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private final DateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");

    /**
     * HTML help text that InformationActivity shows. It states the part-day shares (up to 8 hours
     * a third, over 8 to 12 hours a half, over 12 hours a full day) that Calculate applies.
     */
    private final String informationContent = "Ile należy się diety w delegacji za granicą? <ul> <li>&nbsp za każdą dobę podróży zagranicznej przysługuje dieta w pełnej wysokości</li><li>&nbsp za niepełną dobę podróży zagranicznej: </li>  <ul><li>&nbsp do 8 godzin - przysługuje 1/3 diety, </li> <li>&nbsp ponad 8 do 12 godzin - przysługuje 50% diety, </li> <li>&nbsp ponad 12 godzin - przysługuje dieta w pełnej wysokości,</li> </ul></ul>";
    private final String informationContent1 = "Ile należy się diety w delegacji za granicą? <ul> <li>&nbsp za każdą dobę podróży zagranicznej przysługuje dieta w pełnej wysokości</li><li>&nbsp za niepełną dobę podróży zagranicznej: </li>  <ul><li>&nbsp do 8 godzin - przysługuje 1/3 diety, </li> <li>&nbsp ponad 8 do 12 godzin - przysługuje 50% diety, </li> <li>&nbsp ponad 12 godzin - przysługuje dieta w pełnej wysokości,</li> </ul></ul>";
    /**
     * Meal shares of one day's allowance (15%, 30%, 30%). Calculate uses the same factors for
     * foodCost.
     */
    private final String informationContent2 = "Kwotę diety, zmniejsza się o zapewnione bezpłatne wyżywienie, każdy posiłek stanowi odpowiednio:  <ul> <li>&nbsp śniadanie – 15% diety; </li> <li> &nbsp obiad – 30% diety; </li><li>&nbsp kolacja – 30% diety. </li></ul>";
    /**
     * Date and time come from separate pickers. ValidiateInputs merges each pair into the DateTime
     * fields that Calculate measures.
     */
    private Date arrivalDate, departureDate;
    private Date arrivalTime, departureTime;
    private Date arrivalDateTime, departureDateTime;
    private String selectedDietCurrency,selectedCountry;

    /**
     * The chosen country's daily amount as a whole number. It stays null until onItemSelected
     * finds a matching entry, and Calculate unboxes it.
     */
    private Integer selectedDietValue;

    private double fullDiet, foodCost, accommodationValue;
    /**
     * Calculate splits the trip length into whole days, leftover hours (0 to 23) and leftover
     * minutes (0 to 59). adCounter persists between clicks of the calculate button.
     */
    private int adCounter, days,difHours,difMinutes;
    private EditText accommodationNumberET;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world);

        // One object is shared by the three help listeners. Each listener overwrites both message
        // and title before sending it, so the content always matches the button that was clicked.
        InformationObject obj = new InformationObject();

        validateList = new ArrayList<>();
        // A rotation restores the texts of the picker fields, so their Dates come back with them.
        if (savedInstanceState != null) {
            departureDate = (Date) savedInstanceState.getSerializable("departureDate");
            departureTime = (Date) savedInstanceState.getSerializable("departureTime");
            arrivalDate = (Date) savedInstanceState.getSerializable("arrivalDate");
            arrivalTime = (Date) savedInstanceState.getSerializable("arrivalTime");
        }

        countryListSpinner = findViewById(R.id.spinner);
        countryListSpinner.setOnItemSelectedListener(this);
        countryListSpinner.setTitle("Wybierz kraj");
        countryListSpinner.setPositiveButton("Wyjdź");


        String jsonAbroad = Utils.getJsonFromAssets(getApplicationContext(), "abroad_diet.json");

        // The anonymous TypeToken subclass keeps the generic List<AbroadDietModel> type, which
        // Gson needs to build model objects rather than untyped maps.
        Type type = new TypeToken<List<AbroadDietModel>>() {
        }.getType();
        abroadDietModelList = new Gson().fromJson(jsonAbroad, type);

        // Names are added in the asset's order, so the spinner shows the countries in the same
        // order as the JSON array.
        List<String> listOfCountry = new ArrayList<>();
        for (AbroadDietModel element : abroadDietModelList) {
            listOfCountry.add(element.getPanstwo());
        }

        ArrayAdapter countryAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, listOfCountry);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countryListSpinner.setAdapter(countryAdapter);

        selectedCountryEditText = findViewById(R.id.selectedCountryEditText);

        dateFieldDeparture = findViewById(R.id.dateFieldDeparture);
        timeFieldDeparture = findViewById(R.id.timeFieldDeparture);
        dateFieldArrival = findViewById(R.id.dateFieldArrival);
        timeFieldArrival = findViewById(R.id.timeFieldArrival);
        breakfastNumberET = findViewById(R.id.breakfastNumberET);
        dinnerNumberET = findViewById(R.id.dinnerNumberET);
        supperNumberET = findViewById(R.id.supperNumberET);

        Button calculateBtn = findViewById(R.id.calculateBtn);

        Button infoWorldButtonDate = findViewById(R.id.infoWorldButtonDate);
        Button infoWorldDietButtonDate = findViewById(R.id.infoWorldDietButtonDate);
        Button infoWorldFoodButton = findViewById(R.id.infoWorldFoodButton);


        //INFORMATION
        infoWorldButtonDate.setOnClickListener(view -> {
            context = getApplicationContext();

            obj.message = informationContent;
            obj.title = "Date";
            Intent intent = new Intent(context, InformationActivity.class);
            intent.putExtra("message", obj);
            startActivity(intent);
        });
        // The diet help button is hidden, but its listener stays attached, so showing the button
        // again enables it with the date help text.
        infoWorldDietButtonDate.setVisibility(View.INVISIBLE);
        infoWorldDietButtonDate.setOnClickListener(view -> {
            context = getApplicationContext();
            obj.message = informationContent;
            obj.title = "Diet";
            Intent intent = new Intent(context, InformationActivity.class);
            intent.putExtra("message", obj);
            startActivity(intent);
        });
        infoWorldFoodButton.setOnClickListener(view -> {
            context = getApplicationContext();
            obj.message = informationContent2;
            obj.title = "Food";
            Intent intent = new Intent(context, InformationActivity.class);
            intent.putExtra("message", obj);
            startActivity(intent);
        });

        // The four pickers are built once here and reused on every click. Each picker's
        // positive-button listener writes its own Date field and field text.
        final MaterialDatePicker.Builder<Long> departureMaterialDateBuilder = MaterialDatePicker.Builder.datePicker();
        departureMaterialDateBuilder.setTitleText("WYBIERZ DATĘ WYJAZDU");
        final MaterialDatePicker departureMaterialDatePicker = departureMaterialDateBuilder.build();

        final MaterialTimePicker.Builder departureMTimeBuilder = new MaterialTimePicker.Builder();
        departureMTimeBuilder.setTitleText("WYBIERZ CZAS WYJAZDU");
        departureMTimeBuilder.setTimeFormat(TimeFormat.CLOCK_24H);
        final MaterialTimePicker departureMaterialTimePicker = departureMTimeBuilder.build();

        final MaterialDatePicker.Builder<Long> arrivalMaterialDateBuilder = MaterialDatePicker.Builder.datePicker();
        arrivalMaterialDateBuilder.setTitleText("WYBIERZ DATĘ WYJAZDU");
        final MaterialDatePicker arrivalMaterialDatePicker = arrivalMaterialDateBuilder.build();

        final MaterialTimePicker.Builder arrivalMTimeBuilder = new MaterialTimePicker.Builder();
        arrivalMTimeBuilder.setTitleText("WYBIERZ CZAS WYJAZDU");
        arrivalMTimeBuilder.setTimeFormat(TimeFormat.CLOCK_24H);
        final MaterialTimePicker arrivalMaterialTimePicker = arrivalMTimeBuilder.build();

        dateFieldDeparture.setOnClickListener(v -> {
            departureMaterialDatePicker.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
        });

        departureMaterialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Object selection) {

                Calendar c1 = Calendar.getInstance();
                // MaterialDatePicker.Builder.datePicker() reports the selection as a Long of epoch
                // milliseconds, so the cast is needed and the listener keeps the whole instant.
                c1.setTimeInMillis((Long) selection);
                departureDate = c1.getTime();
                String dateStr = dateFormat.format(departureDate);
                dateFieldDeparture.setText(dateStr);
            }
        });

        timeFieldDeparture.setOnClickListener(view -> {
            departureMaterialTimePicker.show(getSupportFragmentManager(), "MATERIAL_TIME_PICKER");
        });

        departureMaterialTimePicker.addOnPositiveButtonClickListener(view -> {

            Calendar calendar = Calendar.getInstance();
            // Year, month and day are placeholders. Only the hour and minute of departureTime are
            // read later, in ValidiateInputs, so the seconds and milliseconds left from the
            // current time have no effect.
            calendar.set(0, 0, 0, departureMaterialTimePicker.getHour(), departureMaterialTimePicker.getMinute());
            departureTime = calendar.getTime();
            String dateStr = timeFormat.format(departureTime);
            timeFieldDeparture.setText(dateStr);

        });

        dateFieldArrival.setOnClickListener(v -> {
            arrivalMaterialDatePicker.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
        });

        arrivalMaterialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Object selection) {

                Calendar c2 = Calendar.getInstance();
                c2.setTimeInMillis((Long) selection);
                arrivalDate = c2.getTime();

                String dateStr = dateFormat.format(arrivalDate);
                dateFieldArrival.setText(dateStr);
            }
        });

        timeFieldArrival.setOnClickListener(view -> {
            arrivalMaterialTimePicker.show(getSupportFragmentManager(), "MATERIAL_TIME_PICKER");
        });

        arrivalMaterialTimePicker.addOnPositiveButtonClickListener(view -> {

            Calendar calendar = Calendar.getInstance();
            // As with the departure time, only the hour and minute of this Date are read when
            // ValidiateInputs combines it with arrivalDate.
            calendar.set(0, 0, 0, arrivalMaterialTimePicker.getHour(), arrivalMaterialTimePicker.getMinute());
            arrivalTime = calendar.getTime();

            String arrivalTimeStr = timeFormat.format(arrivalTime);
            timeFieldArrival.setText(arrivalTimeStr);

        });

        // Calculate runs only after validation passes, because it reads both combined date-times
        // and parses the meal counts.
        calculateBtn.setOnClickListener(view -> {
            if (ValidiateInputs()) {
                Calculate();
                context = getApplicationContext();
                Intent i = new Intent(context, ScoreActivity.class);
                // The counter cycles through 1, 2, 0, 1 and so on across clicks, because it is
                // reset once it passes 2.
                adCounter++;
                if (adCounter > 2) {
                    adCounter = 0;
                }
                // Every extra is sent as a String. Doubles use Double.toString, so a fullDiet of
                // 75 arrives as "75.0".
                i.putExtra("adCounter", adCounter + "");
                i.putExtra("fullDiet", fullDiet + "");
                i.putExtra("foodCost", foodCost + "");
                i.putExtra("accommodationValue", accommodationValue + "");
                i.putExtra("departureDateTime", dateTimeFormat.format(departureDateTime));
                i.putExtra("arrivalDateTime", dateTimeFormat.format(arrivalDateTime));
                i.putExtra("difDays", days + "");
                i.putExtra("difHours", difHours + "");
                i.putExtra("difMinutes", difMinutes + "");
                i.putExtra("currency",selectedDietCurrency+"");
                i.putExtra("country",selectedCountry+"");
                startActivity(i);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("departureDate", departureDate);
        outState.putSerializable("departureTime", departureTime);
        outState.putSerializable("arrivalDate", arrivalDate);
        outState.putSerializable("arrivalTime", arrivalTime);
    }

    /**
     * Runs every check in order and returns true only if none failed. Each failing field gets an
     * error and requests focus, so the last failing field in check order ends up focused. A single
     * toast covers all missing fields, and the date-order failure shows its own toast as well.
     */
    private boolean ValidiateInputs() {
        // Clearing the list first keeps failures from an earlier press out of this result.
        validateList.clear();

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

        // Dates and times are combined only when all four picker fields are filled. The Date
        // fields are set by the picker callbacks and restored with the field texts, so they are
        // non-null exactly then.
        if (validateList.stream().filter(n -> n.equals(false)).collect(Collectors.toList()).size() == 0) {
            // Copies the hour and minute from the time Date into a Calendar set to the picked
            // date, giving one instant for the departure.
            Calendar calendarTime = Calendar.getInstance();
            calendarTime.setTimeInMillis(departureTime.getTime());

            int departureHour, departureMin;

            departureHour = calendarTime.get(Calendar.HOUR_OF_DAY);
            departureMin = calendarTime.get(Calendar.MINUTE);

            Calendar calendarDate = Calendar.getInstance();
            calendarDate.setTimeInMillis(departureDate.getTime());

            calendarDate.set(Calendar.HOUR_OF_DAY, departureHour);
            calendarDate.set(Calendar.MINUTE, departureMin);
            departureDateTime = calendarDate.getTime();

            //Arrival
            int arrivHour, arrivMin;

            Calendar calendarArrivalTime = Calendar.getInstance();
            calendarArrivalTime.setTimeInMillis(arrivalTime.getTime());

            arrivHour = calendarArrivalTime.get(Calendar.HOUR_OF_DAY);
            arrivMin = calendarArrivalTime.get(Calendar.MINUTE);

            Calendar calendarArrivalDate = Calendar.getInstance();
            calendarArrivalDate.setTimeInMillis(arrivalDate.getTime());

            calendarArrivalDate.set(Calendar.HOUR_OF_DAY, arrivHour);
            calendarArrivalDate.set(Calendar.MINUTE, arrivMin);

            arrivalDateTime = calendarArrivalDate.getTime();

        }
        // Both combined values are assigned together in the block above. Once either is non-null,
        // so is the other.
        if (departureDateTime != null || arrivalDateTime != null) {

            // Equal instants also fail, so arrival must be strictly later than departure. That
            // keeps the difference in Calculate above zero.
            if (departureDateTime.after(arrivalDateTime) || departureDateTime.equals(arrivalDateTime)) {
                dateFieldArrival.setError("Data i czas przyjazdu nie może byc mniejsza niż wyjazdju");
                Toast.makeText(getApplicationContext(), "Data i czas przyjazdu nie może byc mniejsza niż wyjazdu.", Toast.LENGTH_SHORT).show();
                validateList.add(false);
                dateFieldArrival.requestFocus();

            }
        }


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

        // The list can hold only falses, so a filtered count of zero means every check passed.
        if (validateList.stream().filter(n -> n.equals(false)).collect(Collectors.toList()).size() == 0) {
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "Wprowadź wymagane pola.", Toast.LENGTH_SHORT).show();
        }
        return false;

    }

    /**
     * Requires a successful ValidiateInputs, so both combined date-times are set and the meal
     * fields are non-empty. Integer.parseInt still needs whole-number text in those fields. It
     * writes days, difHours, difMinutes, fullDiet and foodCost, which the click handler then
     * sends.
     */
    private void Calculate() {
        double foodBreakfast;
        double foodDinner;
        double foodSupper;
        int breakfastCount, dinnerCount, supperCount;
        breakfastCount = Integer.parseInt(breakfastNumberET.getText().toString());
        dinnerCount = Integer.parseInt(dinnerNumberET.getText().toString());
        supperCount = Integer.parseInt(supperNumberET.getText().toString());

        // The Integer is widened to double, so the later divisions by 3 and 2 keep their
        // fractions.
        double dietValue = selectedDietValue.intValue();

        // Validation puts arrival after departure, so the absolute value equals the plain
        // difference.
        long differenceMillis = Math.abs(arrivalDateTime.getTime() - departureDateTime.getTime());
        // 1000*60*60*24 is 86,400,000, which fits in an int. Integer division drops the partial
        // day.
        this.days = (int) (differenceMillis / (1000 * 60 * 60 * 24));
        int hours = (int) (differenceMillis / (1000 * 60 * 60));
        int minutes = (int) (differenceMillis / (1000 * 60));
        // Example: departure 10:00 and arrival 19:30 the next day give 2010 minutes. Then days is
        // 1, hours is 33, difHours is (2010 - 1440) / 60 = 9, and difMinutes is 2010 - 1980 = 30.
        this.difHours = ((minutes - (60 * 24 * this.days))) / 60;
        this.difMinutes = minutes - (60 * hours);

        // The four branches split the leftover time into exclusive ranges that cover every case:
        // none, 0:01 to 8:00, 8:01 to 12:00, and over 12:00. fullDiet is therefore set on every
        // call.
        if (difHours == 0 && difMinutes==0) {
            this.fullDiet = dietValue * this.days;
        }
        // Leftover time from 0:01 up to exactly 8:00 adds a third of one day's amount.
        if (difHours <8&& difHours > 0  && difMinutes>=0
            ||difHours <8&& difHours >= 0 && difMinutes>=1
            || difHours == 8 && difMinutes==0) {
            this.fullDiet = (dietValue * this.days) + (dietValue / 3);
        }

        // Leftover time from 8:01 up to exactly 12:00 adds half a day. In the 9:30 example above,
        // fullDiet is 1.5 times the daily amount.
        if (difHours < 12 && difHours > 8&& difMinutes >= 0
                ||difHours <12&& difHours >= 8&& difMinutes>=1
                || difHours == 12&& difMinutes==0) {
            this.fullDiet = (dietValue * this.days) + (dietValue / 2);
        }
        // Leftover time over 12:00 counts as a full extra day.
        if (difHours > 12&& difMinutes >= 0
                ||difHours ==12&& difMinutes>=1
           ) {
            this.fullDiet = (dietValue * this.days) + (dietValue);
        }
        // The reset keeps a previous calculation's deduction from adding to this one. For example,
        // with a daily amount of 50, two breakfasts and one dinner give 2 × 7.5 + 15 = 30.
        this.foodCost = 0;
        foodBreakfast = (dietValue) * 0.15;
        this.foodCost += breakfastCount * foodBreakfast;
        foodDinner = (dietValue) * 0.3;
        this.foodCost += dinnerCount * foodDinner;
        foodSupper = (dietValue) * 0.3;
        this.foodCost += supperCount * foodSupper;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The name is read from the adapter at the chosen position and then looked up in the model
        // list by exact match.
        String selectedCountry = (String) countryListSpinner.getAdapter().getItem(position);

        for (AbroadDietModel item : abroadDietModelList) {
            // Matches the whole name, so a longer name that contains the chosen one is skipped.
            // The local selectedCountry shadows the field, so the text shows the spinner's string.
            if (item.getPanstwo().equals(selectedCountry)) {
                this.selectedCountry = item.getPanstwo();
                this.selectedDietValue = item.getKwotaDiety();
                this.selectedDietCurrency = item.getWaluta();
                selectedCountryEditText.setText("Wybrane państwo to: " + selectedCountry + ", dieta: " + item.getKwotaDiety() + " " + item.getWaluta());
            }
        }
    }

    /**
     * Nothing is cleared, so the last matched country's values stay in the fields.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
