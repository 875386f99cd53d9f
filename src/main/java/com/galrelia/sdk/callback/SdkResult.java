/*
 * Result objects handed to SdkCallback, each carrying an integer code and a message. InitResult,
 * LoginResult and PayResult fill these fields in their constructors, and LoginResult adds a token.
 * isSuccess checks only the code.
 */
package com.galrelia.sdk.callback;

import com.welvinix.sdk.XpJni;

public class SdkResult {
    /**
     * Codes are grouped by flow: 1xxx for init, 2xxx for login and 3xxx for pay. INIT_FAIL,
     * LOGIN_FAIL and PAY_FAIL all share -1, so only the result subclass tells which flow failed.
     */
    public interface Code {
        /**
         * 成功
         */
        int SUCCESS = 0;
        /**
         * 初始化fail
         */
        int INIT_FAIL = -1;
        /**
         * 初始化fail,异常
         */
        int INIT_FAIL_EXCEPTION = 1002;
        /**
         * 初始化fail,网络异常
         */
        int INIT_FAIL_NETWORK_ERROR = 1001;
        /**
         * 登录fail
         */
        int LOGIN_FAIL = -1;
        /**
         * 登录fail,网络异常
         */
        int LOGIN_FAIL_NETWORK_ERROR = 2001;
        /**
         * 登录fail，异常
         */
        int LOGIN_FAIL_EXCEPTION = 2002;
        /**
         * 登录fail，取消登录
         */
        int LOGIN_CANCEL = 2003;
        /**
         * 支付fail
         */
        int PAY_FAIL = -1;
        /**
         * 支付未知状态
         */
        int PAY_UNKNOW_STATUS = -2;
        /**
         * 支付fail,网络异常
         */
        int PAY_FAIL_NETWORK_ERROR = 3001;
        /**
         * 支付fail，异常
         */
        int PAY_FAIL_EXCEPTION = 3002;
        /**
         * 支付fail，取消支付
         */
        int PAY_CANCEL = 3003;
    }

    /**
     * Set once when the class loads, from an XpJni call, and used as msg by the token-only
     * LoginResult constructor.
     */
    public static String MSG_SUCCESS = XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{});

    /**
     * sdk code
     * 0为成功
     */
    public int code;

    /**
     * sdk msg
     */
    public String msg;

    /**
     * 是否成功
     */
    public boolean isSuccess() {
        // Only 0 counts as success, so PAY_UNKNOW_STATUS (-2) also returns false.
        return code == Code.SUCCESS;
    }

    /**
     * 初始化回调结果
     */
    public static class InitResult extends SdkResult {
        public InitResult(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    /**
     * 登录回调结果
     */
    public static class LoginResult extends SdkResult {

        /***
         * sdk token
         */
        public String token;

        /**
         * Failure path, where token stays null.
         */
        public LoginResult(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        /**
         * Success path: code is forced to SUCCESS, so isSuccess is true whatever token holds, even
         * null.
         */
        public LoginResult(String token) {
            this.token = token;
            this.code = Code.SUCCESS;
            this.msg = MSG_SUCCESS;
        }
    }

    /**
     * 支付回调结果
     */
    public static class PayResult extends SdkResult {
        public PayResult(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
