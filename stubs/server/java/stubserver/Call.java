/*
 * Stub server (a replacement of the app's backend for tests and local runs): one request as the
 * handlers see it: its query parameters, JSON body and the user of its "token" header.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Call {

    private static final Gson GSON = new Gson();

    public final String method;
    public final String path;
    public final String body;
    public final String token;
    public final State state;
    private final Map<String, String> query = new HashMap<>();

    Call(String method, String path, String rawQuery, String body, String token, State state) {
        this.method = method;
        this.path = path;
        this.body = body;
        this.token = token == null || token.isEmpty() ? null : token;
        this.state = state;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (pair.isEmpty()) continue;
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A query parameter, or null when absent (Retrofit leaves out null values). */
    public String param(String name) {
        return query.get(name);
    }

    public String string(String name) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) throw ApiError.fail(ApiError.BAD_PARAM, "缺少参数" + name);
        return value;
    }

    public double number(String name) {
        try {
            return Double.parseDouble(string(name));
        } catch (NumberFormatException e) {
            throw ApiError.fail(ApiError.BAD_PARAM, "参数" + name + "格式错误");
        }
    }

    /** An optional integer parameter. */
    public Integer integer(String name) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) return null;
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            throw ApiError.fail(ApiError.BAD_PARAM, "参数" + name + "格式错误");
        }
    }

    public <T> T body(Class<T> type) {
        try {
            T value = GSON.fromJson(body, type);
            if (value == null) throw ApiError.fail(ApiError.BAD_PARAM, "缺少请求内容");
            return value;
        } catch (JsonParseException e) {
            throw ApiError.fail(ApiError.BAD_PARAM, "请求内容格式错误");
        }
    }

    /** The caller, or null when no token was sent; an unknown token is refused with HTTP 401. */
    public State.User userIfAny() {
        if (token == null) return null;
        State.User user = state.userByToken(token);
        if (user == null) throw ApiError.unauthorized();
        return user;
    }

    /** The caller of a call that needs a login. */
    public State.User user() {
        State.User user = userIfAny();
        if (user == null) throw ApiError.fail(ApiError.NEED_LOGIN, "请先登录");
        return user;
    }
}
