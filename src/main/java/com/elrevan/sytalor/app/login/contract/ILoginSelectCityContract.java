/*
 * Defines city selection. The presenter loads the cities and hands the resulting list to the
 * view's setCityData for display.
 */
package com.elrevan.sytalor.app.login.contract;

import com.obtaza.modellib.thrift.resource.City;
import com.elrevan.sytalor.app.BasePresenter;
import com.elrevan.sytalor.app.BaseView;

import java.util.List;

public interface ILoginSelectCityContract {
    interface ISelectCityView extends BaseView<ISelectCityPresenter> {
        void setCityData(List<City> city);
    }

    interface ISelectCityPresenter extends BasePresenter {
        void loadCity();
    }

}
