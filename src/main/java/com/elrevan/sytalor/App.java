package com.elrevan.sytalor;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrevan.Session;
import com.elrevan.app.AXApplication;
import com.elrevan.sytalor.app.wallet.eaccount.EAccount;
import com.elrevan.sytalor.app.wallet.eaccount.WalletIndexData;

import java.util.ArrayList;
import java.util.List;

/**
 * What the newer screens keep for the whole run: the e-accounts, the wallet's index data, the
 * protocols, the fee limit hint, the session (the app's one com.elrevan.Session) and the login
 * preferences.
 */
public class App {

    public static List<EAccount> eAccounts = new ArrayList<>();
    public static WalletIndexData walletIndexData;
    public static List<Protocol> protocols = new ArrayList<>();
    public static String hint;
    public static final LoginSession mSession = new LoginSession();
    public static final AxLoginSp mAxLoginSp = new AxLoginSp();

    /**
     * A service protocol as get_protocol_by_no returns it.
     */
    public static class Protocol extends com.obtaza.modellib.thrift.customer.Protocol {
    }

    /**
     * The session id that each request carries (NetUtils); a sign-in stores a new one.
     */
    public static class LoginSession {

        public String getSession() {
            return Session.getInstance().getId();
        }

        public void setSession(String session) {
            Session s = Session.getInstance();
            s.setId(session);
            s.setState(Session.State.OK);
            s.save();
        }
    }

    /**
     * Preferences of the signed-in user.
     */
    public static class AxLoginSp {
        private static final String NAME = "ax_login";

        private SharedPreferences prefs() {
            return AXApplication.app().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }

        public String getUUID() {
            return AXApplication.app().uuid();
        }

        /**
         * The ids of the messages read so far, one after another.
         */
        public String getReadMessages() {
            return prefs().getString("read_messages", "");
        }

        public String getUnionPayPwd() {
            return prefs().getString("union_pay_pwd", "");
        }

        public void setUnionPayPwd(String pwd) {
            prefs().edit().putString("union_pay_pwd", pwd).apply();
        }

        public void setAgreePrivacyAgreement(boolean agree) {
            prefs().edit().putBoolean("agree_privacy_agreement", agree).apply();
        }

        public void setLoginSign(boolean sign) {
            prefs().edit().putBoolean("login_sign", sign).apply();
        }

        public void setRegistSerial(String serial) {
            prefs().edit().putString("regist_serial", serial).apply();
        }

        public void setWalletIDExpireAlerted(boolean alerted) {
            prefs().edit().putBoolean("wallet_id_expire_alerted", alerted).apply();
        }
    }
}
