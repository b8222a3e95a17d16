/*
 * Shows a server-side list of unloading orders, filtered by the text in a search field and by a
 * warehouse picked from a drop-down. Two Volley JSON requests carry the user id and token from
 * shared preferences. One fills the warehouse choices in areaData. The other replaces zXPDataList
 * and rebuilds the RecyclerView adapter. Both start in onActivityCreated and again on refreshData,
 * and the order list alone reloads on a search key or a warehouse choice; submitting checks that
 * every ticked item shares one warehouse before handing the whole list to ZXPUploadActivity.
 */
package com.galdarix.liip.driver.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.ZXPNData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XHNFragment extends Fragment implements View.OnClickListener {

  private View rootView;
  private TextView che_liang_dao_da_tv;
  private TextView cangku_tv;
  private RecyclerView recylcerview;
  private ZHNListAdapter adapter;
  /**
   * Starts empty so a submit tap before the first load loops zero times and hits the
   * nothing-selected branch; each successful load swaps in a new list object.
   */
  private ArrayList<ZXPNData> zXPDataList = new ArrayList<>();
  private EditText peiche_et;
  /**
   * Null until the first successful warehouse load; showConditionPop then shows an empty list.
   */
  private List<ZXPNData> areaData;
  /**
   * The warehouse the user last picked; null means none, which sends an empty area.
   */
  private ZXPNData zxpnData;

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_xh_n, container, false);
    che_liang_dao_da_tv = rootView.findViewById(R.id.che_liang_dao_da_tv);
    cangku_tv = rootView.findViewById(R.id.cangku_tv);
    peiche_et = rootView.findViewById(R.id.peiche_et);
    recylcerview = rootView.findViewById(R.id.recyclerView);
    recylcerview.setLayoutManager(new LinearLayoutManager(getActivity(),
        LinearLayoutManager.VERTICAL, false));
    recylcerview.addItemDecoration(
        new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

    che_liang_dao_da_tv.setOnClickListener(this);
    cangku_tv.setOnClickListener(this);
    // Only the search action reloads; other editor actions return false so the default handling
    // still runs.
    peiche_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          getZXPLoadingList();
          return true;        // 已处理搜索动作
        }
        return false;
      }
    });

    return rootView;
  }

  /**
   * The two requests run independently, so the order list may arrive before the warehouse list;
   * the first order request always sends an empty area because zxpnData is still null.
   */
  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getAreaDataList();
    getZXPLoadingList();
  }

  /** Request body as text for logging, with the token left out. */
  private static String withoutToken(JSONObject body) {
    try {
      // Copies through a text round trip so removing the token leaves the caller's body, which is
      // still sent, untouched.
      JSONObject copy = new JSONObject(body.toString());
      copy.remove("token");
      return copy.toString();
    } catch (JSONException e) {
      // A body that fails to reparse is logged as an empty string rather than breaking the
      // request.
      return "";
    }
  }

  /**
   * Sends the current filter and, on success, replaces both the list and its adapter; the
   * position-2 argument to ZHNListAdapter is passed through unchanged.
   */
  private void getZXPLoadingList() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("accountId", SharedPreferencesUtils.getUserId(getActivity()));
      jsonObject.put("token", SharedPreferencesUtils.getToken(getActivity()));
      // The null check covers a call made before onCreateView has bound the field.
      jsonObject.put("peiche", peiche_et == null ? "" : peiche_et.getText().toString());
      jsonObject.put("area", zxpnData == null ? "" : zxpnData.getArea());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    LogUtils.d("装卸拍-卸货查询列表（新）", withoutToken(jsonObject));
    RequestQueue mQueue = VolleyUtil.getInstance(getActivity());
    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
        "https://app.example/liip/rest/secondary/order/getZXPUnloadingList",
        jsonObject, new Response.Listener<JSONObject>() {
      @Override public void onResponse(JSONObject response) {
        LogUtils.i("装卸拍-卸货查询列表（新）", response.toString());
        // Responses can arrive after the fragment is detached, when getContext and getActivity
        // return null; the response is still logged but nothing else is touched.
        if (!isAdded()) {
          return;
        }
        try {
          if (response.getBoolean("success")) {

            zXPDataList.clear();

            Type type = new TypeToken<List<ZXPNData>>() {
            }.getType();
            Gson gson = new Gson();

            // Gson builds a fresh list from the result array; a missing array throws
            // JSONException, which is caught below.
            zXPDataList = gson.fromJson(response.getJSONArray("result").toString(), type);
            adapter = new ZHNListAdapter(getActivity(), zXPDataList, 2);
            recylcerview.setAdapter(adapter);
          } else {
            Toast.makeText(getContext(), response.getString("errorMessages"),
                Toast.LENGTH_SHORT).show();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        LogUtils.e("装卸拍-卸货查询列表（新）", error.toString());
        if (!isAdded()) {
          return;
        }
        // Volley's error text includes its error class name, so a TimeoutError gets its own
        // message and every other failure shares a generic one.
        if (error.toString().contains("TimeoutError")) {
          Toast.makeText(getContext(), "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(getContext(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
        }
      }
    });

    // Offline, the request is built but never queued, so neither listener runs.
    if (Utils.isOnline(getActivity())) {
      mQueue.add(jsonObjectRequest);
    } else {
      Toast.makeText(getActivity(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Loads the warehouse choices for the drop-down; it sends no filter, only the account and token.
   */
  private void getAreaDataList() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("accountId", SharedPreferencesUtils.getUserId(getActivity()));
      jsonObject.put("token", SharedPreferencesUtils.getToken(getActivity()));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    LogUtils.d("装卸拍-卸货-下拉列表", withoutToken(jsonObject));
    RequestQueue mQueue = VolleyUtil.getInstance(getActivity());
    JsonObjectRequest jsonObjectRequest =
        new JsonObjectRequest("https://app.example/liip/rest/secondary/order/getReceiverKunweDataList",
            jsonObject,
            new Response.Listener<JSONObject>() {
              @Override public void onResponse(JSONObject response) {
                LogUtils.i("装卸拍-卸货-下拉列表", response.toString());
                if (!isAdded()) {
                  return;
                }
                try {
                  if (response.getBoolean("success")) {

                    Type type = new TypeToken<List<ZXPNData>>() {
                    }.getType();
                    Gson gson = new Gson();

                    // The parsed list replaces any earlier one, so repeated refreshes do not pile
                    // up entries.
                    areaData = gson.fromJson(response.getJSONArray("result").toString(), type);
                    // Appends a choice with an empty area at the end, so picking it sends the same
                    // empty area as before any choice was made.
                    ZXPNData data = new ZXPNData();
                    data.setArea("");
                    data.setAreaName("全部卸货仓库");
                    areaData.add(data);

                  } else {
                    Toast.makeText(getContext(), response.getString("errorMessages"),
                        Toast.LENGTH_SHORT).show();
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
            }, new Response.ErrorListener() {
          @Override public void onErrorResponse(VolleyError error) {
            LogUtils.e("装卸拍-卸货-下拉列表", error.toString());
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
      mQueue.add(jsonObjectRequest);
    } else {
      Toast.makeText(getActivity(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
    }
  }

  @Override public void onClick(View view) {
    // Built for every click but used only by the submit branch.
    Intent intent = new Intent();
    switch (view.getId()) {
      case R.id.cangku_tv:
        showConditionPop(view);
        break;
      case R.id.che_liang_dao_da_tv:
        // The first ticked item's area becomes the reference and every later ticked item must
        // match it. For example, ticked areas A and A pass, while A then B shows the toast and
        // returns; the scan runs across all groups in the list.
        String area = "";
        for (int i = 0; i < zXPDataList.size(); i++) {
          for (int j = 0; j < zXPDataList.get(i).getWiiList().size(); j++) {
            if (zXPDataList.get(i).getWiiList().get(j).isChecked()) {//如果被选中
              if (("").equals(area)) {
                area = zXPDataList.get(i).getWiiList().get(j).getArea();
              } else if (!area.equals(zXPDataList.get(i).getWiiList().get(j).getArea())) {
                Toast.makeText(getContext(), "不能同时选择两个或两个以上的仓库，请取消后再进行操作！",
                    Toast.LENGTH_SHORT).show();
                return;
              }
            }
          }
        }

        // Still empty means no ticked item was found, so nothing is submitted.
        if (("").equals(area)) {
          Toast.makeText(getContext(), "请选择单号以后再提交！", Toast.LENGTH_SHORT).show();
          return;
        }
        intent.setClass(getActivity(), ZXPUploadActivity.class);
        // Passes the whole list, unticked items included; the receiving screen is expected to read
        // the checked flags itself.
        intent.putExtra("data", zXPDataList);
        intent.putExtra("zxpFlag", 3);
        startActivity(intent);
        break;
    }
  }

  private void showConditionPop(View v) {
    LayoutInflater mLayoutInflater =
        (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View inflate = mLayoutInflater.inflate(R.layout.zxp_condition_pop, null);
    final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true);

    ListView listView = inflate.findViewById(R.id.zxp_condition_pop_list);

    // Names are copied in areaData order, so a clicked row position indexes the same entry in
    // areaData below.
    String[] names = new String[areaData == null ? 0 : areaData.size()];
    if (areaData != null) {
      for (int i = 0; i < areaData.size(); i++) {
        names[i] = areaData.get(i).getAreaName();
      }
    }

    SearchPopAdapter adapter = new SearchPopAdapter(getActivity(), names);
    listView.setAdapter(adapter);

    popupWindow.setFocusable(true);        //设置弹层可聚焦
    popupWindow.setOutsideTouchable(true);    //点击外部消失
    // A zero colour gives a transparent background.
    popupWindow.setBackgroundDrawable(new ColorDrawable(0));    //与上面一个结合，点击外部才会消失。
    popupWindow.setAnimationStyle(R.style.AnimationPreview);    //显示动画
    popupWindow.showAsDropDown(v);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the choice before reloading so getZXPLoadingList sends this area.
        zxpnData = areaData.get(position);
        cangku_tv.setText(zxpnData.getAreaName());
        popupWindow.dismiss();//下拉列表点击以后收回
        getZXPLoadingList();
      }
    });
  }

  /**
   * Public entry point that refetches both lists, with the same independent ordering as the first
   * load.
   */
  public void refreshData() {
    getAreaDataList();
    getZXPLoadingList();
  }
}
