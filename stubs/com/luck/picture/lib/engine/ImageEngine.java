/* Stand-in for PictureSelector 2.x (com.luck.picture.lib): not served by any registry (only AndroidX builds). */
package com.luck.picture.lib.engine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

/**
 * 图片加载引擎（项目的 img.GlideEngine 实现它）。
 */
public interface ImageEngine {

    void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);

    void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);

    void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);

    void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);
}
