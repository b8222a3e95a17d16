package com.milavan.wireless.im.message.creator;

/**
 * 模板消息，templateId见TemplateMsgType
 */
public class TemplateMessageContent extends MessageContent {

    private String templateId;
    private String title;
    private String description;
    private String imageUrl;
    private String router;

    public TemplateMessageContent() {
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }
}
