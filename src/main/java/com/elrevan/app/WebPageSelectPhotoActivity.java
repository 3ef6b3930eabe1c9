/*
 * Declares an empty class with no fields or methods.
 */
package com.elrevan.app;

public class WebPageSelectPhotoActivity {
}
