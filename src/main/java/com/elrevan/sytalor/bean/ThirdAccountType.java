/*
 * Three account kinds, wx, ali and apple, held in ThirdUserInfo's account_type field.
 */
package com.elrevan.sytalor.bean;

public enum ThirdAccountType {
    wx,
    ali,
    apple
}
