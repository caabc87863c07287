package com.alvatix.yaerread;

import android.support.v4.content.FileProvider;

/**
 * Serves the authority BookRelease names (package + ".FileProvider"); a second class because a
 * provider component serves one authority here.
 */
public class ReleaseFileProvider extends FileProvider {
}
