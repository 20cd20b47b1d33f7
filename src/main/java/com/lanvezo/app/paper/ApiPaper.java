/*
 * A Retrofit interface with two GET endpoints. Each takes a paper type, a date or year string and
 * a token as query parameters and returns an Rx Observable.
 */
package com.lanvezo.app.paper;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiPaper {
    @GET("dandelion/getPaperList")
    Observable<PaperModel> getPaperList(@Query("paper_type") String paper_type, @Query("paper_date") String paper_date, @Query("token") String token);

    @GET("dandelion/getPaperDate")
    Observable<PaperInfo> getPaperInfo(@Query("paper_type") String paper_type, @Query("paper_year") String paper_year, @Query("token") String token);

}
