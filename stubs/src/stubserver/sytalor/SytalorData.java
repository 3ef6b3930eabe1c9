package stubserver.sytalor;

import com.elrevan.sytalor.app.wallet.eaccount.BankCard;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountStatus;
import com.elrevan.sytalor.app.wallet.eaccount.IncomeRecord;
import com.elrevan.sytalor.app.wallet.eaccount.OpenStatus;
import com.elrevan.sytalor.app.wallet.eaccount.WalletTradeRecord;
import com.elrevan.sytalor.bean.ThirdAccountType;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtaza.modellib.thrift.unqr.PaymentConfig;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.State;

/**
 * Part of the stand-in server (newer side): what it knows beyond the shared State (customers,
 * sessions, SMS codes, students, schools, messages), seeded from stubs/data/sytalor.json: per
 * customer the password, linked third-party accounts, accepted protocols, fee and QR-pay accounts,
 * payment settings and the wallet with its trades and income.
 */
public class SytalorData {
    private static final Gson GSON = new Gson();

    public final JsonObject seed;
    private final Map<String, Account> mAccounts = new HashMap<>();
    private int mSerial = 5000;

    /** What the newer side keeps of one customer (by mobile). */
    public static class Account {
        public String mobile;
        public String password;
        public String registSerial;
        public final Map<ThirdAccountType, String> thirds = new EnumMap<>(ThirdAccountType.class);
        public final Set<String> protocols = new LinkedHashSet<>();
        public State.Student feeStudent;
        public State.Student ocpStudent;
        public String ocpCustomerType;
        public String ocpCredentialType;
        public String ocpCredentialNo;
        public PaymentConfig config;
        public String payPassword;
        /** Wrong payment passwords allowed before verifyPayPwd refuses (a right one resets it). */
        public int payPasswordTries = 5;
        public final Wallet wallet = new Wallet();
    }

    /** The wallet of one customer; money in and out only while it is opened. */
    public static class Wallet {
        public EAccountStatus status = EAccountStatus.NotOpen;
        public OpenStatus openStatus = OpenStatus.None;
        public String account;
        public String name;
        public String schoolCode;
        public String accountNo;
        public String idCardNo;
        public boolean realName;
        public String frontUrl;
        public String backUrl;
        public BankCard card;
        public BigDecimal balance = BigDecimal.ZERO;
        public final List<WalletTradeRecord> trades = new ArrayList<>();
        public final List<IncomeRecord> incomes = new ArrayList<>();
        /** The first day whose income is not yet paid, yyyyMMdd. */
        public String incomeFrom;
        public String riskLevel;
    }

    /** server: the server's base URL, which "{server}" in the seed stands for. */
    SytalorData(File dir, String server) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "sytalor.json").toPath()),
                StandardCharsets.UTF_8).replace("{server}", server)).getAsJsonObject();
    }

    public JsonElement seed(String key) {
        return seed.get(key);
    }

    /** The account of a customer, made on first use (with the seed's wallet for its mobile). */
    public Account account(State.Customer c) {
        Account a = mAccounts.get(c.mobile);
        if (a == null) {
            a = new Account();
            a.mobile = c.mobile;
            a.registSerial = serial();
            a.config = GSON.fromJson(seed.get("payment_config"), PaymentConfig.class);
            JsonObject w = seed.getAsJsonObject("wallets").getAsJsonObject(c.mobile);
            if (w != null) {
                seedWallet(a, w);
            }
            mAccounts.put(c.mobile, a);
        }
        return a;
    }

    private void seedWallet(Account a, JsonObject w) {
        Wallet wallet = a.wallet;
        wallet.status = EAccountStatus.Opened;
        wallet.openStatus = OpenStatus.Done;
        wallet.account = "W" + a.mobile;
        wallet.name = str(w, "name");
        wallet.schoolCode = str(w, "school_code");
        wallet.accountNo = str(w, "account_no");
        wallet.idCardNo = str(w, "id_card_no");
        wallet.realName = true;
        wallet.card = card(str(w, "bank_card"));
        wallet.balance = new BigDecimal(str(w, "balance"));
        wallet.incomeFrom = day(-w.get("opened_days_ago").getAsInt());
        a.payPassword = str(w, "pay_password");
        a.config.has_pay_password = true;
        a.config.has_bank_card = true;
    }

    /** The bank card of a card number, or null if the seed knows no bank of it. */
    public BankCard card(String cardNo) {
        if (cardNo == null) {
            return null;
        }
        for (JsonElement e : seed.getAsJsonArray("banks")) {
            JsonObject bank = e.getAsJsonObject();
            if (cardNo.startsWith(str(bank, "bin"))) {
                BankCard card = GSON.fromJson(bank, BankCard.class);
                card.card_no = "**** " + cardNo.substring(cardNo.length() - 4);
                return card;
            }
        }
        return null;
    }

    /** The accounts of every customer seen so far. */
    public Iterable<Account> accounts() {
        return mAccounts.values();
    }

    public String serial() {
        return String.valueOf(mSerial++);
    }

    public static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Today plus the days, yyyyMMdd. */
    public static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
    }

    /** Now, yyyyMMddHHmmss. */
    public static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Calendar.getInstance().getTime());
    }
}
