package com.selvavel.michal_pc.kalkulatorpodrysubowej;

/**
 * Holds no, effectiveDate and mid, all private; ScoreActivity reads mid and effectiveDate.
 */
public class RateForTable {
    private String no;
    private String effectiveDate;
    private float mid;

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public float getMid() {
        return mid;
    }
}
