package net.sourceforge.zbar;

/**
 * Stand-in for ZBar's Java binding (a native library that is not served): an image of one grey
 * byte per pixel ("Y800") with the area to scan. ImageScanner decodes it with the zxing core.
 */
public class Image {
    final String format;
    int width;
    int height;
    int cropLeft;
    int cropTop;
    int cropWidth = -1;
    int cropHeight = -1;
    byte[] data;

    public Image(String format) {
        if (!"Y800".equals(format) && !"GREY".equals(format)) {
            throw new UnsupportedOperationException("only grey (Y800) images are supported: " + format);
        }
        this.format = format;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Negative values (unset) scan the whole image; otherwise the area is cut to the image, and an
     * empty area scans nothing.
     */
    public void setCrop(int x, int y, int w, int h) {
        cropLeft = x;
        cropTop = y;
        cropWidth = w;
        cropHeight = h;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void destroy() {
        data = null;
    }

    /**
     * @return {left, top, width, height} of the area to scan
     */
    int[] scanArea() {
        if (cropLeft < 0 || cropTop < 0 || cropWidth < 0 || cropHeight < 0) {
            return new int[]{0, 0, width, height};
        }
        int left = Math.min(cropLeft, width);
        int top = Math.min(cropTop, height);
        return new int[]{left, top, Math.min(cropWidth, width - left), Math.min(cropHeight, height - top)};
    }
}
