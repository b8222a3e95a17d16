/* Stand-in for XPopup 2.x (com.lxj.xpopup): not served by any registry. */
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.io.File;

/**
 * 大图弹窗的图片加载器。
 */
public interface XPopupImageLoader {

    void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView);

    /**
     * 取得图片文件（保存图片时用）。
     */
    File getImageFile(@NonNull Context context, @NonNull Object uri);
}
