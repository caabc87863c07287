package com.alvatix.yaerread.utils;

import android.support.v4.content.FileProvider;

/**
 * Serves BookRelease's "FileProvider" authority. The support FileProvider looks its paths up by the
 * whole authorities attribute, so one provider element cannot carry two authorities.
 */
public class BookFileProvider extends FileProvider {
}
