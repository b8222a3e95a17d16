/* Stand-in for PictureSelector 2.x (com.luck.picture.lib): not served by any registry (only AndroidX builds). */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }
}
