package f.a.decoder;

import com.davemorrissey.labs.subscaleview.decoder.SkiaImageDecoder;

/**
 * Full-image decoder of the viewer: the library's Skia decoder.
 */
public class BitmapDecoder extends SkiaImageDecoder {
    public BitmapDecoder() {
        super();
    }
}
