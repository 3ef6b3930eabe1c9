package com.elrevan.sytalor.app.wallet.eaccount;

/**
 * Gson maps these by name; unrecognised values leave open_status null.
 */
public enum OpenStatus{
    NeedVerifySMSCode,
    None,                //未开户
    Done,               //开户成功
    Failed,            //开户失败
    Processing,       //开户中
}
