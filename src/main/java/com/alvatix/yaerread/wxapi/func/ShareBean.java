package com.alvatix.yaerread.wxapi.func;

/**
 * A web page to share: link, thumbnail image resource, title and description. imageUrl is an
 * optional network image (may be null).
 */
public class ShareBean {
    private String url;
    private int imageResId;
    private String title;
    private String content;
    private String imageUrl;

    /**
     * imageResId must be a bitmap resource; shareWX decodes it for the thumbnail and drops the
     * thumbnail if decoding fails.
     */
    public ShareBean(String url, int imageResId, String title, String content, String imageUrl) {
        this.url = url;
        this.imageResId = imageResId;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
