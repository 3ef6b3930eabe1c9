/*
 * Decodes the scan area of a grey image with zxing's multiple-barcode reader over a
 * MultiFormatReader, where ZBar would use its native scanner, and searches only the formats that
 * are switched on. Each found code is reported under ZBar's type number through the TYPES table.
 * Each scanImage call replaces the kept results, and getResults returns them until the next scan
 * or destroy.
 */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ZBar's ImageScanner (a native library that is not served): the symbologies enabled
 * with setConfig are decoded from the image's scan area by the zxing core.
 */
public class ImageScanner {
    /**
     * setConfig's config value that switches a symbology on (1) or off (0); 0 as symbology means all.
     */
    private static final int CFG_ENABLE = 0;

    private static final Map<BarcodeFormat, Integer> TYPES = new EnumMap<BarcodeFormat, Integer>(BarcodeFormat.class);

    static {
        TYPES.put(BarcodeFormat.EAN_8, Symbol.EAN8);
        TYPES.put(BarcodeFormat.UPC_E, Symbol.UPCE);
        TYPES.put(BarcodeFormat.UPC_A, Symbol.UPCA);
        TYPES.put(BarcodeFormat.EAN_13, Symbol.EAN13);
        TYPES.put(BarcodeFormat.ITF, Symbol.I25);
        TYPES.put(BarcodeFormat.RSS_14, Symbol.DATABAR);
        TYPES.put(BarcodeFormat.RSS_EXPANDED, Symbol.DATABAR_EXP);
        TYPES.put(BarcodeFormat.CODABAR, Symbol.CODABAR);
        TYPES.put(BarcodeFormat.CODE_39, Symbol.CODE39);
        TYPES.put(BarcodeFormat.PDF_417, Symbol.PDF417);
        TYPES.put(BarcodeFormat.QR_CODE, Symbol.QRCODE);
        TYPES.put(BarcodeFormat.CODE_93, Symbol.CODE93);
        TYPES.put(BarcodeFormat.CODE_128, Symbol.CODE128);
    }

    private final EnumSet<BarcodeFormat> enabled = EnumSet.copyOf(TYPES.keySet());
    private List<Symbol> results = Collections.emptyList();

    public void setConfig(int symbology, int config, int value) {
        // Only the enable setting has an effect here. ZBar's native scanner also applies other
        // settings, such as the X and Y scan densities, and this stub drops them without error.
        if (config != CFG_ENABLE) {
            return;
        }
        for (Map.Entry<BarcodeFormat, Integer> type : TYPES.entrySet()) {
            if (symbology == 0 || symbology == type.getValue()) {
                if (value != 0) {
                    enabled.add(type.getKey());
                } else {
                    enabled.remove(type.getKey());
                }
            }
        }
    }

    /**
     * @return the number of symbols found
     */
    public int scanImage(Image image) {
        results = new ArrayList<Symbol>();
        if (enabled.isEmpty() || image.data == null) {
            return 0;
        }
        int[] area = image.scanArea();
        if (area[2] == 0 || area[3] == 0) {
            return 0;
        }
        int left = area[0];
        int top = area[1];
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                left, top, area[2], area[3], false);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, enabled);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result[] found = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
            for (Result r : found) {
                results.add(new Symbol(r.getText(), TYPES.get(r.getBarcodeFormat()), bounds(r.getResultPoints(), left, top)));
            }
        } catch (NotFoundException e) {
            // nothing in the image
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return new SymbolSet(results);
    }

    public void destroy() {
        results = Collections.emptyList();
    }

    private static int[] bounds(ResultPoint[] points, int left, int top) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = 0, maxY = 0;
        for (ResultPoint p : points) {
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
        }
        if (points.length == 0) {
            return new int[]{left, top, 0, 0};
        }
        return new int[]{left + (int) minX, top + (int) minY, (int) (maxX - minX), (int) (maxY - minY)};
    }
}
