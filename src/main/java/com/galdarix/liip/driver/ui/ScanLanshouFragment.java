/*
 * Fragment screen that builds a list of waybills from scanned or typed codes and submits the rows
 * the user has checked. Any edit that leaves ten or more trimmed characters in the search box
 * triggers a lookup request, whether the text was typed or filled in from the scanner activity's
 * result. A waybill not yet in the list is put at the top. One already listed plays the reject
 * sound and offers removal. setCount rebuilds the checked totals after every change. After each
 * step editRequest refocuses the box and selects its text, so the next scan overwrites it.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.LanshouScanAdapter;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.LanshouScanInfo;
import com.galdarix.liip.driver.view.OneCommitDialog;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScanLanshouFragment extends CommonFragment {

  @BindView(R.id.btn_scan) Button btnScan;
  @BindView(R.id.et_search) EditText etSearch;
  @BindView(R.id.tv_waybill) TextView tvWaybill;
  @BindView(R.id.tv_count) TextView tvCount;
  @BindView(R.id.tv_lanshou) TextView tvLanshou;
  @BindView(R.id.rv_list) RecyclerView rvList;

  LanshouScanAdapter mAdapter;

  /**
   * Number of checked rows and the sum of their kwmeng. Only setCount writes these, and the submit
   * confirmation reads them.
   */
  int wayBill = 0;
  int count = 0;
  /**
   * Created in initView and released in onDestroyView. soundOk and soundNo hold the load ids that
   * play() takes.
   */
  private SoundPool mSoundPool;
  private int soundNo;
  private int soundOk;

  public static ScanLanshouFragment newInstance() {
    return new ScanLanshouFragment();
  }

  @Override
  protected int getLayout() {
    return R.layout.fragment_lanshou_scan;
  }

  @Override
  protected void initView() {

    etSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        String str = s.toString().trim();
        // A lookup fires on every edit once the trimmed text reaches ten characters. A
        // nine-character entry sends nothing, and each later keystroke sends another request.
        if (!TextUtils.isEmpty(str)&&str.length()>=10) {
          searchCode(str);
        }
      }
    });
    // Focus and select the box up front, so the first scan or paste replaces whatever it holds.
    editRequest();
    hideSoftInput();
    // A max-streams value of 1 lets only one sound play at once, so a new scan sound replaces one
    // still playing.
    mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
    soundOk = mSoundPool.load(getMActivity(), R.raw.scan_ok, 1);
    soundNo = mSoundPool.load(getMActivity(), R.raw.scan_no, 1);

    rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
    rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity()).build());
    mAdapter = new LanshouScanAdapter(new ArrayList<>());
    mAdapter.bindToRecyclerView(rvList);
    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Only the check box child toggles a row. After the flag flips, the totals are recounted
        // from the whole list rather than adjusted.
        if (view.getId()==R.id.cb){

          if (mAdapter.getItem(position).isCheck()){
            mAdapter.getItem(position).setCheck(false);
          }else {
            mAdapter.getItem(position).setCheck(true);
          }
          mAdapter.notifyDataSetChanged();
          setCount();
        }
      }
    });

  }

  /**
   * 扫描 / 揽收
   */
  @OnClick({ R.id.btn_scan,R.id.tv_lanshou})
  void click(View v) {
    switch (v.getId()) {
      case R.id.btn_scan:
        startActivityForResult(new Intent(getMActivity(), ScanActivity.class), 3);
        break;

      case R.id.tv_lanshou:

        // With no rows there is nothing to submit, and no message is shown.
        if (mAdapter.getData().isEmpty()){
          return;
        }
        // Ids are joined with a leading comma. For example, checked ids 12 and 15 give ",12,15",
        // which the confirm handler trims with substring(1) to "12,15". The string stays empty
        // when no row is checked.
        String trackingBillIds="";
        for (LanshouScanInfo data : mAdapter.getData()) {
          if (data.isCheck()){
            trackingBillIds=trackingBillIds+","+data.getTrackingBillId();
          }
        }

        if (TextUtils.isEmpty(trackingBillIds)){
          ToastUtil.show("请选择需要保存的运单！");
          return;
        }

        // Copied to an effectively final local so the anonymous confirm listener can capture it.
        String finalStr = trackingBillIds;
        new XPopup.Builder(getMActivity())
          .asConfirm("提示", "揽收运单数："+wayBill+"，件数"+count+"，\n是否确认揽收？",
            "取消", "确定",
            new OnConfirmListener() {
              @Override public void onConfirm() {
                lanshouSave(finalStr.substring(1));
              }
            }, null, false)
          .show();

        break;
    }
  }

  /**
   * 网络请求 ---  获取揽收运单列表
   *
   * @param hflag 箱号
   */
  private void searchCode(final String hflag) {

    // The response is expected to carry flag, message and resultList. Only a flag of "1" is
    // treated as a found waybill.
    RrsHttp http = new RrsHttp("https://app.logistics.example/liip/rest/secondary/order/getScanReceiveList");

    http.setTag(getTag())
      .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
      .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
      .addParam("hflag", hflag)
      .body()
      .perform(new LoadingCallback<String>(getMActivity()) {
      @Override public void onResponse(SimpleResponse<String, String> response) {
        if (response.isSucceed()) {

          if ("1".equals(FastJsonUtil.toString(response.succeed(), "flag"))) {

            // Refocus right away so the next scan overwrites the code that was just looked up.
            editRequest();

            List<LanshouScanInfo> lanshouScanInfos =
              FastJsonUtil.toList(response.succeed(), "resultList", LanshouScanInfo.class);

            // Only the first entry of resultList is used.
            LanshouScanInfo info = lanshouScanInfos.get(0);
            //判断现在扫描的是否已经存在
            int b=-1;
            // Linear search by tracking bill id. b stays -1 for a new id, otherwise it holds that
            // row's index.
            for (int i = 0; i < mAdapter.getData().size(); i++) {

              if (mAdapter.getItem(i).getTrackingBillId().equals(info.getTrackingBillId())){
                b=i;
                break;
              }
            }

            if (b>-1){
              mSoundPool.play(soundNo, 1, 1, 0, 0, 1);
              // Final copy of the index for the listener. Confirming removes the row and recounts,
              // and either choice refocuses the box.
              final int a=b;
              new XPopup.Builder(getMActivity())
                .asConfirm("提示", "已扫描，是否删除？",
                  "否", "是",
                  new OnConfirmListener() {
                    @Override public void onConfirm() {
                      mAdapter.remove(a);
                      setCount();
                      editRequest();
                    }
                  }, new OnCancelListener() {
                    @Override public void onCancel() {
                      editRequest();
                    }
                  }, false)
                .show();
            }else {
              mSoundPool.play(soundOk, 1, 1, 0, 0, 1);
              // The newest scan goes on top and the list scrolls to it, then the totals are
              // recounted.
              mAdapter.addData(0,info);
              rvList.smoothScrollToPosition(0);

              setCount();
            }
          }else {

            // A flag other than "1": the reject sound plays and the server message is shown.
            // Confirming the dialog refocuses the box.
            mSoundPool.play(soundNo, 1, 1, 0, 0, 1);
            OneCommitDialog oneCommitDialog =
              new OneCommitDialog(
                getMActivity(), R.style.dialog,
                com.galdarix.liip.driver.common.FastJsonUtil.toString(response.succeed(), "message"));
            oneCommitDialog.show();
            oneCommitDialog.setClicklistener(new OneCommitDialog.ClickListenerInterface() {

              @Override public void doConfirm() {
                editRequest();
                oneCommitDialog.dismiss();
              }
            });
          }
        } else {
          // The request itself failed, so the reject sound plays alongside the failure text.
          mSoundPool.play(soundNo, 1, 1, 0, 0, 1);
          ToastUtil.show(response.failed());
        }
      }
    });
  }

  /**
   * 获得焦点
   */
  private void editRequest() {
    // Select-all on focus, plus an explicit selectAll, makes the next scanner input or typed text
    // replace the previous code instead of appending to it.
    etSearch.setSelectAllOnFocus(true);
    etSearch.selectAll();
    etSearch.setFocusable(true);
    etSearch.setFocusableInTouchMode(true);
    etSearch.requestFocus();
  }

  /**
   * 保存
   */
  private void lanshouSave(String trackingBillIds) {

    // Posts the comma-joined ids of the checked rows. On a flag of "1" those rows leave the list.
    RrsHttp http = new RrsHttp("https://app.logistics.example/liip/rest/secondary/order/saveScanReceiveList");

    http.setTag(getTag())
      .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
      .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
      .addParam("trackingBillIds", trackingBillIds)
      .body()
      .perform(new LoadingCallback<String>(getMActivity()) {
        @Override public void onResponse(SimpleResponse<String, String> response) {
          if (response.isSucceed()) {
            String flag = FastJsonUtil.toString(response.succeed(), "flag");
            String mMessage = FastJsonUtil.toString(response.succeed(), "message");
            if ("1".equals(flag)) {
              ToastUtil.show(mMessage);

              // Removal goes through the iterator, because removing inside a for-each would throw
              // ConcurrentModificationException. This edits the adapter's own data list, so
              // notifyDataSetChanged must follow.
              for (Iterator<LanshouScanInfo> it = mAdapter.getData().iterator(); it.hasNext();) {
                LanshouScanInfo data =  it.next();
                if (data.isCheck()){
                  it.remove();
                }
              }

              mAdapter.notifyDataSetChanged();

              setCount();


            } else {
              // Save refused: the checked rows stay in the list and the server message is shown.
              OneCommitDialog oneCommitDialog =
                new OneCommitDialog(
                  getMActivity(), R.style.dialog,
                  com.galdarix.liip.driver.common.FastJsonUtil.toString(response.succeed(), "message"));
              oneCommitDialog.show();
              oneCommitDialog.setClicklistener(new OneCommitDialog.ClickListenerInterface() {

                @Override public void doConfirm() {
                  editRequest();
                  oneCommitDialog.dismiss();
                }
              });
            }
          } else {
            ToastUtil.show(response.failed());
          }
        }
      });
  }

  /**
   * Recounts from scratch. For example, two checked rows with kwmeng 3 and 5 give wayBill 2 and
   * count 8. Unchecked rows add nothing.
   */
  private void setCount() {
    wayBill = 0;
    count   = 0;
    for (LanshouScanInfo datum : mAdapter.getData()) {

      if (datum.isCheck()){
        wayBill++;
        count=count+datum.getKwmeng();
      }
    }
    tvWaybill.setText("运单数："+wayBill);
    tvCount.setText("件数："+count);

  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Request code 3 matches the scanner launch in click.
      case 3:
        if (data != null) {
          String barCode = data.getStringExtra("barCode");

          // Setting the text runs afterTextChanged and so the lookup. The cursor is then moved to
          // the end.
          etSearch.setText(barCode);
          etSearch.setSelection(barCode.length());
        }
        break;
      default:
        break;
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Release frees the loaded sounds. The null check and reset keep a second call from releasing
    // again.
    if (mSoundPool != null) {
      mSoundPool.release();
      mSoundPool = null;
    }
  }
}
