/*
 * Declares the Retrofit endpoints: a posts lookup by user id, and two calendar queries by
 * latitude, longitude and method. One calendar query returns the raw response body; the other also
 * takes a month and is parsed into a PrayerTime.
 */
package com.velleto.islamicapp.ui.prayerTime;

import com.velleto.islamicapp.pojo.PrayerTime;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("posts")
    Call<List<PrayerTime>> getPost(@Query("userId") String userId);

    @GET("calendar")
    Call<ResponseBody> listRepos(@Query("latitude") Double lat, @Query("longitude") Double lon,@Query("method") int method);

    @GET("calendar")
    Call<PrayerTime> getPrayerTimes(@Query("latitude") Double lat, @Query("longitude") Double lon,@Query("month") int month,@Query("method") int method);

}
