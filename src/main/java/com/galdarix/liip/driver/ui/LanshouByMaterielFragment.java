/*
 * Shows the driver's unfinished pickup list grouped by material, filters it by a typed material
 * number or a scanned barcode, and sends pickup submissions to a backend through Volley.
 * onCreateView wires up the pull-to-refresh list, the search box and the buttons. Each refresh
 * posts the search text, the scanned code and the account data, then loads the parsed rows into
 * the adapter. Tapping a row opens a detail screen whose result writes a count and tracking ids
 * back into the row list; a scan returns a barcode that starts a new refresh. Submissions pass
 * through a confirmation dialog keyed by an LSFlag value and then one of two save requests, which
 * close the progress dialog on reply and refresh the list when the server result is "1".
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.LanshouUnfinishedByMaterielAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.ReceiveGoodsListModel;
import com.galdarix.liip.driver.view.LanShouDialog;
import com.galdarix.liip.driver.view.LanshouYichangDialog;
import com.galdarix.liip.driver.view.RefreshHeader;
import com.galdarix.liip.driver.widget.AdvanceDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 揽收
 */
@Instrumented
public class LanshouByMaterielFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener, OnRefreshListener, OnItemClickListener {
    /**
     * Host context captured in onAttach. onCreateView and every request read it, and the fragment
     * lifecycle runs onAttach before onCreateView, so it is set before the view is built.
     */
    private Context mContext;
    private LRecyclerView recycler;
    private LinearLayoutManager linearLayoutManager;
    private EditText search_edit;
    private Button one_key_lanshou_btn;
    private Button qrcode_btn;
    private View rootView;
    private LanshouUnfinishedByMaterielAdapter mLanshouByMaterielAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Row data given to the adapter at construction. The row click handler, the result handler,
     * the confirmation dialog and the multi-select save all index into or scan this list, so
     * adapter positions are expected to match it.
     */
    private List<ReceiveGoodsListModel> receiveGoodsListModels = new ArrayList<>();
    /**
     * Barcode from the scan screen, sent as num69 with the next list request. A typed search
     * clears it, while a scan leaves the typed material text in place, so both filters go out
     * together.
     */
    private String num69 = "";//扫码得到的条码
    /**
     * Expected piece count from the latest list response; only the normal pickup confirmation
     * message uses it.
     */
    private int goodsCount = 0;
    /**
     * Non-cancelable dialog shown while a save request is in flight; the success and error
     * callbacks of both save methods cancel it.
     */
    private ProgressDialog mProgressDialog;//加载对话框

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // onActivityCreated runs after onCreateView, so recycler already exists here, and the
        // forced refresh makes the first load go through onRefresh.
        super.onActivityCreated(savedInstanceState);
        //网络是否连接
        if (Utils.isOnline(mContext) == true) {
            recycler.forceToRefresh();
        } else {

            Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up from the inflated root and kept in fields because the listeners
        // and request callbacks use them later, outside this method.
        rootView = inflater.inflate(R.layout.fragment_lanshou_unfinished_by_materiel, container, false);
        recycler = (LRecyclerView) rootView.findViewById(R.id.lanshou_unfinished_by_materiel_recycler);
        search_edit = (EditText) rootView.findViewById(R.id.search_edit);
        one_key_lanshou_btn = (Button) rootView.findViewById(R.id.one_key_lanshou_btn);
        qrcode_btn = (Button) rootView.findViewById(R.id.qrcode_btn);
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setRefreshHeader(new RefreshHeader(getActivity()));
        recycler.addItemDecoration(new AdvanceDecoration(mContext, 1, R.mipmap.fgx));
        // The adapter receives receiveGoodsListModels, and the LRecyclerViewAdapter wraps it so
        // that the refresh header and the item click listener can be attached.
        mLanshouByMaterielAdapter = new LanshouUnfinishedByMaterielAdapter(mContext, receiveGoodsListModels);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mLanshouByMaterielAdapter);
        recycler.setAdapter(mLRecyclerViewAdapter);
        //设置头部加载样式
        recycler.setRefreshProgressStyle(23);
        recycler.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recycler.setLoadingMoreProgressStyle(22);
        recycler.setHeaderViewColor(R.color.rrs_color, R.color.deep_font_color, android.R.color.white);
        //禁止上拉加载
        recycler.setLoadMoreEnabled(false);
        // Listeners are registered after the adapters and styles are in place; this fragment
        // itself implements all four listener interfaces it registers.
        search_edit.setOnEditorActionListener(this);

        recycler.setOnRefreshListener(this);
        one_key_lanshou_btn.setOnClickListener(this);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        qrcode_btn.setOnClickListener(this);
        // Created once per view and reused by both save methods. setCancelable(false) keeps the
        // back key from dismissing it, so it stays up until a callback cancels it.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(false);//设置进度条不可以按返回键取消
        return rootView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent receives every click before the switch dispatches on the view id.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            case R.id.one_key_lanshou_btn:

                // Flag 3 is the one-key path: the confirmation opens with no matching case in the
                // message switch, and confirming calls saveReceiveGoodsInfo.
                showLanshouDialog(3);
                break;
            case R.id.qrcode_btn:
                Intent intent = new Intent(mContext, ScanActivity.class);
                // Request code 2 routes the scanner's reply to the barcode branch of
                // onActivityResult.
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; returning false for other actions leaves
        // them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Clearing the scanned code makes the refresh filter by the typed material number
            // alone.
            num69 = "";
            recycler.forceToRefresh();
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getView() is non-null here because the edit text only exists inside the created
            // view.
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {


        // When offline, the refresh is ended at once and a toast is shown, so the header does not
        // keep spinning with no request behind it.
        if (Utils.isOnline(mContext)) {
            getReceiveGoodsMaterialList();
        } else {
            recycler.refreshComplete(0x00000000);
            mLRecyclerViewAdapter.notifyDataSetChanged();
            Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 日志用的请求参数，去掉token
     */
    private static String withoutToken(JSONObject jsonObject) {
        try {
            // Copying through the string form leaves the caller's object intact when the token is
            // removed. On a parse failure, the log gets an empty string instead of the body that
            // holds the token.
            JSONObject copy = new JSONObject(jsonObject.toString());
            copy.remove("token");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 物料展示列表
     */
    private void getReceiveGoodsMaterialList() {
        String url = "https://app.driver-service.example/liip/rest/secondary/order/getReceiveGoodsMaterialList";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SharedPreferencesUtils.getToken(mContext));
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            // completeFlag 0 asks for unfinished rows. matnr is the current search text and num69
            // is the last scanned code, so both filters travel in one request.
            jsonObject.put("completeFlag", 0);//未完成
            jsonObject.put("matnr", search_edit.getText().toString());
            jsonObject.put("num69", num69);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the logged copy drops the token; the request itself still carries it.
        LogUtils.d("物料展示列表参数", withoutToken(jsonObject));
        RequestQueue requestQueue = VolleyUtil.getInstance(mContext);
        // With a non-null body, this Volley constructor sends a POST. Both callbacks arrive on the
        // main thread, so they can touch views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("物料展示列表", response.toString());


                try {
                    // goodsCount and resultList both sit under result. A missing key throws and is
                    // caught below, and the adapter is then left unchanged.
                    goodsCount = response.getJSONObject("result").getInt("goodsCount");
                    // The anonymous TypeToken subclass keeps the generic type
                    // List<ReceiveGoodsListModel>, so Gson builds model objects rather than maps.
                    Type type = new TypeToken<List<ReceiveGoodsListModel>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<ReceiveGoodsListModel> models = gson.fromJson(response.getJSONObject("result").getJSONArray("resultList").toString(), type);
                    mLanshouByMaterielAdapter.addItem(models);
                    recycler.refreshComplete(Integer.MAX_VALUE);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("揽收订单列表查询列表", error.toString());
                // The refresh header is closed on error as well, so the user can pull again.
                recycler.refreshComplete(Integer.MAX_VALUE);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                // Volley errors are told apart by the class name in toString(); for example, a
                // TimeoutError's text contains TimeoutError and gets the timeout message, and
                // every other error gets the generic one.
                if (error.toString().contains("TimeoutError")) {

                    Toast.makeText(mContext, "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(mContext, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //网络是否连接
        if (Utils.isOnline(mContext) == true) {
            // First timeout 20000 ms, one retry, multiplier 1.0. After the first failure Volley
            // adds timeout times multiplier, so the retry waits 40000 ms before the error callback
            // fires.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));//超时设置
            requestQueue.add(jsonObjectRequest);
        } else {

            Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped row's model goes out as the material extra and its index as position.
        // onActivityResult reads that index back, so the result lands on the same row.
        Intent intent = new Intent(mContext, LanshouByMaterielWithOrderActivity.class);
        intent.putExtra("material", receiveGoodsListModels.get(position));
        intent.putExtra("position", position);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from a row tap and 2 from the scan button; any other code is
        // ignored.
        switch (requestCode) {

            case 1:
                if (data != null) {
                    // Missing extras default to position 0 and count 0, so a result without them
                    // updates the first row.
                    int position = data.getIntExtra("position", 0);
                    Integer shi = data.getIntExtra("shi", 0);
                    ArrayList<String> trackingBillIds = data.getStringArrayListExtra("trackingBillIds");
                    // The row is changed in place and the adapter is told to redraw; no request is
                    // sent. The new shi feeds the confirmation total, and the tracking ids feed
                    // saveReceiveGoodsInfoByMaterial.
                    receiveGoodsListModels.get(position).setShi(shi);
                    receiveGoodsListModels.get(position).setTrackingBillIds(trackingBillIds);
                    mLanshouByMaterielAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (data != null) {
                    // The scanned code is stored for the refresh request; when data is null,
                    // nothing is stored and nothing reloads.
                    num69 = data.getStringExtra("barCode");
                    recycler.forceToRefresh();
                }
                break;
        }
    }

    /**
     * 一键揽收
     */
    private void saveReceiveGoodsInfo() {
        String url = "https://app.driver-service.example/liip/rest/secondary/order/saveReceiveGoodsInfo";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SharedPreferencesUtils.getToken(mContext));
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            // Unlike the multi-select save, this body carries no row list, only LSFlag 4 and the
            // current search text as matnr.
            jsonObject.put("LSFlag", 4);
            jsonObject.put("matnr", search_edit.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("物料一键揽收", withoutToken(jsonObject));
        RequestQueue requestQueue = VolleyUtil.getInstance(mContext);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress dialog is closed before parsing, so a malformed reply cannot leave
                // it on screen.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();//设置进度条消失
                }
                LogUtils.i("物料一键揽收", response.toString());
                try {
                    // success decides which message key is shown, and only a result string of "1"
                    // reloads the list. For example, success true with result "0" shows
                    // successMessage but keeps the current rows.
                    if (response.getBoolean("success")) {

                        if ("1".equals(response.getString("result"))) {
                            recycler.forceToRefresh();
                        }
                        Toast.makeText(mContext, response.getString("successMessage"), Toast.LENGTH_SHORT).show();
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
                LogUtils.e("物料一键揽收", error.toString());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();//设置进度条消失
                }
                if (error.toString().contains("TimeoutError")) {

                    Toast.makeText(mContext, "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(mContext, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));//超时设置
        //网络是否连接
        if (Utils.isOnline(mContext) == true) {
            // The request is queued before show(). The callbacks run later on this same main
            // thread, so cancel() cannot run ahead of show().
            requestQueue.add(jsonObjectRequest);
            mProgressDialog.show();
        } else {

            Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示揽收对话框
     */
    public void showLanshouDialog(final int LSFlag) {

        // message stays null for any flag other than 1 and 2, so the one-key confirmation is built
        // with a null message.
        String message = null;
        switch (LSFlag) {
            case 1://正常揽收
                // Sums getShi over the checked rows; for example, two checked rows with 3 and 2
                // give 5. Checked rows with a count of 0 add nothing, so the dialog is refused
                // when the total is 0 even if rows are ticked.
                int shi = 0;
                for (int i = 0; i < receiveGoodsListModels.size(); i++) {
                    if (receiveGoodsListModels.get(i).isChecked()) {
                        shi += receiveGoodsListModels.get(i).getShi();
                    }
                }

                if (shi == 0) {

                    Toast.makeText(mContext, "请至少选择一单", Toast.LENGTH_SHORT).show();
                    return;
                }
                // goodsCount comes from the last list response, so the expected figure is the
                // server's total, not a sum over the rows.
                message = "应揽收" + goodsCount + "件货物，实际揽收" + shi + "件货物，是否确认揽收？";
                break;
            case 2://异常揽收
                int shi2 = 0;
                for (int i = 0; i < receiveGoodsListModels.size(); i++) {
                    if (receiveGoodsListModels.get(i).isChecked()) {
                        if (receiveGoodsListModels.get(i).isChecked()) {
                            shi2 += receiveGoodsListModels.get(i).getShi();
                        }
                    }
                }
                if (shi2 == 0) {

                    Toast.makeText(mContext, "请至少选择一个物料", Toast.LENGTH_SHORT).show();
                    return;
                }
                message = "一共有" + shi2 + "单被选中，是否都要备注异常？";
                break;

        }
        // LSFlag is final so that the confirm callback can branch on it after the dialog is
        // dismissed.
        final LanShouDialog dialog = new LanShouDialog(mContext, message, R.style.dialog);
        dialog.show();
        dialog.setClicklistener(new LanShouDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                // Flag 1 saves the selection directly, flag 2 asks for an exception reason first,
                // and flag 3 runs the one-key save.
                switch (LSFlag) {
                    case 1:
                        saveReceiveGoodsInfoByMaterial(1, null);
                        break;
                    case 2:
                        showLanshouYichangDialog();
                        break;
                    case 3://一键揽收
                        saveReceiveGoodsInfo();
                        break;
                }
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示揽收异常对话框
     */
    private void showLanshouYichangDialog() {
        // The reason dialog hands back a reasonUuid, which becomes the reasonUuid field of the
        // flag-2 save.
        final LanshouYichangDialog dialog = new LanshouYichangDialog(mContext, R.style.dialog);
        dialog.show();
        dialog.setClicklistener(new LanshouYichangDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(String reasonUuid) {
                dialog.dismiss();
                saveReceiveGoodsInfoByMaterial(2, reasonUuid);
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 物料多选揽收和物料多选揽收失败上传参数
     */
    private void saveReceiveGoodsInfoByMaterial(final int LSFlag, String reasonUuid) {
        String url = "https://app.driver-service.example/liip/rest/secondary/order/saveReceiveGoodsInfoByMaterial";
        List<Param> params = new ArrayList<>();
        // Each checked row becomes one Param with its tracking ids, material number, kunwe and
        // source; unchecked rows are left out of matList.
        for (int i = 0; i < receiveGoodsListModels.size(); i++) {
            if (receiveGoodsListModels.get(i).isChecked()) {
                Param param = new Param();
                param.setTrackingBillIds(receiveGoodsListModels.get(i).getTrackingBillIds());
                param.setMatnr(receiveGoodsListModels.get(i).getMatnr());
                param.setKunwe(receiveGoodsListModels.get(i).getKunwe());
                param.setSource(receiveGoodsListModels.get(i).getSource());
                params.add(param);

            }
        }

        // Gson turns the Param list into a JSON string, which is parsed back into a JSONArray so
        // that it nests as an array rather than as a quoted string.
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SharedPreferencesUtils.getToken(mContext));
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            jsonObject.put("LSFlag", LSFlag);
            // When reasonUuid is null, as for flag 1, Android's JSONObject.put removes the key, so
            // the body carries no reasonUuid field.
            jsonObject.put("reasonUuid", reasonUuid);
            jsonObject.put("matList", new JSONArray(gson.toJson(params)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("物料多选揽收", withoutToken(jsonObject));
        RequestQueue requestQueue = VolleyUtil.getInstance(mContext);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();//设置进度条消失
                }
                LogUtils.i("物料多选揽收", response.toString());
                try {
                    if (response.getBoolean("success")) {

                        // The reply is handled the same way as in saveReceiveGoodsInfo: the
                        // progress dialog is closed first, and the list reloads only on a result
                        // of "1".
                        if ("1".equals(response.getString("result"))) {
                            recycler.forceToRefresh();
                        }
                        Toast.makeText(mContext, response.getString("successMessage"), Toast.LENGTH_SHORT).show();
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
                LogUtils.e("物料多选揽收", error.toString());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();//设置进度条消失
                }
                if (error.toString().contains("TimeoutError")) {

                    Toast.makeText(mContext, "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(mContext, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));//超时设置
        //网络是否连接
        if (Utils.isOnline(mContext) == true) {
            requestQueue.add(jsonObjectRequest);
            mProgressDialog.show();
        } else {

            Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden-state changes, pause, resume and visibility hints are each passed to VdsAgent
        // after the superclass call; they change nothing else in this fragment.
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * 上传参数bean
     */
    private class Param {

        /**
         * Gson uses these field names as the JSON keys, so renaming any of the four changes the
         * matList entries in the request body.
         */
        private List<String> trackingBillIds;
        private String matnr;
        private String source;
        private String kunwe;

        public String getMatnr() {
            return matnr;
        }

        public void setMatnr(String matnr) {
            this.matnr = matnr;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getKunwe() {
            return kunwe;
        }

        public void setKunwe(String kunwe) {
            this.kunwe = kunwe;
        }

        public List<String> getTrackingBillIds() {
            return trackingBillIds;
        }

        public void setTrackingBillIds(List<String> trackingBillIds) {
            this.trackingBillIds = trackingBillIds;
        }
    }
}
