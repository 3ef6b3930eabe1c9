/*
 * Holds the app's "new item" badge state and announces each change through LocalBroadcastManager
 * using the ACTION_* intents. Message and school-fee badges are read live from MessageTable and
 * SchoolFeeTable, whose change listeners rebroadcast. Gift, bill and life-event flags are derived
 * in a listener on AxdCredit from the old and new Credit values. The click handlers clear a badge,
 * save the @Persist flags and broadcast so that observers can refresh.
 */
package com.elrevan.axschool.data;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.elrevan.types.AXFUser;
import com.elrevan.types.User;

import net.jalvaria.dbhelper.DBHTable;
import net.jalvaria.util.log.Log;
import net.jalvaria.util.persistence.AbsPersistData;
import net.jalvaria.util.persistence.AbsSharedPreferencesData;
import net.jalvaria.util.persistence.Persist;

import thrift.auto_gen.axinpay_axindai.AccountStatus;
import thrift.auto_gen.axinpay_axindai.Credit;

public class AppNotice extends AbsSharedPreferencesData {

    /**
     * These intents carry no extras, so receivers must call the getters to learn the new state.
     */
    public static final String ACTION_HAS_NEW_SCHOOL_FEE_STATE_CHANGED = "com.elrevan.sytalor.action.HAS_NEW_SCHOOL_FEE_STATE_CHANGED";
    public static final String ACTION_HAS_NEW_MESSAGE_STATE_CHANGED = "com.elrevan.sytalor.action.HAS_NEW_MESSAGE_STATE_CHANGED";
    public static final String ACTION_HAS_NEW_AXD_GIFT_STATE_CHANGED = "com.elrevan.sytalor.action.HAS_NEW_AXD_GIFT_STATE_CHANGED";
    public static final String ACTION_HAS_NEW_LIFE_EVENT_STATE_CHANGED = "com.elrevan.sytalor.action.HAS_NEW_LIFE_EVENT_STATE_CHANGED";
    public static final String ACTION_HAS_NEW_AXD_BILL_STATE_CHANGED = "com.elrevan.sytalor.action.HAS_NEW_AXD_BILL_STATE_CHANGED";
    public static final String ACTION_HAS_NEW_SHARE_EVENT_STATE_CHANGED = "com.elrevan.sytalor.action.HAS_NEW_SHARE_EVENT_STATE_CHANGED";
    public static final String ACTION_HAS_NEW_ME_EVENT_STATE_CHANGED = "com.elrevan.sytalor.action.HAS_NEW_ME_EVENT_STATE_CHANGED";

    public static final String TAG = "AppNotice";

    private MessageTable messageTable;
    private SchoolFeeTable feeTable;
    /**
     * Created when the class is initialised, so it is tied to that thread's Looper; table and
     * credit callbacks post their broadcasts through it to run on that thread.
     */
    private static Handler sHandler = new Handler();


    @Persist
    private boolean hasNewMeEvent;
    @Persist
    private boolean hasNewAxdGift;
    @Persist
    private boolean hasInitialAxdBill;
    @Persist
    private boolean hasNewOverdueAxdBill;

    @Persist
    private boolean hasNewLifeEvent;

    /**
     * The share and Me click-state flags are only stored and returned; nothing in this class
     * derives or broadcasts them.
     */
    @Persist
    private boolean isNewShareClicked;
    @Persist
    private boolean isNewMeClicked;
    @Persist
    private boolean hasNewShareContent;

    /**
     * Fires on any change to the school-fee table, not only when new rows appear; receivers call
     * hasNewSchoolFee() to read the current state.
     */
    private DBHTable.OnDataChangedListener onSchoolFeeTableChangedListener = new DBHTable.OnDataChangedListener() {
        @Override
        public void onDataChanged(DBHTable table) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                            new Intent(ACTION_HAS_NEW_SCHOOL_FEE_STATE_CHANGED));
                }
            });
        }
    };

    private DBHTable.OnDataChangedListener onMessageTableChangedListener = new DBHTable.OnDataChangedListener() {
        @Override
        public void onDataChanged(DBHTable table) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                            new Intent(ACTION_HAS_NEW_MESSAGE_STATE_CHANGED));
                }
            });
        }
    };

    /**
     * Recomputes the gift and bill flags from this single old-to-new transition rather than
     * accumulating them, so a later update that changes nothing clears them. For example, an old
     * status of NotOpened and a new status of OK, with no gift and no overdue bill, gives
     * hasInitialAxdBill true. If the stored flag was false, billStateChanged is true and the bill
     * and life-event broadcasts follow.
     */
    private AbsPersistData.OnDataChangedListener onCreditChangedListener = new AbsPersistData.OnDataChangedListener() {
        @Override
        public void onDataChanged(String field, Object oldValue, Object newValue) {
            Log.v(TAG, "got credit changed");

            Credit oldCredit = (Credit) oldValue;
            Credit newCredit = (Credit) newValue;

            boolean oldCreditHasGift = (oldCredit != null && oldCredit.gift != null);
            boolean newCreditHasGift = (newCredit != null && newCredit.gift != null);

            // A gift counts as updated only when both credits carry one and the ids differ; the
            // old gift id must be non-null here.
            boolean giftUpdated = (oldCreditHasGift && newCreditHasGift && !oldCredit.gift.id
                    .equals(newCredit.gift.id));

            boolean hasNewAxdGift = (!oldCreditHasGift && newCreditHasGift) || giftUpdated;
            // The XOR against the stored flag, read before that flag is overwritten below, is true
            // only when the flag actually flips, in either direction.
            boolean giftStateChanged = (AppNotice.this.hasNewAxdGift ^ hasNewAxdGift);

            boolean oldCreditNotOpened = (oldCredit != null && oldCredit.status == AccountStatus.NotOpened);
            boolean newCreditOpened = (newCredit != null && newCredit.status == AccountStatus.OK);

            boolean hasInitialAxdBill = (oldCreditNotOpened && newCreditOpened);
            boolean oldCreditHasOverdueAxdBill = (oldCredit != null && oldCredit.has_overdue_bill);
            boolean newCreditHasOverdueAxdBill = (newCredit != null && newCredit.has_overdue_bill);

            // An overdue bill counts as new only on a false-to-true edge; an overdue bill that
            // persists across updates yields false.
            boolean hasNewOverdueAxdBill = (newCreditHasOverdueAxdBill && !oldCreditHasOverdueAxdBill);
            boolean billStateChanged = (AppNotice.this.hasInitialAxdBill ^ hasInitialAxdBill)
                    || (AppNotice.this.hasNewOverdueAxdBill ^ hasNewOverdueAxdBill);

            // Overwrites the life-event flag on every credit change, so a life event that was
            // never clicked is cleared when an update brings no gift or bill edge.
            AppNotice.this.hasNewLifeEvent = (hasNewAxdGift || hasInitialAxdBill || hasNewOverdueAxdBill);

            Log.v(TAG, String.format("oldCreditHasGift = %s\n"
                            + "newCreditHasGift = %s\n"
                            + "giftUpdated = %s\n"
                            + "AppNotice.this.hasNewAxdGift=%s\n"
                            + "hasNewAxdGift = %s\n"
                            + "giftStateChanged = %s",
                    oldCreditHasGift, newCreditHasGift, giftUpdated,
                    AppNotice.this.hasNewAxdGift, hasNewAxdGift,
                    giftStateChanged));

            Log.v(TAG, String.format("oldCreditNotOpened = %s\n"
                            + "newCreditOpened = %s\n"
                            + "AppNotice.this.hasInitialAxdBill=%s\n"
                            + "hasInitialAxdBill = %s\n"
                            + "billStateChanged = %s",
                    oldCreditNotOpened, newCreditOpened,
                    AppNotice.this.hasInitialAxdBill, hasInitialAxdBill,
                    billStateChanged
            ));

            Log.v(TAG, String.format("oldCreditHasOverdueAxdBill = %s\n"
                            + "newCreditHasOverdueAxdBill = %s\n"
                            + "AppNotice.this.hasNewOverdueAxdBill = %s\n"
                            + "hasNewOverdueAxdBill = %s\n"
                            + "billStateChanged = %s",
                    oldCreditHasOverdueAxdBill, newCreditHasOverdueAxdBill,
                    AppNotice.this.hasNewOverdueAxdBill,
                    hasNewOverdueAxdBill, billStateChanged
            ));

            Log.v(TAG, String.format("hasNewLifeEvent = %s", AppNotice.this.hasNewLifeEvent));

            // The flags are stored only after the XOR comparisons above, which needed their
            // previous values.
            AppNotice.this.hasNewAxdGift = hasNewAxdGift;
            AppNotice.this.hasInitialAxdBill = hasInitialAxdBill;
            AppNotice.this.hasNewOverdueAxdBill = hasNewOverdueAxdBill;

            // The life-event broadcast goes out whenever the gift or bill state changed, even if
            // hasNewLifeEvent itself did not. Posting defers the sends to the handler's thread.
            if (giftStateChanged || billStateChanged) {
                final boolean billChanged = billStateChanged;
                sHandler.post(new Runnable() {
                    @Override public void run() {
                        if (giftStateChanged) {
                            LocalBroadcastManager
                                    .getInstance(getContext())
                                    .sendBroadcast(new Intent(ACTION_HAS_NEW_AXD_GIFT_STATE_CHANGED));
                        }
                        if (billChanged) {
                            LocalBroadcastManager
                                    .getInstance(getContext())
                                    .sendBroadcast(new Intent(ACTION_HAS_NEW_AXD_BILL_STATE_CHANGED));
                        }
                        LocalBroadcastManager
                                .getInstance(getContext())
                                .sendBroadcast(new Intent(ACTION_HAS_NEW_LIFE_EVENT_STATE_CHANGED));

                    }
                });
            }
            // Saves on every credit change, including those that left all flags as they were.
            AppNotice.this.save();
        }
    };

    private static AppNotice sInstance;
    /**
     * Lazily builds the single instance with the first context given, and later contexts are
     * ignored. load() runs once, after the constructor has registered the listeners.
     */
    public static AppNotice getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppNotice(context);
            sInstance.load();
        }
        return sInstance;
    }

    /**
     * Subscribes to both tables and to AxdCredit; the listeners stay registered until destory()
     * removes them.
     */
    private AppNotice(Context context) {
        super(context);
        messageTable = MessageTable.getInstance(getContext());
        feeTable = SchoolFeeTable.getInstance(getContext());

        SchoolFeeTable.getInstance(getContext()).addOnDataChangedListener(onSchoolFeeTableChangedListener);
        MessageTable.getInstance(getContext()).addOnDataChangedListener(onMessageTableChangedListener);
        AxdCredit.getInstance().addOnDataChangedListener("", onCreditChangedListener);
    }

    @Override
    public String getName() {
        return "app_notice";
    }

    /**
     * Reads the table on each call for the current login user, so no flag is cached in this class.
     */
    public boolean hasNewSchoolFee() {
        return feeTable.hasNew(AXFUser.getInstance().getLoginUserName());
    }

    public boolean hasNewMessage() {
        return messageTable.hasNew(AXFUser.getInstance().getLoginUserName());
    }

    public boolean hasNewLifeEvent() { return hasNewLifeEvent; }

    public boolean hasMeEvent() { return hasNewMeEvent; }

    /**
     * True while either the first-bill flag or the new-overdue flag is set.
     */
    public boolean hasNewAxdBillEvent() {
        return hasInitialAxdBill || hasNewOverdueAxdBill;
    }

    public boolean hasAxdGift() { return hasNewAxdGift; }


    // set methods

    private void setHasInitialAxdBill(boolean hasNewAxdBill) {
        // A false-to-true change also sets hasNewLifeEvent and sends the life-event broadcast. The
        // bill broadcast and save() happen on every call, even when nothing changed. These
        // broadcasts go out synchronously, unlike the posted ones from the credit listener.
        Log.d(TAG, "setHasInitialAxdBill: " + hasNewAxdBill);
        if (!hasInitialAxdBill && hasNewAxdBill) {
            hasNewLifeEvent = true;
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                    new Intent(ACTION_HAS_NEW_LIFE_EVENT_STATE_CHANGED));
        }
        hasInitialAxdBill = hasNewAxdBill;
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                new Intent(ACTION_HAS_NEW_AXD_BILL_STATE_CHANGED));
        save();
    }

    private void setHasNewAxdGift(boolean hasNewAxdGift) {
        // Follows the same pattern as setHasInitialAxdBill, applied to the gift flag and the gift
        // broadcast.
        Log.d(TAG, "setHasNewAxdGift: " + hasNewAxdGift);
        if (!this.hasNewAxdGift && hasNewAxdGift) {
            hasNewLifeEvent = true;
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                    new Intent(ACTION_HAS_NEW_LIFE_EVENT_STATE_CHANGED));
        }
        this.hasNewAxdGift = hasNewAxdGift;
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                new Intent(ACTION_HAS_NEW_AXD_GIFT_STATE_CHANGED));
        save();
    }


    // click handling methods

    public void onHasNewLifeEventClicked() {
        // Acts only when the flag is set, so repeated clicks neither save nor broadcast again.
        Log.d(TAG, "onHasNewLifeEventClicked");
        if (hasNewLifeEvent) {
            hasNewLifeEvent = false;
            save();
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                    new Intent(ACTION_HAS_NEW_LIFE_EVENT_STATE_CHANGED));
        }
    }

    public void onHasNewMessageClicked() {
        Log.d(TAG, "onHasNewMessageClicked");
        // Marking every message as old for the login user is what clears hasNewMessage(); the
        // explicit broadcast follows it.
        if (messageTable.hasNew(User.getInstance().getLoginUserName())) {
            Log.d(TAG, "message has new, mark all as old");
            messageTable.markAllAsOld(User.getInstance().getLoginUserName());
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                    new Intent(ACTION_HAS_NEW_MESSAGE_STATE_CHANGED));
        }
    }

    /**
     * Clears only the first-bill flag, so if hasNewOverdueAxdBill is still true,
     * hasNewAxdBillEvent() stays true and the life-event badge is kept. With no gift and no
     * overdue bill, the call ends by clearing the life-event flag as well.
     */
    public void onHasNewAxdBillClicked() {
        Log.d(TAG, "onHasNewAxdBillClicked");
        setHasInitialAxdBill(false);
        if (!this.hasNewAxdGift && !this.hasNewAxdBillEvent()) {
            onHasNewLifeEventClicked();
        }
    }

    /**
     * Unlike the bill handler, this never clears the life-event flag.
     */
    public void onHasNewAxdGiftClicked() {
        Log.d(TAG, "onHasNewAxdGiftClicked");
        setHasNewAxdGift(false);
    }

    public void onHasNewSchoolFeeClicked() {
        Log.d(TAG, "onHasNewSchoolFeeClicked");
        if (feeTable.hasNew(User.getInstance().getLoginUserName())) {
            Log.d(TAG, "fee has new, mark all as old");
            feeTable.markAllAsOld(User.getInstance().getLoginUserName());
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                    new Intent(ACTION_HAS_NEW_SCHOOL_FEE_STATE_CHANGED));
        }

    }

    /**
     * Clears and broadcasts unconditionally; no method in this class ever sets hasNewMeEvent to
     * true.
     */
    public void onHasNewMeEventClicked() {
        Log.d(TAG, "onHasNewMeEventClicked");
        hasNewMeEvent = false;
        save();
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                new Intent(ACTION_HAS_NEW_ME_EVENT_STATE_CHANGED));
    }

    /**
     * Removes the three listeners the constructor added; sInstance still points at this object
     * afterwards.
     */
    public void destory() {
        SchoolFeeTable.getInstance(getContext()).removeOnDataChangedListener(onSchoolFeeTableChangedListener);
        MessageTable.getInstance(getContext()).removeOnDataChangedListener(onMessageTableChangedListener);
        AxdCredit.getInstance().removeOnDataChangedListener(onCreditChangedListener);
    }

    /**
     * Each of these setters saves right away and sends no broadcast.
     */
    public void setShareContentState(boolean newState) {
        hasNewShareContent = newState;
        save();
    }

    public void setShareClickState(boolean newState) {
        isNewShareClicked = newState;
        save();
    }

    public void setMeFragmentClickState(boolean newState) {
        isNewMeClicked = newState;
        save();
    }

    public boolean getShareContentState() {
        return hasNewShareContent;
    }

    public boolean getShareClickState() {
        return isNewShareClicked;
    }

    public boolean getMeFragmentClickState() {
        return isNewMeClicked;
    }
}
