/*
 * Checked exception for the JavaScript bridge that carries an integer error code alongside the
 * usual message and cause; every constructor stores the code, which getErrCode returns.
 */
package com.obverix.musdk.jsbridge;

public class JsBridgeException extends Exception {
	
	private int mErrCode;

	public JsBridgeException(int errCode) {
		super();
		mErrCode = errCode;
	}

	public JsBridgeException(int errCode, String detailMessage) {
		super(detailMessage);
		mErrCode = errCode;
	}

	public JsBridgeException(int errCode, Throwable throwable) {
		super(throwable);
		mErrCode = errCode;
	}

	public JsBridgeException(int errCode, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		mErrCode = errCode;
	}

	public int getErrCode() {
		return mErrCode;
	}
	
}
