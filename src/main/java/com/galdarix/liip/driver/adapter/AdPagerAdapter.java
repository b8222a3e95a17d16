/*
 * Feeds home-page banner pages to RecyclingPagerAdapter. The base class calls getView with a
 * recycled page view or null. When it gets null, this adapter inflates home_view_item; either way
 * it loads the ad's image through GlideHelper and sets or clears a click handler. Tapping an ad
 * whose add10 value is non-empty opens RentACarActivity, passing that value as "url" and the ad's
 * meta name as "title".
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.ListUtils;
import com.galdarix.liip.driver.img.GlideHelper;
import com.galdarix.liip.driver.model.AD;
import com.galdarix.liip.driver.ui.RentACarActivity;

import java.util.List;

/**
 * 首页广告轮播的adapter：显示广告图，有链接的广告点击后打开网页
 */
public class AdPagerAdapter extends RecyclingPagerAdapter {

	private Context context;
	private List<AD> ads;

	public AdPagerAdapter(Context context, List<AD> ads) {
		this.context = context;
		this.ads = ads;
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(ads);
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		// A recycled page keeps its ViewHolder in the view tag, so only newly created pages
		// inflate the layout.
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.home_view_item, null);
			holder.imageView = (ImageView) view.findViewById(R.id.home_view_item_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final AD ad = ads.get(position);
		GlideHelper.showImg(context, holder.imageView, ad.getMetaValue(), R.mipmap.loading);
		if (!TextUtils.isEmpty(ad.getAdd10())) {
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, RentACarActivity.class);
					intent.putExtra("url", ad.getAdd10());
					intent.putExtra("title", ad.getMetaName());
					context.startActivity(intent);
				}
			});
		} else {
			// Clearing the listener matters because a recycled view may still carry the handler of
			// an earlier ad that had a link.
			holder.imageView.setOnClickListener(null);
		}
		return view;
	}

	private static class ViewHolder {
		ImageView imageView;
	}
}
