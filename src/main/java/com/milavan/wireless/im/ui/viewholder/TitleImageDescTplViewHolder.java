/*
 * Renders a template message as a card with an optional title, image and description, on either
 * side of the chat. The side-specific inflate method picks that side's user-name view, sets the
 * template background and inflates the card layout into the stub that UserViewHolder passes during
 * inflateStub. bindModel fills the three sections, loads the image through the image adapter and,
 * when a router URL is present, makes the card open it in HybridActivity. Views found during
 * inflation are shared with bindModel, so inflation must come first.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.TemplateMessageContent;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.support.HybridActivity;

public class TitleImageDescTplViewHolder extends UserViewHolder {

  private TextView userNameView;
  private View root;

  private TextView mTitleView;
  private TextView mDescView;
  private ImageView mImageView;
  /**
   * Looked up from AdapterManager at construction and used by setImage to load the template image
   * URL into mImageView.
   */
  private IImageAdapter mImageAdapter ;

  public TitleImageDescTplViewHolder(View itemView, UserViewHolder.ViewDirection direction, MessageReSendProxy messageSendApi) {
    super(itemView, direction, messageSendApi);
    mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
  }

  @Override
  protected void inflateRightView(View view, ViewStub rightStubView) {
    userNameView = (TextView) view.findViewById(R.id.right_user_name);
    view.findViewById(R.id.right_content_layout).setBackgroundResource(R.drawable.im_tpl_bg);
    initViews(rightStubView);
  }

  @Override
  protected void inflateLeftView(View parentView, ViewStub leftStubView) {
    userNameView = (TextView) parentView.findViewById(R.id.left_user_name);

    parentView.findViewById(R.id.left_content_layout).setBackgroundResource(R.drawable.im_tpl_bg);

    initViews(leftStubView);
  }

  private void initViews(ViewStub stubView) {
    stubView.setLayoutResource(R.layout.im_msg_tpl_title_image_desc);
    root = stubView.inflate();

    mTitleView = (TextView) root.findViewById(R.id.msg_type_template_title);
    mImageView = (ImageView) root.findViewById(R.id.msg_type_template_image);
    mDescView = (TextView) root.findViewById(R.id.msg_type_template_desc);
  }

  @Override
  protected void bindModel(Message message) {
    final TemplateMessageContent content = message.getMessageContent(TemplateMessageContent.class);
    // Without template content only the click listener is cleared, so a reused holder cannot open
    // the previous message's link.
    if (content == null) {
      root.setOnClickListener(null);
      return;
    }

    if (!TextUtils.isEmpty(content.getRouter())) {
      root.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The whole content object is passed so the opened page can take the card's title.
          routerUrl(root.getContext(), content);
        }
      });
    } else {
      root.setOnClickListener(null);
    }


    if (message.getAuthor() != null && !TextUtils.isEmpty(message.getAuthor().getUserNick())) {
      userNameView.setText(message.getAuthor().getUserNick());
      userNameView.setVisibility(View.VISIBLE);
    } else {
      userNameView.setVisibility(View.GONE);
    }

    // Each section hides itself when its field is empty, so a card with only an image shows
    // neither a title row nor a description row.
    setTitle(content);
    setImage(content);
    setDesc(content);

  }

  /**
   * The page title falls back to the fixed default string when the template title is empty. For
   * example, a title of "Weekly report" is passed as hybrid_title, while an empty or null title
   * yields the default. The new-task flag lets startActivity run from a context that is not an
   * Activity.
   */
  private void routerUrl(Context context, TemplateMessageContent content) {
    Intent intent = new Intent(context, HybridActivity.class);
    intent.putExtra("webview_url", content.getRouter());
    String title = "工作通知";
    if (!TextUtils.isEmpty(content.getTitle())) {
      title = content.getTitle();
    }
    intent.putExtra("hybrid_title", title);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  private void setDesc(TemplateMessageContent content) {
    if (!TextUtils.isEmpty(content.getDescription())) {
      mDescView.setVisibility(View.VISIBLE);
      mDescView.setText(content.getDescription());
    } else {
      mDescView.setVisibility(View.GONE);
    }
  }

  private void setImage(TemplateMessageContent content) {
    // An empty or null image URL hides the image view instead of loading nothing into it.
    if (!TextUtils.isEmpty(content.getImageUrl())) {
      mImageView.setVisibility(View.VISIBLE);
      mImageAdapter.loadImage(mImageView, content.getImageUrl());
    } else {
      mImageView.setVisibility(View.GONE);
    }
  }

  private void setTitle(TemplateMessageContent content) {
    if (!TextUtils.isEmpty(content.getTitle())) {
      mTitleView.setVisibility(View.VISIBLE);
      mTitleView.setText(content.getTitle());
    } else {
      mTitleView.setVisibility(View.GONE);
    }
  }
}
