/*
 * Gson model of a sign-in result reply: a top-level status, plus a data object holding the
 * signined flag and an amount kept as a double.
 */
package com.velvevex.yyz.bean;

public class SignInResultEntity {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int signined;
        private double amount;

        public int getSignined() {
            return signined;
        }

        public double getAmount() {
            return amount;
        }
    }
}
