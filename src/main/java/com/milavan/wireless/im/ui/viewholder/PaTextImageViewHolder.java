/*
 * Row for a title-and-picture message. Both directions inflate the same layout into the stub.
 * Binding fills in the title, loads the picture through the image adapter, and sends clicks
 * anywhere on the card to one listener set from outside.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.PaTextImageMsgContent;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.R;

public class PaTextImageViewHolder extends UserViewHolder {

    private View root;
    private ImageView imageView;
    private TextView titleTxt;
    /**
     * Image loading goes to whatever IImageAdapter the AdapterManager returns when the holder is
     * built.
     */
    private IImageAdapter mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
    private PaTextImageOnClickListener onClickListener = null;

    public interface PaTextImageOnClickListener {
        void onClick(Message message);
    }

    public PaTextImageViewHolder(View itemView, ViewDirection direction, MessageReSendProxy messageReSendProxy) {
        super(itemView, direction, messageReSendProxy);
    }

    @Override
    protected void inflateLeftView(View parent, ViewStub stub) {
        initView(stub);
    }

    @Override
    protected void inflateRightView(View parent, ViewStub stub) {
        initView(stub);
    }

    @Override
    protected void bindModel(final Message message) {
        PaTextImageMsgContent paTextImageMsgContent = message.getMessageContent(PaTextImageMsgContent.class);
        // Without this content type nothing is rebound, so a recycled holder keeps the previous
        // message's title, picture and click handler.
        if (paTextImageMsgContent != null) {
            titleTxt.setText(paTextImageMsgContent.getTitle());

            mImageAdapter.loadImage(
                    imageView,
                    paTextImageMsgContent.getPicUrl()
            );
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after binding
                    // still gets the click; with none set, the click does nothing.
                    if (PaTextImageViewHolder.this.onClickListener != null) {
                        PaTextImageViewHolder.this.onClickListener.onClick(message);
                    }
                }
            };
            root.setOnClickListener(clickListener);
            imageView.setOnClickListener(clickListener);
            titleTxt.setOnClickListener(clickListener);
        }
    }

    /**
     * Sets the fields that bindModel uses, so it has to run through one of the inflate hooks
     * before the first bind.
     */
    private void initView(ViewStub stub) {
        stub.setLayoutResource(R.layout.im_message_pa_text_image);
        root = stub.inflate();
        titleTxt = (TextView) root.findViewById(R.id.title);
        imageView = (ImageView) root.findViewById(R.id.message_image_content);
    }

    public void setOnClickListener(PaTextImageOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
