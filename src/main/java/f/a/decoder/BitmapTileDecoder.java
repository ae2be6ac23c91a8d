package f.a.decoder;

import com.davemorrissey.labs.subscaleview.decoder.SkiaImageDecoder;

/**
 * Full-image decoder of the viewer: the library's Skia decoder.
 */
public class BitmapTileDecoder extends SkiaImageDecoder {
    public BitmapTileDecoder() {
        super();
    }
}
