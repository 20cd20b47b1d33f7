/*
 * Retrofit interface for the token refresh; the returned Observable parses the reply into
 * AppInitModel.
 */
package bestv.plugin.commonlibs.net.api;

import bestv.plugin.commonlibs.model.AppInitModel;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiToken {
    /**
     * The url is whole: UrlToken's signed refresh address.
     */
    @POST
    Observable<AppInitModel> refreshToken(@Url String url, @Body RequestBody body);
}
