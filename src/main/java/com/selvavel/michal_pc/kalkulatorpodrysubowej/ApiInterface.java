/*
 * Retrofit endpoints, resolved against the Retrofit instance's base URL, returning a table array
 * or one currency's rate as JSON.
 */
package com.selvavel.michal_pc.kalkulatorpodrysubowej;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface ApiInterface {
    /**
     * Interface fields are implicitly constant, so this can be an annotation argument.
     */
    String headers = "Accept: application/json";

    @GET("tables/{table}")
    @Headers(headers)
    Call<NbpTable[]> getTable(@Path("table") String table);

    @GET("rates/{table}/{currencyCode}")
    @Headers(headers)
    Call<TableRate> getCurrencyRate(@Path("table") String table, @Path("currencyCode") String currencyCode);
}
