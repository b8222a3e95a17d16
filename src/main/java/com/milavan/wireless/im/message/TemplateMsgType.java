/*
 * Identifies message templates by id string, with two shared constants and equality by id.
 */
package com.milavan.wireless.im.message;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class TemplateMsgType {

  public final static TemplateMsgType TITLE_DESC = construct("title_desc");
  public final static TemplateMsgType TITLE_IMAGE_DESC = construct("title_image_desc");

  private String mTemplateId;

  public TemplateMsgType(@NonNull String mTemplateId) {
    this.mTemplateId = mTemplateId;
  }

  public static TemplateMsgType construct(String templateId) {
    return new TemplateMsgType(templateId);
  }

  @Override
  public boolean equals(Object o) {
    // The exact-class check means a subclass instance never equals a plain TemplateMsgType.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    if (this == o) {
      return true;
    }

    TemplateMsgType that = (TemplateMsgType)o;
    // A null or empty id on the other object yields false, so two distinct instances both built
    // with "" are unequal.
    return !TextUtils.isEmpty(that.mTemplateId) && mTemplateId.equals(that.mTemplateId);
  }

  @Override
  public String toString() {
    return mTemplateId;
  }
}
