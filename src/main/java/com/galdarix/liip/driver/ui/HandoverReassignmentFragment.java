/*
 * Lets a driver find handover orders by waybill number, bill of lading number, vehicle assignment
 * sheet or a scanned code, collect the results in one checkable list, and submit the checked rows'
 * tracking bill ids for reassignment. Typed searches, the condition picked in the popup (kept in
 * flag) and scan results all go through getHandoverModifyCarInfoList. Its success handler merges
 * the returned rows into receiveGoodsListModels, the same list object the adapter draws. Selection
 * totals are recomputed through mHandler, which is also handed to the adapter.
 * saveHandoverModifyCarInfo sends the checked ids and empties the list once the server's reply is
 * parsed.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.HandoverReassignmentListAdapter;
import com.galdarix.liip.driver.adapter.SearchPopAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.ReceiveGoodsListModel;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交接改派
 */

public class HandoverReassignmentFragment extends Fragment implements View.OnClickListener {

    /**
     * Shows the label of the search condition currently selected in the popup.
     */
    private Button type_btn;

    /**
     * Index into conditions chosen in the popup: 0 searches by tknum, 1 by bstkd, 2 by peiche. It
     * starts at 0, the waybill number.
     */
    private int flag = 0;

    private Button search_btn;

    private EditText editText;

    private ListView listView;

    private CheckBox check_all;

    private HandoverReassignmentListAdapter adapter;

    /**
     * taishu shows a sum of kwmeng and danshu a row count. After a handler message these cover the
     * checked rows; after a search they cover all rows.
     */
    private TextView taishu,danshu;

    /**
     * The fragment's own record of the check-all state, kept apart from the CheckBox. It starts
     * true while the list is still empty, flips on each check_all click, and is resynced by
     * handler message 1.
     */
    private boolean checked = true;

    private TextView dispatch_btn;

    /**
     * The single list shared with the adapter. The shown code only clears it or adds to it, never
     * replaces it, so notifyDataSetChanged is enough to redraw. Assigning a new list here would
     * leave the adapter showing the old one.
     */
    public List<ReceiveGoodsListModel> receiveGoodsListModels = new ArrayList<>();

    private Context mContext;

    private SearchPopAdapter searchAdapter;

    private ImageButton handover_scan_btn;

    /**
     * Not cancellable. It is shown only after a request is queued, and either callback of that
     * request closes it.
     */
    private ProgressDialog mProgressDialog;

    private View rootView;

    /**
     * Popup labels in the order flag expects: waybill number, bill of lading number, vehicle
     * assignment sheet.
     */
    private String[] conditions = {"运单号","提单号","配车单"};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflating views, building the dialog, reading preferences and queuing requests.
        // onCreateView relies on it, so it must be set before views are created.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_handover_reassignment, container,false);
        type_btn = (Button) rootView.findViewById(R.id.handover_reassignment_type_btn);
        search_btn = (Button) rootView.findViewById(R.id.handover_reassignment_btn);
        editText = (EditText) rootView.findViewById(R.id.handover_reassignment_edit);
        listView = (ListView) rootView.findViewById(R.id.handover_reassignment_list);
        check_all = (CheckBox) rootView.findViewById(R.id.check_all_cb);
        taishu = (TextView) rootView.findViewById(R.id.tai);
        danshu = (TextView) rootView.findViewById(R.id.dan);
        dispatch_btn = (TextView) rootView.findViewById(R.id.dispatch_btn);
        handover_scan_btn = (ImageButton) rootView.findViewById(R.id.handover_scan_btn);

        type_btn.setOnClickListener(this);
        search_btn.setOnClickListener(this);
        check_all.setOnClickListener(this);
        dispatch_btn.setOnClickListener(this);
        handover_scan_btn.setOnClickListener(this);
        // A new dialog is built each time the view is created. setCancelable(false) stops the back
        // key from dismissing it while a request is running.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here, after the views exist, with the shared list and the handler, so that rows
        // and totals stay tied to this fragment's state.
        adapter = new HandoverReassignmentListAdapter(mContext, receiveGoodsListModels,mHandler);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Built on every click, but only the scan branch uses it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.handover_reassignment_type_btn:
                showConditionPop(view);
                break;
            case R.id.handover_reassignment_btn:
                // A null code means the query is built from the edit text under the current flag.
                getHandoverModifyCarInfoList(null);
                break;
            case R.id.check_all_cb:
                // Example: with three rows, checked goes from false to true, all three rows are
                // set checked, and message 2 recounts the labels without overriding the checkbox
                // that was just clicked.
                checked = !checked;
                if(checked){
                    for(int i=0;i<receiveGoodsListModels.size();i++){
                        receiveGoodsListModels.get(i).setChecked(true);
                    }
                }else {
                    for(int i=0;i<receiveGoodsListModels.size();i++){
                        receiveGoodsListModels.get(i).setChecked(false);
                    }
                }
                adapter.notifyDataSetChanged();
                mHandler.sendEmptyMessage(2);
                break;

            case R.id.dispatch_btn:
                //保存交接改派
                saveHandoverModifyCarInfo();
                break;
            case R.id.handover_scan_btn:
                intent.setClass(mContext, ScanActivity.class);
                // Request code 111 comes back in onActivityResult as a scanned code, which is
                // queried as mqNo.
                startActivityForResult(intent, 111);
                break;
        }
    }

    private void showConditionPop(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.condition_pop, null);
        // A new popup and adapter are built on each open. The last argument makes the window
        // focusable.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ListView pop_list = (ListView) popupView.findViewById(R.id.condition_pop_list);
        searchAdapter = new SearchPopAdapter(mContext, conditions);
        pop_list.setAdapter(searchAdapter);
        // 2、设置1：菜单是否能获取焦点 ；
        popupWindow.setFocusable(true);

        // 3、设置1：设置触摸菜单以外的区域能否使弹窗消失
        popupWindow.setOutsideTouchable(true);
        // 设置3：设置之后可以设置点击菜单外的区域，POPUP菜单消失。
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //4、设置菜单的进入和推出动画。
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        //5、设置菜单显示在目标位置
        popupWindow.showAsDropDown(view);
        //6、设置菜单的item监听。
        pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes conditions directly, so the popup order must match the flag
                // cases in getHandoverModifyCarInfoList.
                flag = position;
                type_btn.setText(conditions[position]);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * its label and checkbox updates run there. Code 1 recounts and resyncs check-all; code 2 only
     * recounts.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 1:
                    int daijinghuo2_number = 0;
                    int kwmeng2_number = 0;
                    // Example: three rows with kwmeng 2, 1 and 4, where the first and third are
                    // checked, give danshu 2 and taishu 6.
                    for(int i=0;i<receiveGoodsListModels.size();i++){
                        if(receiveGoodsListModels.get(i).isChecked()){
                            daijinghuo2_number++;
                            kwmeng2_number += receiveGoodsListModels.get(i).getKwmeng();
                        }
                    }
                    danshu.setText(""+daijinghuo2_number);
                    taishu.setText(""+kwmeng2_number);
                    // The first unchecked row clears check-all and returns early. If no row is
                    // unchecked, including when the list is empty, both the field and the box are
                    // set true.
                    for(int i=0;i<receiveGoodsListModels.size();i++){
                        if(!receiveGoodsListModels.get(i).isChecked()){
                            check_all.setChecked(false);
                            checked = false;
                            return;
                        }
                    }
                    checked = true;
                    check_all.setChecked(true);

                    break;

                case 2:
                    // Sent after a check-all click. It leaves check_all alone because the click
                    // already set it.
                    int daijinghuo_number = 0;
                    int kwmeng_number = 0;
                    for(int i=0;i<receiveGoodsListModels.size();i++){
                        if(receiveGoodsListModels.get(i).isChecked()){
                            daijinghuo_number++;
                            kwmeng_number += receiveGoodsListModels.get(i).getKwmeng();
                        }
                    }
                    danshu.setText(""+daijinghuo_number);
                    taishu.setText(""+kwmeng_number);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Any non-null data carrying a barCode extra triggers a query.
        switch (requestCode) {
            case 111:
                if (data != null) {
                    String message1 = data.getStringExtra("barCode");
                    // The request is asynchronous, so the text is set before the reply arrives. A
                    // successful reply then clears the field again.
                    getHandoverModifyCarInfoList(message1);
                    editText.setText(message1);
                }
                break;
            case 123:
                if (data != null) {
                    String message1 = data.getStringExtra("barCode");
                    // The code goes into the edit text first because the null-barCode path reads
                    // its search term from there, under the selected condition.
                    editText.setText(message1);
                    getHandoverModifyCarInfoList(null);
                }
                break;
        }
    }

    /**
     * 日志用的请求参数，不含token
     */
    private static String withoutToken(JSONObject object) {
        try {
            // Round-tripping through toString gives an independent copy, so removing the token
            // does not change the request body. If reparsing fails, the method logs an empty
            // string.
            JSONObject copy = new JSONObject(object.toString());
            copy.remove("token");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 交接改派-列表查询
     */
    private void getHandoverModifyCarInfoList(String barCode) {
        // The body holds token, accountId and the four search fields, with exactly one filled and
        // the rest as empty strings. If flag were outside 0..2, only token and accountId would be
        // sent.
        JSONObject object = new JSONObject();
        try {
            object.put("token", SharedPreferencesUtils.getToken(mContext));
            object.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            if(barCode != null){
                object.put("tknum","");
                object.put("bstkd","");
                object.put("peiche","");
                object.put("mqNo",barCode);
            }else {
                switch (flag) {
                    case 0:
                        object.put("tknum", editText.getText().toString());
                        object.put("bstkd", "");
                        object.put("peiche", "");
                        object.put("mqNo", "");
                        break;
                    case 1:
                        object.put("tknum", "");
                        object.put("bstkd", editText.getText().toString());
                        object.put("peiche", "");
                        object.put("mqNo", "");
                        break;
                    case 2:
                        object.put("tknum", "");
                        object.put("bstkd", "");
                        object.put("peiche", editText.getText().toString());
                        object.put("mqNo", "");
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.d("交接改派列表查询参数", withoutToken(object));

        RequestQueue mQueue = VolleyUtil.getInstance(mContext);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/getHandoverModifyCarInfoList", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("交接改派列表查询列表", response.toString());
                // The dialog is closed before parsing, so it also goes away when parsing fails.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                try {
                    if (response.getBoolean("success")) {
                        Type type = new TypeToken<List<ReceiveGoodsListModel>>(){}.getType();
                        Gson gson = new Gson();
                        // Rows are read from result.resultList and deserialised by Gson into model
                        // objects.
                        List<ReceiveGoodsListModel> datas = gson.fromJson(response.getJSONObject("result").getJSONArray("resultList").toString(), type);
                        Logger.json(FastJsonUtil.toJSONString(datas));
                        // Merge example: existing rows with bstkd A and B, and a reply with A and
                        // C. The reply's A is collected as a match and removed, C is appended, and
                        // the list becomes A, B, C. Matching rows keep their old objects and check
                        // state.
                        if(receiveGoodsListModels.size() == 0){
                            receiveGoodsListModels.addAll(datas);
                        }else {
                            int check = 0;
                            List<ReceiveGoodsListModel> newDatas = new ArrayList<>();
                            for (int i=0;i<receiveGoodsListModels.size();i++){
                                for (int j=0;j<datas.size();j++){
                                    if(receiveGoodsListModels.get(i).getBstkd().equals(datas.get(j).getBstkd())){
                                        check = 1;
                                        newDatas.add(datas.get(j));
                                    }
                                }
                            }
                            // check is set only when some bstkd matched, so removeAll runs only
                            // then.
                            if(check == 1){
                                datas.removeAll(newDatas);
                            }
                            receiveGoodsListModels.addAll(datas);
                        }
                        adapter.notifyDataSetChanged();
                        // Both labels count every row, regardless of check state. For example,
                        // rows with kwmeng 2 and 3 show dan 2 and tai 5. The check-all box is not
                        // updated here.
                        danshu.setText(receiveGoodsListModels.size()+"");
                        int kwmeng_number = 0;
                        for(int i=0;i<receiveGoodsListModels.size();i++){
                            kwmeng_number += receiveGoodsListModels.get(i).getKwmeng();
                        }
                        taishu.setText(kwmeng_number+"");
                        editText.setText("");
                    } else {
                        // When success is false, the server's errorMessages is shown and the list
                        // is left as it was.
                        Toast.makeText(mContext, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("交接改派列表查询列表", error.toString());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                // A Volley timeout's toString contains its class name, TimeoutError, which
                // separates it from other failures.
                if (error.toString().contains("TimeoutError")){
                    Toast.makeText(mContext,"连接超时，请重新尝试",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(mContext,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 30 s timeout, one retry and a backoff multiplier of 1.0, so the retry also waits 30 s;
        // up to about 60 s passes before the error callback.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,1,1.0F));
        // When offline the request is never queued and the dialog is never shown.
        if(Utils.isOnline(mContext)){
            mQueue.add(jsonObjectRequest);
            mProgressDialog.show();
        }else {
            Toast.makeText(mContext,"网络未连接，请连接网络！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存交接改派信息
     */
    private void saveHandoverModifyCarInfo(){

        // Ids are taken from checked rows only and turned into strings. If nothing is checked, an
        // empty array is still sent.
        List<String> newDatas = new ArrayList<>();
        for(int i=0;i<receiveGoodsListModels.size();i++){
            if(receiveGoodsListModels.get(i).isChecked()){
                newDatas.add(receiveGoodsListModels.get(i).getTrackingBillId()+"");
            }
        }

        Gson gson = new Gson();
        JSONObject object = new JSONObject();
        try {
            object.put("accountId",SharedPreferencesUtils.getUserId(mContext));
            object.put("token",SharedPreferencesUtils.getToken(mContext));
            // Gson turns the list into JSON text, for example ["12","34"], which is parsed into an
            // org.json array so the body holds a real array rather than a string.
            object.put("trackingBillIds",new org.json.JSONArray(gson.toJson(newDatas)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("保存交接改派信息参数",withoutToken(object));

        RequestQueue mQueue = VolleyUtil.getInstance(mContext);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/saveHandoverModifyCarInfo", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("保存交接改派信息",response.toString());
                if(mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                try {
                    if (response.getBoolean("success")) {
                        Toast.makeText(mContext, response.getString("successMessage"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                    // Runs whether success is true or false. The list is kept only on a network
                    // error or when the reply fails to parse.
                    receiveGoodsListModels.clear();
                    adapter.refreshData(receiveGoodsListModels);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("保存交接改派信息",error.toString());
                if(mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                if (error.toString().contains("TimeoutError")){
                    Toast.makeText(mContext,"连接超时，请重新尝试",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(mContext,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 20 s timeout with one retry at the same timeout.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000,1,1.0F));
        if(Utils.isOnline(mContext)){
            mQueue.add(jsonObjectRequest);
            mProgressDialog.show();
        }else {
            Toast.makeText(mContext,"网络未连接，请连接网络！",Toast.LENGTH_SHORT).show();
        }
    }
}
