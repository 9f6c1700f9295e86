/*
 * Login result built from the response that UserRestHelper.login converts to this class. UserApi
 * reads decision and strategyMethodList to choose between direct success and MFA verification. The
 * whole bean then goes to VerifyActivity in a Bundle, so it and its nested classes implement
 * Serializable. getPwdPolicy creates a default policy on demand, so a response without one reads
 * as passed and login allowed.
 */
package com.drabera.sdk.user.bean;

import com.drabera.sdk.verify.bean.AppVerifyStrategyMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户登录结果
 */
public class UserResultBean implements Serializable {
    /**
     * 密码策略
     */
    private PwdPolicy pwdpolicy;
    /**
     * 用户信息
     */
    private UserInfo userInfo;
    /**
     * 策略决策
     */
    private String decision;

    /**
     * mfa页面的认证策略方法列表
     */
    private List<AppVerifyStrategyMethod> strategyMethodList;

    /**
     * 授权码临时令牌
     */
    private String ticket;

    /**
     * sdk临时令牌
     */
    private String sdkTicket;

    /**
     * session会话id
     */
    private String sessionId;

    public String getDecision() {
        return decision;
    }

    /**
     * The field is created on first read and kept, so a missing policy gives pass true,
     * enableLogin true and a null tip, and later reads return the same object.
     */
    public PwdPolicy getPwdPolicy() {
        if (pwdpolicy == null) {
            pwdpolicy = new PwdPolicy();
        }
        return pwdpolicy;
    }

    public String getSdkTicket() {
        return sdkTicket;
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<AppVerifyStrategyMethod> getStrategyMethodList() {
        return strategyMethodList;
    }

    public String getTicket() {
        return ticket;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setDecision(String decision) {
        this.decision = decision;
    }

    public void setPwdPolicy(PwdPolicy pwdPolicy) {
        pwdpolicy = pwdPolicy;
    }

    public void setSdkTicket(String sdkTicket) {
        this.sdkTicket = sdkTicket;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The setter accepts only an ArrayList, while the field and getter use List.
     */
    public void setStrategyMethodList(ArrayList<AppVerifyStrategyMethod> strategyMethodList) {
        this.strategyMethodList = strategyMethodList;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Both flags start true, so a policy whose flags are never set counts as passed and allows
     * login.
     */
    public static class PwdPolicy implements Serializable {
        /**
         * 策略是否通过验证
         */
        private boolean pass = true;
        /**
         * 是否允许登录
         */
        private boolean enableLogin = true;

        /**
         * 获取不通过的原因
         */
        private String tip;

        public String getTip() {
            return tip;
        }

        public boolean isEnableLogin() {
            return enableLogin;
        }

        public boolean isPass() {
            return pass;
        }

        public void setEnableLogin(boolean enableLogin) {
            this.enableLogin = enableLogin;
        }

        public void setPass(boolean pass) {
            this.pass = pass;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }

    /**
     * bindStatus, declared at the end, defaults to false until it is set, while phone and userName
     * stay null unless set.
     */
    public static class UserInfo implements Serializable {
        /**
         * 手机号
         */
        private String phone;
        /**
         * 用户名
         */
        private String userName;

        public String getPhone() {
            return phone;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isBindStatus() {
            return bindStatus;
        }

        public void setBindStatus(boolean bindStatus) {
            this.bindStatus = bindStatus;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * 手机绑定状态
         */
        private boolean bindStatus;
    }
}
