/*
 * Supplies an OkHttp interceptor that adds fixed client headers to every request and acts on the
 * JSON reply's code before the caller sees the body. getResponse sends the request, or returns a
 * synthetic code -1 reply on failure. checkResponse reads the body without consuming it, retries
 * once with the stored token on a token error, and triggers a jump on a logout code. Only when
 * none of these apply does formatResponse rewrite the body to drop keys whose value is an empty
 * array or object. The retried response is kept in a field shared by these steps, so intercept is
 * synchronized.
 */
package bestv.plugin.commonlibs.net.interceptor;

import android.text.TextUtils;

import bestv.plugin.commonlibs.model.BindBoxModel;
import bestv.plugin.commonlibs.model.CommonJumpModel;
import bestv.plugin.commonlibs.net.ErrorCode;
import bestv.plugin.commonlibs.net.NetProperties;
import bestv.plugin.commonlibs.net.info.TokenInfo;
import bestv.plugin.commonlibs.net.info.UserInfo;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.plugin.commonlibs.util.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

/**
 * Name: HttpInterceptor
 */
public class HttpInterceptor {
    public static String TAG = HttpInterceptor.class.getSimpleName();
    public static List<Interceptor.Chain> chainList = new ArrayList<>();
    private static final Charset UTF8 = Charset.forName("UTF-8");
    public static Interceptor interceptor = getNewInterceptor();

    public static Interceptor getNewInterceptor() {
        Interceptor interceptor = new Interceptor() {
            // Holds the response being handled so checkResponse can swap in a retried one;
            // intercept is synchronized because concurrent calls would overwrite this field.
            Response response = null;

            @Override
            public synchronized Response intercept(Chain chain) throws IOException {
                response = getResponse(chain);
                try {
                    // A true result means the reply was an ordinary one, so only then is the body
                    // rewritten; a retried, logout or -1 reply is returned as it is.
                    if (checkResponse(chain)) {
                        return formatResponse(chain, response);
                    }
                    return response;
                } catch (Exception e) {
                    // Any failure falls back to the response already obtained, which after a retry
                    // is the retried one.
                    LogUtil.e("error-->", e.getMessage() + "----");
                    return response;
                }
            }

            private boolean checkResponse(Chain chain) {
                //判断token是否过期的接口过滤
                try {
                    HttpUrl httpUrl = chain.request().url();

                    ResponseBody responseBody = response.body();
                    BufferedSource source = responseBody.source();
                    // Buffers the whole body and reads a clone of the buffer, so the body stays
                    // readable for formatResponse and for the caller.
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.buffer();
                    String rspContent = buffer.clone().readString(UTF8).toString();

                    // Bodies of two characters or fewer, such as "{}" or an empty body, skip the
                    // checks and are returned untouched.
                    if (rspContent.length() <= 2) {
                        return false;
                    }

                    JSONObject jsonObject = new JSONObject(rspContent);
                    // A body that is not a JSON object, or that lacks an integer code, throws
                    // here, and the catch returns false, leaving the reply unchanged.
                    int code = jsonObject.getInt("code");

                    // Code -1, which getResponse also uses for its synthetic network-error reply,
                    // is returned without further handling.
                    if (code == -1) {
                        return false;
                    }

                    if (ErrorCode.isTokenError(code)) {
                        String token = TokenInfo.getNetToken();
                        if (!TextUtils.isEmpty(token)) {
                            String platform = "";
                            BindBoxModel boxInfo = UserInfo.getTvBoxInfo();
                            if (boxInfo != null) {
                                platform = boxInfo.operator_code;
                            }

                            // The retry is built from the chain's original request, so the headers
                            // that getResponse added are added again here.
                            Request updateReq = chain.request().newBuilder().addHeader("platformType", "BesTV App").addHeader("version", NetProperties.APP_VERSION).addHeader("app", "android").addHeader("channel", "standard").addHeader("release", "1").addHeader("Platform", platform).build();
                            if (updateReq.method().equals("GET")) {
                                HttpUrl originalHttpUrl = updateReq.url();
                                HttpUrl url = originalHttpUrl.newBuilder().addQueryParameter("token", token).build();
                                Request.Builder requestBuilder = updateReq.newBuilder().url(url);
                                Request newRequest = requestBuilder.build();
                                Response retried = chain.proceed(newRequest);
                                // The first reply is closed only after the retry succeeds; if
                                // proceed throws, the catch returns false and the original reply
                                // is kept.
                                response.close();
                                response = retried;
                            } else {
                                updateReq.body().contentType();
                                // For a form body, the fields are copied in their encoded form,
                                // token is appended as a new field, and the retry is sent as POST;
                                // a non-GET request with any other body type gets no retry, and
                                // its token-error reply is returned.
                                if (updateReq.body() instanceof FormBody) {
                                    FormBody.Builder bobyBuilder = new FormBody.Builder();
                                    FormBody formBody = (FormBody) updateReq.body();
                                    for (int i = 0; i < formBody.size(); i++) {
                                        bobyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                                    }
                                    formBody = bobyBuilder.add("token", token).build();

                                    Request newRequest = updateReq.newBuilder().post(formBody).build();
                                    Response retried = chain.proceed(newRequest);
                                    response.close();
                                    response = retried;
                                    return false;
                                }
                            }
                        }
                        return false;
                    }

                    // A logout code triggers a jump through JumpUtil, except on user/info
                    // requests, and the reply still goes back to the caller unchanged.
                    if (ErrorCode.isLoginOut(code) && !httpUrl.toString().contains("user/info")) {
                        CommonJumpModel commonJumpModel = new CommonJumpModel();
                        commonJumpModel.attr = "10086";
                        JumpUtil.jumpByAttr(commonJumpModel);
                        return false;
                    }
                } catch (Exception e) {
                    LogUtil.e("http-in", "e::" + e.getMessage());
                    return false;
                }

                // Reached for any other code, including a logout code on a user/info request.
                return true;
            }

            // The parameter shadows the field, so reassigning it here leaves the field unchanged;
            // the rewritten reply reaches the caller only through the return value.
            private Response formatResponse(Chain chain, Response response) {
                try {
                    ResponseBody responseBody = response.body();
                    BufferedSource source = responseBody.source();
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.buffer();
                    String rspContent = buffer.clone().readString(UTF8).toString();

                    // empty arrays and objects are unified to "[]" and then removed together with their keys
                    rspContent = rspContent.replace("[ ]", "[]");
                    rspContent = rspContent.replace("[]", "[]");
                    rspContent = rspContent.replace("{}", "[]");

                    // Each pass removes the first "[]" together with its quoted key and one
                    // adjoining comma, and the loop stops when none is left.
                    while (true) {
                        if (rspContent.contains("[]")) {
                            int index = rspContent.indexOf("[]");
                            String headString = rspContent.substring(0, index);
                            // Stepping back twice to the previous quote drops the key and its
                            // quotes: in {"a":1,"b":[],"c":2} the head {"a":1,"b": becomes
                            // {"a":1,"b and then {"a":1, ; with no quote before it, substring gets
                            // -1 and throws, so the reply is left unchanged.
                            int two_quotes_index = headString.lastIndexOf("\"");
                            headString = headString.substring(0, two_quotes_index);
                            two_quotes_index = headString.lastIndexOf("\"");
                            headString = headString.substring(0, two_quotes_index);

                            String footString = rspContent.substring(index + "[]".length());
                            // Only one comma may remain between neighbours: with head {"a":1, and
                            // foot ,"c":2} the foot loses its comma, giving {"a":1,"c":2}; for
                            // {"b":[]}, head { and foot } join to {}.
                            if ((headString.endsWith("[") || headString.endsWith("{")) && footString.startsWith(",")) {
                                footString = footString.substring(1);
                            } else if (headString.endsWith(",") && (footString.startsWith("]") || footString.startsWith("}"))) {
                                headString = headString.substring(0, headString.length() - 1);
                            } else if (headString.endsWith(",") && footString.startsWith(",")) {
                                footString = footString.substring(1);
                            }
                            rspContent = headString + footString;
                        } else {
                            break;
                        }
                    }

                    // validates the rewritten json before it replaces the response
                    JSONObject jsonObject = new JSONObject(rspContent);

                    // The rebuilt reply always carries status 200, protocol HTTP/2, a JSON content
                    // type and the body text as its message; the original headers are not copied.
                    response = new Response.Builder().code(200).addHeader("Content-Type", "application/json").body(ResponseBody.create(MediaType.parse("application/json"), rspContent)).message(rspContent).request(chain.request()).protocol(Protocol.HTTP_2).build();
                } catch (Exception e) {
                } finally {
                    // Returning from finally means any failure above, including rewritten JSON
                    // that does not parse, yields the unmodified reply.
                    return response;
                }
            }

            // Adds the fixed client headers plus Platform, which is taken from the stored box
            // info's operator_code or left empty when no box info is stored.
            private Response getResponse(Chain chain) {
                try {
                    String platform = "";
                    BindBoxModel boxInfo = UserInfo.getTvBoxInfo();
                    if (boxInfo != null) {
                        platform = boxInfo.operator_code;
                    }

                    Request originalRequest = chain.request().newBuilder().addHeader("platformType", "BesTV App").addHeader("version", NetProperties.APP_VERSION).addHeader("app", "android").addHeader("channel", "standard").addHeader("release", "1").addHeader("Platform", platform).build();
                    Response response = chain.proceed(originalRequest);
                    return response;
                } catch (Exception e) {
                    // Any failure to proceed is turned into a status-200 reply with code -1, so
                    // callers get a JSON error body instead of an exception.
                    String message = "{\"code\": -1, \"error\": \"网络错误\"}";
                    Response response = new Response.Builder().code(200).addHeader("Content-Type", "application/json").body(ResponseBody.create(MediaType.parse("application/json"), message)).message(message).request(chain.request()).protocol(Protocol.HTTP_2).build();
                    return response;
                }
            }
        };
        return interceptor;
    }

    /**
     * Writes the body into a buffer and decodes it as UTF-8; null gives an empty string, and an
     * IOException gives the fixed text in the catch.
     */
    public static String bodyToString(final RequestBody request) {
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null) {
                copy.writeTo(buffer);
                return buffer.readUtf8();
            } else {
                return "";
            }
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
