/*
 * Serializable so it can be passed as an intent extra.
 */
package com.selvavel.michal_pc.kalkulatorpodrysubowej;

import java.io.Serializable;

public class InformationObject implements Serializable {
    String title;
    String message;
}
