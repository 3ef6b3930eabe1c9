package com.google.zxing.qrcode.detector;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;

import java.util.Map;

/**
 * Opens FinderPatternFinder.find, package-private in zxing core, to the scanner's AutoZoomAbility.
 */
public final class FinderPatternFinderAccess {

    private FinderPatternFinderAccess() {
    }

    public static FinderPatternInfo find(FinderPatternFinder finder, Map<DecodeHintType, ?> hints) throws NotFoundException {
        return finder.find(hints);
    }
}
