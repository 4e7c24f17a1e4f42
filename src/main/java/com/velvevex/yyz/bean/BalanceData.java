package com.velvevex.yyz.bean;

public class BalanceData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double balance;
        private double history_income;
        private int invite_num;

        public double getBalance() {
            return balance;
        }

        public double getHistory_income() {
            return history_income;
        }

        public int getInvite_num() {
            return invite_num;
        }
    }
}
