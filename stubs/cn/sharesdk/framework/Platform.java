/* Stand-in for ShareSDK (cn.sharesdk.framework): share service, not reachable here. */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 分享平台。share() 只记下交给它的分享参数（可由 getLastShareParams() 读到），
 * 然后通知监听器分享完成。
 */
public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_SHARE = 9;

    private static Platform lastSharePlatform;
    private static ShareParams lastShareParams;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        synchronized (Platform.class) {
            lastSharePlatform = this;
            lastShareParams = params;
        }
        if (listener != null) {
            // Completion is reported at once on the calling thread with an empty result map,
            // though nothing is sent. ShareSDK reports completion only after the share has been
            // carried out, and reports a failure through onError instead.
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** 最近一次分享所用的平台 */
    public static synchronized Platform getLastSharePlatform() {
        return lastSharePlatform;
    }

    /** 最近一次分享交给平台的参数 */
    public static synchronized ShareParams getLastShareParams() {
        return lastShareParams;
    }

    /**
     * 分享参数。
     */
    public static class ShareParams {

        private int shareType;
        private String title;
        private String text;
        private String url;
        private String imagePath;

        public ShareParams() {
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
