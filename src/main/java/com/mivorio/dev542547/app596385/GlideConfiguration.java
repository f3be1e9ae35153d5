package com.mivorio.dev542547.app596385;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;

/*
 * GlideConfiguration makes Glide prefer the ARGB_8888 image format.
 */
public class GlideConfiguration implements a
{
    /**
     * ARGB_8888 takes 4 bytes per pixel, so 1000x1000 takes 4,000,000 bytes.
     */
    @Override
    public final void a(GlideBuilder builder)
    {
        builder.decodeFormat = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
