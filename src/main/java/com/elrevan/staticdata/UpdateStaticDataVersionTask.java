/*
 * A background request that fetches the server's current version for each static resource type and
 * returns the response's list unchanged. It builds the standard base request from the task's
 * context. Each returned StaticResVersion has the shape that UpdateStaticDataTask.needUpdate
 * takes.
 */
package com.elrevan.staticdata;

import android.content.Context;

import com.elrevan.tasks.DoRequestTask;

import java.util.List;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_resource.Resource;
import thrift.auto_gen.axinpay_resource.StaticResVersion;
import thrift.static_file.Executor;
import thrift.static_file.MessageFactory;

public class UpdateStaticDataVersionTask extends DoRequestTask<Object, Object, List<StaticResVersion>>{

    public UpdateStaticDataVersionTask(Context context) {
        super(context);
    }

    @Override
    protected List<StaticResVersion> doRequest(Object... objects) throws Throwable {
        Executor<Resource.StaticResourceVersionResponse> executor = new Executor<>(Resource.StaticResourceVersionResponse.class);
        BaseRequest req = new MessageFactory().createBaseRequest(getContext());
        Resource.StaticResourceVersionResponse resp = new Resource().staticResourceVersion(executor, req);
        return resp.res_versions;
    }
}
