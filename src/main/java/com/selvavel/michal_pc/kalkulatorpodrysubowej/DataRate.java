/*
 * Both fields start null, so check before unboxing midRate.
 */
package com.selvavel.michal_pc.kalkulatorpodrysubowej;

class DataRate {
    Float midRate = null;
    String dateRate = null;
}
