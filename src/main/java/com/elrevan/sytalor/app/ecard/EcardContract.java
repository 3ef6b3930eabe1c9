/*
 * Pairs an e-card view and presenter: the presenter loads card data, optionally refreshing, and
 * the view gets the card, a failure or a password request.
 */
package com.elrevan.sytalor.app.ecard;

import com.obtaza.modellib.thrift.ecard.ECard;
import com.elrevan.sytalor.app.BasePresenter;
import com.elrevan.sytalor.app.BaseView;

public interface EcardContract{

    interface EcardView extends BaseView<EcardPresenter>{

        void ecardSuccess(ECard ecard);

        void ecardFailure();

        void needPassword();
    }

    interface EcardPresenter extends BasePresenter{

        void loadEcardData(boolean refresh);
    }
}
