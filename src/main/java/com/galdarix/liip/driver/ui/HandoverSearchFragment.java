/*
 * Lets a driver look up a handover order's material list, check each material by scanning
 * barcodes, and then save or submit the counted quantities. The search type picked from a popup
 * list sets `flag`, and `flag` decides whether a search first asks the server for handover groups
 * or loads the materials directly. `materialHandoverModels` is shared by the list adapter, the
 * barcode check, the count dialog and the handover request. Its contents are replaced whenever a
 * search or handover response succeeds. A speech synthesizer reads out the description of each
 * matched material, and the selected center (`position` into `centerInfos`) supplies the center
 * code and vehicle id for every request.
 */
package com.galdarix.liip.driver.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.AutoCompleteAdapter;
import com.galdarix.liip.driver.adapter.HandOverScanListAdapter;
import com.galdarix.liip.driver.adapter.SearchPopAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.CenterInfo;
import com.galdarix.liip.driver.model.EditHintModel;
import com.galdarix.liip.driver.model.MaterialHandoverModel;
import com.galdarix.liip.driver.parse.Gson2Json;
import com.galdarix.liip.driver.view.CountDialog;
import com.galdarix.liip.driver.view.SelCenterDialog;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Fragment keeps one CountDialog, one progress dialog and one center dialog for its whole
 * life, and its Volley callbacks write to these fields directly.
 */
@Instrumented
public class HandoverSearchFragment extends Fragment implements View.OnClickListener, DialogInterface.OnDismissListener, AdapterView.OnItemClickListener {


    private Context mContext;

    private InputMethodManager imm;

    private Button type_btn;

    private AutoCompleteTextView edit;

    private Button search_btn;

    private Button submit_btn;

    private Button save_btn;

    private ImageButton scan_btn;

    private Button sel_c_btn;

    private RelativeLayout handover_bottom_layout;

    private ListView listView;

    private CountDialog dialog;

    private HandOverScanListAdapter adapter;

    private AutoCompleteAdapter autoCompleteAdapter;

    private View rootView;

    /**
     * Index into `conditions` for the chosen search type, 0 to 6; it starts at 0, which is the
     * first entry.
     */
    private int flag = 0;

    /**
     * Row of `materialHandoverModels` that the count dialog edits; checkData sets it before
     * showing the dialog, and onDismiss reads it.
     */
    private int index = 0;

    public List<MaterialHandoverModel> materialHandoverModels = new ArrayList<>();

    /**
     * Set only by getMaterialList from `flag`, then sent unchanged by handover, so a handover
     * reuses the type of the last search.
     */
    private String orderType = "";

    /**
     * Group id of the last successful material search; empty unless the list was loaded through
     * the group chooser.
     */
    private String kqjjz = "";

    /**
     * Order number or scanned code used as `orderNo` in the group, material and handover requests.
     */
    private String desc;

    private ProgressDialog mProgressDialog;

    private SearchPopAdapter searchAdapter;

    private List<CenterInfo> centerInfos;

    private SelCenterDialog selCenterDialog;

    /**
     * Index into `centerInfos` for the current center; it comes from the hosting activity's intent
     * and later from the center dialog.
     */
    private int position = 0;

    private SpeechSynthesizer mTts;

    /**
     * Speech parameters can only be set after the engine reports code 0, so setParam runs from
     * here and not from onAttach.
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            LogUtils.i("讯飞初始化监听", "InitListener init() code = " + code);
            if (code != 0) {
                Toast.makeText(mContext, "初始化失败,错误码：" + code, Toast.LENGTH_SHORT).show();
            } else {
                // 初始化成功，之后可以调用startSpeaking方法
                setParam();
            }
        }
    };

    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            LogUtils.i("讯飞语音", "开始播放");
        }

        public void onSpeakPaused() {
            LogUtils.i("讯飞语音", "暂停播放");
        }

        public void onSpeakResumed() {
            LogUtils.i("讯飞语音", "继续播放");
        }

        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
        }

        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // A null error means playback finished normally; otherwise the error text is logged.
            if (speechError == null) {
                LogUtils.i("讯飞语音", "播放完成");
            } else if (speechError != null) {
                LogUtils.i("讯飞语音", speechError.getPlainDescription(true));
            }
        }
    };

    /**
     * Labels for the seven search types; a label's position becomes `flag`, and position 6
     * switches the text box to matching material numbers inside the current list.
     */
    private String[] conditions = {"运单", "提单", "面签号", "配车单", "提货单", "集配单", "物料号"};

    /**
     * Suggestions for the text box in material-number mode, each holding a material number and its
     * row index.
     */
    ArrayList<EditHintModel> editHintModels = new ArrayList<>();

    /**
     * Dialogs and the synthesizer are created here rather than in onCreateView, because
     * onCreateView already registers a dismiss listener on `dialog`.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
        dialog = new CountDialog(context, R.style.dialog);
        // The count dialog cannot be cancelled, so onDismiss runs only when the dialog closes
        // itself.
        dialog.setCancelable(false);
        imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Defaults to 0 when the activity was started without a "position" extra.
        position = getActivity().getIntent().getIntExtra("position", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_handover_search, container, false);

        type_btn = (Button)rootView.findViewById(R.id.handover_type_btn);

        search_btn = (Button)rootView.findViewById(R.id.handover_search_btn);

        edit = (AutoCompleteTextView)rootView.findViewById(R.id.handover_search_edit);

        listView = (ListView)rootView.findViewById(R.id.handover_search_list);

        scan_btn = (ImageButton)rootView.findViewById(R.id.scan_btn);

        save_btn = (Button)rootView.findViewById(R.id.sava_btn);

        submit_btn = (Button)rootView.findViewById(R.id.submit_btn);

        handover_bottom_layout = (RelativeLayout)
                rootView.findViewById(R.id.handover_bottom_layout);

        sel_c_btn = (Button)rootView.findViewById(R.id.sel_c_btn);

        type_btn.setOnClickListener(this);

        search_btn.setOnClickListener(this);

        scan_btn.setOnClickListener(this);

        save_btn.setOnClickListener(this);

        submit_btn.setOnClickListener(this);

        sel_c_btn.setOnClickListener(this);

        // This fragment is the dismiss listener, so a count entered in the dialog returns through
        // onDismiss.
        dialog.setOnDismissListener(this);

        edit.setOnItemClickListener(this);

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(false);

        // The stored list is JSON for a list of CenterInfo, and each request reads the center at
        // `position` in it.
        String str = SharedPreferencesUtils.getAclList(mContext);
        try {
            Type type = new TypeToken<List<CenterInfo>>(){}.getType();
            centerInfos = new Gson().fromJson(str, type);
            // An exception from parsing or from an out-of-range `position` is caught and printed,
            // and the button text is then left unset.
            sel_c_btn.setText(centerInfos.get(position).getCenterCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        selCenterDialog = new SelCenterDialog(mContext, R.style.dialog, centerInfos);
        selCenterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Copies the choice from the dialog's `postion` field back, so later requests use
                // the newly chosen center.
                position = selCenterDialog.postion;
                sel_c_btn.setText(centerInfos.get(position).getCenterCode());
            }
        });

        return rootView;
    }

    /**
     * Sets the cloud engine, the voice, speed and pitch 50, volume 80, audio focus, and a wav copy
     * of the audio saved as msc/tts.wav on external storage.
     */
    private void setParam() {
        mTts.setParameter("params", null);
        mTts.setParameter("engine_type", "cloud");
        mTts.setParameter("voice_name", "xiaoyan");
        mTts.setParameter("speed", "50");
        mTts.setParameter("pitch", "50");
        mTts.setParameter("volume", "80");
        mTts.setParameter("stream_type", "3");
        mTts.setParameter("request_audio_focus","true");
        mTts.setParameter("audio_format","wav");
        mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory()
                + "/msc/tts.wav");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the synthesizer that onAttach created.
        mTts.destroy();
    }

    /**
     * Runs after the count dialog closes; only when it reports `isOk` does the entered count
     * become the `snum` of row `index`.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialog.isOk) {
            materialHandoverModels.get(index).setSnum(dialog.count + "");
            adapter.notifyDataSetChanged();
            // Scrolls back to the edited row, because notifyDataSetChanged redraws the list.
            listView.setSelection(index);
        }

        toggleSoftInput();
    }

    /**
     * Only ever hides the keyboard for the text box's window; it never shows it.
     */
    private void toggleSoftInput() {
        LogUtils.i("软键盘", "软键盘软键盘软键盘软键盘软键盘软键盘软键盘");
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    // 请求参数的日志副本，不含token
    private static String withoutToken(JSONObject params) {
        try {
            // Works on a reparsed copy, so removing "token" here leaves the caller's object, which
            // is still sent, unchanged.
            JSONObject copy = new JSONObject(params.toString());
            copy.remove("token");
            return copy.toString();
        } catch (JSONException e) {
            // A log call gets an empty string if the parameters cannot be serialized.
            return "";
        }
    }

    /**
     * Dispatches every button in the layout by view id, and each id shares the one `intent`.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.handover_type_btn:
                showConditionPop(view);
                break;
            case R.id.handover_search_btn:
                // Material-number mode searches only the list already loaded through the text box
                // suggestions, so the search button does nothing then.
                if (flag == 6) {
                    return;
                }

                // An empty text box opens the scanner instead, and the scanned code comes back
                // under request code 1000.
                if (edit.getText().toString().equals("")) {
                    intent.setClass(mContext, ScanActivity.class);
                    startActivityForResult(intent, 1000);
                } else {
                    // Search type 3 must pick a handover group first, and getKqjjzGroupList's
                    // chooser then calls getMaterialList with the chosen group.
                    if (flag == 3) {
                        desc = edit.getText().toString();
                        getKqjjzGroupList();
                    } else {
                        desc = edit.getText().toString();
                        getMaterialList("");
                    }
                }
                break;
            case R.id.scan_btn:
                // Scanning to check materials needs a loaded list, since checkData matches codes
                // against it.
                if (materialHandoverModels.size() == 0) {
                    Toast.makeText(mContext, "请先搜索物料", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.setClass(mContext, ScanActivity.class);
                startActivityForResult(intent, 1001);
                break;
            case R.id.sava_btn:
                handover("2");
                break;
            case R.id.submit_btn:
                handover("1");
                break;
            case R.id.sel_c_btn:
                selCenterDialog.show();
                break;
        }
    }

    /**
     * Posts the order number with type "PCD" and an empty group to the search endpoint, and then
     * offers the returned `kqjjzList` entries as a choice. The material search that follows takes
     * its order type from `flag`, so it need not be "PCD" when a scanned "+P" code started this.
     */
    private void getKqjjzGroupList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SharedPreferencesUtils.getToken(mContext));
            jsonObject.put("orderNo", desc);
            jsonObject.put("orderType", "PCD");
            jsonObject.put("kqjjz", "");
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            // Throws inside the try when `centerInfos` is null or `position` is out of range; the
            // exception is printed and the request goes out without the remaining fields.
            jsonObject.put("centerCode", centerInfos.get(position).getCenterCode());
            jsonObject.put("vehicleId", centerInfos.get(position).getVehicleId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.d("配车单交接组参数", withoutToken(jsonObject));

        RequestQueue requestQueue = VolleyUtil.getInstance(mContext);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://logistics.example/liip/rest/secondary/meta/searchMaterialHandoversList",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.i("配车单交接组", jsonObject.toString());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                toggleSoftInput();

                try {
                    // Unlike getMaterialList, this checks the top-level `success` field, and
                    // errors are read from `errorMessages`.
                    if (jsonObject.getBoolean("success")) {
                        List<String> lists = new ArrayList<>();
                        for (int i = 0; i < jsonObject.getJSONObject("result").getJSONArray("kqjjzList").length(); i++) {
                            lists.add(jsonObject.getJSONObject("result").getJSONArray("kqjjzList").getString(i));
                        }

                        showGroupDialog(lists);
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e("配车单交接组", volleyError.toString());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                // Timeouts are recognised by the error's text, which includes Volley's
                // TimeoutError class name.
                if (volleyError.toString().contains("TimeoutError")) {
                    Toast.makeText(mContext, "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A 20 s timeout with one retry and multiplier 1: the retry waits 20000 + 20000 × 1 =
        // 40000 ms, so a silent server keeps the progress dialog up for about 60 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20 * 1000, 1, 1f));

        // The request is queued and the progress dialog shown only when online; each callback
        // cancels that dialog.
        if (Utils.isOnline(mContext)) {
            requestQueue.add(jsonObjectRequest);
            mProgressDialog.show();
        } else {
            Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Selecting an item loads the materials for that group id; the dialog has no cancel button.
     */
    private void showGroupDialog(List<String> lists) {
        final String[] items = lists.toArray(new String[lists.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("请选择一个交接组");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getMaterialList(items[i]);
            }
        });
        builder.show();
    }

    /**
     * The "提交" button resends the list with status "0", which is the final step after a status "1"
     * check.
     */
    private void showSubmitDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示")
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handover("0");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The parameter `flag` hides the search-type field of the same name: here it is the status
     * sent, "2" from the save button, "1" from submit and "0" from the confirm dialog.
     */
    private void handover(final String flag) {
        // Both `ycjnum` and `snum` must parse as integers, or the loop throws. The first row whose
        // `ycjnum` is less than `snum` is scrolled to and blocks the request.
        for (int i = 0; i < materialHandoverModels.size(); i++) {
            if (Integer.parseInt(materialHandoverModels.get(i).getYcjnum())
                    < Integer.parseInt(materialHandoverModels.get(i).getSnum())) {
                listView.setSelection(i);
                showMessageDialog(materialHandoverModels.get(i).getMatNo() + "应数大于实数，不能提交！");
                return;
            }
        }

        Gson gson = new Gson();
        // The whole current list, including counts set by scanning or by the count dialog, goes
        // out as `mhParamsList`.
        String temp = gson.toJson(materialHandoverModels);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            jsonObject.put("statusFlag", flag);
            jsonObject.put("token", SharedPreferencesUtils.getToken(mContext));
            jsonObject.put("orderNo", desc);
            jsonObject.put("orderType", orderType);
            jsonObject.put("vehicleId", centerInfos.get(position).getVehicleId());
            jsonObject.put("kqjjz", kqjjz);
            jsonObject.put("mhParamsList", new JSONArray(temp));
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.d("交接提交参数", withoutToken(jsonObject));

        RequestQueue requestQueue = VolleyUtil.getInstance(mContext);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://logistics.example/liip/rest/secondary/meta/handoverStagingOrSubmit",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.i("交接提交", jsonObject.toString());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }

                try {
                    if (jsonObject.getBoolean("success")) {
                        // A status "1" response is a check. A `successFlag` of "1" means no
                        // differences and asks for confirmation; any other value shows the
                        // server's message in the same dialog, which still offers to submit.
                        if ("1".equals(flag)) {
                            String temp = "";
                            if ("1".equals(jsonObject.getJSONObject("result").getString("successFlag"))) {
                                temp = "检查无差异，是否提交？";
                            } else {
                                temp = jsonObject.getJSONObject("result").getString("errorMessage");
                            }
                            showSubmitDialog(temp);
                        }
                        // Empties the list the old adapter holds and then replaces the field with
                        // the list from the response; refreshList binds a new adapter to it.
                        materialHandoverModels.clear();
                        MaterialHandoverModel materialHandoverModel = Gson2Json.getBean(jsonObject.getJSONObject("result").toString(), MaterialHandoverModel.class);
                        materialHandoverModels = materialHandoverModel.getResultList();

                        refreshList(materialHandoverModel);

                        if ("2".equals(flag)) {
                            Toast.makeText(mContext, "暂存成功！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e("交接提交", volleyError.toString());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                if (volleyError.toString().contains("TimeoutError")) {
                    Toast.makeText(mContext, "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20 * 1000, 1, 1f));

        if (Utils.isOnline(mContext)) {
            requestQueue.add(jsonObjectRequest);
            mProgressDialog.show();
        } else {
            Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the adapter on every refresh because the list field is a new object after each
     * response.
     */
    private void refreshList(MaterialHandoverModel materialHandoverModel) {
        adapter = new HandOverScanListAdapter(mContext, materialHandoverModels,
                materialHandoverModel.getCompleteFlag());
        listView.setAdapter(adapter);

        // A `completeFlag` of "1" hides the bottom buttons and the scan button and shrinks the
        // list's bottom margin from 55 dp to 10 dp. The 55 dp margin otherwise keeps the last rows
        // clear of the bottom bar. The cast requires the list's parent to be a LinearLayout.
        if ("1".equals(materialHandoverModel.getCompleteFlag())) {
            handover_bottom_layout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
            params.bottomMargin = Utils.dip2px(mContext, 10);
            listView.setLayoutParams(params);

            scan_btn.setVisibility(View.GONE);
        } else {
            handover_bottom_layout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
            params.bottomMargin = Utils.dip2px(mContext, 55);
            listView.setLayoutParams(params);

            scan_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * `id` is the handover group, with "" when no group applies, and it is saved in `kqjjz` only
     * once the search succeeds.
     */
    private void getMaterialList(final String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SharedPreferencesUtils.getToken(mContext));
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            jsonObject.put("orderNo", desc);
            jsonObject.put("kqjjz", id);
            jsonObject.put("centerCode", centerInfos.get(position).getCenterCode());
            jsonObject.put("vehicleId", centerInfos.get(position).getVehicleId());

            // Maps the search type to an order type code and stores it for handover; for `flag` 6
            // there is no case, so neither value changes.
            switch (flag) {
                case 0:
                    jsonObject.put("orderType", "YD");
                    orderType="YD";
                    break;
                case 1:
                    jsonObject.put("orderType", "TD");
                    orderType="TD";
                    break;
                case 2:
                    jsonObject.put("orderType", "MDH");
                    orderType="MDH";
                    break;
                case 3:
                    jsonObject.put("orderType", "PCD");
                    orderType="PCD";
                    break;
                case 4:
                    jsonObject.put("orderType", "THD");
                    orderType="THD";
                    break;
                case 5:
                    jsonObject.put("orderType", "JPD");
                    orderType="JPD";
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.d("交接查询列表参数", withoutToken(jsonObject));

        RequestQueue requestQueue = VolleyUtil.getInstance(mContext);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://logistics.example/liip/rest/secondary/meta/searchMaterialHandoversList",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.i("交接查询列表", jsonObject.toString());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }

                try {
                    // Success is judged by `result.successFlag` being "1", not by a top-level
                    // flag, and the failure text is read from `result.errorMessage`.
                    if ("1".equals(jsonObject.getJSONObject("result").getString("successFlag"))) {
                        materialHandoverModels.clear();
                        MaterialHandoverModel materialHandoverModel = Gson2Json.getBean(jsonObject.getJSONObject("result").toString(), MaterialHandoverModel.class);
                        materialHandoverModels = materialHandoverModel.getResultList();

                        refreshList(materialHandoverModel);

                        toggleSoftInput();
                        // Set last, so a failed search keeps the previous group for later
                        // handovers.
                        kqjjz = id;
                    } else {
                        Toast.makeText(mContext, jsonObject.getJSONObject("result").getString("errorMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e("交接查询订单列表", volleyError.toString());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                if (volleyError.toString().contains("TimeoutError")) {
                    Toast.makeText(mContext, "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A longer 30 s timeout; with one retry and multiplier 1 the retry waits 60000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30 * 1000, 1, 1f));

        if (Utils.isOnline(mContext)) {
            requestQueue.add(jsonObjectRequest);
            mProgressDialog.show();
        } else {
            Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the search scan from an empty text box and 1001 is the material check scan; any
        // other result code is ignored.
        switch (requestCode) {
            case 1000:
                if (resultCode == ScanActivity.RESULT_SCAN) {
                    String codeStr = data.getStringExtra("barCode");
                    // The "+P" prefix routes the scanned code to the group chooser whatever search
                    // type is selected; any other non-empty code loads the materials directly.
                    if (!codeStr.equals("")) {
                        desc = codeStr;
                        if (codeStr.startsWith("+P")) {
                            getKqjjzGroupList();
                        } else {
                            getMaterialList("");
                        }
                    }
                }
                break;
            case 1001:
                if (resultCode == ScanActivity.RESULT_SCAN) {
                    checkData(data.getStringExtra("barCode"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finds the first row whose `no69` equals the scanned code, reads its description aloud and
     * scrolls to it. An expected count of 1 is confirmed at once, while larger counts open the
     * count dialog, whose dismissal writes the result back through onDismiss.
     */
    private void checkData(String barCode) {
        if (barCode.equals("")) {
            return;
        }

        //匹配数据
        for (int i = 0; i < materialHandoverModels.size(); i++) {
            if (barCode.equals(materialHandoverModels.get(i).getNo69())) {
                mTts.startSpeaking(materialHandoverModels.get(i).getMatDesc(), mTtsListener);

                index = i;
                listView.setSelection(index);
                // For example, with `ycjnum` "1" a second scan of the same row shows the warning
                // toast and still leaves `snum` at "1".
                if (Integer.parseInt(materialHandoverModels.get(i).getYcjnum()) == 1) {
                    if ("1".equals(materialHandoverModels.get(i).getSnum())) {
                        Toast.makeText(mContext, "实数不能大于应数", Toast.LENGTH_SHORT).show();
                    }
                    materialHandoverModels.get(i).setSnum("1");
                    adapter.notifyDataSetChanged();
                    return;
                }
                // `index` was set above, so onDismiss updates the same row the dialog was opened
                // for.
                dialog.setYnum(materialHandoverModels.get(i).getYcjnum());
                dialog.show();
                return;
            }
        }

        // Reached only when no row matched; this also covers an empty list.
        showMessageDialog("您扫描的码与实际的物料69码不匹配，请重试！");
    }

    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示")
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Maps the clicked suggestion to the row index stored in its EditHintModel and scrolls the
     * material list there.
     */
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        listView.setSelection(((EditHintModel)autoCompleteAdapter.getmObjects().get(
                i)).getIndex());
    }

    /**
     * Builds a new popup and adapter on each press; choosing an item changes `flag` and the button
     * label, and it rebuilds or clears the text box suggestions.
     */
    private void showConditionPop(View view) {
        View popupWindowView = ((LayoutInflater)mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.condition_pop, null);
        final PopupWindow popupWindow = new PopupWindow(popupWindowView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        ListView conditionList = (ListView)popupWindowView.findViewById(R.id.condition_pop_list);

        searchAdapter = new SearchPopAdapter(mContext, conditions);
        conditionList.setAdapter(searchAdapter);

        // 设置弹窗可聚焦
        popupWindow.setFocusable(true);
        // 设置外部可点击
        popupWindow.setOutsideTouchable(true);
        // 实例化ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹窗的背景为该颜色。
        popupWindow.setBackgroundDrawable(dw);

        // The popup appears as a dropdown under the pressed type button.
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.showAsDropDown(view);

        conditionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                VdsAgent.onItemClick(this, adapterView, view, position, l);
                flag = position;
                type_btn.setText(conditions[position]);
                popupWindow.dismiss();
                // Entering material-number mode builds suggestions from the list currently loaded;
                // any other type clears them.
                if (flag == 6) {
                    initEditData();
                } else {
                    clearEditData();
                }
            }
        });
    }

    /**
     * Appends one suggestion per loaded row, keeping its index so onItemClick can scroll to it,
     * and then attaches a new adapter.
     */
    private void initEditData() {
        for (int i = 0; i < materialHandoverModels.size(); i++) {
            EditHintModel editHintModel = new EditHintModel();
            editHintModel.setIndex(i);
            editHintModel.setStr(materialHandoverModels.get(i).getMatNo());
            editHintModels.add(editHintModel);
        }
        autoCompleteAdapter = new AutoCompleteAdapter(mContext, editHintModels, -1);
        edit.setAdapter(autoCompleteAdapter);
    }

    /**
     * Empties the shared suggestion list and refreshes the adapter if one was ever created.
     */
    private void clearEditData() {
        editHintModels.clear();
        if (autoCompleteAdapter != null) {
            autoCompleteAdapter.notifyDataSetChanged();
        }
    }

/**
 * Each of these lifecycle overrides calls the superclass first and then reports the event to
 * VdsAgent.
 */
@Override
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

@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
