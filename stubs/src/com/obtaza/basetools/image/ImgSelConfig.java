/*
 * Stand-in for the image picker library com.obtaza.basetools.image, which the registry does not
 * serve: the picker's settings as its Builder takes them.
 */
package com.obtaza.basetools.image;

public class ImgSelConfig {
    public final ImageLoader loader;
    public final boolean multiSelect;
    public final int maxNum;
    public final int statusBarColor;

    private ImgSelConfig(Builder builder) {
        loader = builder.loader;
        multiSelect = builder.multiSelect;
        maxNum = builder.maxNum;
        statusBarColor = builder.statusBarColor;
    }

    public static class Builder {
        private final ImageLoader loader;
        private boolean multiSelect;
        private int maxNum = 9;
        private int statusBarColor;

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
