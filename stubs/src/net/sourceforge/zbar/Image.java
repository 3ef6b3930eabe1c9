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
     * An area that does not lie within the image (such as -1 values) scans the whole image.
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

    boolean hasValidCrop() {
        return cropLeft >= 0 && cropTop >= 0 && cropWidth > 0 && cropHeight > 0
                && cropLeft + cropWidth <= width && cropTop + cropHeight <= height;
    }
}
