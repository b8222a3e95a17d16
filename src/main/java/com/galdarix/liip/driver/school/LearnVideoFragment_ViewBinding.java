/*
 * Binds the fragment's annotated views and click handler, and undoes both. The constructor finds
 * each required view by id and casts it into the target's fields. It routes clicks on the back and
 * play/pause views to click() through listeners that filter rapid repeats. unbind() clears the
 * fields and detaches those listeners, and a second call fails.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gensee.view.GSVideoView;
import com.galdarix.liip.driver.R;

public class LearnVideoFragment_ViewBinding implements Unbinder
{
    private LearnVideoFragment target;

    /**
     * Kept so unbind can remove the click listeners it attached.
     */
    private View viewBack;
    private View viewVideo;

    @UiThread
    public LearnVideoFragment_ViewBinding(final LearnVideoFragment target, View source)
    {
        this.target = target;

        target.mGSVideoView = Utils.findRequiredViewAsType(source, R.id.gsvideoview, "field 'mGSVideoView'", GSVideoView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'click'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // Both listeners call the same click(), which tells the two views apart by id.
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'click'");
        target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        viewVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        target.sbVideo = Utils.findRequiredViewAsType(source, R.id.sb_video, "field 'sbVideo'", SeekBar.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
        target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutVideo'", RelativeLayout.class);
        target.tabLearn = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLearn'", TabLayout.class);
        target.vpLearn = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vpLearn'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        LearnVideoFragment target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGSVideoView = null;
        target.ivBack = null;
        target.ivVideo = null;
        target.sbVideo = null;
        target.tvTime = null;
        target.tvAll = null;
        target.layoutVideo = null;
        target.tabLearn = null;
        target.vpLearn = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewVideo.setOnClickListener(null);
        viewVideo = null;
    }
}
