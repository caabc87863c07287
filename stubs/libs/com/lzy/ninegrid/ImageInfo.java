// Stand-in for the NineGridView library's image entry: a thumbnail and a big image url.
package com.lzy.ninegrid;

public class ImageInfo {
    String thumbnailUrl;
    String bigImageUrl;

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
