/*
 * Stub server (a replacement of the app's backend for tests and local runs): a refused call. The
 * server answers it as the envelope {"meta":{"code":code,"desc":desc},"data":null}, with HTTP 200,
 * or with HTTP 401 for a token it does not know (the app's HttpClient turns that into re-login).
 */
package stubserver;

public class ApiError extends RuntimeException {

    /** Codes of this server; the app reacts to none of them except as "not success". */
    public static final int BAD_PARAM = 10000;
    public static final int NOT_FOUND = 10001;
    public static final int NEED_LOGIN = 10003;
    public static final int BAD_CODE = 10004;
    public static final int REFUSED = 10005;
    public static final int TOKEN = 401;

    public final int http;
    public final int code;
    /** meta.errInfo of the answer, when the refusal carries one. */
    public String errInfo;

    public ApiError(int http, int code, String desc) {
        super(desc);
        this.http = http;
        this.code = code;
    }

    public static ApiError fail(int code, String desc) {
        return new ApiError(200, code, desc);
    }

    public static ApiError fail(int code, String desc, String errInfo) {
        ApiError e = fail(code, desc);
        e.errInfo = errInfo;
        return e;
    }

    public static ApiError unauthorized() {
        return new ApiError(401, TOKEN, "登录信息已过期，请重新登录");
    }
}
