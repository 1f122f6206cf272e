package com.elvenor.umeng.share;

import android.graphics.Bitmap;

/**
 * What a share sends: a title, a text, the link it opens and an image, given as a bitmap, an image
 * address or both.
 */
public class SoaringShareContent {

    private String title;
    private String content;
    private String contentUrl;
    private Bitmap image;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
