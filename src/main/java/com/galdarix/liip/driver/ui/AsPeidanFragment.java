/*
 * Lists the account's dispatch schedules in an expandable list, lets the driver select rows, and
 * then either hands the selected dispatch bill ids to DriverListActivity or binds a scanned
 * equipment code to one selected bill. getScheduleListByAcctountId posts the search text, account
 * id and token with Volley. On success it rebuilds the adapter and expands every group. The
 * adapter is given mHandler, and a what-0 message on it recounts the selection into count, volums
 * and billId, which the assign, scan and bind paths all read. After a successful bind, refreshList
 * reloads the list and clears those totals.
 */
package com.galdarix.liip.driver.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.AsPeicheAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.DispatchBill;
import com.galdarix.liip.driver.model.Schedule;
import com.galdarix.liip.driver.parse.Json2Schedule;
import com.galdarix.liip.driver.view.EditDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class AsPeidanFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private ExpandableListView listView;
    private List<Schedule> schedules;
    private AsPeicheAdapter adapter;
    private ProgressDialog mProgressDialog;
    private TextView sel_count_tv;
    private Button fenpei_btn;
    private EditText search_et;
    private Button search_btn;
    /**
     * Number of checked rows, recomputed by mHandler; the assign button needs it above zero and
     * the scan dialog needs it to be exactly one.
     */
    private int count = 0;
    private Context mContext;
    /**
     * Sum of the checked rows' peiche sizes, which is the value shown in sel_count_tv.
     */
    private Double volums = 0.0;
    /**
     * A new one is created by each showScanDialog call, and onActivityResult writes the scanned
     * code into it, so it stays null until that dialog has been shown once.
     */
    private EditDialog editDialog;
    /**
     * Dispatch bill id of the last checked row found by mHandler; when count is 1 this is the only
     * checked row, and bindMobile sends it.
     */
    String billId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for dialogs, toasts, preferences and the Volley queue, so those
        // calls need the fragment to be attached first.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_as_peiche, container, false);
        listView = (ExpandableListView) rootView.findViewById(R.id.yundanfenfa_list);
        sel_count_tv = (TextView) rootView.findViewById(R.id.xuanzhong_count_text);
        fenpei_btn = (Button) rootView.findViewById(R.id.fenpei_btn);
        search_et = (EditText) rootView.findViewById(R.id.fenfa_search_edit);
        search_btn = (Button) rootView.findViewById(R.id.fenfa_search_btn);

        fenpei_btn.setOnClickListener(this);
        listView.setGroupIndicator(null);
        search_btn.setOnClickListener(this);

        // One progress dialog is shared by both requests; it is not cancelable, so it stays up
        // until a listener or the offline branch cancels it.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until the host activity exists, which means the views from
        // onCreateView are already bound.
        getScheduleListByAcctountId();
    }

    /**
     * Reloads the list and resets the selection totals; the host activity's receiver calls it, and
     * so does a successful bind.
     */
    public void refreshList() {
        getScheduleListByAcctountId();
        sel_count_tv.setText("0");
        count = 0;
        volums = 0.0;
    }

    //获取配单转派列表
    private void getScheduleListByAcctountId() {
        // The request body holds the search text as the peiche filter, a fixed state, and the
        // account id and token read from SharedPreferencesUtils.
        JSONObject json = new JSONObject();

        try {
            json.put("peiche", search_et.getText().toString());
            json.put("state", "zhuanbao");
            json.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            json.put("token", SharedPreferencesUtils.getToken(mContext));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        // token 不写入日志
        Object token = json.remove("token");
        LogUtils.d("配单转派列表", json.toString());
        try {
            // The token has to be put back after logging because this same object is sent as the
            // request body.
            json.put("token", token);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestQueue queue = VolleyUtil.getInstance(mContext);

        // Volley posts json and delivers the result to one of the two listeners below on the main
        // thread.
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/getScheduleListForDispatchOnlyByAcctId", json,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.i("运单排成与转包查询", response.toString());
                        // The dialog is cancelled before parsing so that a JSON error cannot leave
                        // it up; when success is false, the old list and adapter stay as they
                        // were.
                        mProgressDialog.cancel();
                        try {
                            if (response.getBoolean("success")) {
                                schedules = Json2Schedule.json2Schedules(response);
                                // Each load replaces the adapter with a new one, and mHandler is
                                // passed in so the adapter can post to it.
                                adapter = new AsPeicheAdapter(mContext, schedules, mHandler);
                                listView.setAdapter(adapter);

                                // 展开列表
                                setExpand();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("运单排成与转包查询", error.toString());
                mProgressDialog.cancel();

            }
        });

        if (Utils.isOnline(mContext)) {
            // Uses a 20 000 ms timeout with one retry, and the retry's timeout grows by Volley's
            // default backoff multiplier.
            jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsonObjRequest);
            // The dialog is shown only when the request is really queued, so one of the two
            // listeners always cancels it. The instanceof test holds for this non-null field, so
            // the VdsAgent branch is the one that runs, as with the other dialogs and toasts here.
            if (!(mProgressDialog instanceof ProgressDialog)) {
                mProgressDialog.show();
            } else {
                VdsAgent.showDialog((ProgressDialog) mProgressDialog);
            }
        } else {
            // When offline, nothing is queued and only the toast appears.
            Toast toast = Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        }
    }

    private void setExpand() {

        // Expands groups 0 through groupCount-1; with 3 groups, groups 0, 1 and 2 are opened.
        int groupCount = adapter.getGroupCount();

        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.fenpei_btn:
                // count comes from the last what-0 message; at 0, only the toast asking for at
                // least one order is shown.
                if (count > 0) {
                    Intent intent = new Intent(mContext, DriverListActivity.class);
                    ArrayList<DispatchBill> list = new ArrayList<DispatchBill>();
                    // Position i in adapter.mChecked is read as position i in schedules, so both
                    // lists must keep the same length and order. Each checked row adds one
                    // DispatchBill that carries only its id.
                    for (int i = 0; i < adapter.mChecked.size(); i++) {
                        if (adapter.mChecked.get(i))
                        {
                            DispatchBill dispatchBill = new DispatchBill();
                            dispatchBill.setDispatchBillId(schedules.get(i).getDispatchBillId());
                            list.add(dispatchBill);
                        }
                    }
                    // The id list and flag 0 are the extras DriverListActivity receives.
                    intent.putExtra("dispatchBill", list);
                    intent.putExtra("flag", 0);
                    startActivity(intent);
                } else {
                    Toast toast = Toast.makeText(mContext, "请至少选择一条订单", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }
                }
                break;
            case R.id.fenfa_search_btn:
                // Search reuses the list request, which reads the current text of search_et.
                getScheduleListByAcctountId();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 matches the request code used in goScan; any other request code or result code is
        // ignored.
        if (requestCode == 1000 && resultCode == ScanActivity.RESULT_SCAN) {
            Bundle bundle = data.getExtras();
            String code = bundle.getString("barCode");
            // An empty barcode leaves the dialog's text as it was.
            if (!code.equals("")) {
                editDialog.setText(code);
            }

        }
    }

    //扫描操作
    public void showScanDialog() {
        // Binding needs exactly one selected bill because billId holds only the last checked one;
        // with 0, or 2 or more, selected, only the toast is shown.
        if (count != 1) {
            Toast toast = Toast.makeText(mContext, "只能选择一条配车单", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
            return;
        }
        // A fresh dialog is built on every call, and the listener set below is attached after the
        // dialog is shown.
        editDialog = new EditDialog(mContext, R.style.dialog);
        if (!(editDialog instanceof android.app.Dialog)) {
            editDialog.show();
        } else {
            VdsAgent.showDialog((android.app.Dialog) editDialog);
        }
        editDialog.setClicklistener(new EditDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Confirm binds whatever code the dialog holds, whether it was typed or filled in
                // from a scan.
                bindMobile(editDialog.code);
            }

            @Override
            public void goScan() {
                Intent intent = new Intent();
                intent.setClass(mContext, ScanActivity.class);
                // The scan result comes back through onActivityResult with request code 1000.
                startActivityForResult(intent, 1000);
            }
        });
    }

    /**
     * 绑定移动设备
     *
     * @param code 扫描的编码
     */
    private void bindMobile(String code) {
        // billId is the single selection recorded by mHandler; trackingBills is sent empty, and
        // gplx and gpWay have fixed values.
        JSONObject params = new JSONObject();
        try {
            params.put("token", SharedPreferencesUtils.getToken(mContext));
            params.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            params.put("equipmentNum", code);
            params.put("gplx", 2);


            params.put("dispatchBillId", billId);

            params.put("trackingBills", "");
            params.put("gpWay", "APP");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 显示进度条
        if (!(mProgressDialog instanceof android.app.Dialog)) {
            // Unlike the list request, here the dialog is shown before the online check, so the
            // offline branch below has to cancel it again.
            mProgressDialog.show();
        } else {
            VdsAgent.showDialog((android.app.Dialog) mProgressDialog);
        }

        RequestQueue queue = VolleyUtil.getInstance(mContext);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/bindingEquipmentForPC",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.i("绑定移动设备", response.toString());

                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.cancel();
                        }
                        try {
                            // There are two failure levels: success false shows errorMessages, and
                            // success true with result.flag "0" shows result.message. Any other
                            // flag counts as bound and reloads the list.
                            if (response.getBoolean("success")) {
                                JSONObject result = response.getJSONObject("result");
                                String flag = result.getString("flag");
                                if ("0".equals(flag)) {
                                    showErrorDialog(result.getString("message"));
                                } else {
                                    Toast toast = Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT);
                                    if (!(toast instanceof Toast)) {
                                        toast.show();
                                    } else {
                                        VdsAgent.showToast((Toast) toast);
                                    }
                                    refreshList();
                                }
                            } else {
                                String errorMessage = response.getString("errorMessages");
                                showErrorDialog(errorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                // A timeout is recognised by the error's string form containing the Volley class
                // name TimeoutError; every other error gets the generic server-failure toast.
                if (error.toString().contains("TimeoutError")) {
                    Toast toast = Toast.makeText(mContext, "连接超时，请重新尝试", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }
                } else {
                    Toast toast = Toast.makeText(mContext, "连接服务器失败，请重试", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }
                }

            }
        });

        // Uses a 60 000 ms timeout with one retry; the policy is set before the online check but
        // only matters once the request is queued.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (Utils.isOnline(mContext)) {
            queue.add(jsonObjectRequest);
        } else {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
            Toast toast = Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }

        }
    }

    private void showErrorDialog(String message) {
        // A plain alert with a title, the server's message and one button that only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示").setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        if (!(alertDialog instanceof AlertDialog)) {
            alertDialog.show();
        } else {
            VdsAgent.showDialog((AlertDialog) alertDialog);
        }

    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // what 0 rebuilds the totals from scratch, resetting count and volums and making one
            // full pass over adapter.mChecked; other what values are ignored.
            if (msg.what == 0) {
                count = 0;
                volums = 0.0;
                for (int i = 0; i < adapter.mChecked.size(); i++) {
                    if (adapter.mChecked.get(i)) {
                        billId = schedules.get(i).getDispatchBillId();
                        count++;
                        // Sizes that are null, empty or the text "null" add nothing; any other
                        // text must parse as a double, or parseDouble throws
                        // NumberFormatException.
                        if (schedules.get(i).getPeicheSize() != null && !schedules.get(i).getPeicheSize().equals("") && !schedules.get(i).getPeicheSize().equals("null")) {
                            volums += Double.parseDouble(schedules.get(i).getPeicheSize());
                        }
                    }
                }

                // Always two decimals: checked sizes 1.5 and 2.25 sum to 3.75, shown as "3.75",
                // and no sizes show "0.00".
                DecimalFormat df = new DecimalFormat("######0.00");
                sel_count_tv.setText(df.format(volums));
            }

            super.handleMessage(msg);
        }
    };

    /**
     * This and the callbacks below pass each lifecycle or visibility change on to VdsAgent after
     * the superclass call.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
