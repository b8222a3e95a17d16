/*
 * Shows the driver's unfinished orders (sent as completeFlag 0) in a pull-to-refresh list, loaded
 * page by page from a JSON REST endpoint and optionally filtered by one of four fields chosen in a
 * popup. Pulling down or searching reloads page 1 and replaces the rows; pulling up appends the
 * next page. Rows the user checks are tracked by the adapter's mChecked, whose positions line up
 * with orderDetailsListModels, and they feed both the hand-off to DriverListActivity and
 * bindMobile. bindMobile sends the checked tracking bill ids along with a device number that is
 * typed or scanned into an EditDialog. selCount, recounted by mHandler, gates both actions.
 */
package com.galdarix.liip.driver.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.AsBstkdListAdapter;
import com.galdarix.liip.driver.adapter.SearchPopAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.DispatchBill;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.model.OrderNewListModel;
import com.galdarix.liip.driver.parse.Gson2Json;
import com.galdarix.liip.driver.view.EditDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未完成订单
 */

public class AsBstkdFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Set in onAttach, before onCreateView runs, and used for every dialog, toast, preference read
     * and Volley queue in this fragment.
     */
    private Context mContext;
    private View rootView;
    private Button type_btn, search_btn;
    private EditText search_edit;
    private ListView listView;
    private ProgressDialog mProgressDialog;

    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Shared by reference with the adapter, so clearing or appending here is what the list shows
     * after notifyDataSetChanged; positions here must match adapter.mChecked positions, since the
     * selection loops read both with the same index.
     */
    private List<OrderDetailsListModel> orderDetailsListModels = new ArrayList<OrderDetailsListModel>();
    private AsBstkdListAdapter adapter;

    /**
     * Holds the row position picked in the condition popup; getOrderList uses it to decide which
     * request key carries the search text.
     */
    private int flag = 0;//0:全部，1：配车，2：运单号，3：提单号，4：验证码
    /**
     * 1-based page sent as currPage; pull-up increments it before the request, and the error and
     * offline paths step it back so a failed page is asked for again.
     */
    private int currentPage = 1;//默认第一页
    private static final int PAGESIZE = 20;//每页显示数目
    private SearchPopAdapter searchAdapter;

    /**
     * List size after the last successful load, which is where the next appended page starts;
     * reset to 0 whenever page 1 arrives.
     */
    private int index;//listview的位置
    /**
     * Recomputed by mHandler from adapter.mChecked; showScanDialog and the fenpei_btn branch
     * refuse to act while it is 0.
     */
    private int selCount = 0; //选中订单数量
    private TextView sel_count_tv;
    private Button fenpei_btn;//绑定安维
    /**
     * Created only in showScanDialog; onActivityResult writes a scanned code into it, so a scan
     * result assumes the dialog was opened first.
     */
    private EditDialog editDialog;


    /**
     * Order matters: the popup position becomes flag, so index 0 to 4 must match cases 0 to 4 in
     * getOrderList.
     */
    private String[] conditions = {"全部", "配单号", "运单号", "提单号", "验证码"};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_as_bstkd, container, false);
        type_btn = (Button) rootView.findViewById(R.id.order_center_type_btn);
        search_btn = (Button) rootView.findViewById(R.id.order_center_search_btn);
        search_edit = (EditText) rootView.findViewById(R.id.order_center_search_edit);
        mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.as_bstkd_list);
        sel_count_tv = (TextView) rootView.findViewById(R.id.xuanzhong_count_text);
        fenpei_btn = (Button) rootView.findViewById(R.id.fenpei_btn);


        listView = mPullToRefreshListView.getRefreshableView();
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh through the listener registered next.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);


        type_btn.setOnClickListener(this);
        search_btn.setOnClickListener(this);
        fenpei_btn.setOnClickListener(this);


        // Not cancelable, so only code can close it; only search and bindMobile show it, and every
        // response, error and offline path cancels it when it is showing.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreateView because listView is assigned there; the adapter
        // also receives mHandler.
        adapter = new AsBstkdListAdapter(mContext, orderDetailsListModels, mHandler);
        listView.setAdapter(adapter);
        // A restored fragment only redraws the existing list; only a fresh start issues the first
        // network request.
        if (savedInstanceState != null) {
            adapter.notifyDataSetChanged();
        } else {
            getOrderList();
        }
    }


    /**
     * Public reset used after a successful binding: reloads page 1 and shows a zero selection
     * count before any response arrives.
     */
    public void refreshList() {
        currentPage = 1;
        getOrderList();
        sel_count_tv.setText("0");
        selCount = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_center_type_btn://类型
                showConditionPop(v);
                break;
            case R.id.order_center_search_btn://搜索
                // Only the search path shows the blocking dialog; pull refreshes rely on the
                // list's own indicator.
                mProgressDialog.show();
                currentPage = 1;
                getOrderList();
                break;

            case R.id.fenpei_btn: //绑定安维
                if (selCount > 0) {
                    Intent intent = new Intent(mContext, DriverListActivity.class);
                    List<DispatchBill> list = new ArrayList<>();

                    // Collects one DispatchBill per checked row by walking mChecked positions and
                    // reading the same position from orderDetailsListModels.
                    for (int i = 0; i < adapter.mChecked.size(); i++) {
                        if (adapter.mChecked.get(i)) {
                            DispatchBill d = new DispatchBill();

                            // The tracking bill id is stored as the dispatch bill id; the + ""
                            // turns both numbers into strings.
                            d.setDispatchBillId(orderDetailsListModels.get(i).getTrackingBillId() + "");
                            d.setVehicleId(orderDetailsListModels.get(i).getVehicleId() + "");
                            list.add(d);
                        }
                    }
                    // The cast is needed because List is not Serializable, so only the ArrayList
                    // type matches the putExtra(String, Serializable) overload.
                    intent.putExtra("dispatchBill", (ArrayList) list);
                    intent.putExtra("flag", 1);

                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "请至少选择一条订单", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Inflates a new popup on each tap; choosing a row only stores the condition, and the search
     * runs later through the search button or a pull.
     */
    private void showConditionPop(View v) {

        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.condition_pop, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ListView list = (ListView) view.findViewById(R.id.condition_pop_list);
        searchAdapter = new SearchPopAdapter(mContext, conditions);
        list.setAdapter(searchAdapter);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup; colour 0
        // keeps it transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        popupWindow.setAnimationStyle(R.style.AnimationPreview);//设置动画

        popupWindow.showAsDropDown(v);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Changing the condition does not clear the search text or reload; the next
                // getOrderList picks up the new flag.
                flag = position;
                type_btn.setText(conditions[position]);
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        getOrderList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request; if the request fails or the device is offline,
        // getOrderList decrements it again.
        currentPage++;
        getOrderList();
    }

    /**
     * 查询未完成订单列表
     */
    private void getOrderList() {
        // Common paging and identity fields go first; the switch below then fills the four filter
        // keys.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SharedPreferencesUtils.getToken(mContext));
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            jsonObject.put("completeFlag", 0);
            jsonObject.put("pageSize", PAGESIZE);
            jsonObject.put("currPage", currentPage);
            // Each case sends the search text in exactly one of the four keys and empty strings in
            // the rest; flag 0 ignores the text and sends all four empty.
            switch (flag) {
                case 0://全部
                    jsonObject.put("bstkd", "");
                    jsonObject.put("tknum", "");
                    jsonObject.put("peiche", "");
                    jsonObject.put("checkCode", "");
                    break;
                case 1://配车号
                    jsonObject.put("bstkd", "");
                    jsonObject.put("tknum", "");
                    jsonObject.put("peiche", search_edit.getText().toString());
                    jsonObject.put("checkCode", "");
                    break;
                case 2://运单号
                    jsonObject.put("bstkd", "");
                    jsonObject.put("tknum", search_edit.getText().toString());
                    jsonObject.put("peiche", "");
                    jsonObject.put("checkCode", "");
                    break;
                case 3://提单号
                    jsonObject.put("bstkd", search_edit.getText().toString());
                    jsonObject.put("tknum", "");
                    jsonObject.put("peiche", "");
                    jsonObject.put("checkCode", "");
                    break;
                case 4://验证码
                    jsonObject.put("bstkd", "");
                    jsonObject.put("tknum", "");
                    jsonObject.put("peiche", "");
                    jsonObject.put("checkCode", search_edit.getText().toString());
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // 日志中不输出token
        JSONObject logParams = new JSONObject();
        try {
            // Copies through a string round trip so that removing token below does not touch
            // jsonObject, which is still sent with the request.
            logParams = new JSONObject(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logParams.remove("token");
        LogUtils.d("未完成订单列表参数", logParams.toString());

        RequestQueue queue = VolleyUtil.getInstance(mContext);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.example/liip/rest/secondary/order/getSecondaryOrderList", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("未完成订单列表", response.toString());
                if (mProgressDialog.isShowing())
                    mProgressDialog.cancel();
                mPullToRefreshListView.onRefreshComplete();
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        // Page 1 replaces the list, so the old rows are cleared and index restarts
                        // at 0 before the new rows are appended.
                        if (currentPage == 1) {
                            orderDetailsListModels.clear();
                            index = 0;
                        }

                        OrderNewListModel orderNewListModel = Gson2Json.getBean(response.getJSONObject("result").toString(), OrderNewListModel.class);
                        List<OrderDetailsListModel> tempList = new ArrayList<>();
                        tempList = orderNewListModel.getList();
                        // An empty page after the first shows a toast and returns, leaving rows,
                        // adapter state and index as they were.
                        if (tempList.size() == 0 && currentPage > 1) {
                            Toast.makeText(mContext, "亲，已经全部加载了", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        for (int i = 0; i < tempList.size(); i++) {
                            orderDetailsListModels.add(tempList.get(i));
                        }

                        // Page 1 re-initialises the adapter and sends message 0 so mHandler
                        // recounts the selection; later pages call nextInit with the old size,
                        // which is where the new rows begin.
                        if (currentPage == 1) {
                            adapter.init();
                            mHandler.sendEmptyMessage(0);
                        } else {
                            adapter.nextInit(index);
                        }

                        adapter.notifyDataSetChanged();
                        // Scrolls to the first new row before index moves on: page 1 with 20 rows
                        // selects 0 and sets index to 20; page 2 with 20 more calls nextInit(20),
                        // selects 20, then sets index to 40.
                        listView.setSelection(index);
                        index = orderDetailsListModels.size();
                    } else {
                        Toast.makeText(mContext, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPullToRefreshListView.onRefreshComplete();
                // Undoes the pull-up increment, e.g. a failed page 3 leaves currentPage at 2 so
                // the next pull-up requests 3 again; page 1 is never lowered.
                if (currentPage > 1)
                    currentPage--;
                LogUtils.e("司机为完成订单列表", error.toString());
                if (mProgressDialog.isShowing())
                    mProgressDialog.cancel();
                // Volley's timeout error includes its class name, TimeoutError, in toString, which
                // is how a timeout is told apart from other failures.
                if (error.toString().contains("TimeoutError")) {
                    Toast.makeText(mContext,
                            "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext,
                            "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Checks connectivity before queueing; the offline branch repeats the error path's cleanup
        // so the refresh indicator, dialog and page number are all reset.
        if (Utils.isOnline(mContext)) {
            queue.add(jsonObjectRequest);
        } else {
            if (mProgressDialog.isShowing())
                mProgressDialog.cancel();
            mPullToRefreshListView.onRefreshComplete();
            if (currentPage > 1)
                currentPage--;
            Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Message 0 recounts checked positions in adapter.mChecked into selCount and shows the number;
     * getOrderList sends it after page 1 loads, and the adapter holds the same handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    selCount = 0;
                    for (int i = 0; i < adapter.mChecked.size(); i++) {
                        //循环判断所有的listView的Item是否被选择
                        if (adapter.mChecked.get(i))
                            selCount++;
                    }
                    sel_count_tv.setText(selCount + "");
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1000 is the request code used by goScan; the code comes back in the barCode extra, and
        // an empty result leaves the dialog text unchanged.
        if (requestCode == 1000 && resultCode == ScanActivity.RESULT_SCAN) {
            Bundle bundle = data.getExtras();
            String mobilePhone = bundle.getString("barCode");
            if (!mobilePhone.equals("")) {
                editDialog.setText(mobilePhone);
            }
        }
    }


    /**
     * 绑定安维
     */
    public void showScanDialog() {
        // Binding needs at least one checked row; bindMobile relies on this check when it builds
        // its id list.
        if (selCount == 0) {
            Toast.makeText(mContext, "请选择一条运单", Toast.LENGTH_SHORT).show();
            return;
        }
        editDialog = new EditDialog(mContext, R.style.dialog);
        editDialog.show();
        // Confirm sends the dialog's code to bindMobile; scan starts ScanActivity with request
        // 1000, and its result comes back through onActivityResult into this same dialog.
        editDialog.setClicklistener(new EditDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                //确定绑定手机
                bindMobile(editDialog.code);
            }

            @Override
            public void goScan() {
                Intent intent = new Intent();
                intent.setClass(mContext, ScanActivity.class);
                startActivityForResult(intent, 1000);
            }
        });


    }

    //绑定手机
    private void bindMobile(String code) {
        String bstkds = "";
        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < adapter.mChecked.size(); i++) {
                //循环判断所有的listView的Item是否被选择
                if (adapter.mChecked.get(i)) {
                    // Builds a comma-joined id list, e.g. checked rows with ids 11 and 12 give
                    // "11,12," before the trailing comma is cut.
                    bstkds += orderDetailsListModels.get(i).getTrackingBillId() + ",";
                }
            }
            // Drops the final comma, turning "11,12," into "11,12"; this needs at least one
            // checked row, which showScanDialog ensures through selCount.
            bstkds = bstkds.substring(0, bstkds.length() - 1);


            jsonObject.put("token", SharedPreferencesUtils.getToken(mContext));
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            jsonObject.put("equipmentNum", code);
            jsonObject.put("gplx", 1);
            jsonObject.put("dispatchBillId", "");
            jsonObject.put("trackingBills", bstkds);
            jsonObject.put("gpWay", "APP");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown before the connectivity check, so the offline branch below must cancel it.
        mProgressDialog.show();

        RequestQueue queue = VolleyUtil.getInstance(mContext);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.example/liip/rest/secondary/order/bindingEquipmentForPC", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("绑定移动设备", response.toString());
                if (mProgressDialog.isShowing())
                    mProgressDialog.cancel();
                mPullToRefreshListView.onRefreshComplete();
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        JSONObject result = response.getJSONObject("result");
                        // A successful call can still carry flag "0" with a message, which is
                        // shown as a dialog; any other flag counts as bound and reloads page 1
                        // through refreshList.
                        if ("0".equals(result.getString("flag"))) {
                            showErrorDialog(result.getString("message"));
                        } else {
                            Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT).show();
                            refreshList();
                        }

                    } else {
                        showErrorDialog(response.getString("errorMessages"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure leaves the list and selection untouched, so the user can retry with the
                // same checked rows.
                if (mProgressDialog.isShowing())
                    mProgressDialog.cancel();
                if (error.toString().contains("TimeoutError")) {
                    Toast.makeText(mContext, "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //设置超时时间和重试次数
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1.0f));
        // Queued only when online; otherwise the dialog opened above is closed and a toast
        // explains why.
        if (Utils.isOnline(mContext))
            queue.add(jsonObjectRequest);
        else {
            if (mProgressDialog.isShowing())
                mProgressDialog.cancel();
            Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Simple one-button alert used for both server-side failure forms in bindMobile: a false
     * success or a result flag of "0".
     */
    private void showErrorDialog(String errorMessages) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示").setMessage(errorMessages)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();

    }
}
