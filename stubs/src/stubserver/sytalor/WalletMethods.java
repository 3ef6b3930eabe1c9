package stubserver.sytalor;

import com.elrevan.secure.Secure;
import com.elrevan.sytalor.app.wallet.eaccount.BankCard;
import com.elrevan.sytalor.app.wallet.eaccount.EAccount;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountIdentityInfo;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountStatus;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountType;
import com.elrevan.sytalor.app.wallet.eaccount.IncomeRecord;
import com.elrevan.sytalor.app.wallet.eaccount.OpenStatus;
import com.elrevan.sytalor.app.wallet.eaccount.ProductInfo;
import com.elrevan.sytalor.app.wallet.eaccount.TradeType;
import com.elrevan.sytalor.app.wallet.eaccount.TransferDetail;
import com.elrevan.sytalor.app.wallet.eaccount.TransferStatus;
import com.elrevan.sytalor.app.wallet.eaccount.WalletIndexData;
import com.elrevan.sytalor.app.wallet.eaccount.WalletTradeRecord;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.jalvaria.util.Util;
import stubserver.Fail;
import stubserver.State;

/**
 * Part of the stand-in server (newer side): WalletService, CustomerService.get_eaccounts and the
 * payment password of PaymentService. Opening: identity, then the ID card photos (the wallet then
 * waits for its bank card), then the first card confirmed by SMS code opens it. Money goes in and
 * out of an opened wallet only, with the payment password (sent through
 * Secure.encodeMessageField); a transfer is PROCESSING until its status is asked, then done (a
 * transfer in credits the balance then, a transfer out debits it at once). Each past day of an
 * opened wallet earns balance x ten_thousand_gains / 10000.
 */
final class WalletMethods {
    private static final Gson GSON = new Gson();

    private WalletMethods() {
    }

    static void register(SytalorServer s) {
        s.on("get_eaccounts", call -> {
            List<EAccount> list = new ArrayList<>();
            list.add(eaccount(call.account()));
            JsonObject r = new JsonObject();
            r.add("eaccount", GSON.toJsonTree(list));
            return r;
        });
        s.on("update_identity_info_and_realname", call -> {
            State.Customer c = call.customer();
            SytalorData.Account a = call.data.account(c);
            String name = call.need("name", "姓名");
            String accountNo = call.need("account_no", "学号");
            String idCard = call.need("id_card_no", "身份证号");
            State.Student student = null;
            for (State.Student st : call.state.students) {
                if ((c.schoolCode == null || c.schoolCode.equals(st.school_code)) && accountNo.equals(st.account_no)
                        && name.equals(st.name) && idCard.equalsIgnoreCase(String.valueOf(st.id_card))) {
                    student = st;
                }
            }
            if (student == null) {
                throw new SytFail("AS1502", "学生信息不正确，请核对后重试");
            }
            for (SytalorData.Account other : call.data.accounts()) {
                if (other != a && accountNo.equals(other.wallet.accountNo) && student.school_code.equals(other.wallet.schoolCode)) {
                    JsonObject r = SytalorServer.outcome("AD0306", "该身份已与其他手机号关联");
                    r.addProperty("mobile", other.mobile);
                    return r;
                }
            }
            SytalorData.Wallet w = a.wallet;
            w.name = student.name;
            w.accountNo = student.account_no;
            w.schoolCode = student.school_code;
            w.idCardNo = student.id_card;
            w.realName = true;
            return null;
        });
        s.on("can_open_wallet", call -> {
            SytalorData.Wallet w = call.account().wallet;
            JsonObject r = new JsonObject();
            r.addProperty("is_open", String.valueOf(w.realName && w.status != EAccountStatus.Disabled));
            return r;
        });
        s.on("upload_credential_photo", call -> {
            SytalorData.Wallet w = call.account().wallet;
            String front = call.need("front_url", "身份证正面照片");
            String back = call.need("back_url", "身份证反面照片");
            String files = call.state.server + "/files/";
            if (!front.startsWith(files) || !back.startsWith(files) || front.equals(back)
                    || !call.state.uploads.containsKey(front.substring(files.length()))
                    || !call.state.uploads.containsKey(back.substring(files.length()))) {
                throw new SytFail("AS2010", "证件照片无效");
            }
            w.frontUrl = front;
            w.backUrl = back;
            if (w.status == EAccountStatus.NotOpen) {
                // the bank card comes next (exchange_card with the SMS code)
                w.openStatus = OpenStatus.NeedVerifySMSCode;
            }
            return null;
        });
        s.on("get_wallet_index_info", call -> {
            SytalorData.Account a = call.account();
            SytalorData.Wallet w = opened(a);
            settle(call, w);
            JsonObject product = call.data.seed.getAsJsonObject("wallet");
            WalletIndexData index = new WalletIndexData();
            index.eaccount = eaccount(a);
            index.pri_acc = w.card;
            index.account = w.account;
            index.balance = money(w.balance);
            index.working_bal = money(w.balance);
            index.avai_fund_share = money(w.balance);
            index.channel = "AXW";
            index.ten_thousand_gains = gains(call, SytalorData.day(-1));
            index.seven_day_annualized = SytalorData.str(product, "seven_day_annualized");
            index.yesterday_income = money(incomeOf(w, SytalorData.day(-1)));
            index.total_income = money(totalIncome(w));
            index.id_card_status = w.frontUrl != null ? "OK" : "None";
            index.risk_status = w.riskLevel != null ? "Done" : "None";
            index.notice_content = SytalorData.str(product, "notice_content");
            JsonObject r = new JsonObject();
            r.add("wallet_index", GSON.toJsonTree(index));
            return r;
        });
        s.on("get_transfer_in_pre_data", call -> {
            opened(call.account());
            Calendar day = Calendar.getInstance();
            do {
                day.add(Calendar.DAY_OF_MONTH, 1);
            } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
            JsonObject pre = new JsonObject();
            pre.addProperty("expected_time", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()));
            JsonObject r = new JsonObject();
            r.add("pre_data", pre);
            return r;
        });
        s.on("get_trade_limit", call -> {
            SytalorData.Wallet w = opened(call.account());
            JsonObject r = new JsonObject();
            r.addProperty("balance", money(w.balance));
            r.addProperty("limit_amt", w.card.lpt_amt);
            r.addProperty("trade_limit_amt", SytalorData.str(call.data.seed.getAsJsonObject("wallet"), "trade_limit_amt"));
            return r;
        });
        s.on("transfer_in", call -> {
            SytalorData.Account a = call.account();
            SytalorData.Wallet w = opened(a);
            BigDecimal amt = amount(call);
            checkPassword(call, a);
            if (amt.compareTo(new BigDecimal(w.card.lpt_amt)) > 0) {
                throw new SytFail("AS2003", "超过银行卡单笔限额" + w.card.lpt_amt + "元");
            }
            return trade(call, w, TradeType.TransferIn, amt, "转入零钱包");
        });
        s.on("transfer_out", call -> {
            SytalorData.Account a = call.account();
            SytalorData.Wallet w = opened(a);
            BigDecimal amt = amount(call);
            checkPassword(call, a);
            if (amt.compareTo(w.balance) > 0) {
                throw new SytFail("AS2004", "余额不足");
            }
            if (amt.compareTo(new BigDecimal(SytalorData.str(call.data.seed.getAsJsonObject("wallet"), "trade_limit_amt"))) > 0) {
                throw new SytFail("AS2005", "超过单笔转出限额");
            }
            w.balance = w.balance.subtract(amt);
            return trade(call, w, TradeType.TransferOut, amt, "转出到银行卡");
        });
        s.on("get_transfer_status", call -> {
            SytalorData.Wallet w = call.account().wallet;
            String tradeNo = call.need("trade_no", "交易号");
            for (WalletTradeRecord record : w.trades) {
                if (tradeNo.equals(record.trade_no)) {
                    TransferDetail detail = (TransferDetail) record.trade_details;
                    if (detail.status == TransferStatus.PROCESSING) {
                        detail.status = TransferStatus.SUCCESS;
                        if (record.trade_type == TradeType.TransferIn) {
                            w.balance = w.balance.add(new BigDecimal(record.amt));
                        }
                    }
                    JsonObject r = new JsonObject();
                    r.add("trade_record", GSON.toJsonTree(record));
                    return r;
                }
            }
            throw new SytFail("AS2006", "交易不存在");
        });
        s.on("get_trade_records", call -> {
            SytalorData.Wallet w = opened(call.account());
            String start = call.str("start_date");
            String end = call.str("end_date");
            String type = call.str("trade_type");
            List<WalletTradeRecord> found = new ArrayList<>();
            for (WalletTradeRecord record : w.trades) {
                String day = record.trade_time.substring(0, 8);
                if ((start == null || day.compareTo(start.substring(0, 8)) >= 0) && (end == null || day.compareTo(end.substring(0, 8)) <= 0)
                        && (type == null || type.equals(record.trade_type.name()))) {
                    found.add(record);
                }
            }
            Collections.reverse(found);
            int size = Math.max(1, call.integer("page_size", 20));
            int from = Math.max(0, call.integer("page_index", 0)) * size;
            JsonObject r = new JsonObject();
            r.add("trade_records", GSON.toJsonTree(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))));
            return r;
        });
        s.on("setPayPwd", call -> {
            SytalorData.Account a = call.account();
            if (a.payPassword != null) {
                throw new SytFail("AS1704", "支付密码已设置");
            }
            String plain = decoded(call, "pay_password");
            if (plain == null || !plain.matches("\\d{6}")) {
                throw new SytFail("AS1705", "支付密码须为6位数字");
            }
            a.payPassword = plain;
            a.config.has_pay_password = true;
            return null;
        });
        s.on("verifyPayPwd", call -> {
            SytalorData.Account a = call.account();
            if (a.payPassword == null) {
                throw new SytFail("AS1702", "请先设置支付密码");
            }
            if (a.payPasswordTries <= 0) {
                throw new SytFail("AS1706", "支付密码错误次数过多");
            }
            boolean match = a.payPassword.equals(decoded(call, "pay_password"));
            a.payPasswordTries = match ? 5 : a.payPasswordTries - 1;
            JsonObject r = new JsonObject();
            r.addProperty("is_match", match);
            r.addProperty("left_retry_count", a.payPasswordTries);
            return r;
        });
        s.on("get_product_info", call -> {
            JsonObject product = call.data.seed.getAsJsonObject("wallet");
            List<ProductInfo> list = new ArrayList<>();
            for (String day : days(call)) {
                ProductInfo info = new ProductInfo();
                info.date = day;
                info.product_name = SytalorData.str(product, "product_name");
                info.product_code = SytalorData.str(product, "product_code");
                info.fund = SytalorData.str(product, "fund");
                info.currency = "CNY";
                info.ten_thousand_gains = gains(call, day);
                info.seven_day_annualized = new BigDecimal(info.ten_thousand_gains).multiply(new BigDecimal("0.0365"))
                        .setScale(4, BigDecimal.ROUND_HALF_UP).toPlainString();
                list.add(info);
            }
            Collections.reverse(list);
            JsonObject r = new JsonObject();
            r.add("product_infos", GSON.toJsonTree(list));
            return r;
        });
        s.on("get_income_records", call -> {
            SytalorData.Wallet w = opened(call.account());
            settle(call, w);
            List<String> days = days(call);
            List<IncomeRecord> list = new ArrayList<>();
            for (IncomeRecord record : w.incomes) {
                if (days.contains(record.trade_time.substring(0, 8))) {
                    list.add(record);
                }
            }
            Collections.reverse(list);
            JsonObject r = new JsonObject();
            r.add("income_infos", GSON.toJsonTree(list));
            r.addProperty("total_amt", money(totalIncome(w)));
            return r;
        });
        s.on("send_security_code", call -> {
            State.Customer c = call.customer();
            String mobile = call.need("mobile", "手机号");
            if (!mobile.matches("1\\d{10}")) {
                throw new SytFail("AS1100", "手机号格式不正确");
            }
            card(call, "pri_acc_no");
            openedOrAwaitingCard(call.data.account(c));
            call.state.sendSmsCode(mobile);
            return null;
        });
        s.on("exchange_card", call -> {
            SytalorData.Account a = call.account();
            SytalorData.Wallet w = openedOrAwaitingCard(a);
            String mobile = call.need("mobile", "手机号");
            BankCard card = card(call, "new_card_no");
            try {
                call.state.checkSmsCode(mobile, call.str("security_code"));
            } catch (Fail f) {
                throw new SytFail("AS1104", f.getMessage());
            }
            w.card = card;
            if (w.status == EAccountStatus.NotOpen) {
                // the first card opens the wallet; income counts from tomorrow
                w.status = EAccountStatus.Opened;
                w.openStatus = OpenStatus.Done;
                w.account = "W" + a.mobile;
                w.incomeFrom = SytalorData.day(0);
            }
            JsonObject r = new JsonObject();
            r.add("eaccount", GSON.toJsonTree(eaccount(a)));
            return r;
        });
        s.on("commit_risk_answer", call -> {
            SytalorData.Wallet w = call.account().wallet;
            String[] answers = call.need("risk_answer", "答案").split(";");
            // each question's options ("A".."D" or ending in 0..3, several joined by "|") run from
            // the most cautious on; the boldest chosen counts; the average decides 4 (保守型)
            // down to 0 (进取型)
            int sum = 0;
            for (String answer : answers) {
                int boldest = 0;
                for (String option : answer.split("\\|")) {
                    char last = option.trim().isEmpty() ? 'A' : option.trim().charAt(option.trim().length() - 1);
                    boldest = Math.max(boldest, Character.isDigit(last) ? last - '0' : Character.toUpperCase(last) - 'A');
                }
                sum += Math.max(0, Math.min(3, boldest));
            }
            // the average boldness 0..3 spread over the five levels
            int level = 4 - Math.min(4, Math.round((float) sum * 4 / (3 * answers.length)));
            w.riskLevel = String.valueOf(Math.max(0, level));
            JsonObject r = new JsonObject();
            r.addProperty("risk_level", w.riskLevel);
            return r;
        });
    }

    static EAccount eaccount(SytalorData.Account a) {
        SytalorData.Wallet w = a.wallet;
        EAccount e = new EAccount();
        e.type = EAccountType.Wallet;
        e.status = w.status;
        e.open_status = w.openStatus;
        e.account = w.account;
        e.balance = money(w.balance);
        e.channel = "AXW";
        e.pri_acc = w.card;
        e.bank_code = w.card != null ? w.card.bank_short_name : null;
        EAccountIdentityInfo identity = new EAccountIdentityInfo();
        identity.is_auth = w.realName;
        identity.name = w.name;
        identity.account_no = w.accountNo;
        identity.school_code = w.schoolCode;
        identity.identity_verify_system = "school";
        identity.hint = "请使用学校登记的学生信息认证";
        e.identity_info = identity;
        return e;
    }

    /** An opened wallet, or one whose opening waits for its bank card. */
    private static SytalorData.Wallet openedOrAwaitingCard(SytalorData.Account a) throws SytFail {
        if (a.wallet.status == EAccountStatus.NotOpen && a.wallet.openStatus == OpenStatus.NeedVerifySMSCode) {
            return a.wallet;
        }
        return opened(a);
    }

    private static SytalorData.Wallet opened(SytalorData.Account a) throws SytFail {
        if (a.wallet.status != EAccountStatus.Opened) {
            throw new SytFail("AS2001", "零钱包尚未开通");
        }
        return a.wallet;
    }

    private static BigDecimal amount(SytCall call) throws SytFail {
        try {
            return State.amount(call.need("amt", "金额"), "金额");
        } catch (Fail f) {
            throw new SytFail("AS2002", f.getMessage());
        }
    }

    /** The payment password: hex of Secure.encodeMessageField(its UTF-8). */
    private static void checkPassword(SytCall call, SytalorData.Account a) throws SytFail {
        String hex = call.need("payment_password", "支付密码");
        byte[] plain = null;
        try {
            plain = Secure.decodeMessageField(Util.hexStr2Byte(hex));
        } catch (RuntimeException e) {
            // not hex: refused below
        }
        if (a.payPassword == null) {
            throw new SytFail("AS1702", "请先设置支付密码");
        }
        if (plain == null || !a.payPassword.equals(new String(plain, StandardCharsets.UTF_8))) {
            throw new SytFail("AS1703", "支付密码错误");
        }
    }

    /** A field sent as hex of Secure.encodeMessageField(its UTF-8), as it was; null if it is none. */
    private static String decoded(SytCall call, String name) throws SytFail {
        byte[] plain = null;
        try {
            plain = Secure.decodeMessageField(Util.hexStr2Byte(call.need(name, "支付密码")));
        } catch (RuntimeException e) {
            // not hex
        }
        return plain != null ? new String(plain, StandardCharsets.UTF_8) : null;
    }

    /** The bank card of an encoded card number (SecureLocal); a bank the seed does not know: AS2007. */
    private static BankCard card(SytCall call, String name) throws SytFail {
        String hex = call.need(name, "银行卡号");
        byte[] plain = null;
        try {
            plain = Secure.decodeMessageField(Util.hexStr2Byte(hex));
        } catch (RuntimeException e) {
            // not hex: refused below
        }
        if (plain == null) {
            throw new SytFail("AS2008", "银行卡号无效");
        }
        BankCard card = call.data.card(new String(plain, StandardCharsets.UTF_8));
        if (card == null) {
            throw new SytFail("AS2007", "暂不支持该银行卡");
        }
        return card;
    }

    private static JsonObject trade(SytCall call, SytalorData.Wallet w, TradeType type, BigDecimal amt, String desc) {
        TransferDetail detail = new TransferDetail();
        detail.pri_acc = w.card;
        detail.status = TransferStatus.PROCESSING;
        detail.trade_time = SytalorData.now();
        detail.trade_no = "T" + detail.trade_time + call.data.serial();
        detail.desc = desc;
        detail.bank_name = w.card.bank_name;
        detail.card_name = w.card.card_name;
        detail.card_type = w.card.card_type;
        detail.last_four = w.card.card_no.substring(w.card.card_no.length() - 4);
        detail.wallet_acc = w.account;
        WalletTradeRecord record = new WalletTradeRecord();
        record.trade_no = detail.trade_no;
        record.trade_time = detail.trade_time;
        record.trade_type = type;
        record.amt = money(amt);
        record.trade_details = detail;
        w.trades.add(record);
        JsonObject r = new JsonObject();
        r.add("trade_record", GSON.toJsonTree(record));
        return r;
    }

    /** The yield per 10000 of one day, yyyyMMdd: the seed's, moved a little by the date. */
    private static String gains(SytCall call, String day) {
        BigDecimal base = new BigDecimal(SytalorData.str(call.data.seed.getAsJsonObject("wallet"), "ten_thousand_gains"));
        int step = Math.floorMod(day.hashCode(), 21) - 10;
        return base.add(new BigDecimal(step).movePointLeft(3)).setScale(4, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Pays each day from incomeFrom to yesterday on the balance as it is now. */
    private static void settle(SytCall call, SytalorData.Wallet w) {
        String yesterday = SytalorData.day(-1);
        while (w.incomeFrom != null && w.incomeFrom.compareTo(yesterday) <= 0) {
            IncomeRecord record = new IncomeRecord();
            record.amt = money(w.balance.multiply(new BigDecimal(gains(call, w.incomeFrom))).movePointLeft(4));
            record.trade_time = w.incomeFrom + "235959";
            record.back_plate_time = record.trade_time;
            record.trade_no = "I" + w.incomeFrom + call.data.serial();
            w.incomes.add(record);
            w.incomeFrom = next(w.incomeFrom);
        }
    }

    private static BigDecimal incomeOf(SytalorData.Wallet w, String day) {
        for (IncomeRecord record : w.incomes) {
            if (record.trade_time.startsWith(day)) {
                return new BigDecimal(record.amt);
            }
        }
        return BigDecimal.ZERO;
    }

    private static BigDecimal totalIncome(SytalorData.Wallet w) {
        BigDecimal total = BigDecimal.ZERO;
        for (IncomeRecord record : w.incomes) {
            total = total.add(new BigDecimal(record.amt));
        }
        return total;
    }

    /**
     * The days yyyyMMdd from start_date to end_date (yyyyMMdd...; the last 7 days without them),
     * at most the last 366 of them and none after today.
     */
    private static List<String> days(SytCall call) throws SytFail {
        String start = call.str("start_date");
        String end = call.str("end_date");
        String from = start != null && start.length() >= 8 ? start.substring(0, 8) : SytalorData.day(-7);
        String to = end != null && end.length() >= 8 ? end.substring(0, 8) : SytalorData.day(-1);
        if (to.compareTo(SytalorData.day(0)) > 0) {
            to = SytalorData.day(0);
        }
        if (from.compareTo(to) > 0) {
            throw new SytFail("AS2009", "日期无效");
        }
        List<String> days = new ArrayList<>();
        for (String d = to; d.compareTo(from) >= 0 && days.size() < 366; d = next(d, -1)) {
            days.add(d);
        }
        Collections.reverse(days);
        return days;
    }

    private static String next(String day) {
        return next(day, 1);
    }

    private static String next(String day, int days) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(day));
            c.add(Calendar.DAY_OF_MONTH, days);
            return format.format(c.getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException(day, e);
        }
    }

    private static String money(BigDecimal amount) {
        return State.money(amount);
    }
}
