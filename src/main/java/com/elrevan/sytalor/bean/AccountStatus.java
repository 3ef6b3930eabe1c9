/*
 * Two account states, normal and need_bind, held in ThirdTokenResponse's status field.
 */
package com.elrevan.sytalor.bean;

public enum AccountStatus {
    normal,
    need_bind
}
