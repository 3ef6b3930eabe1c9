/*
 * Pairs a business-grid view, which receives either a Business list through success or a bare
 * failure, with a presenter whose loadBusinessData starts the load.
 */
package com.elrevan.sytalor.app.home.business;

import com.obtaza.modellib.thrift.business.Business;
import com.elrevan.sytalor.app.BasePresenter;
import com.elrevan.sytalor.app.BaseView;

import java.util.List;

public interface BusinessGridContract {
    interface IBusinessGridView extends BaseView<IBusinessGridPresenter> {

        void success(List<Business> businessList);

        void failure();
    }

    interface IBusinessGridPresenter extends BasePresenter {
        void loadBusinessData();
    }
}
