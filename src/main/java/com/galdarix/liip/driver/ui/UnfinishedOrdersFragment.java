/*
 * Shows a paged, searchable list of the driver's unfinished orders and sends each row's buttons to
 * detail, remark, map, sign or pick-up, smart-appointment and number-lookup actions. Every list
 * load goes through getOrderList. The refresh layout triggers it on pull, on load-more, from
 * initData, the search button and refreshData, and its response goes to initList. initList
 * replaces the adapter data on page 1 and appends on later pages. The shared search state is flag
 * (index of the chosen condition), page and the etSearch text. A scanned barcode bypasses flag for
 * one request. Signing always passes through sign, optionally after a loading-evaluation post,
 * which then picks a pick-up dialog, sign dialog, take-over screen or date warning.
 */
package com.galdarix.liip.driver.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.SearchPopAdapter;
import com.galdarix.liip.driver.adapter.UnfinishedOrdersListAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.PhoneInfoUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.NormalCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.IllegalLocationApp;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.view.CommonDialog;
import com.galdarix.liip.driver.view.OneCommitDialog;
import com.galdarix.liip.driver.view.PickUpDialog;
import com.galdarix.liip.driver.view.SignDialog;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose bound views are filled by the ButterKnife annotations below before initView and
 * the click handlers use them; getLayout supplies the layout those ids live in.
 */
public class UnfinishedOrdersFragment extends CommonFragment {
    @BindView(R.id.btn_type)
    Button btnType;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_scan)
    ImageButton ivScan;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.btn_map)
    Button btnMap;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout layoutRefresh;


    /**
     * Index into conditions, 0 to 5, chosen in the condition popup; getOrderList uses it to decide
     * which single query parameter carries the search text, and getIntentExtra presets it to 3.
     */
    private int flag = 0;//搜索条件标识
    /**
     * One-based page number sent as currPage; onLoadMore raises it before requesting, onRefresh
     * resets it to 1, and a failed load-more lowers it again, so initList and the finish calls can
     * tell a first page from an appended one.
     */
    private int page = 1;
    /**
     * Page size sent to the server and used by onLoadMore to guess whether more rows exist: a full
     * last page is the only thing that allows another request.
     */
    private final int pageSize = 20;
    /**
     * Labels shown in the condition popup; a label's position becomes flag, so reordering this
     * array changes which parameter receives the typed text in getOrderList.
     */
    private String[] conditions = {"全部", "配单号", "运单号", "提单号", "验证码", "取消单"};

    private SearchPopAdapter searchAdapter;
    UnfinishedOrdersListAdapter mAdapter;
    /**
     * Raw "json" extra from the hosting activity's intent, kept after getIntentExtra reads its
     * bstkd field.
     */
    String json;

    public static UnfinishedOrdersFragment newInstance() {
        return new UnfinishedOrdersFragment();
    }

    @Override
    protected void getIntentExtra() {
        // When the host activity was opened with a json extra, its bstkd value is placed in the
        // search box under condition 3, so the first autoRefresh from initData already filters by
        // it; this writes into bound views, so binding must already have happened.
        json = getActivity().getIntent().getStringExtra("json");
        if (!TextUtils.isEmpty(json)) {
            String bstkd = FastJsonUtil.toString(json, "bstkd");
            flag = 3;
            btnType.setText("提单号");
            etSearch.setText(bstkd);
        }
    }

    @Override
    protected void initView() {

        // Rows come from UnfinishedOrdersListAdapter; the transparent divider below only adds
        // spacing between them.
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity()).colorResId(android.R.color.transparent).build());
        mAdapter = new UnfinishedOrdersListAdapter();
        mAdapter.bindToRecyclerView(rvList);
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // If the rows loaded so far do not fill page times pageSize, the last page was
                // short and nothing more is requested. Example: page 2 with 35 rows gives 40 > 35,
                // so it stops; page 2 with 40 rows gives 40 > 40 false, so page 3 is requested.
                if (page * pageSize > mAdapter.getData().size()) {
                    ToastUtil.show("亲，已经全部加载了");
                    layoutRefresh.finishLoadMore();
                } else {
                    // Raised before the request because getOrderList reads page both for currPage
                    // and to choose between finishRefresh and finishLoadMore.
                    page++;
                    getOrderList(null);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to the first page so initList replaces the adapter data instead of
                // appending to it; a null barcode means the current flag and search text apply.
                page = 1;
                getOrderList(null);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row opens the order detail with the whole row model and which set to
                // 0.
                Intent intent = new Intent();
                intent.setClass(getMActivity(), OrderDetailActivity.class);
                intent.putExtra("order", mAdapter.getItem(position));
                intent.putExtra("which", 0);
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.abnormal_remarks_btn://备注
                        // Rows with lxFlag "3" open the pick-up exception screen, the same lxFlag
                        // value that sign treats as a pick-up; every other row opens the general
                        // remarks screen.
                        if ("3".equals(mAdapter.getItem(position).getLxFlag())) {
                            Intent intent = new Intent(getMActivity(),
                                    PickUpAbnormalActivity.class);
                            intent.putExtra("order", mAdapter.getItem(position));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getMActivity(),
                                    AbnormalRemarksActivity.class);
                            intent.putExtra("order", mAdapter.getItem(position));
                            startActivity(intent);
                        }

                        break;
                    case R.id.abnormal_map_btn://地图
                        Intent mapIntent = new Intent(getMActivity(),
                                Map1Activity.class);
                        mapIntent.putExtra("data", mAdapter.getItem(position));
                        // The map screen is launched in a new task, unlike the other screens
                        // opened from this list.
                        mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mapIntent);
                        break;
                    case R.id.sign_btn:// 签收
                        // Rows with this order status are refused before any sign logic runs,
                        // including the loading question below.
                        if ("TBST.LOSE.0000".equals(mAdapter.getItem(position).getOrderstatus())) {
                            ToastUtil.show("此为取消订单，不能做签收操作！");
                            break;
                        }

                        // Rows with loadingFlag "1" must first answer whether the warehouse did
                        // the loading; the confirm button sends "1" and the cancel button sends
                        // "0", the final false keeps the cancel button visible, and signing only
                        // continues if the evaluation post succeeds.
                        if ("1".equals(mAdapter.getItem(position).getLoadingFlag())) {
                            new XPopup.Builder(getMActivity()).asConfirm(getString(R.string.hint), "本次送货的装车服务是否由仓库提供？"
                                    , "否", "是", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    saveEvalutation("1", position);
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    saveEvalutation("0", position);
                                }
                            }, false).show();
                        } else {
                            // Without the loading question, signing starts directly.
                            sign(position);

                        }

                        break;

                    case R.id.call_ib: {

                        String trackingBillId = mAdapter.getItem(position).getTrackingBillId().toString();

                        // Three appointment choices: positions 0 and 1 send an SMS appointment and
                        // position 2 requests a voice notification; each needs a second
                        // confirmation in CommonDialog.
                        String[] mItems = new String[]{"短信推送-上午", "短信推送-下午", "语音推送（小时）"};

                        new XPopup.Builder(getMActivity())
                                .asCenterList("请选择智能预约", mItems,
                                        new OnSelectListener() {
                                            @Override
                                            public void onSelect(int po, String text) {
                                                String message = "确定发送短信通知";
                                                if (po == 2)
                                                    message = "确定发送语音通知";

                                                CommonDialog dialog = new CommonDialog(getMActivity(), R.style.dialog, message);
                                                dialog.show();
                                                dialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                                                    @Override
                                                    public void doConfirm() {
                                                        dialog.dismiss();
                                                        // Position 2 goes to the voice request with only the
                                                        // tracking bill id; positions 0 and 1 go to the SMS
                                                        // request, which turns them into dateFlag "1" and
                                                        // "2".
                                                        if (po == 2)
                                                            reqSpeechPlatByApp(trackingBillId);
                                                        else
                                                            reqSMSAppointmentByApp(trackingBillId, po);
                                                    }

                                                    @Override
                                                    public void doCancel() {
                                                        dialog.dismiss();
                                                    }
                                                });

                                            }
                                        })
                                .show();

                    }
                    break;
                    case R.id.small_no_ib:
                        // This button passes the row's bstkd value to getPhoneNumber, whose
                        // parameter is named tknum and is posted there as bstkd.
                        getPhoneNumber(mAdapter.getItem(position).getBstkd());
                        break;
                }
            }
        });

    }

    @Override
    public void initData() {
        // autoRefresh shows the refresh animation and fires onRefresh, so the first load also
        // starts from page 1.
        layoutRefresh.autoRefresh();
    }

    @OnClick({R.id.btn_type, R.id.iv_scan, R.id.btn_search, R.id.btn_map})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_type://条件选择
                showConditionPop(view);

                break;
            case R.id.iv_scan:
                // The scanner result comes back to onActivityResult under request code 1001.
                startActivityForResult(new Intent(getMActivity(), ScanActivity.class), 1001);
                break;
            case R.id.btn_search:
                // Searching reuses the refresh path, so the current flag and search text are read
                // when onRefresh calls getOrderList.
                layoutRefresh.autoRefresh();//重新加载
                Utils.hideSoftInput(etSearch);

                break;
            case R.id.btn_map:
                startActivity(Map2Activity.class);
                break;
        }
    }


    /**
     * Lets the host reload the list through the same refresh path as a pull-down.
     */
    public void refreshData() {
        layoutRefresh.autoRefresh();//重新加载
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1001 with a result intent is handled; resultCode is not checked. The
        // barcode is sent for this one request only. It is then copied into the search box, so a
        // later refresh sends that text under the current flag instead of as barCode.
        if (requestCode == 1001 && data != null) {
            String barCode = data.getStringExtra("barCode");
            page = 1;
            getOrderList(barCode);
            etSearch.setText(barCode);
        }
    }

    private void showConditionPop(View parent) {
        View view = ((LayoutInflater) getMActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.condition_pop, null);
        // The true argument makes the popup focusable so it can take touches and be dismissed by
        // the back key.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //对控件进行加载
        ListView listView = (ListView) view.findViewById(R.id.condition_pop_list);

        searchAdapter = new SearchPopAdapter(getMActivity(), conditions);

        listView.setAdapter(searchAdapter);
        popupWindow.setFocusable(true);
        //点击空白处时，隐藏掉pop窗口
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set because outside-touch dismissal of a PopupWindow depends on
        // one on older Android versions; a fully transparent color keeps it invisible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.showAsDropDown(parent);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Choosing a condition only changes flag and the label and clears the old text so
                // it is not searched under the new condition; the list reloads only when a search
                // or refresh runs.
                flag = position;
                btnType.setText(conditions[position]);
                etSearch.getText().clear();
                popupWindow.dismiss();
            }
        });
    }

    private void getOrderList(String barCode) {
        // All six search parameters are always sent, and at most one carries a non-empty value;
        // completeFlag is sent as 0 for this list.
        RrsHttp rrsHttp = new RrsHttp("https://app.driver-logistics.example/liip/rest/secondary/order/getSecondaryOrderList").setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("completeFlag", 0F)
                .addParam("pageSize", pageSize).addParam("currPage", page)
                ;
        if (TextUtils.isEmpty(barCode)) {
            switch (flag) {
                // Condition 0 sends every search field empty, so the server returns the whole
                // unfinished list page by page.
                case 0:
                    rrsHttp.addParam("bstkd", "").addParam("tknum", "")
                            .addParam("peiche", "").addParam("checkCode", "")
                            .addParam("qxNo", "")
                            .addParam("barCode", "");
                    break;
                case 1:
                    rrsHttp.addParam("bstkd", "").addParam("tknum", "")
                            .addParam("peiche", etSearch.getText().toString()).addParam("checkCode", "")
                            .addParam("qxNo", "")
                            .addParam("barCode", "");
                    break;
                case 2:
                    rrsHttp.addParam("bstkd", "").addParam("tknum", etSearch.getText().toString())
                            .addParam("peiche", "").addParam("checkCode", "")
                            .addParam("qxNo", "")
                            .addParam("barCode", "");
                    break;

                case 3:
                    rrsHttp.addParam("bstkd", etSearch.getText().toString()).addParam("tknum", "")
                            .addParam("peiche", "").addParam("checkCode", "")
                            .addParam("qxNo", "")
                            .addParam("barCode", "");
                    break;
                case 4:
                    rrsHttp.addParam("bstkd", "").addParam("tknum", "")
                            .addParam("peiche", "").addParam("checkCode", etSearch.getText().toString())
                            .addParam("qxNo", "")
                            .addParam("barCode", "");
                    break;
                // Condition 5 puts the text in qxNo and sends "ALL" there when the box is empty,
                // so an empty search still filters on that field instead of returning everything.
                case 5:
                    rrsHttp.addParam("bstkd", "").addParam("tknum", "")
                            .addParam("peiche", "").addParam("checkCode", "")
                            .addParam("barCode", "");
                    if (etSearch.getText().length() == 0) {
                        rrsHttp.addParam("qxNo", "ALL");
                    } else {
                        rrsHttp.addParam("qxNo", etSearch.getText().toString());
                    }
                    break;
            }


        } else {
            // A scanned barcode overrides flag and the search text: every other field is sent
            // empty.
            rrsHttp.addParam("bstkd", "").addParam("tknum", "")
                    .addParam("peiche", "").addParam("checkCode", "")
                    .addParam("qxNo", "")
                    .addParam("barCode", barCode);
        }
        rrsHttp.body().perform(new NormalCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    // Rows are read from the "list" field of the success body; initList treats a
                    // missing list as empty.
                    List<OrderDetailsListModel> list = FastJsonUtil.toList(response.succeed(), "list", OrderDetailsListModel.class);
                    initList(list);
                    // Whichever animation started this request is finished, chosen by page exactly
                    // as onLoadMore and onRefresh set it.
                    if (page == 1)
                        layoutRefresh.finishRefresh();
                    else
                        layoutRefresh.finishLoadMore();
                } else {
                    // On failure the server's message is shown and the list is left unchanged.
                    ToastUtil.show(response.failed());
                    if (page == 1) {
                        if (layoutRefresh != null)
                            layoutRefresh.finishRefresh();
                    } else {
                        // Undoes the increment from onLoadMore so the next load-more requests the
                        // same page again. Example: a failed request for page 3 leaves page at 2.
                        page--;
                        if (layoutRefresh != null)
                            layoutRefresh.finishLoadMore();
                    }
                }
            }
        });
    }

    private void initList(List<OrderDetailsListModel> list) {
        // A null list is treated like an empty one, so both follow the paths below.
        if (list == null)
            list = new ArrayList<>();
        if (page == 1) {
            if (list.isEmpty()) {
                // An empty first page clears the rows and shows the empty layout; a new empty view
                // is inflated on each such load.
                mAdapter.setNewData(null);
                mAdapter.setEmptyView(LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null));
            } else {
                mAdapter.setNewData(list);
            }
        } else {
            // Later pages are appended; an empty later page adds nothing, and the next onLoadMore
            // check then stops because the count no longer reaches page times pageSize.
            mAdapter.addData(list);
        }
    }


    /**
     * 跳转到签收页面、提货页面、接车点页面
     */
    private void sign(int position) {
        // lxFlag "3" is the pick-up path. If gyDates is present and Utils.isBeforeDate reports
        // true for it, the driver is offered a rescheduled pick-up instead; otherwise the pick-up
        // dialog opens.
        if ("3".equals(mAdapter.getItem(position).getLxFlag())) {
            if (mAdapter.getItem(position).getGyDates() != null && Utils.isBeforeDate(mAdapter.getItem(position).getGyDates())) {
                showPickupWarning(position);
            } else {
                pickUpDialog(mAdapter.getItem(position).getHxMessage(), position);
            }
        } else {
            //判断当前时间是否在预计起点与应达日期之间
            if (isToday(mAdapter.getItem(position).getYdStartDates(), mAdapter.getItem(position).getGyDates())) {
                // Inside the window, lxFlag "7" opens the take-over screen with peiche and the
                // sender address, and any other value opens the sign dialog.
                if("7".equals(mAdapter.getItem(position).getLxFlag())) {
                    Intent intent = new Intent(getMActivity(), TakeOverActivity.class);
                    intent.putExtra("peiche", mAdapter.getItem(position).getPeiche());
                    intent.putExtra("addr", mAdapter.getItem(position).getFhrAdd());
                    startActivity(intent);
                } else {
                    signDialog(mAdapter.getItem(position).getHxMessage(), position);
                }
            } else {
                // Outside the window, or if a date failed to parse, the driver must confirm in
                // showWarningDialog before signing.
                showWarningDialog(position);
            }
        }
    }

    /**
     * 提货确认逻辑
     */
    private void pickUpDialog(String message, int position) {
        // The dialog is built first so the confirm handler below shows this same instance.
        final PickUpDialog mPickUpDialog = new PickUpDialog(getMActivity(), R.style.dialog, mAdapter.getItem(position));
        // With no hxMessage the pick-up dialog opens at once; otherwise the message is shown
        // first, and only its confirm button opens the dialog. The empty cancel text, null cancel
        // listener and final true leave confirm as the only way forward.
        if (TextUtils.isEmpty(message)) {
            mPickUpDialog.show();
        } else
            new XPopup.Builder(getMActivity())
                    .asConfirm("提示", message, "", "继续取件", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            mPickUpDialog.show();
                        }
                    }, null, true).show();


    }

    /**
     * 签收确认逻辑
     */
    private void signDialog(String message, int position) {
        // Same flow as pickUpDialog, but ends in SignDialog: an empty hxMessage opens it directly,
        // otherwise the message must be confirmed first.
        final SignDialog mSignDialog = new SignDialog(getMActivity(), R.style.dialog, mAdapter.getItem(position));
        if (TextUtils.isEmpty(message)) {
            mSignDialog.show();
        } else
            new XPopup.Builder(getMActivity())
                    .asConfirm("提示", message, "", "继续签收", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            mSignDialog.show();
                        }
                    }, null, true).show();


    }

    /**
     * 装车评价
     */
    private void saveEvalutation(String isLoadingFlag, int position) {
        // Posts the loading answer ("1" or "0") for the row's peiche. The position is kept so sign
        // can resume for the same row once the server accepts.
        new RrsHttp("https://app.driver-logistics.example/liip/rest/secondary/order/saveLoadingEvaluationInfo").setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("peiche", mAdapter.getItem(position).getPeiche())
                .addParam("isLoadingFlag", isLoadingFlag)
                .body().perform(new NormalCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    // Signing continues only when the body's flag is "1"; any other flag shows the
                    // server's message and stops, and a failed request shows the failure text.
                    if ("1".equals(FastJsonUtil.toString(response.succeed(), "flag"))) {
                        sign(position);
                    } else {

                        ToastUtil.show(FastJsonUtil.toString(response.succeed(), "message"));
                    }
                } else {
                    ToastUtil.show(response.failed());
                }
            }
        });
    }


    private void getAppBlacklist() {
        JSONObject postParam = new JSONObject();
        RequestQueue queue = VolleyUtil.getInstance(getMActivity());
        // Posts an empty JSON object and, when success is true, parses the result array into
        // IllegalLocationApp entries with Gson, then checks them against the installed packages; a
        // missing field ends in a logged JSONException with no check.
        JsonObjectRequest request = new JsonObjectRequest("https://app.driver-logistics.example/liip/rest/truck/meta/getAppBlacklist", postParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.i("获取非法应用列表", response.toString());
                        try {
                            if (response.getBoolean("success")) {
                                List<IllegalLocationApp> result = new ArrayList<>();
                                // The anonymous TypeToken subclass keeps the generic List element
                                // type so Gson builds IllegalLocationApp objects, not maps.
                                Type typeList = new TypeToken<List<IllegalLocationApp>>() {
                                }.getType();
                                result = new Gson().fromJson(response.getJSONArray("result").toString(), typeList);

                                checkLocationApp(result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.w("获取非法应用列表", error.toString());
            }
        });// 将请求加入队列

        // The request is queued only when Utils.isOnline reports a connection; otherwise a toast
        // is shown and nothing is sent.
        if (Utils.isOnline(getMActivity())) {
            queue.add(request);
        } else {
            Toast.makeText(getMActivity(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void checkLocationApp(List<IllegalLocationApp> illegalAppList) {
        // Installed package names are gathered with no flags; a null package list just gives an
        // empty name list.
        List<PackageInfo> packages = getMActivity().getPackageManager()
                .getInstalledPackages(0);
        List<String> packs = new ArrayList<String>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                packs.add(packages.get(i).packageName);
            }
        }
        String isUsedBlacklistApp = "";
        // Each installed name is compared with every entry's metaValue, and each match is added
        // with a trailing comma. Example: two matches a.b and c.d give "a.b,c.d,"; an entry listed
        // twice is added twice.
        for (int i = 0; i < packs.size(); i++) {
            for (int j = 0; j < illegalAppList.size(); j++) {
                if (illegalAppList.get(j).getMetaValue().equals(packs.get(i))) {
                    isUsedBlacklistApp = isUsedBlacklistApp + illegalAppList.get(j).getMetaValue() + ",";
                }
            }
        }
        // Any match reports the comma-joined names to the server and shows a long toast asking to
        // uninstall; no match does nothing.
        if (!isUsedBlacklistApp.equals("")) {
            //发现使用非法定位APP
            isUsedBlacklistApp(isUsedBlacklistApp);
            Toast.makeText(getMActivity(), "发现使用疑似虚拟定位类软件，请卸载以后再登录！", Toast.LENGTH_LONG).show();
        }
    }

    private void isUsedBlacklistApp(String blacklistApp) {
        JSONObject postParam = new JSONObject();
        try {
            // JSON body with the user token, account id and the comma-joined package names; a put
            // failure is only printed, and the request is still sent.
            postParam.put("token", SharedPreferencesUtils.getToken(getMActivity()));
            postParam.put("accountId", SharedPreferencesUtils.getUserId(getMActivity()));
            postParam.put("blacklistApp", blacklistApp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("向服务器返回使用的非法App信息参数", blacklistApp);
        RequestQueue queue = VolleyUtil.getInstance(getMActivity());
        JsonObjectRequest request = new JsonObjectRequest("https://app.driver-logistics.example/liip/rest/truck/meta/isUsedBlacklistApp", postParam, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("向服务器返回使用的非法App信息", response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.w("向服务器返回使用的非法App信息", error.toString());
            }
        });// 将请求加入队列
        // Queued only when online; the response and errors are only logged.
        if (Utils.isOnline(getMActivity())) {
            queue.add(request);
        } else {
            Toast.makeText(getMActivity().getApplicationContext(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提示是否在改约后取件
     */
    private void showPickupWarning(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getMActivity());
        // Shows the gyDates value and offers to reschedule: the positive button opens the pick-up
        // exception screen for the row, the negative button just closes.
        builder.setMessage("应取日期为：" + mAdapter.getItem(position).getGyDates() + "，是否改约到当前日期后继续取件？")
                .setCancelable(true).setTitle("提示")
                .setPositiveButton("改约后取件", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(getMActivity(), PickUpAbnormalActivity.class);
                        intent.putExtra("order", mAdapter.getItem(position));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("不取件", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 提示是否签收
     */
    private void showWarningDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getMActivity());
        // Both dates are expected in "date time" form. The message joins the date part of gyDates
        // with the time parts of both values. Example: start "D1 T1" and due "D2 T2" give "D2
        // T1-T2".
        String[] dateList = mAdapter.getItem(position).getYdStartDates().split(" ");
        String[] dateList1 = mAdapter.getItem(position).getGyDates().split(" ");
        String date1 = dateList1[0] + " " + dateList[1] + "-" + dateList1[1];
        builder.setMessage("应达日期为：" + date1 + "，是否继续签收？")
                .setCancelable(true).setTitle("提示")
                .setPositiveButton("继续签收", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // After confirmation the branch goes by orderType, not lxFlag as in sign:
                        // "4" or "8" opens the pick-up dialog, "14" opens the take-over screen,
                        // and anything else opens the sign dialog, each still honouring hxMessage.
                        if ("4".equals(mAdapter.getItem(position).getOrderType()) || "8".equals(mAdapter.getItem(position).getOrderType())) {
                            String message = mAdapter.getItem(position).getHxMessage();
                            pickUpDialog(message, position);
                        } else {
                            if ("14".equals(mAdapter.getItem(position).getOrderType())) {
                                Intent intent = new Intent(getMActivity(), TakeOverActivity.class);
                                intent.putExtra("peiche", mAdapter.getItem(position).getPeiche());
                                intent.putExtra("addr", mAdapter.getItem(position).getFhrAdd());
                                startActivity(intent);
                            } else {
                                String message = mAdapter.getItem(position).getHxMessage();

                                signDialog(message, position);
                            }
                        }
                    }
                })
                .setNegativeButton("不签收", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns true when either date is null or empty, true when now is strictly after sDate and
     * strictly before eDate, and false otherwise; a parse failure is printed and gives false, as
     * does now equal to either end.
     */
    public boolean isToday(String sDate, String eDate) {
        boolean isToday = false;
        // The pattern expects "yyyy-MM-dd HH:mm:ss"; a value without a time part makes parse throw
        // and the method returns false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (sDate == null || "".equals(sDate) || eDate == null || "".equals(eDate)) {
            isToday = true;
            return isToday;
        }

        try {
            Date startDate = sdf.parse(sDate);
            Date endDate = sdf.parse(eDate);
            Date today = new Date();
            Log.w("startDate", "" + startDate.getTime());
            Log.w("today", "" + today.getTime());
            Log.w("endDate", "" + endDate.getTime());
            if (startDate.getTime() < today.getTime() && today.getTime() < endDate.getTime()) {
                isToday = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isToday;
    }

    private void getPhoneNumber(String tknum) {

        PhoneInfoUtils phoneInfoUtils = new PhoneInfoUtils(getMActivity());
        String number = phoneInfoUtils.getNativePhoneNumber();
        String mPhoneNum;
        // The device's own number is sent without a "+86" prefix, so "+86" followed by the number
        // becomes just the number. Any other form, or no number, sends an empty phoneNum.
        if (number != null && number.startsWith("+86")) {
            mPhoneNum = number.substring(3, number.length());
        } else {
            mPhoneNum = "";
        }
        JSONObject postParam = new JSONObject();
        try {
            postParam.put("token", SharedPreferencesUtils.getToken(getMActivity()));
            // deviceUUId is filled from the stored IMEI and telNo from the stored phone number,
            // next to the number read from the device above.
            postParam.put("deviceUUId", SharedPreferencesUtils.getIMEI(getMActivity()));
            postParam.put("telNo", SharedPreferencesUtils.getPhoneNum(getMActivity()));
            postParam.put("phoneNum", mPhoneNum);
            postParam.put("bstkd", tknum);
            postParam.put("system", "Android");
            postParam.put("accountId", SharedPreferencesUtils.getUserId(getMActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("170小号", "bstkd=" + tknum);
        RequestQueue queue = VolleyUtil.getInstance(getMActivity());
        // Unlike the other requests, this URL is built by HttpUrl.getUrl from a relative path.
        JsonObjectRequest request = new JsonObjectRequest(HttpUrl.getUrl("/rest/secondary/order/getMilaVanPhoneNum"), postParam, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("170小号", response.toString());
                try {
                    if (response.getBoolean("success")) {
                        // With success true, a result flag of "0" shows the server's message in a
                        // one-button dialog, and any other flag dials the returned phoneNo. With
                        // success false, errorMessages is shown; a missing field is only printed.
                        if ("0".equals(response.getJSONObject("result").getString("flag"))) {
                            OneCommitDialog oneCommitDialog = new OneCommitDialog(getMActivity(), R.style.dialog, response.getJSONObject("result").getString("message"));
                            oneCommitDialog.show();

                            oneCommitDialog.setClicklistener(new OneCommitDialog.ClickListenerInterface() {

                                @Override
                                public void doConfirm() {
                                    oneCommitDialog.dismiss();
                                }
                            });
                        } else {
                            diallPhone(response.getJSONObject("result").getString("phoneNo"));
                        }
                    } else {
                        ToastUtil.show(response.getString("errorMessages"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("170小号", error.toString());
            }
        });// 将请求加入队列
        // Like the other Volley requests here, it is queued only when online and otherwise shows a
        // no-network toast.
        if (Utils.isOnline(getMActivity())) {
            queue.add(request);
        } else {
            ToastUtil.show("网络未连接，请连接网络！");
        }

    }

    private void diallPhone(String phoneNo) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        Intent callphoneIntent = new Intent(Intent.ACTION_DIAL);
        callphoneIntent.setData(Uri.parse("tel:" + phoneNo));
        startActivity(callphoneIntent);
    }

    private void reqSpeechPlatByApp(String tknum) {
        // Requests the voice notification for the tracking bill id, with the stored IMEI as
        // deviceUUId. The server message is always shown on success, and the refresh broadcast is
        // sent only when flag is "1".
        new RrsHttp("https://app.driver-logistics.example/liip/rest/secondary/order/reqSpeechPlatByApp").setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("deviceUUId", SharedPreferencesUtils.getIMEI(getMActivity()))
                .addParam("trackingBillId", tknum)
                .addParam("system", "Android")
                .body().perform(new NormalCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    ToastUtil.show(FastJsonUtil.toString(response.succeed(), "message"));
                    if ("1".equals(FastJsonUtil.toString(response.succeed(), "flag")))
                        getMActivity().sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                } else {
                    ToastUtil.show(response.failed());
                }
            }
        });
    }


    private void reqSMSAppointmentByApp(String trackingBillId, int dateFlag) {
        // Same request shape as the voice call plus dateFlag, which is the popup position plus
        // one. Example: position 0 sends "1" and position 1 sends "2".
        new RrsHttp("https://app.driver-logistics.example/liip/rest/secondary/order/reqSMSAppointmentByApp").setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("deviceUUId", SharedPreferencesUtils.getIMEI(getMActivity()))
                .addParam("trackingBillId", trackingBillId)
                .addParam("system", "Android")
                .addParam("dateFlag", String.valueOf(dateFlag + 1))
                .body().perform(new NormalCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    ToastUtil.show(FastJsonUtil.toString(response.succeed(), "message"));
                    // A flag of "1" sends the refresh broadcast action, the same one the voice
                    // request uses.
                    if ("1".equals(FastJsonUtil.toString(response.succeed(), "flag")))
                        getMActivity().sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                } else {
                    ToastUtil.show(response.failed());
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        // The layout must contain every id bound by the BindView fields above.
        return R.layout.fragment_order_center;
    }
}
