/*
 * The screen's work happens in onCreate. It parses the numeric extras, builds one summary text,
 * and only for a currency other than PLN sends an asynchronous request for the table A rate of
 * that code. The callback of that request is the only writer of plnTextView and dataRate, so for
 * PLN the PLN line stays empty. createApi is static and reads its base address each time it is
 * called, so whoever sets nbp.url must do so before the screen is created.
 */
package com.selvavel.michal_pc.kalkulatorpodrysubowej;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Result screen. Shows the string extras sent by PolandActivity and WorldActivity and the amount
 * due, fullDiet - foodCost + accommodationValue. For a currency other than PLN it also shows that
 * amount in PLN at the NBP mid rate.
 */
public class ScoreActivity extends AppCompatActivity {
    private TextView plnTextView;
    /**
     * The Retrofit callback fills this with the mid rate and its date, and it is read only to
     * build the PLN line.
     */
    private final DataRate dataRate = new DataRate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);

        Intent intent = getIntent();
        String currency = intent.getStringExtra("currency");
        // The senders pass numbers as strings. Double.parseDouble throws NullPointerException for
        // a missing extra and NumberFormatException for text that is not a number, so each of
        // these three extras must be present.
        double fullDiet = Double.parseDouble(intent.getStringExtra("fullDiet"));
        double foodCost = Double.parseDouble(intent.getStringExtra("foodCost"));
        double accommodationValue = Double.parseDouble(intent.getStringExtra("accommodationValue"));
        // For example, 85.5 - 8.55 + 150.0 gives 226.95, the value ScoreActivityTest expects.
        double amount = fullDiet - foodCost + accommodationValue;

        TextView scoreTextView = findViewById(R.id.scoreTextView);
        // String.format with no locale uses the default locale, so the decimal separator can be a
        // comma or a point depending on the device.
        scoreTextView.setText("Państwo: " + intent.getStringExtra("country") + ", waluta: " + currency
                + "\nWyjazd: " + intent.getStringExtra("departureDateTime")
                + "\nPrzyjazd: " + intent.getStringExtra("arrivalDateTime")
                + "\nCzas podróży: " + intent.getStringExtra("difDays") + " dni, "
                + intent.getStringExtra("difHours") + " h, " + intent.getStringExtra("difMinutes") + " min"
                + "\nDieta: " + String.format("%.2f", fullDiet) + " " + currency
                + "\nPotrącenie za posiłki: " + String.format("%.2f", foodCost) + " " + currency
                + "\nRyczałt za noclegi: " + String.format("%.2f", accommodationValue) + " " + currency
                + "\nDo wypłaty: " + String.format("%.2f", amount) + " " + currency);

        plnTextView = findViewById(R.id.plnTextView);
        // A missing currency extra makes this throw NullPointerException. For PLN no request is
        // made and the PLN line keeps its empty text.
        if (!currency.equals("PLN")) {
            // "a" selects NBP table A. enqueue runs the call off the main thread, and on Android
            // Retrofit delivers the callback on the main thread, which is why the callback may
            // touch views.
            createApi().getCurrencyRate("a", currency).enqueue(new Callback<TableRate>() {
                @Override
                public void onResponse(Call<TableRate> call, Response<TableRate> response) {
                    // A non-2xx answer, such as 404 for a code the server lacks, or an empty body
                    // takes the same path as a network error. Passing null works because onFailure
                    // does not use the throwable.
                    if (!response.isSuccessful() || response.body() == null) {
                        onFailure(call, null);
                        return;
                    }
                    // The answer for a single code carries its rate in a list, and only the first
                    // entry is used.
                    RateForTable rate = response.body().rates.get(0);
                    dataRate.midRate = rate.getMid();
                    dataRate.dateRate = rate.getEffectiveDate();
                    // The float mid is widened to double before the multiplication. For example,
                    // 226.95 × 4.2163 ≈ 956.89 zł. The rate itself is printed with float's
                    // toString, as in 4.2163.
                    plnTextView.setText("Do wypłaty w PLN: " + String.format("%.2f", amount * dataRate.midRate)
                            + " zł (średni kurs NBP " + dataRate.midRate + " z dnia " + dataRate.dateRate + ")");
                }

                @Override
                public void onFailure(Call<TableRate> call, Throwable t) {
                    // This runs both for transport errors and for answers that onResponse sends
                    // here.
                    plnTextView.setText("Nie udało się pobrać kursu NBP.");
                }
            });
        }
    }

    /**
     * The NBP exchange-rate API at the address of the system property nbp.url, by default NBP's
     * own.
     */
    static ApiInterface createApi() {
        // A new client is built on each call, and the property is read at that moment. Retrofit
        // rejects a base URL that does not end in "/", so both the default and any nbp.url need
        // the trailing slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("nbp.url", "https://api.nbp.pl/api/exchangerates/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
    }
}
