/*
 * Stand-in for the image picker library com.obtaza.basetools.image, which the registry does not
 * serve: how the picker draws a picture (the caller supplies it).
 */
package com.obtaza.basetools.image;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
