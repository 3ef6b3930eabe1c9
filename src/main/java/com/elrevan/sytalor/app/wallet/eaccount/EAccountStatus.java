/*
 * States an electronic account can be in: not opened, opened, needing a bound card, disabled or
 * exception.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

public enum EAccountStatus{
    NotOpen,
    Opened,
    NeedBindCard,
    Disabled,
    Exception
}
