// Stand-in for the imagepicker library's FileProvider, serving the authority ProviderUtil names.
package com.lzy.imagepicker;

import android.support.v4.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
}
