package com.elrevan.sytalor.app.ecard.open;

import com.obtaza.modellib.thrift.ecard.ECard;
import com.obtaza.modellib.thrift.ecard.ECardAccount;
import com.elrevan.sytalor.app.BasePresenter;
import com.elrevan.sytalor.app.BaseView;

/**
 * Pairs the campus-card opening form with its presenter.
 */
public interface EcardOpenContract {

    interface EcardOpenView extends BaseView<EcardOpenPresenter> {

        void ecardOpenSuccess(ECardAccount ecardAccount, ECard ecard);

        /**
         * The student is already bound to the given mobile.
         */
        void ecardOpenFailure(String mobile);
    }

    interface EcardOpenPresenter extends BasePresenter {

        void openEcard(String name, String acctoutno, String password);
    }
}
