/*
 * Shows a driver's loading list fetched from the server, which can be filtered by the text typed
 * in the search box and by a warehouse area picked from a drop-down popup. The list request sends
 * the current search text and the chosen area, then replaces zXPDataList. The area request fills
 * areaData, which the popup uses for its entries. The two bottom buttons check the items ticked in
 * zXPDataList. If the checks pass, they open ZXPUploadActivity with the whole list and a mode of 1
 * or 2. For mode 2, the flow may first post a yes/no answer through saveEvalutation.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.SearchPopAdapter;
import com.galdarix.liip.driver.adapter.ZHNListAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.http.NormalCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.ZXPNData;
import com.galdarix.liip.driver.view.OneCommitDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZHNFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextView che_dao_yue_tai_tv, si_ji_fa_che_tv;
    private RecyclerView recylcerview;
    private ZHNListAdapter adapter;
    /**
     * Holds the groups from the latest successful list response, each with its own item list. A
     * success replaces the whole list object, and the item checked states in it are what onClick
     * reads and what is passed on as the "data" extra.
     */
    private ArrayList<ZXPNData> zXPDataList = new ArrayList<>();
    private ProgressDialog progressDialog;
    private EditText peiche_et;
    private TextView cangku_tv;
    /**
     * Stays null until an entry is picked in the area popup. While null, the list request sends an
     * empty area.
     */
    private ZXPNData zxpnData;
    /**
     * Stays null until the area request succeeds. The last element is always the locally added
     * "all warehouses" entry with an empty area.
     */
    private List<ZXPNData> areaData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view lookup and listener here must run before getZXPLoadingList, because that
        // method reads peiche_et and uses progressDialog.
        rootView = inflater.inflate(R.layout.fragment_zh_n, container, false);
        che_dao_yue_tai_tv = rootView.findViewById(R.id.che_dao_yue_tai_tv);
        si_ji_fa_che_tv = rootView.findViewById(R.id.si_ji_fa_che_tv);
        cangku_tv = rootView.findViewById(R.id.cangku_tv);
        peiche_et = rootView.findViewById(R.id.peiche_et);
        recylcerview = rootView.findViewById(R.id.recyclerView);
        recylcerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recylcerview.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        che_dao_yue_tai_tv.setOnClickListener(this);
        si_ji_fa_che_tv.setOnClickListener(this);
        cangku_tv.setOnClickListener(this);
        // Pressing the keyboard's search action reruns the list query with the text now in the
        // box. Other editor actions are returned as unhandled.
        peiche_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getZXPLoadingList();
                    return true;
                }
                return false;
            }
        });
        // Cannot be cancelled by the user. It is closed only by the list request's success or
        // error callback.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both requests start at once and do not depend on each other. Only the list request shows
        // the progress dialog.
        getZXPLoadingList();
        getAreaDataList();
    }

    //初始化界面数据
    private void getZXPLoadingList() {
        // Picking the "all warehouses" entry makes zxpnData non-null with an empty area. That
        // sends the same area value as the unfiltered first load.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(getActivity()));
            jsonObject.put("token", SharedPreferencesUtils.getToken(getActivity()));
            jsonObject.put("peiche", peiche_et.getText().toString());
            if (zxpnData != null) {
                jsonObject.put("area", zxpnData.getArea());
            } else {
                jsonObject.put("area", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("装卸拍-装货查询列表（新）", jsonObject.toString());
        RequestQueue requestQueue = VolleyUtil.getInstance(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.freight.example/liip/rest/secondary/order/getZXPLoadingList", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("装卸拍-装货查询列表（新）", response.toString());
                // A network callback can arrive after the fragment is detached. Returning here
                // keeps it from touching views or a null context.
                if (!isAdded()) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                try {
                    // On success, the rows are rebuilt by parsing the "result" array into a new
                    // list and creating a new adapter over it. Otherwise the server's
                    // errorMessages text is shown.
                    if (response.getBoolean("success")) {
                        zXPDataList.clear();
                        Type type = new TypeToken<List<ZXPNData>>() {
                        }.getType();
                        Gson gson = new Gson();
                        zXPDataList = gson.fromJson(response.getJSONArray("result").toString(), type);
                        adapter = new ZHNListAdapter(getActivity(), zXPDataList, 1);
                        recylcerview.setAdapter(adapter);
                    } else {
                        Toast.makeText(getContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("装卸拍-装货查询列表（新）", error.toString());
                if (!isAdded()) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // A timeout is recognised only by the error's string form containing
                // "TimeoutError". Every other failure gets the generic connection message.
                if (error.toString().contains("TimeoutError")) {
                    Toast.makeText(getContext(), "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // When offline, no request is queued and the progress dialog is not shown, so the list
        // keeps its previous contents.
        if (Utils.isOnline(getActivity())) {
            requestQueue.add(jsonObjectRequest);
            progressDialog.show();
        } else {
            Toast.makeText(getActivity(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetches the warehouse areas offered in the popup. It runs without a progress dialog, and a
     * failure just leaves areaData as it was.
     */
    private void getAreaDataList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(getActivity()));
            jsonObject.put("token", SharedPreferencesUtils.getToken(getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("装卸拍-装货-下拉列表", jsonObject.toString());
        RequestQueue requestQueue = VolleyUtil.getInstance(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.freight.example/liip/rest/secondary/order/getAreaDataList", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("装卸拍-装货-下拉列表", response.toString());
                if (!isAdded()) {
                    return;
                }
                try {
                    if (response.getBoolean("success")) {
                        Type type = new TypeToken<List<ZXPNData>>() {
                        }.getType();
                        Gson gson = new Gson();
                        areaData = gson.fromJson(response.getJSONArray("result").toString(), type);
                        // This local variable shadows the field, so adding the "all warehouses"
                        // choice does not change the currently selected filter.
                        ZXPNData zxpnData = new ZXPNData();
                        zxpnData.setArea("");
                        zxpnData.setAreaName("全部装货仓库");
                        areaData.add(zxpnData);
                    } else {
                        Toast.makeText(getContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("装卸拍-装货-下拉列表", error.toString());
                if (!isAdded()) {
                    return;
                }
                if (error.toString().contains("TimeoutError")) {
                    Toast.makeText(getContext(), "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (Utils.isOnline(getActivity())) {
            requestQueue.add(jsonObjectRequest);
        } else {
            Toast.makeText(getActivity(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // An empty area means no checked item has been seen yet. The first checked item's area
        // becomes the one all later checked items must match.
        String area = "";
        String peiche = "";
        boolean flag = false;
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.cangku_tv:
                showConditionPop(v);
                break;
            //车到月台
            case R.id.che_dao_yue_tai_tv:
                // Walks every item of every group. For example, checked items in areas A, A pass,
                // but A then B stops with the "two warehouses" toast before anything is sent.
                for (int i = 0; i < zXPDataList.size(); i++) {
                    for (int j = 0; j < zXPDataList.get(i).getWiiList().size(); j++) {
                        if (zXPDataList.get(i).getWiiList().get(j).isChecked()) {
                            if ("".equals(area)) {
                                area = zXPDataList.get(i).getWiiList().get(j).getArea();
                            } else {
                                if (!area.equals(zXPDataList.get(i).getWiiList().get(j).getArea())) {
                                    Toast.makeText(getContext(), "不能同时选择两个或两个以上的仓库，请取消后再进行操作！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // Any checked item whose arrivedUploadFlag is "1" blocks the platform
                            // action entirely.
                            if (zXPDataList.get(i).getWiiList().get(j).getArrivedUploadFlag().equals("1")) {
                                Toast.makeText(getContext(), "待装货不能操作车到月台，请取消后再进行操作！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }
                // Still empty after the loop means nothing was checked, because the first checked
                // item always sets area.
                if ("".equals(area)) {
                    Toast.makeText(getContext(), "请选择单号以后再提交！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The whole list is passed, not just the checked items, with mode 1 for the
                // platform step.
                intent.setClass(getActivity(), ZXPUploadActivity.class);
                //链接传过去的内容
                intent.putExtra("data", zXPDataList);
                //1  车到月台
                intent.putExtra("zxpFlag", 1);
                startActivity(intent);
                break;
            //司机发车
            case R.id.si_ji_fa_che_tv:
                for (int i = 0; i < zXPDataList.size(); i++) {
                    for (int j = 0; j < zXPDataList.get(i).getWiiList().size(); j++) {
                        if (zXPDataList.get(i).getWiiList().get(j).isChecked()) {
                            // The peiche value is taken only from checked items whose group has
                            // loadingFlag "1". If several match, the last one walked wins.
                            if ("1".equals(zXPDataList.get(i).getLoadingFlag())) {
                                peiche = zXPDataList.get(i).getWiiList().get(j).getPeiche();
                            }
                            if ("".equals(area)) {
                                area = zXPDataList.get(i).getWiiList().get(j).getArea();
                            } else {
                                if (!area.equals(zXPDataList.get(i).getWiiList().get(j).getArea())) {
                                    Toast.makeText(getContext(), "不能同时选择两个或两个以上的仓库，请取消后再进行操作！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // A checked item with arrivedUploadFlag "0" raises the warning that
                            // the platform step should come first. It warns but does not block.
                            if (zXPDataList.get(i).getWiiList().get(j).getArrivedUploadFlag().equals("0")) {
                                flag = true;
                            }
                        }
                    }
                }
                if ("".equals(area)) {
                    Toast.makeText(getContext(), "请选择单号以后再提交！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // When a peiche was found, the driver is asked whether the warehouse provided
                // loading. The "是" button calls onConfirm and sends "1", and "否" calls onCancel
                // and sends "0". Both then continue through saveEvalutation.
                if (!TextUtils.isEmpty(peiche)) {
                    // Copied into effectively final locals so the anonymous listeners below can
                    // capture them.
                    String finalPeiche = peiche;
                    boolean finalFlag = flag;
                    new XPopup.Builder(getActivity()).asConfirm("提示", "本次送货的装车服务是否由仓库提供？", "否", "是", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            saveEvalutation(finalPeiche, "1", finalFlag);
                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            saveEvalutation(finalPeiche, "0", finalFlag);
                        }
                    }, false).show();
                } else {
                    // Shows the out-of-order warning first and opens the upload screen only after
                    // the dialog is confirmed. Without the flag, it opens at once.
                    if (flag) {
                        OneCommitDialog oneCommitDialog = new OneCommitDialog(getActivity(), R.style.dialog, "车辆抵达月台装货时应先操作车到月台，请下次按顺序操作！");
                        oneCommitDialog.setClicklistener(new OneCommitDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                intent.setClass(getActivity(), ZXPUploadActivity.class);
                                //链接传过去的内容
                                intent.putExtra("data", zXPDataList);
                                //2  司机发车
                                intent.putExtra("zxpFlag", 2);
                                startActivity(intent);
                            }
                        });
                        oneCommitDialog.show();
                    } else {
                        intent.setClass(getActivity(), ZXPUploadActivity.class);
                        //链接传过去的内容
                        intent.putExtra("data", zXPDataList);
                        //2  司机发车
                        intent.putExtra("zxpFlag", 2);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Posts the loading-service answer for one peiche. Only a response whose "flag" field is "1"
     * goes on to the same departure launch as onClick, including the warning dialog when finalFlag
     * is set. Otherwise the server's "message", or the failure text, is shown as a toast.
     */
    private void saveEvalutation(String peiche, String is_loading_flag, boolean finalFlag) {
        new RrsHttp("https://app.freight.example/liip/rest/secondary/order/saveLoadingEvaluationInfo")
                .setTag("")
                .addParam("token", SharedPreferencesUtils.getToken(getActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getActivity()))
                .addParam("peiche", peiche)
                .addParam("isLoadingFlag", is_loading_flag)
                .body()
                .perform(new NormalCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // A request that succeeds at the transport level can still be refused
                            // by the server through this flag.
                            if ("1".equals(FastJsonUtil.toString(response.succeed(), "flag"))) {
                                Intent intent = new Intent();
                                if (finalFlag) {
                                    OneCommitDialog oneCommitDialog = new OneCommitDialog(getActivity(), R.style.dialog, "车辆抵达月台装货时应先操作车到月台，请下次按顺序操作！");
                                    oneCommitDialog.setClicklistener(new OneCommitDialog.ClickListenerInterface() {
                                        @Override
                                        public void doConfirm() {
                                            intent.setClass(getActivity(), ZXPUploadActivity.class);
                                            //链接传过去的内容
                                            intent.putExtra("data", zXPDataList);
                                            //2  司机发车
                                            intent.putExtra("zxpFlag", 2);
                                            startActivity(intent);
                                        }
                                    });
                                    oneCommitDialog.show();
                                } else {
                                    intent.setClass(getActivity(), ZXPUploadActivity.class);
                                    //链接传过去的内容
                                    intent.putExtra("data", zXPDataList);
                                    //2  司机发车
                                    intent.putExtra("zxpFlag", 2);
                                    startActivity(intent);
                                }
                            } else {
                                ToastUtil.show(FastJsonUtil.toString(response.succeed(), "message"));
                            }
                        } else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    private void showConditionPop(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.zxp_condition_pop, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //listView
        ListView listview = popupView.findViewById(R.id.zxp_condition_pop_list);
        // If the area request has not succeeded yet, the array is empty and the popup opens with
        // no entries.
        String[] area = new String[areaData == null ? 0 : areaData.size()];
        if (areaData != null) {
            // The names are copied in areaData order, so a list position maps straight back to the
            // same index in areaData in the click handler.
            for (int i = 0; i < areaData.size(); i++) {
                area[i] = areaData.get(i).getAreaName();
            }
        }
        SearchPopAdapter adapter = new SearchPopAdapter(getActivity(), area);
        listview.setAdapter(adapter);
        //调整界面使窗体可以获取焦点（可选代码，对于某些界面需要设置）
        popupWindow.setFocusable(true);
        //点击窗体以外的区域，popupWindow失去焦点消失
        popupWindow.setOutsideTouchable(true);
        //popupWindow弹出后，点击手机返回键,popupWindow响应返回事件直接消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.showAsDropDown(view);
        // Picking an entry sets it as the current filter, shows its name on the button, closes the
        // popup and reruns the list query with that area.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择仓库后，按该仓库重新查询列表
                zxpnData = areaData.get(position);
                cangku_tv.setText(zxpnData.getAreaName());
                popupWindow.dismiss();
                getZXPLoadingList();
            }
        });
    }

    /**
     * Public entry point to reload both the list and the areas. It uses getActivity and peiche_et,
     * so it needs the fragment's view to have been created.
     */
    public void refreshData() {
        getZXPLoadingList();
        getAreaDataList();
    }
}
