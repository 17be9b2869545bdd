package com.selvavel.michal_pc.kalkulatorpodrysubowej;

import java.util.List;

/**
 * The NBP answer to tables/{table}: one table of a day with the mid rate of each currency.
 */
public class NbpTable {
    String table;
    String no;
    String effectiveDate;
    List<Rate> rates;

    static class Rate {
        String currency;
        String code;
        float mid;
    }
}
