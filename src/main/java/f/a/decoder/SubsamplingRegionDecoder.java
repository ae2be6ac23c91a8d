package f.a.decoder;

import com.davemorrissey.labs.subscaleview.decoder.SkiaImageRegionDecoder;

/**
 * Tile decoder of the viewer and the wallpaper screen: the library's Skia region decoder.
 */
public class SubsamplingRegionDecoder extends SkiaImageRegionDecoder {
    public SubsamplingRegionDecoder() {
        super();
    }
}
