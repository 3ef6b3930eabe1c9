package stubserver.thrift;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stubserver.Call;
import stubserver.Fail;
import stubserver.ServiceHandler;
import stubserver.State;
import thrift.auto_gen.axinpay_axindai.AXinDaiPaymentInfo;
import thrift.auto_gen.axinpay_axindai.AXinDaiService;
import thrift.auto_gen.axinpay_axindai.AccountStatus;
import thrift.auto_gen.axinpay_axindai.Bill;
import thrift.auto_gen.axinpay_axindai.BillStatus;
import thrift.auto_gen.axinpay_axindai.BillType;
import thrift.auto_gen.axinpay_axindai.Credit;
import thrift.auto_gen.axinpay_axindai.Discount;
import thrift.auto_gen.axinpay_axindai.Gift;
import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_common.PayFor;

/**
 * Part of the stand-in server: AXinDaiService, the school's small credit line (school_setup.json
 * "axindai"): the bound student's e-card is charged on credit, each charge a bill to pay back
 * within fee_free_days; a discount once off a charge, a gift (red packet) once onto the card.
 * Verified by the last 4 digits of the student's bank card.
 */
public class AXinDaiServiceHandler extends ServiceHandler {
    private static final Gson GSON = new Gson();

    public AXinDaiServiceHandler() {
        on("get_credit", call -> {
            AXinDaiService.GetCreditResponse r = new AXinDaiService.GetCreditResponse();
            r.credit = credit(call);
            return r;
        });
        on("recharge_ecard", call -> {
            State.Customer c = call.customer();
            Credit credit = openCredit(call);
            State.Student s = c.accounts.get(BusinessAccountType.School);
            if (!credit.charge_ecard_enabled) {
                throw new Fail(Fail.INVALID, "饭卡暂不能充值");
            }
            verify(s, call.str("verify_code"));
            BigDecimal amt = State.amount(call.need("charge_amt", "充值金额"), "充值金额");
            if (amt.stripTrailingZeros().scale() > 0 || amt.compareTo(new BigDecimal(credit.remain_limit)) > 0) {
                throw new Fail(Fail.INVALID, "充值金额超出可用额度");
            }
            BigDecimal due = amt;
            Discount discount = call.get("discount", Discount.class);
            if (discount != null) {
                if (credit.discount == null || !credit.discount.id.equals(discount.id)) {
                    throw new Fail(Fail.INVALID, "抵用券无效");
                }
                due = due.subtract(new BigDecimal(credit.discount.amt)).max(BigDecimal.ZERO);
                c.discountUsed = true;
            }
            Bill bill = bill(call, c, BillType.ECard, amt);
            bill.pay_amt = State.money(due);
            s.ecard.balance += amt.intValue();
            AXinDaiService.RechargeEcardResponse r = new AXinDaiService.RechargeEcardResponse();
            r.info = new AXinDaiPaymentInfo();
            r.info.channel_orderno = bill.no;
            r.info.trade_summary = "安心借饭卡充值 " + s.name;
            r.info.payment_amt = bill.amt;
            r.info.tips4paied = "充值成功, 请于" + bill.expire_date.substring(0, 8) + "前还款";
            r.info.expire_date = bill.expire_date;
            return r;
        });
        on("get_bills", call -> {
            State.Customer c = call.customer();
            openCredit(call);
            AXinDaiService.GetBillsResponse r = new AXinDaiService.GetBillsResponse();
            r.bills = new ArrayList<>(c.bills);
            r.bills.sort((a, b) -> b.date.compareTo(a.date));
            r.notice = State.str(setup(call), "repay_notice");
            r.channel_codes = GSON.fromJson(setup(call).get("channel_codes"), new TypeToken<ArrayList<PayChannel>>() {}.getType());
            return r;
        });
        on("repay_bills", call -> {
            State.Customer c = call.customer();
            List<String> nos = call.get("bill_nos", new TypeToken<List<String>>() {}.getType());
            List<Bill> bills = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (Bill b : c.bills) {
                if (nos != null && nos.contains(b.no) && b.type == BillType.ECard && b.status == BillStatus.NotPayed) {
                    bills.add(b);
                    total = total.add(new BigDecimal(b.pay_amt));
                }
            }
            if (bills.isEmpty() || bills.size() != nos.size()) {
                throw new Fail(Fail.INVALID, "账单不存在或已还款");
            }
            if (total.compareTo(State.amount(call.need("amt", "还款金额"), "还款金额")) != 0) {
                throw new Fail(Fail.INVALID, "还款金额不符");
            }
            State.Order o = call.state.newOrder(c, PayFor.PayAXinDaiBill, call.get("channel_code", PayChannel.class),
                    total.toPlainString(), "安心借还款", () -> {
                        for (Bill b : bills) {
                            b.status = BillStatus.Payed;
                            b.pay_time = compact(State.now());
                        }
                    });
            for (Bill b : bills) {
                b.status = BillStatus.Processing;
            }
            AXinDaiService.RepayBillsResponse r = new AXinDaiService.RepayBillsResponse();
            r.info = call.state.payment(o);
            return r;
        });
        on("get_gift", call -> {
            State.Customer c = call.customer();
            Credit credit = openCredit(call);
            Gift gift = call.get("gift", Gift.class);
            if (gift == null || credit.gift == null || !credit.gift.id.equals(gift.id)) {
                throw new Fail(Fail.INVALID, "红包已领取或不存在");
            }
            State.Student s = c.accounts.get(BusinessAccountType.School);
            verify(s, call.str("verify_code"));
            Bill bill = bill(call, c, BillType.Gift, new BigDecimal(credit.gift.amt));
            bill.status = BillStatus.Payed;
            bill.pay_amt = "0.00";
            s.ecard.balance += new BigDecimal(credit.gift.amt).intValue();
            c.giftTaken = true;
            return null;
        });
    }

    private static JsonObject setup(Call call) throws Fail {
        JsonElement e = call.state.setup(call.customer().schoolCode, "axindai");
        if (e == null || e.isJsonNull()) {
            throw new Fail(Fail.SERVER, "您所在的学校暂未开通安心借");
        }
        return e.getAsJsonObject();
    }

    /** The customer's credit as it stands (NotOpened without a bound student with a bank card). */
    private static Credit credit(Call call) throws Fail {
        State.Customer c = call.customer();
        JsonObject setup = setup(call);
        State.Student s = SchoolServiceHandler.bound(call, BusinessAccountType.School);
        Credit credit = new Credit();
        credit.account_no = s.account_no;
        credit.name = s.name;
        credit.status = s.bank_card != null ? AccountStatus.OK : AccountStatus.NotOpened;
        credit.charge_ecard_enabled = s.ecard != null && s.ecard.status == thrift.auto_gen.axinpay_school.ECardStatus.OK;
        BigDecimal used = BigDecimal.ZERO;
        String today = compact(State.now()).substring(0, 8);
        for (Bill b : c.bills) {
            if (b.type == BillType.ECard && b.status != BillStatus.Payed) {
                used = used.add(new BigDecimal(b.amt));
                credit.has_overdue_bill |= b.expire_date.substring(0, 8).compareTo(today) < 0;
            }
        }
        credit.remain_limit = State.money(new BigDecimal(State.str(setup, "limit")).subtract(used).max(BigDecimal.ZERO));
        credit.notify_msg = State.str(setup, "notify_msg");
        credit.repay_notice = State.str(setup, "repay_notice");
        credit.fee_free_days = setup.get("fee_free_days").getAsInt();
        credit.discount = c.discountUsed ? null : GSON.fromJson(setup.get("discount"), Discount.class);
        credit.gift = c.giftTaken ? null : GSON.fromJson(setup.get("gift"), Gift.class);
        return credit;
    }

    private static Credit openCredit(Call call) throws Fail {
        Credit credit = credit(call);
        if (credit.status != AccountStatus.OK) {
            throw new Fail(Fail.INVALID, "安心借账户未开通");
        }
        return credit;
    }

    private static void verify(State.Student s, String last4) throws Fail {
        if (last4 == null || !s.bank_card.endsWith(last4) || last4.length() != 4) {
            throw new Fail(Fail.INVALID, "银行卡号后4位不正确");
        }
    }

    private static Bill bill(Call call, State.Customer c, BillType type, BigDecimal amt) throws Fail {
        Bill bill = new Bill();
        bill.no = "B" + call.state.serial();
        bill.type = type;
        bill.status = BillStatus.NotPayed;
        bill.amt = State.money(amt);
        bill.date = compact(State.now());
        int days = setup(call).get("fee_free_days").getAsInt();
        bill.expire_date = compact(State.time(System.currentTimeMillis() + days * 86_400_000L));
        c.bills.add(bill);
        return bill;
    }

    /** yyyyMMddHHmmss, as the app reads bill dates. */
    private static String compact(String time) {
        return time.replaceAll("\\D", "");
    }
}
