/*
 * Serializable value holding a saved phrase's id and text; the empty constructor leaves the id at
 * 0 and the content null.
 */
package com.milavan.wireless.im.phrase;

import java.io.Serializable;

/**
 * 常用语
 */
public class FavoritePhrase implements Serializable {

    /**
     * 常用语ID
     */
    public long usualId;

    public String content;

    public FavoritePhrase() {
    }

    public FavoritePhrase(long usualId, String content) {
        this.usualId = usualId;
        this.content = content;
    }
}
