/*
 * Each test starts the local NBP server on a free port and sets nbp.url to it before the screen is
 * built, because createApi reads that property when it is called. The screen is then started with
 * fixed string extras and a chosen currency and country. Tests that expect a PLN line loop the
 * main looper until the asynchronous callback has written it. After each test the property is
 * cleared and the server is stopped.
 */
package com.selvavel.michal_pc.kalkulatorpodrysubowej;

import static com.selvavel.michal_pc.kalkulatorpodrysubowej.Screens.waitFor;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import nbp.NbpServer;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {
    private HttpServer nbp;

    @Before
    public void startNbp() throws Exception {
        // Port 0 lets the system choose a free port, and the rates file path is resolved against
        // the working directory of the test run.
        nbp = NbpServer.start(0, Paths.get("stubs/nbp/rates.txt"));
        System.setProperty("nbp.url", "http://127.0.0.1:" + nbp.getAddress().getPort() + "/api/exchangerates/");
    }

    @After
    public void stopNbp() {
        // Clearing the property keeps later tests in the same JVM from being sent to a server that
        // is already stopped.
        System.clearProperty("nbp.url");
        nbp.stop(0);
    }

    private static ScoreActivity score(String currency, String country) {
        // Every value is a string, as ScoreActivity parses them. The amount due is 85.5 - 8.55 +
        // 150.0 = 226.95.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class)
                .putExtra("fullDiet", "85.5").putExtra("foodCost", "8.55").putExtra("accommodationValue", "150.0")
                .putExtra("departureDateTime", "10-12-2026 08:00").putExtra("arrivalDateTime", "11-12-2026 20:00")
                .putExtra("difDays", "1").putExtra("difHours", "12").putExtra("difMinutes", "0")
                .putExtra("currency", currency).putExtra("country", country);
        return Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
    }

    private static String text(ScoreActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsWhatItReceivesAndNoConversionForPln() throws Exception {
        ScoreActivity activity = score("PLN", "Polska");
        String shown = text(activity, R.id.scoreTextView);
        // The expected numbers go through String.format with the default locale, as the screen's
        // do, so the decimal separator matches.
        for (String part : new String[]{"Polska", "10-12-2026 08:00", "11-12-2026 20:00", "1 dni, 12 h, 0 min",
                String.format("%.2f PLN", 85.5), String.format("%.2f PLN", 8.55), String.format("%.2f PLN", 150.0),
                "Do wypłaty: " + String.format("%.2f PLN", 226.95)}) {
            assertTrue(part, shown.contains(part));
        }
        // This gives any enqueued callback time to reach the main looper before checking that no
        // PLN line was written.
        Thread.sleep(200);
        Screens.idle();
        assertEquals("", text(activity, R.id.plnTextView));
    }

    @Test
    public void tripAbroadShowsTheAmountInPlnAtTheNbpRate() throws Exception {
        ScoreActivity activity = score("EUR", "Austria");
        // waitFor gives up after about 10 s without failing, so a missing answer shows up in the
        // assertion that follows.
        waitFor(() -> !text(activity, R.id.plnTextView).isEmpty());
        String pln = text(activity, R.id.plnTextView);
        // The rate is written as the float 4.2163f and widened just as the screen widens it, so
        // the formatted product matches digit for digit.
        assertTrue(pln, pln.contains(String.format("%.2f zł", (85.5 - 8.55 + 150.0) * 4.2163f)));
        assertTrue(pln, pln.contains("4.2163") && pln.contains("2026-12-15"));
    }

    @Test
    public void aCurrencyTheServerLacksShowsTheMessageAndKeepsTheAmounts() throws Exception {
        // The rates file has no XXX row, so the server answers 404 and the screen takes its
        // failure path, while the amounts in the summary stay as computed.
        ScoreActivity activity = score("XXX", "Nigdzie");
        waitFor(() -> !text(activity, R.id.plnTextView).isEmpty());
        assertEquals("Nie udało się pobrać kursu NBP.", text(activity, R.id.plnTextView));
        assertTrue(text(activity, R.id.scoreTextView).contains("Do wypłaty: " + String.format("%.2f XXX", 226.95)));
    }

    @Test
    public void getTableReturnsTheTableWithItsRates() throws Exception {
        // execute runs the call synchronously on the test thread. The tables answer is an array
        // whose first element is the table.
        NbpTable table = ScoreActivity.createApi().getTable("a").execute().body()[0];
        assertEquals("A 2026-12-15", table.table + " " + table.effectiveDate);
        assertEquals("EUR", table.rates.get(0).code);
        assertEquals(4.2163f, table.rates.get(0).mid, 0);
        // This fixes the number of table A rows in stubs/nbp/rates.txt at three, and EUR is listed
        // first.
        assertEquals(3, table.rates.size());
    }
}
