/*
 * Parses a JSON account reply and emits only the account of the type given to the constructor. On
 * code AS0000 the whole list still replaces App.eAccounts before find picks the match. The static
 * find and set helpers read and update such a list by account type.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

import com.google.gson.Gson;
import com.elrevan.sytalor.App;
import com.elrevan.sytalor.app.ApiException;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class EAccountMapFunc implements Func1<String,Observable<EAccount>> {

    EAccountType type;

    public EAccountMapFunc(EAccountType type) {
        this.type = type;
    }

    @Override
    public Observable<EAccount> call(String json) {
        EaccountResponse data = new Gson().fromJson(json, EaccountResponse.class);
        if (data.resp.resp_code.equals("AS0000")) {
            App.eAccounts = data.eaccount;
            EAccount tmp = find(data.eaccount,type);
            if(tmp != null){
                return Observable.just(tmp);
            }else{
                // When the reply succeeds but holds no account of this type, the Observable
                // completes with no item instead of signalling an error.
                return Observable.empty();
            }
        } else {
            return Observable.error(new ApiException(9007,data.resp.resp_desc +"("+data.resp.resp_code +")"));
        }
    }


    /**
     * Scans in order and compares enums by identity. It returns the first matching account, or
     * null if the list is null or has no match.
     */
    public static EAccount find(List<EAccount> eAccounts, EAccountType type){
        if(eAccounts == null){
            return null;
        }
        for(int i=0;i<eAccounts.size();i++){
            if(eAccounts.get(i).type == type){
                return eAccounts.get(i);
            }
        }
        return null;
    }

    /**
     * Replaces the first entry with the same type in place, or appends when none matches; null
     * arguments do nothing. For example, setting a Wallet account on [Wallet, BindPay] overwrites
     * index 0 and leaves the size at 2.
     */
    public static void set(List<EAccount> eAccounts, EAccount eAccount){
        if(eAccount == null || eAccounts == null){
            return;
        }
        for(int i=0;i<eAccounts.size();i++){
            if(eAccounts.get(i).type == eAccount.type){
                eAccounts.set(i,eAccount);
                return;
            }
        }
        eAccounts.add(eAccount);
    }
}
