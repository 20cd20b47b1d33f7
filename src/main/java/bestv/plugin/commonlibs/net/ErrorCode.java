/*
 * Names the server error codes the client reacts to and groups them into token problems (empty,
 * invalid, expired) and a login from another place.
 */
package bestv.plugin.commonlibs.net;

public class ErrorCode {

    /***token过期——30006*/
    public static final int code_token_expired=30006;

    /***token无效——30005*/
    public static final int code_token_invalid=30005;

    /*token 为空*/
    public static final int code_token_empty=40008;

    /**账号异地登录*/
    public static final int code_login_out=20036;

    /*token相关错误码*/
    public static boolean isTokenError(int errorCode){
        // Returns true only for 40008, 30005 or 30006; every other code, including 0 and 20036,
        // gives false.
        boolean isTokenError=false;
       switch (errorCode){
           case code_token_empty:
           case code_token_invalid:
           case code_token_expired:
                isTokenError=true;
                break;
            default:
                break;
       }
        return isTokenError;
    }

    /*登录错误*/
    public static boolean isLoginOut(int errorCode){
        // True only for 20036; token codes give false here.
        boolean isOutError=false;
       switch (errorCode){
           case code_login_out:
               isOutError=true;
                break;
            default:
                break;
       }
        return isOutError;
    }
}
