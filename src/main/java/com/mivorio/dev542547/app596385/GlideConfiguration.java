/*
 * Registers a Glide module whose only option asks Glide to decode images as full 32-bit ARGB_8888
 * bitmaps rather than lower-memory formats.
 */
package com.mivorio.dev542547.app596385;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/*
 * GlideConfiguration makes Glide prefer the ARGB_8888 image format.
 */
public class GlideConfiguration implements GlideModule
{
    @Override
    public final void applyOptions(Context context, GlideBuilder builder)
    {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide)
    {
    }
}
