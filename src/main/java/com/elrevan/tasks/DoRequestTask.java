/*
 * Base AsyncTask that runs the subclass's doRequest on a background thread and keeps either its
 * result or the throwable it raised. It reports the outcome on the UI thread to an optional
 * ProgressHandler. The order is onLoadStart, then doRequest, then onLoadEnd, followed by onSuccess
 * for a non-null result or onError for a stored error. Cancellation calls onLoadEnd only. Each
 * step is skipped while isViewValid returns false.
 */
package com.elrevan.tasks;

import android.content.Context;
import android.os.AsyncTask;

public abstract class DoRequestTask<Request, Progress, Response> extends AsyncTask<Request, Progress, Response> {
	private Context context;
	private Throwable error;
	private ProgressHandler<Progress, Response> progressHandler;
	private Response response;

	protected DoRequestTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if(isViewValid()) {
			onLoadStart();
		}
	}

	@Override
	protected Response doInBackground(Request... params) {
		if (!isViewValid()) return null;

        try {
			// Any throwable, runtime errors included, is stored instead of escaping the worker
			// thread. response then keeps its earlier value, which is null unless setResponse was
			// called.
			this.response = doRequest(params);
		} catch (Throwable e) {
			this.error = e;
		}

		return response;
	}

	@Override
	protected void onPostExecute(Response response) {
		if (!isViewValid()) return;

		super.onPostExecute(response);

		onLoadEnd();
		// A non-null response wins even when an error was also stored, so a subclass that recovers
		// only needs to return the response.
		if (response != null) {
			onSuccess(response);
		} else if (error != null) {
			onError(error);
		}
	}

	@Override
	protected void onCancelled() {
		if (!isViewValid()) return;

		super.onCancelled();
		onLoadEnd();
	}

	protected abstract Response doRequest(Request... requestObjects) throws Throwable;

	public void onLoadStart() {
		if (progressHandler != null) {
			progressHandler.onLoadingStart();
		}
	}

    @Override
    protected void onProgressUpdate(Progress... values) {
        super.onProgressUpdate(values);
        if(progressHandler != null) {
            progressHandler.onProgressUpdate(values);
        }
    }

    public void onLoadEnd() {
		if (progressHandler != null) {
			progressHandler.onLoadingEnd();
		}
	}

	public void onSuccess(Response response) {
        if (progressHandler != null) {
            progressHandler.onLoadEndSuccess(response);
        }
    }

	public void onError(Throwable error) {
		if (progressHandler != null) {
			progressHandler.onLoadEndError(error);
		}
	}

	public boolean isRunning()
	{
		// A task that has not started yet also counts as running.
		return getStatus() == Status.PENDING || getStatus() == Status.RUNNING;
	}

	public Context getContext() {
		return context;
	}

	public boolean isViewValid() {
		return true;
	}

    public void setResponse(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }

    public void setProgressHandler(ProgressHandler<Progress, Response> progressHandler) {
		// It must be set before execute, because onLoadStart, which runs from onPreExecute,
		// already reads it.
		if(getStatus() != Status.PENDING) {
			throw new IllegalStateException("Can not set after been executed");
		}

		this.progressHandler = progressHandler;
	}
}
