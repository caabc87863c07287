// Stand-in for the imagepicker library's ProviderUtil: the FileProvider authority it uses.
package com.lzy.imagepicker.util;

import android.content.Context;

public class ProviderUtil {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }
}
