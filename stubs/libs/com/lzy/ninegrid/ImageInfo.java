// Stand-in for the NineGridView library's image entry: only the thumbnail is kept, as only it is shown.
package com.lzy.ninegrid;

public class ImageInfo {
    String thumbnailUrl;

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
    }
}
