/*
 * Stub server (a replacement of the app's backend for tests and local runs): the small-bus host's
 * LoginApi endpoints (network/smallbus/api/LoginApi). There is no SMS: the verify code of a phone
 * number is printed to the log (and readable through State.verifyCode); login checks it, makes the
 * user on a first login and gives him a new token, which makes his older token unknown.
 */
package stubserver;

import java.security.SecureRandom;
import java.util.UUID;

class LoginHandler {

    private static final long CODE_LIFE = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    static class LoginBody {
        String phoneNum;
        String regCode;
    }

    static void register(StubServer server, final State state) {
        server.get(StubServer.SMALL_BUS + "urm/auth/reg_code/query", c -> {
            String phone = phone(c.param("phoneNum"));
            // The sign's secret is not in the app's tree: only its presence counts.
            c.string("sign");
            State.VerifyCode code = new State.VerifyCode();
            code.code = String.format("%06d", RANDOM.nextInt(1000000));
            code.expires = System.currentTimeMillis() + CODE_LIFE;
            state.codes.put(phone, code);
            System.out.println("SMS to " + phone + ": verify code " + code.code);
            return new StubServer.Answer(null, "验证码已发送");
        });
        server.post(StubServer.SMALL_BUS + "urm/auth/appLogin", c -> {
            LoginBody body = c.body(LoginBody.class);
            String phone = phone(body.phoneNum);
            if (body.regCode == null || body.regCode.isEmpty()) throw ApiError.fail(ApiError.BAD_PARAM, "请输入验证码");
            State.VerifyCode code = state.codes.get(phone);
            if (code == null || code.expires < System.currentTimeMillis()) {
                throw ApiError.fail(ApiError.BAD_CODE, "验证码已失效，请重新获取");
            }
            if (!code.code.equals(body.regCode)) throw ApiError.fail(ApiError.BAD_CODE, "验证码错误");
            state.codes.remove(phone);
            State.User user = state.userByPhone(phone);
            if (user == null) user = state.addUser(phone);
            user.token = UUID.randomUUID().toString().replace("-", "");
            return new StubServer.Answer(user, "登录成功");
        });
    }

    private static String phone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw ApiError.fail(ApiError.BAD_PARAM, "请输入正确的手机号码");
        return phone;
    }
}
