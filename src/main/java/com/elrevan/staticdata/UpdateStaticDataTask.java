/*
 * A background request that brings one kind of static data up to the server's latest version. It
 * first verifies the local table's sign; on failure it clears the table and reloads it from a
 * local file. It then sends the current version, applies the returned changes through
 * updateResource and marks the type Latest on success. Subclasses choose the data set and the
 * local file.
 */
package com.elrevan.staticdata;

import android.content.Context;

import com.elrevan.tasks.DoRequestTask;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_resource.Resource;
import thrift.auto_gen.axinpay_resource.StaticResType;
import thrift.auto_gen.axinpay_resource.StaticResVersion;
import thrift.auto_gen.axinpay_resource.StaticResource;
import thrift.static_file.Executor;
import thrift.static_file.MessageFactory;

public abstract class UpdateStaticDataTask extends DoRequestTask<Object, Object, StaticResource> {

    public UpdateStaticDataTask(Context context) {
        super(context);
    }

    @Override
    protected StaticResource doRequest(Object... objects) throws Throwable {
        BaseStaticData data = getData();
        Log.d("STATIC_RESOURCE", "update static data of: " + (data != null ? data.getDataType() : null));
        if (data == null) {
            throw new RuntimeException("task not complete...");
        }
        if (!data.checkSign()) {
            Log.w("STATIC_RESOURCE", data.getDataType() + "check sign failed, reset data");
            // Clearing first makes loadDataIfEmpty see an empty table; without it, the reload
            // would be skipped.
            data.clear();
            String localDataPath = getLocalDataFilePath();
            if (Util.isEnabled(localDataPath)) {
                Log.d("STATIC_RESOURCE", data.getDataType() + "load local data because of invalid local sign");
                data.loadDataIfEmpty(localDataPath);
            }
        }
        Log.d("STATIC_RESOURCE", data.getDataType() + "get update");
        StaticResType type = data.getDataType();
        String version = data.getVersion();
        BaseRequest req = new MessageFactory().createBaseRequest(getContext());
        Executor<Resource.StaticResourceResponse> executor = new Executor<>(Resource.StaticResourceResponse.class);
        StaticResVersion resVersion = new StaticResVersion();
        resVersion.type = type;
        resVersion.version = version;
        Resource.StaticResourceResponse resp = new Resource().staticResource(executor, req, resVersion);
        Log.d("STATIC_RESOURCE", data.getDataType() + "update data");
        boolean updateResult = data.updateResource(resp.resource);
        if (updateResult) {
            StaticDataStatus.getInstance().setStatus(data.getDataType().toString(), com.elrevan.staticdata.Status.Latest);
        }
        Log.d("STATIC_RESOURCE", data.getDataType() + "data updated");
        return resp.resource;
    }

    /**
     * A null entry or a null version yields false. Versions compare as strings, character by
     * character, so "12" ranks above "11" but "10" ranks below "9".
     */
    public boolean needUpdate(StaticResVersion latestVersion) {
        return latestVersion != null && latestVersion.version != null
                && latestVersion.version.compareTo(getData().getVersion()) > 0;
    }

    public abstract BaseStaticData getData();

    public abstract String getLocalDataFilePath();
}
