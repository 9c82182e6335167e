/*
 * Login reply whose nested data holds the user id and token that the login screens save on code
 * 200.
 */
package com.zalnotec.android.tcsdk.obj;

/**
 * 登录成功
 */
public class LoginSuccessBody extends BaseBody {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String userId;
        private String token;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }
}
