/*
 * Retrofit endpoint that returns, as an RxJava Observable, the paper dates for a given token,
 * paper type and year.
 */
package com.lanvezo.app.paper.net;

import com.lanvezo.app.paper.model.NetYearBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface APiNews {
    @GET("dandelion/getPaperDate")
    Observable<NetYearBean> getMonth(@Query("token")String token, @Query("paper_type")String paper_type, @Query("paper_year")String paper_year);
}
