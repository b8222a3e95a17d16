/*
 * Binds one AdvBean to a banner page. initView looks up the image, error and loading views.
 * updateUI loads the bean's image address through GlideHelper. When the load ends, the callback
 * shows either the image or the error view and hides the loading view in both cases.
 */
package com.galdarix.liip.driver.view.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.img.GlideHelper;
import com.galdarix.liip.driver.model.AdvBean;

/**
 * 广告holder
 *
 */
public class AdImageHolderView extends Holder<AdvBean> {
    ImageView ivAd;
    ViewGroup errorView;
    ViewGroup loadingView;
    Context ctx;

    public AdImageHolderView(View itemView, Context ctx) {
        super(itemView);
        this.ctx = ctx;
    }

    @Override
    protected void initView(View itemView) {
        errorView = itemView.findViewById(R.id.error_view);
        loadingView = itemView.findViewById(R.id.loading_view);
        ivAd = itemView.findViewById(R.id.iv_ad);
    }

    @Override
    public void updateUI(AdvBean data) {
        // data must be non-null, since getImgAddress is called on it before any load starts.
        GlideHelper.showImg(ctx, ivAd, data.getImgAddress(),0, new GlideHelper.OnImageListener() {
            @Override
            public void onComplete() {
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                ivAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail() {
                errorView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                ivAd.setVisibility(View.GONE);
            }
        });
    }
}
