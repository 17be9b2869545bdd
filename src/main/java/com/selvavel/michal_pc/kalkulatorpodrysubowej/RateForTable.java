package com.selvavel.michal_pc.kalkulatorpodrysubowej;

/**
 * Holds no, effectiveDate and mid, all private, with no accessors declared here.
 */
public class RateForTable {
    private String no;
    private String effectiveDate;
    private float mid;
}
