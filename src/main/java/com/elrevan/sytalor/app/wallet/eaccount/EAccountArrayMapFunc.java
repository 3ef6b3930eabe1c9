/*
 * Turns a JSON account reply into an Observable of the whole account list. Gson parses the text
 * into an EaccountResponse. On response code AS0000 the list is stored in the shared App.eAccounts
 * field and then emitted.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

import com.google.gson.Gson;
import com.elrevan.sytalor.App;
import com.elrevan.sytalor.app.ApiException;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class EAccountArrayMapFunc implements Func1<String,Observable<List<EAccount>>> {

    @Override
    public Observable<List<EAccount>> call(String json) {
        EaccountResponse data = new Gson().fromJson(json, EaccountResponse.class);
        if (data.resp.resp_code.equals("AS0000")) {
            App.eAccounts = data.eaccount;
            return Observable.just(data.eaccount);
        } else {
            // Any other code becomes an ApiException with code 9007. Its message is the
            // description followed by the code in parentheses, and App.eAccounts is left
            // unchanged.
            return Observable.error(new ApiException(9007,data.resp.resp_desc +"("+data.resp.resp_code +")"));
        }
    }
}
