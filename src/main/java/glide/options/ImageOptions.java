package glide.options;

import com.evteria.todo.R;

import e4.g_2;

import java.io.Serializable;

import m3.b_2;

import v3.i_2;
import v3.l_2;
import v3.m_2;

import z3.h_2;

/**
 * Holds two prebuilt g_2 option sets. Both end with the icon_image_error drawable; only
 * placeholderOptions also uses icon_image_default and PREFER_RGB_565.
 */
public final class ImageOptions implements Serializable {
    public final g_2 placeholderOptions;
    public final g_2 errorOptions;

    public ImageOptions() {
        g_2 rounded = new g_2()
                .t(l_2.c, new i_2());

        g_2 grayscale = rounded.o(h_2.b, Boolean.TRUE);

        g_2 highQuality = grayscale.o(m_2.f, b_2.PREFER_RGB_565);

        g_2 cached = highQuality.o(h_2.a, b_2.PREFER_RGB_565);

        placeholderOptions = cached
                .k(R.mipmap.icon_image_default)
                .f(R.mipmap.icon_image_error);

        errorOptions = new g_2()
                .q()
                .f(R.mipmap.icon_image_error);
    }
}
