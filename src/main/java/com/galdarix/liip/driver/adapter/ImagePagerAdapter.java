/*
 * Feeds ad banner pages to a recycling pager. Each page loads its ad image with GlideHelper,
 * showing a loading placeholder meanwhile. When the ad's getAdd10 value is non-empty, tapping the
 * page opens RentACarActivity with that value as "url" and the ad's name as "title". Infinite-loop
 * mode reports Integer.MAX_VALUE pages and folds each position back into the list with a modulo.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.ListUtils;
import com.galdarix.liip.driver.img.GlideHelper;
import com.galdarix.liip.driver.model.AD;
import com.galdarix.liip.driver.ui.RentACarActivity;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

	private Context context;
	private List<AD> ads;
	/**
	 * List size captured once in the constructor and used only as the modulo divisor. Changes to
	 * the list after construction are not reflected in it, and a zero size in infinite mode makes
	 * the modulo throw ArithmeticException.
	 */
	private int size;
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, List<AD> ads) {
		this.context = context;
		this.ads = ads;
		size = ListUtils.getSize(ads);
		isInfiniteLoop = false;
	}

	/**
	 * In infinite mode the pager sees an effectively endless count. Otherwise the count is the
	 * list size, read on each call.
	 */
	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(ads);
	}

	/**
	 * get real position
	 */
	private int getPosition(int position) {
		// Example: with size 3, pager position 7 maps to ad 1. Outside infinite mode, positions
		// pass through unchanged.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.home_view_item, null);
			holder.imageView = (ImageView) view.findViewById(R.id.home_view_item_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		GlideHelper.showImg(context, holder.imageView, ads.get(getPosition(position)).getMetaValue(),
				R.mipmap.loading);
		// The folded index is captured for the click listener, so the tap opens the ad that was
		// bound here.
		final int realPosition = getPosition(position);
		if(ads.get(realPosition).getAdd10()!=null&&!"".equals(ads.get(realPosition).getAdd10())){
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					Intent intent = new Intent();
					intent.setClass(context, RentACarActivity.class);
					intent.putExtra("url", ads.get(realPosition).getAdd10());
					intent.putExtra("title",ads.get(realPosition).getMetaName());
					context.startActivity(intent);
				}
			});
		} else {
			// Clearing the listener is required because a recycled page would otherwise keep the
			// previous ad's click target.
			holder.imageView.setOnClickListener(null);
		}
		return view;
	}

	private static class ViewHolder {

		ImageView imageView;
	}

	/**
	 * @return the isInfiniteLoop
	 */
	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * @param isInfiniteLoop
	 *            the isInfiniteLoop to set
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		// Returns the adapter so the call can be chained right after construction.
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
