/*
 * Robolectric tests of the networking code. Each test gets its own MockWebServer for ordinary
 * requests. PaperServerRule runs the local server that the debug root points at, so token
 * refreshes go there rather than to the mock. call sends a request through a client holding only a
 * fresh HttpInterceptor, which shows what that interceptor adds, strips and resends. Tests that
 * change static state put it back before they end.
 */
package bestv.plugin.commonlibs;

import android.content.Intent;

import bestv.plugin.commonlibs.model.AppInitModel;
import bestv.plugin.commonlibs.model.CommonModel;
import bestv.plugin.commonlibs.net.ApiManager;
import bestv.plugin.commonlibs.net.CommonSubsciber;
import bestv.plugin.commonlibs.net.HttpClient;
import bestv.plugin.commonlibs.net.NetProperties;
import bestv.plugin.commonlibs.net.interceptor.BestvHttpLogInterceptor;
import bestv.plugin.commonlibs.net.interceptor.HttpInterceptor;
import bestv.plugin.commonlibs.net.info.TokenInfo;
import bestv.plugin.commonlibs.net.info.UserInfo;
import bestv.plugin.commonlibs.net.listener.TokenRefreshCommpleteListener;
import bestv.plugin.commonlibs.net.url.UrlToken;
import bestv.plugin.commonlibs.properties.PropertiesUtil;

import com.lanvezo.app.paper.PaperServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static com.lanvezo.app.paper.PaperServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Requests, token handling, replies and their cache, request bodies, the signed refresh URL and
 * the root URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class NetTest {
    /**
     * This server answers the token refresh; tokenStoreAndRefresh stops it to make a refresh fail.
     */
    @Rule
    public PaperServerRule paperServer = new PaperServerRule("TEA 2018-03-07 2");

    /**
     * JUnit builds a new NetTest for each test, so queued replies never carry over from one test
     * to the next.
     */
    private final MockWebServer mock = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        mock.start();
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    private String call(Request request) throws Exception {
        // A fresh interceptor instead of the shared one, and no logger, so only the interceptor's
        // effects show in the returned body.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(HttpInterceptor.getNewInterceptor()).build();
        return client.newCall(request).execute().body().string();
    }

    @Test
    public void requestCarriesHeadersAndRepliesLoseEmptyValues() throws Exception {
        // The operator_code OP7 in this box JSON must come back as the Platform header.
        UserInfo.setTvBoxInfo("{\"boxId\":\"b1\",\"operator_code\":\"OP7\"}");
        // The empty array a and the empty object b must be dropped from the reply, while c stays.
        mock.enqueue(new MockResponse().setBody("{\"code\":0,\"a\":[],\"b\":{},\"c\":1}"));

        String body = call(new Request.Builder().url(mock.url("/x")).build());

        assertEquals("{\"code\":0,\"c\":1}", body);
        RecordedRequest sent = mock.takeRequest();
        assertEquals("BesTV App", sent.getHeader("platformType"));
        assertEquals("3.1.7", sent.getHeader("version"));
        assertEquals("android", sent.getHeader("app"));
        assertEquals("standard", sent.getHeader("channel"));
        assertEquals("1", sent.getHeader("release"));
        assertEquals("OP7", sent.getHeader("Platform"));
        // Clears the box again, so the Platform header does not leak into other tests.
        UserInfo.setTvBoxInfo("");
    }

    @Test
    public void noServerGivesNetworkErrorReply() throws Exception {
        // With the server down, the interceptor must answer itself with a code -1 reply rather
        // than throw.
        mock.shutdown();
        String body = call(new Request.Builder().url(mock.url("/x")).build());
        assertEquals(-1, ApiManager.gson.fromJson(body, CommonModel.class).code);
    }

    @Test
    public void tokenErrorFetchesTokenAndResendsRequest() throws Exception {
        // Queue order: a token error, the success for the resend, a second token error for the
        // POST, and that resend's success. The refreshes themselves go to the paper server, not
        // here.
        mock.enqueue(new MockResponse().setBody("{\"code\":40008}"));
        mock.enqueue(new MockResponse().setBody("{\"code\":0}"));
        mock.enqueue(new MockResponse().setBody("{\"code\":30006}"));
        mock.enqueue(new MockResponse().setBody("{\"code\":0}"));

        assertEquals("{\"code\":0}", call(new Request.Builder().url(mock.url("/get?a=1")).build()));
        mock.takeRequest();
        String token = TokenInfo.getToken();
        assertFalse(token.isEmpty());
        // The resent GET must carry the fresh token as a query parameter.
        assertEquals(token, mock.takeRequest().getRequestUrl().queryParameter("token"));

        // The non-ASCII text and the quote check that the form fields survive being encoded again
        // when the token is appended.
        FormBody form = new FormBody.Builder().add("title", "Pu'er 普洱").add("pages", "16").build();
        call(new Request.Builder().url(mock.url("/post")).post(form).build());
        mock.takeRequest();
        // Once decoded, the resent body is the original fields in order, with token last.
        assertEquals("title=Pu'er 普洱&pages=16&token=" + TokenInfo.getToken(),
                URLDecoder.decode(mock.takeRequest().getBody().readUtf8(), "UTF-8"));
        // 30006 also counted as a token error, so a second refresh replaced the token read
        // earlier.
        assertNotEquals(token, TokenInfo.getToken());
    }

    @Test
    public void signedOutElsewhereJumpsToHostExceptOnUserInfo() throws Exception {
        // Both requests get 20036, so only the path decides whether a jump starts.
        mock.enqueue(new MockResponse().setBody("{\"code\":20036}"));
        mock.enqueue(new MockResponse().setBody("{\"code\":20036}"));

        call(new Request.Builder().url(mock.url("/app/user/info")).build());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        call(new Request.Builder().url(mock.url("/other")).build());
        Intent jump = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // On any other path the same code starts the host jump with attr 10086.
        assertEquals("10086", jump.getStringExtra("attr"));
    }

    /**
     * Records which callback CommonSubsciber routes each reply to.
     */
    static class Recorder extends CommonSubsciber<CommonModel> {
        final List<CommonModel> responses = new ArrayList<>();
        final List<CommonModel> errors = new ArrayList<>();

        Recorder() {
        }

        /**
         * The cache form used below: successful replies are kept under cacheKey and parsed back as
         * CommonModel.
         */
        Recorder(String cacheKey) {
            super(true, cacheKey, CommonModel.class);
        }

        @Override
        public void onErrorResponse(Throwable throwable, CommonModel model) {
            errors.add(model);
        }

        @Override
        public void onResponse(CommonModel model) {
            responses.add(model);
        }
    }

    @Test
    public void subscriberSortsRepliesAndServesCacheOnFailure() {
        Recorder plain = new Recorder();
        // Code 0 goes to onResponse, while code 7 goes to onErrorResponse with the model as
        // received.
        plain.onNext(new CommonModel(0, null));
        plain.onNext(new CommonModel(7, "bad"));
        // A thrown failure becomes a built model with code -1 and the network_error text.
        plain.onError(new RuntimeException("down"));
        assertEquals(1, plain.responses.size());
        assertEquals(7, plain.errors.get(0).code);
        assertEquals(-1, plain.errors.get(1).code);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error), plain.errors.get(1).error);

        // A successful reply stores itself for later subscribers that use the same key.
        new Recorder("http://a/b?c=1").onNext(new CommonModel(0, "kept"));
        Recorder cached = new Recorder("http://a/b?c=1");
        cached.onError(new RuntimeException("down"));
        cached.onNext(new CommonModel(9, "bad"));
        // After the failure and then an error code, two responses have arrived and the second is
        // the stored "kept" model, so cached data stands in for failed replies.
        assertEquals(2, cached.responses.size());
        assertEquals("kept", cached.responses.get(1).error);

        // A key with nothing stored falls back to the code -1 error.
        Recorder missing = new Recorder("http://a/none");
        missing.onError(new RuntimeException("down"));
        assertEquals(-1, missing.errors.get(0).code);
    }

    @Test
    public void tokenStoreAndRefresh() throws Exception {
        TokenInfo.setToken("t-1");
        // An empty token is ignored, so t-1 survives this call.
        TokenInfo.setToken("");
        assertEquals("t-1", TokenInfo.getToken());
        // "1" reads back as true and null as false.
        TokenInfo.setHandllIngTokenErrorStatus("1");
        assertTrue(TokenInfo.getHandllIngTokenErrorStatus());
        TokenInfo.setHandllIngTokenErrorStatus(null);
        assertFalse(TokenInfo.getHandllIngTokenErrorStatus());

        final List<String> results = new ArrayList<>();
        TokenRefreshCommpleteListener listener = new TokenRefreshCommpleteListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFail(String error) {
                results.add(error);
            }
        };
        // The refresh runs asynchronously, so waitFor blocks until the listener has answered once.
        TokenInfo.refreshToken(listener);
        waitFor(() -> results.size() == 1);
        assertEquals("ok", results.get(0));
        assertNotEquals("t-1", TokenInfo.getToken());

        // With the server stopped, the same refresh must end in onFail with the network_error
        // text.
        paperServer.stop();
        TokenInfo.refreshToken(listener);
        waitFor(() -> results.size() == 2);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error), results.get(1));
    }

    @Test
    public void requestBodies() throws Exception {
        // A TreeMap keeps keys sorted, so a comes before b in every body whatever the insertion
        // order.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("b", "2 3");
        map.put("a", "1");
        RequestBody json = ApiManager.getJsonRequesrBody(map);
        assertEquals("{\"a\":\"1\",\"b\":\"2 3\"}", text(json));
        assertEquals("json", json.contentType().subtype());
        // The form body percent-encodes the space as %20, while the JSON body keeps it raw.
        assertEquals("a=1&b=2%203", text(ApiManager.getFromRequesrBody(map)));
        assertEquals("x-www-form-urlencoded", ApiManager.getFromRequesrBody((Object) map).contentType().subtype());
        assertEquals("a=1&b=2%203", text(ApiManager.getFromRequesrBody((Object) map)));
        assertEquals("{\"a\":\"1\",\"b\":\"2 3\"}", text(ApiManager.getRawRequesrBody(map)));
    }

    private static String text(RequestBody body) throws Exception {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }

    @Test
    public void refreshUrlIsSortedAndSigned() throws Exception {
        String url = UrlToken.getRefreshTokenUrl("u9");
        String prefix = NetProperties.BASE_URL + "/app/refresh?";
        assertTrue(url.startsWith(prefix));
        String content = url.substring(prefix.length(), url.indexOf("&signature="));
        // Parameters must appear in alphabetical order by name, with a numeric timestamp.
        assertTrue(content.matches("app=android&channelid=.+&timestamp=\\d+&uid=u9"));
        assertTrue(content.contains("channelid=" + NetProperties.channelId() + "&"));

        // Recomputes the signature: HMAC-SHA256 of the content under the channel key, as lowercase
        // hex.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(NetProperties.channelKey().getBytes(), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(content.getBytes())) {
            hex.append(String.format("%02x", b));
        }
        // 11 is the length of "&signature=", so the rest of the URL is the hex signature.
        assertEquals(hex.toString(), url.substring(url.indexOf("&signature=") + 11));

        // An empty uid leaves the uid parameter out altogether.
        assertFalse(UrlToken.getRefreshTokenUrl("").contains("uid="));
    }

    @Test
    public void rootUrlsFromAssets() {
        assertEquals("http://127.0.0.1:" + PaperServerRule.PORT, PropertiesUtil.getRootUrls(PropertiesUtil.type_debug)[0]);
        // BASE_URL matches the debug root because the tests run in debug mode.
        assertEquals(PropertiesUtil.getRootUrls(PropertiesUtil.type_debug)[0], NetProperties.BASE_URL);
        assertEquals("https://api.example", PropertiesUtil.getRootUrls(PropertiesUtil.type_release)[0]);
        // The old root is put back afterwards, so later requests still reach the paper server.
        String base = CommonLibs.getBaseUrl();
        CommonLibs.setBaseUrl("http://127.0.0.1:1");
        assertEquals("http://127.0.0.1:1", NetProperties.BASE_URL);
        CommonLibs.setBaseUrl(base);
    }

    @Test
    public void httpLogWritesBodies() throws Exception {
        // The shared logger is a single instance, and every new logger is a distinct one.
        assertSame(BestvHttpLogInterceptor.getHttpLoggingInterceptor(), BestvHttpLogInterceptor.getHttpLoggingInterceptor());
        assertNotSame(BestvHttpLogInterceptor.getNewHttpLoggingInterceptor(), BestvHttpLogInterceptor.getNewHttpLoggingInterceptor());
        mock.enqueue(new MockResponse().setBody("{\"code\":0,\"logged\":1}"));
        // Sent through a fresh client that includes the logger, so the reply body must appear
        // under the HttpLog tag.
        HttpClient.getNewOkHttpClient().newCall(new Request.Builder().url(mock.url("/log")).build()).execute().body().string();
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HttpLog")) {
            found |= item.msg.contains("\"logged\":1");
        }
        assertTrue(found);
    }
}
