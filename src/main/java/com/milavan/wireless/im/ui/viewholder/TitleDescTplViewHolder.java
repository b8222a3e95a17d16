/*
 * Renders a template message as a titled card with an optional description, on either side of the
 * chat. The side-specific inflate method picks that side's user-name view, gives its content
 * layout the template background, and inflates the title/description layout into the stub that
 * UserViewHolder passes during inflateStub. bindModel then fills those views and, when a router
 * URL is present, makes the card open it in HybridActivity; it needs the views found during
 * inflation, so inflation must come first.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.TemplateMessageContent;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.support.HybridActivity;

public class TitleDescTplViewHolder extends UserViewHolder {
  private TextView userNameView;
  /**
   * Inflated template layout; it also receives the click listener, so tapping anywhere on the card
   * opens the router URL.
   */
  private View root;

  private TextView mTitleView;
  private TextView mDescView;

  public TitleDescTplViewHolder(View itemView, UserViewHolder.ViewDirection direction, MessageReSendProxy messageSendApi) {
    super(itemView, direction, messageSendApi);
  }

  @Override
  protected void inflateRightView(View view, ViewStub rightStubView) {
    userNameView = (TextView)view.findViewById(R.id.right_user_name);
    view.findViewById(R.id.right_content_layout).setBackgroundResource(R.drawable.im_tpl_bg);
    initViews(rightStubView);
  }

  @Override
  protected void inflateLeftView(View parentView, ViewStub leftStubView) {
    userNameView = (TextView)parentView.findViewById(R.id.left_user_name);
    parentView.findViewById(R.id.left_content_layout).setBackgroundResource(R.drawable.im_tpl_bg);
    initViews(leftStubView);
  }

  /**
   * ViewStub.inflate replaces the stub in its parent, so this can run only once per holder; a
   * second call would fail.
   */
  private void initViews(ViewStub stubView) {
    stubView.setLayoutResource(R.layout.im_msg_tpl_title_desc);
    root = stubView.inflate();

    mTitleView = (TextView) root.findViewById(R.id.msg_type_template_title);
    mDescView = (TextView)root.findViewById(R.id.msg_type_template_desc);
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
          routerUrl(root.getContext(), content.getRouter());

        }
      });
    } else {
      root.setOnClickListener(null);
    }
    // The name row appears only when the author has a non-empty nickname; a null author hides it.
    if (message.getAuthor() != null && !TextUtils.isEmpty(message.getAuthor().getUserNick())) {
      userNameView.setText(message.getAuthor().getUserNick());
      userNameView.setVisibility(View.VISIBLE);
    } else {
      userNameView.setVisibility(View.GONE);
    }

    setTitle(content);
    setDesc(content);

  }

  /**
   * Opens the URL in HybridActivity under a fixed default title; the new-task flag lets
   * startActivity work even when the context is not an Activity.
   */
  private void routerUrl(Context context, String url) {
    Intent intent = new Intent(context, HybridActivity.class);
    intent.putExtra("webview_url", url);
    intent.putExtra("hybrid_title", "工作通知");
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

  private void setTitle(TemplateMessageContent content) {
    if (!TextUtils.isEmpty(content.getTitle())) {
      mTitleView.setVisibility(View.VISIBLE);
      mTitleView.setText(content.getTitle());
    } else {
      mTitleView.setVisibility(View.GONE);
    }
  }
}
