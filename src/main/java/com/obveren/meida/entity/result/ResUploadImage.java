/*
 * Wraps one ImageBean; getImage returns null until setImage stores the given reference.
 */
package com.obveren.meida.entity.result;

import com.obveren.meida.entity.ImageBean;

public class ResUploadImage {
    private ImageBean image;

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }
}
