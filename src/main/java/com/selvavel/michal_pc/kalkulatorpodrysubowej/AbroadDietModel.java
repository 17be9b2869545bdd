/*
 * Plain mutable bean holding an int lp, two strings and two int amounts, each read and written
 * through a getter and setter pair with no validation, defaults beyond Java's zero and null, or
 * derived values.
 */
package com.selvavel.michal_pc.kalkulatorpodrysubowej;

public class AbroadDietModel {
    private int lp;
    private String panstwo;
    private String waluta;
    /**
     * Both amounts are whole ints, so any fractional value is cut off or rounded before it reaches
     * these fields.
     */
    private int kwotaDiety;
    private int kwotaLimituNaNocleg;

    public int getLp() {
        return lp;
    }

    public void setLp(int lp) {
        this.lp = lp;
    }

    public String getPanstwo() {
        return panstwo;
    }

    public void setPanstwo(String panstwo) {
        this.panstwo = panstwo;
    }

    public String getWaluta() {
        return waluta;
    }

    public void setWaluta(String waluta) {
        this.waluta = waluta;
    }

    public int getKwotaDiety() {
        return kwotaDiety;
    }

    public void setKwotaDiety(int kwotaDiety) {
        this.kwotaDiety = kwotaDiety;
    }

    public int getKwotaLimituNaNocleg() {
        return kwotaLimituNaNocleg;
    }

    public void setKwotaLimituNaNocleg(int kwotaLimituNaNocleg) {
        this.kwotaLimituNaNocleg = kwotaLimituNaNocleg;
    }
}
