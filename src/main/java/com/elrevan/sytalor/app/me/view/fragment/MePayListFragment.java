/*
 * Declares an empty class with no members or behaviour.
 */
package com.elrevan.sytalor.app.me.view.fragment;

public class MePayListFragment {
}
