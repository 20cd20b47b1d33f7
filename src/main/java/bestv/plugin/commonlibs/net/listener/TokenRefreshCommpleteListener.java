/*
 * Told once when a token refresh ends; onFail receives the error text.
 */
package bestv.plugin.commonlibs.net.listener;

public interface TokenRefreshCommpleteListener {
    void onSuccess();

    void onFail(String error);
}
