package com.elrevan.axschool.tasks;

import android.content.Context;

import com.elrevan.axschool.apps.chooseschool.data.SchoolTable;
import com.elrevan.staticdata.BaseStaticData;
import com.elrevan.staticdata.UpdateStaticDataTask;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_resource.StaticResource;

public class UpdateSchoolTask extends UpdateStaticDataTask {

    public UpdateSchoolTask(Context context) {
        super(context);
    }

    @Override
    protected StaticResource doRequest(Object... params) throws Throwable {
        // The check runs before super.doRequest, so a failing version throws and sends no request.
        if (!Util.isEnabled(getData().getVersion())) {
            throw new RuntimeException("Resource not initialized");
        }
        return super.doRequest(params);
    }

    @Override
    public String getLocalDataFilePath() {
        return "raw://school";
    }

    @Override
    public BaseStaticData getData() {
        return SchoolTable.getInstance();
    }
}
