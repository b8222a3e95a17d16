/*
 * Fragment that shows the detail of one class in one of two modes, chosen by intType. newInstance
 * packs the goods id and the mode, getIntentExtra unpacks them, and initView sets the title and
 * the sign button. onEnterAnimationEnd posts the detail request for that mode. The reply fills
 * selectInfo and courseId, which the tab adapter reads when it creates the content, directory and
 * review pages, so the adapter is installed only inside the reply callback. The sign button
 * applies for the class in mode 0 and opens a review dialog in mode 1.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPrefsUtil;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.SchoolJsonConverter;
import com.galdarix.liip.driver.http.SchoolLoadingCallback;
import com.galdarix.liip.driver.img.GlideHelper;
import com.galdarix.liip.driver.model.SchoolBean;
import com.galdarix.liip.driver.school.bean.SchoolSelectClassInfo;
import com.galdarix.liip.driver.view.TabTopLayout;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.greenrobot.eventbus.EventBus;

public class SelectClassDetailFragment extends CommonFragment {

  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.btn_sign) Button btnSign;
  @BindView(R.id.iv_detail) ImageView ivSelect;
  @BindView(R.id.layout_top) RelativeLayout layoutTop;
  @BindView(R.id.tab) TabLayout tabSelect;
  @BindView(R.id.vp) ViewPager vpSelect;
  @BindView(R.id.layout) TabTopLayout layout;

  /**
   * Mode 0 shows the sign button from the start. Mode 1 hides it on every tab except the third and
   * later ones.
   */
  int intType = 0;//0 choose class, 1 study class
  /**
   * Sent as goodsid in the detail, apply and review requests, and passed to the review page.
   */
  int selectId;//goodsid
  /**
   * Set from the detail reply for the directory page. Sign reads the course id from selectInfo
   * directly.
   */
  int courseId;
  /**
   * getCount and getPageTitle index this array, and the adapter maps any position from 2 upward to
   * the review page.
   */
  String[] mTitles;//TabLayout
  /**
   * Null until a successful detail reply. While it is null, Sign returns early and the directory
   * page gets false for its path flag.
   */
  SchoolSelectClassInfo selectInfo;

  public static SelectClassDetailFragment newInstance(int selectId, int intType) {
    SelectClassDetailFragment selectClassDetailFragment = new SelectClassDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("id", selectId);
    bundle.putInt("type", intType);
    selectClassDetailFragment.setArguments(bundle);
    return selectClassDetailFragment;
  }

  @Override protected int getLayout() {
    return R.layout.school_fragment_select_net_detail;
  }

  /**
   * Bundle.getInt gives 0 for a missing key, so an instance made without newInstance acts as mode
   * 0 with goods id 0.
   */
  @Override protected void getIntentExtra() {
    Bundle bundle = getArguments();
    selectId = bundle.getInt("id");
    intType = bundle.getInt("type");
  }

  /**
   * Both ids reach this method through the binding. The back icon finishes the hosting activity.
   */
  @OnClick({R.id.iv_back,R.id.btn_sign}) void click(View view){
    switch (view.getId()){
      case R.id.iv_back:
        getMActivity().finish();
        break;
      case R.id.btn_sign:
        // In mode 0 the button applies after a connectivity check. In mode 1 it opens the dialog
        // directly, and the connectivity check happens on submit.
        if (intType == 0) {
          if (isConnected()){
            Sign();
          } else {
            ToastUtil.show(getMActivity().getString(R.string.net_null));
          }
        } else {
          showReviewDialog();
        }
        break;
    }
  }

  @Override protected void initView() {
    // Loaded here, before any adapter exists, because the adapter reads the titles and their count
    // from this array.
    mTitles = getResources().getStringArray(R.array.select_class_tab);
    tvTitle.setText("课程详情");
    // Only the initial visibility is set here. In mode 1 the page listener changes it later.
    if (intType == 0) {
      btnSign.setVisibility(View.VISIBLE);
    } else {
      btnSign.setVisibility(View.GONE);
    }
    vpSelect.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {

      }

      // Only mode 1 reacts. Selecting the third or a later tab shows the button and posts an Event
      // with code 1003 on the default bus each time, and returning to tab 0 or 1 hides the button
      // again.
      @Override public void onPageSelected(int position) {
        //tab   0 内容 1 目录 2 评论
        if (position == 0) {
          if (intType == 1) {
            btnSign.setVisibility(View.GONE);
          }
        } else if (position == 1) {
          if (intType == 1) {
            btnSign.setVisibility(View.GONE);
          }
        } else {
          if (intType == 1) {
            btnSign.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new Event(1003));
          }
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Runs after the enter animation. Without a connection it only shows a toast, and the pager is
   * left without an adapter.
   */
  @Override public void onEnterAnimationEnd(Bundle savedInstanceState) {
    if (isConnected()){
      if (intType == 0) {
        getDetail("https://school.example/iapp/choose/class/detail?appid=%1$s&sign=%2$s&timestamp=%3$s");
      } else {
        getDetail("https://school.example/iapp/study/class/detail?appid=%1$s&sign=%2$s&timestamp=%3$s");
      }
    } else {
      ToastUtil.show(getMActivity().getString(R.string.net_null));
    }
  }

  /**
   * The close icon only dismisses the dialog. Submit dismisses first and then checks the
   * connection and the rating, so a refused rating closes the dialog anyway.
   */
  private void showReviewDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getMActivity());
    View view = getLayoutInflater().inflate(R.layout.school_dialog_review, null, false);
    builder.setView(view);
    RatingBar rb = view.findViewById(R.id.rb);
    EditText et = view.findViewById(R.id.et);
    Button button = view.findViewById(R.id.btn_review);
    // Created before the listeners so the anonymous classes can capture it as an effectively final
    // local.
    AlertDialog dialog = builder.create();
    view.findViewById(R.id.iv_close).setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(View view) {
            dialog.dismiss();
          }
        });
    button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        dialog.dismiss();
        if (isConnected()) {
          // The float rating is truncated, so 2.5 stars sends 2, and anything under one star
          // becomes 0 and is refused with a toast.
          int rating = (int) rb.getRating();
          if (rating == 0) {
            ToastUtil.show(getMActivity().getString(R.string.school_review_null));
            return;
          }
          // The trimmed text can be empty and is still sent as content.
          String assess = et.getText().toString().trim();
          subReview(String.valueOf(rating), assess);
        } else {
          ToastUtil.show(getMActivity().getString(R.string.net_null));
        }
      }
    });
    dialog.show();
  }

  /**
   * Reads selectInfo, courseId, selectId and intType when each page is created, which is why it is
   * set up only after the detail reply has filled them.
   */
  private class tabAdapter extends FragmentPagerAdapter {

    public tabAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public int getCount() {
      return mTitles.length;
    }

    @Override public CharSequence getPageTitle(int position) {
      return mTitles[position];
    }

    @Override public Fragment getItem(int position) {
      if (position == 0) {
        return SelectClassContentFragment.newInstance(selectInfo);
      } else if (position == 1) {
        // The directory page gets true only when detail info exists and isEnablePath returns true.
        return SelectClassDirectoryFragment.newInstance(courseId, intType,selectInfo != null && selectInfo.isEnablePath());
      } else {
        // Every position from 2 upward returns a review page.
        return SelectReviewFragment.newInstance(selectId, intType);
      }
    }
  }

  private void getDetail(String url) {
    // Posts goodsid, decodes the reply with SchoolJsonConverter and attaches the fragment's tag.
    // The cast gives access to perform with the typed callback.
    SimpleBodyRequest.Api call = (SimpleBodyRequest.Api) Kalle.post(HttpUrl.getSchoolUrl(url))
        .converter(new SchoolJsonConverter())
        .tag(tag)
        .param("goodsid", String.valueOf(selectId));
    call.perform(new SchoolLoadingCallback<SchoolBean>(getMActivity()){

      @Override public void onResponse(
          SimpleResponse<SchoolBean, SchoolBean> response) {
        // On success the JSON in extendData becomes selectInfo, the cover image is loaded with
        // customer_avtar passed as its resource, and courseId is copied before the adapter is
        // built.
        if (response.isSucceed()) {
          SchoolBean bean = response.succeed();
          selectInfo = (SchoolSelectClassInfo) FastJsonUtil.toBean(bean.getExtendData(), SchoolSelectClassInfo.class);
          GlideHelper.showImg(getMActivity(), ivSelect, selectInfo.getGoodsPic(), R.mipmap.customer_avtar);
          courseId = selectInfo.getCourseId();
          vpSelect.setAdapter(new tabAdapter(getChildFragmentManager()));
          tabSelect.setupWithViewPager(vpSelect);
        } else {
          ToastUtil.show(response.failed().getMessage());
          // On failure the pager is still filled unless isCancel is set, so the pages get whatever
          // selectInfo holds, which is null on a first load.
          if (!isCancel) {//cancel的时候不显示
            vpSelect.setAdapter(new tabAdapter(getChildFragmentManager()));
            tabSelect.setupWithViewPager(vpSelect);
          }
        }
      }
    });
  }

  /**
   * Applies for the class, and returns without a request until the detail has loaded, because the
   * course id comes from selectInfo.
   */
  private void Sign() {
    if (selectInfo == null) {
      return;
    }
    // userId is the value stored under the "schoolid" preference.
    SimpleBodyRequest.Api call = (SimpleBodyRequest.Api) Kalle.post(HttpUrl.getSchoolUrl(
        "https://school.example/iapp/choose/class/apply?appid=%1$s&sign=%2$s&timestamp=%3$s"))
        .converter(new SchoolJsonConverter())
        .tag(tag)
        .param("goodsid", String.valueOf(selectId))
        .param("userId", SharedPrefsUtil.getInstance().getString("schoolid"))
        .param("courseid", String.valueOf(selectInfo.getCourseId()));
    call.perform(new SchoolLoadingCallback<SchoolBean>(getMActivity()){

      @Override public void onResponse(
          SimpleResponse<SchoolBean, SchoolBean> response) {
        // On success the button text and background change, and an Event with code 1001 is posted
        // carrying the goods id as obj1 and 2 as obj2.
        if (response.isSucceed()) {
          ToastUtil.show(R.layout.toast_success, "报名成功\n请去学习列表查看");
          btnSign.setText("已报名");
          btnSign.setBackgroundColor(getResources().getColor(R.color.afafaf));
          EventBus.getDefault().post(new Event(1001).setObj1(selectId).setObj2(2));
        } else {
          ToastUtil.show(response.failed().getMessage());
        }
      }
    });
  }

  /**
   * Sends the truncated rating as level and the trimmed text as content, together with the goods
   * id and the stored user id. On success it posts an Event with code 1002.
   */
  private void subReview(String rating, String assess) {
    SimpleBodyRequest.Api call = (SimpleBodyRequest.Api) Kalle.post(HttpUrl.getSchoolUrl(
        "https://school.example/iapp/study/evaluate/submit?appid=%1$s&sign=%2$s&timestamp=%3$s"))
        .converter(new SchoolJsonConverter())
        .tag(tag)
        .param("goodsid", String.valueOf(selectId))
        .param("userId", SharedPrefsUtil.getInstance().getString("schoolid"))
        .param("level", rating)
        .param("content", assess);
    call.perform(new SchoolLoadingCallback<SchoolBean>(getMActivity()){

      @Override public void onResponse(
          SimpleResponse<SchoolBean, SchoolBean> response) {
        if (response.isSucceed()) {
          ToastUtil.show(R.layout.toast_success, "评价成功");
          EventBus.getDefault().post(new Event(1002));
        } else {
          ToastUtil.show(response.failed().getMessage());
        }
      }
    });
  }
}
