package app.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Blurs a copy of the incoming bitmap with the RenderScript intrinsic blur at a fixed radius; the
 * requested output size is not used.
 */
public class BlurTransformation extends BitmapTransformation {
    public RenderScript renderScript;
    public BlurTransformation(Context context) {
        super();
        renderScript = RenderScript.create(context);
    }
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Copies to a mutable ARGB_8888 bitmap because the U8_4 blur element expects four 8-bit
        // channels and the result is written back into this bitmap.
        Bitmap blurredBitmap = toTransform.copy( Bitmap.Config.ARGB_8888, true);
// Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(
                renderScript,
                blurredBitmap,
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED
        );
        // The output allocation shares the input's type, so the blurred pixels match the copy's
        // size and format exactly.
        Allocation output = Allocation.createTyped(renderScript, input.getType());

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        script.setInput(input);

// Set the blur radius
        script.setRadius(10);

// Start the ScriptIntrinisicBlur
        script.forEach(output);

// Copy the output to the blurred bitmap
        output.copyTo(blurredBitmap);
        input.destroy();
        output.destroy();
        script.destroy();

        return blurredBitmap;
    }

    // Feeds a fixed identifier for this transformation into the digest
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key text is constant, so every instance is treated as the same transformation for
        // caching; a radius that varies per instance would also have to be written into the
        // digest.
        messageDigest.update(("blur transformation").getBytes());
    }
}
