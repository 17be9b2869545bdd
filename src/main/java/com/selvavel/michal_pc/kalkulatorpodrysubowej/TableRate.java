package com.selvavel.michal_pc.kalkulatorpodrysubowej;

import java.util.List;

/**
 * The NBP answer to rates/{table}/{code}: one currency with its rates.
 */
public class TableRate {
    String table;
    String currency;
    String code;
    List<RateForTable> rates;
}
