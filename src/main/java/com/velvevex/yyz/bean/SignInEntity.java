/*
 * Gson model of a sign-in status reply, whose nested data object carries only the signin_status
 * integer.
 */
package com.velvevex.yyz.bean;

public class SignInEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int signin_status;

        public int getSignin_status() {
            return signin_status;
        }
    }
}
