/*
 * Fills the public fields once, in the constructor. The pixel size comes first from a decode that
 * reads only the bounds. Camera, date and exposure details then come from the metadata-extractor
 * directories. The EXIF image size is used only when that decode found no size.
 */
package f.a.gallery;

import android.graphics.BitmapFactory;

import com.drew.imaging.ImageMetadataReader;
import com.drew.lang.GeoLocation;
import com.drew.lang.Rational;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.GpsDirectory;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Reads a file's size in pixels and its EXIF details. Unknown values stay -1 (width, height) or
 * null; a file without readable metadata gives only the pixel size.
 */
public class ImageMetadata {
    public int width = -1;
    public int height = -1;
    public Date dateTime;
    public GeoLocation gpsInfo;
    public String make;
    public String model;
    public String fNumber;
    public String exposureTime;
    public String isoSpeed;

    public ImageMetadata(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixels are loaded; when decoding fails the out sizes are
        // not positive and the check below keeps -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            width = options.outWidth;
            height = options.outHeight;
        }

        Metadata metadata;
        try {
            metadata = ImageMetadataReader.readMetadata(file);
        } catch (Exception e) {
            // Any read failure, including an unsupported format, ends here with every EXIF field
            // still null.
            return;
        }

        ExifIFD0Directory ifd0 = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
        if (ifd0 != null) {
            make = trim(ifd0.getString(ExifIFD0Directory.TAG_MAKE));
            model = trim(ifd0.getString(ExifIFD0Directory.TAG_MODEL));
            // This date is only a fallback: the original date from the sub-IFD below replaces it
            // when present.
            dateTime = ifd0.getDate(ExifIFD0Directory.TAG_DATETIME);
        }

        ExifSubIFDDirectory exif = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
        if (exif != null) {
            if (exif.getDateOriginal() != null)
                dateTime = exif.getDateOriginal();
            // "2.8", shown as "f/2.8"
            Rational f = exif.getRational(ExifSubIFDDirectory.TAG_FNUMBER);
            // Rounded half up to one decimal, then trailing zeros are stripped, e.g. 28/10 gives
            // "2.8", 4/1 gives "4" and 1.75 gives "1.8".
            if (f != null)
                fNumber = new BigDecimal(f.doubleValue()).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
            // "1/100", shown as "1/100s"
            Rational t = exif.getRational(ExifSubIFDDirectory.TAG_EXPOSURE_TIME);
            // The fraction is given in simple form, e.g. 10/1000 gives "1/100", and a whole value
            // prints as a plain number.
            if (t != null)
                exposureTime = t.toSimpleString(false);
            isoSpeed = trim(exif.getString(ExifSubIFDDirectory.TAG_ISO_EQUIVALENT));
            // The decoded size wins when both exist; EXIF width and height are taken only as a
            // pair.
            if (width == -1 || height == -1) {
                Integer w = exif.getInteger(ExifSubIFDDirectory.TAG_EXIF_IMAGE_WIDTH);
                Integer h = exif.getInteger(ExifSubIFDDirectory.TAG_EXIF_IMAGE_HEIGHT);
                if (w != null && h != null) {
                    width = w;
                    height = h;
                }
            }
        }

        GpsDirectory gps = metadata.getFirstDirectoryOfType(GpsDirectory.class);
        if (gps != null) {
            GeoLocation location = gps.getGeoLocation();
            // A location at exactly 0,0 counts as absent, so gpsInfo stays null.
            if (location != null && !location.isZero())
                gpsInfo = location;
        }
    }

    /**
     * Blank and whitespace-only strings become null, so callers only need to test for null.
     */
    private static String trim(String value) {
        if (value == null)
            return null;

        value = value.trim();
        return value.isEmpty() ? null : value;
    }
}
