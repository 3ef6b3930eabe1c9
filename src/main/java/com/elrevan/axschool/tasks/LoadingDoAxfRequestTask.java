/*
 * Base for request tasks that can show a loading dialog while they run. The one-argument
 * constructor shows it, while passing false attaches no handler here.
 */
package com.elrevan.axschool.tasks;

import android.content.Context;

import com.elrevan.tasks.DoAxfRequestTask;
import com.elrevan.tasks.LoadingDialogProgressHandler;

import thrift.static_file.BaseMessageObject;

public abstract class LoadingDoAxfRequestTask<Response extends BaseMessageObject> extends DoAxfRequestTask<Response> {

    public LoadingDoAxfRequestTask(Context context) {
        this(context, true);
    }

    public  LoadingDoAxfRequestTask(Context context, boolean showLoading) {
        super(context);
        if (showLoading) {
            // The handler receives this task so it can follow its progress.
            setProgressHandler(new LoadingDialogProgressHandler<Object, Response>(this));
        }
    }
}
