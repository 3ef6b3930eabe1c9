/*
 * Carries optional styling for MuH5Activity's navigation bar, progress bar and error page, set
 * through chained setters that each return this. A field left at its default (null, 0, or false
 * for the bold flag) tells the activity to keep the look from its layout. Set values are applied
 * once, in onCreate, before the first page loads. Heights and widths are whole dp converted to
 * pixels, and text sizes are read as sp.
 */
package com.obverix.musdk;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class UiConfiguration {
    private Drawable mUiNavigationBarBg;
    /**
     * Height in dp; for example 56 at display density 3.0 becomes 168 px. Zero keeps the layout
     * height.
     */
    private int mUiNavigationBarHeight;
    /**
     * Drawn at the start of the back text at its intrinsic size, next to any label.
     */
    private Drawable mUiNavigationBarBackIcon;
    /**
     * Replaces the back label; null keeps the text from the layout.
     */
    private CharSequence mUiNavigationBarBackText;
    /**
     * In sp, and applied to the close and more texts as well as back.
     */
    private int mUiNavigationBarBackTextSize;
    /**
     * Also applied to the close and more texts. A ColorStateList lets the colour follow view
     * states such as pressed.
     */
    private ColorStateList mUiNavigationBarBackTextColor;
    private int mUiNavigationBarTitleTextSize;
    private ColorStateList mUiNavigationBarTitleTextColor;
    /**
     * Only true has an effect; false never resets a typeface that the layout made bold.
     */
    private boolean mUiNavigationBarTitleTextBold;
    /**
     * Set as the ProgressBar's progress drawable, in place of the one from the layout.
     */
    private Drawable mUiProgressBg;
    private Drawable mUiErrorIcon;
    /**
     * Description shown on the error page; its size is in sp and its colour may vary by state.
     */
    private CharSequence mUiErrorText;
    private int mUiErrorTextSize;
    private ColorStateList mUiErrorTextColor;
    /**
     * The reload button's background, text colour, label and size follow the same rule: null or
     * zero keeps the default.
     */
    private Drawable mUiErrorButtonBg;
    private ColorStateList mUiErrorButtonTextColor;
    private CharSequence mUiErrorButtonText;
    private int mUiErrorButtonTextSize;
    /**
     * Width and height are each in dp and converted separately, so either can be set alone; for
     * example, a width of 120 at density 2.0 becomes 240 px.
     */
    private int mUiErrorButtonWidth;
    private int mUiErrorButtonHeight;

    public Drawable getUiNavigationBarBg() {
        return mUiNavigationBarBg;
    }

    /**
     * Setters store the value without checks and return this, so a whole configuration can be
     * built in one chained expression.
     */
    public UiConfiguration setUiNavigationBarBg(Drawable uiNavigationBarBg) {
        mUiNavigationBarBg = uiNavigationBarBg;
        return this;
    }

    public int getUiNavigationBarHeight() {
        return mUiNavigationBarHeight;
    }

    public UiConfiguration setUiNavigationBarHeight(int uiNavigationBarHeight) {
        mUiNavigationBarHeight = uiNavigationBarHeight;
        return this;
    }

    public Drawable getUiNavigationBarBackIcon() {
        return mUiNavigationBarBackIcon;
    }

    public UiConfiguration setUiNavigationBarBackIcon(Drawable uiNavigationBarBackIcon) {
        mUiNavigationBarBackIcon = uiNavigationBarBackIcon;
        return this;
    }

    public CharSequence getUiNavigationBarBackText() {
        return mUiNavigationBarBackText;
    }

    public UiConfiguration setUiNavigationBarBackText(CharSequence uiNavigationBarBackText) {
        mUiNavigationBarBackText = uiNavigationBarBackText;
        return this;
    }

    public int getUiNavigationBarBackTextSize() {
        return mUiNavigationBarBackTextSize;
    }

    public UiConfiguration setUiNavigationBarBackTextSize(int uiNavigationBarBackTextSize) {
        mUiNavigationBarBackTextSize = uiNavigationBarBackTextSize;
        return this;
    }

    public ColorStateList getUiNavigationBarBackTextColor() {
        return mUiNavigationBarBackTextColor;
    }

    public UiConfiguration setUiNavigationBarBackTextColor(ColorStateList uiNavigationBarBackTextColor) {
        mUiNavigationBarBackTextColor = uiNavigationBarBackTextColor;
        return this;
    }

    public int getUiNavigationBarTitleTextSize() {
        return mUiNavigationBarTitleTextSize;
    }

    public UiConfiguration setUiNavigationBarTitleTextSize(int uiNavigationBarTitleTextSize) {
        mUiNavigationBarTitleTextSize = uiNavigationBarTitleTextSize;
        return this;
    }

    public ColorStateList getUiNavigationBarTitleTextColor() {
        return mUiNavigationBarTitleTextColor;
    }

    public UiConfiguration setUiNavigationBarTitleTextColor(ColorStateList uiNavigationBarTitleTextColor) {
        mUiNavigationBarTitleTextColor = uiNavigationBarTitleTextColor;
        return this;
    }

    public boolean isUiNavigationBarTitleTextBold() {
        return mUiNavigationBarTitleTextBold;
    }

    public UiConfiguration setUiNavigationBarTitleTextBold(boolean uiNavigationBarTitleTextBold) {
        mUiNavigationBarTitleTextBold = uiNavigationBarTitleTextBold;
        return this;
    }

    public Drawable getUiProgressBg() {
        return mUiProgressBg;
    }

    public UiConfiguration setUiProgressBg(Drawable uiProgressBg) {
        this.mUiProgressBg = uiProgressBg;
        return this;
    }

    public Drawable getUiErrorIcon() {
        return mUiErrorIcon;
    }

    public UiConfiguration setUiErrorIcon(Drawable uiErrorIcon) {
        mUiErrorIcon = uiErrorIcon;
        return this;
    }

    public CharSequence getUiErrorText() {
        return mUiErrorText;
    }

    public UiConfiguration setUiErrorText(CharSequence uiErrorText) {
        mUiErrorText = uiErrorText;
        return this;
    }

    public int getUiErrorTextSize() {
        return mUiErrorTextSize;
    }

    public UiConfiguration setUiErrorTextSize(int uiErrorTextSize) {
        mUiErrorTextSize = uiErrorTextSize;
        return this;
    }

    public ColorStateList getUiErrorTextColor() {
        return mUiErrorTextColor;
    }

    public UiConfiguration setUiErrorTextColor(ColorStateList uiErrorTextColor) {
        this.mUiErrorTextColor = uiErrorTextColor;
        return this;
    }

    public Drawable getUiErrorButtonBg() {
        return mUiErrorButtonBg;
    }

    public UiConfiguration setUiErrorButtonBg(Drawable uiErrorButtonBg) {
        mUiErrorButtonBg = uiErrorButtonBg;
        return this;
    }

    public ColorStateList getUiErrorButtonTextColor() {
        return mUiErrorButtonTextColor;
    }

    public UiConfiguration setUiErrorButtonTextColor(ColorStateList uiErrorButtonTextColor) {
        mUiErrorButtonTextColor = uiErrorButtonTextColor;
        return this;
    }

    public CharSequence getUiErrorButtonText() {
        return mUiErrorButtonText;
    }

    public UiConfiguration setUiErrorButtonText(CharSequence uiErrorButtonText) {
        mUiErrorButtonText = uiErrorButtonText;
        return this;
    }

    public int getUiErrorButtonTextSize() {
        return mUiErrorButtonTextSize;
    }

    public UiConfiguration setUiErrorButtonTextSize(int uiErrorButtonTextSize) {
        mUiErrorButtonTextSize = uiErrorButtonTextSize;
        return this;
    }

    public int getUiErrorButtonWidth() {
        return mUiErrorButtonWidth;
    }

    public UiConfiguration setUiErrorButtonWidth(int uiErrorButtonWidth) {
        mUiErrorButtonWidth = uiErrorButtonWidth;
        return this;
    }

    public int getUiErrorButtonHeight() {
        return mUiErrorButtonHeight;
    }

    /**
     * Takes effect only if non-zero; the activity converts it from dp when onCreate runs.
     */
    public UiConfiguration setUiErrorButtonHeight(int uiErrorButtonHeight) {
        mUiErrorButtonHeight = uiErrorButtonHeight;
        return this;
    }
}
