/*
 * Collects scanned machine numbers for one order and submits them in a single signed request.
 * Scans come back from ScanActivity under request code 1000; empty and repeated codes are
 * rejected, and a long press offers deletion. submit builds clientId, receiptNo and one indexed
 * machineNo[i] per scan, then adds an MD5 verifyCode over them. It sends everything as query
 * parameters of a POST, and on success broadcasts a refresh and closes.
 */
package com.galdarix.liip.driver.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.DigestUtils;
import com.galdarix.liip.driver.model.OrderDetailsListModel;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 巨商汇（ESBC）扫码签收：逐台扫描机编，按单据号提交到巨商汇条码服务
 */
public class JSHScanListActivity extends MyBaseActivity implements View.OnClickListener {

    private static final String JSH_URL = "http://203.0.113.10:28091/barcode/rest/create";
    private static final String CLIENT_ID = "CLIENT_ID_PLACEHOLDER";
    private static final String APP_SECRET = "APP_SECRET_PLACEHOLDER";

    private OrderDetailsListModel order;
    /**
     * The list order matters, because index i becomes parameter machineNo[i]; the same list backs
     * the adapter.
     */
    private List<String> machineNos = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsh_scan_list);
        order = (OrderDetailsListModel) getIntent().getSerializableExtra("order");
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("巨商汇扫码签收");
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        if (order != null) {
            tvContent.setText("提单号：" + order.getBstkd());
        }
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, machineNos);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(JSHScanListActivity.this)
                        .setMessage("删除机编 " + machineNos.get(position) + "？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                machineNos.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                return true;
            }
        });
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        findViewById(R.id.btn_scan).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_scan:
                // Request code 1000 is the only one onActivityResult accepts; results arriving
                // under any other code are ignored.
                startActivityForResult(new Intent(this, ScanActivity.class), 1000);
                break;
            case R.id.btn_submit:
                if (machineNos.isEmpty()) {
                    Toast.makeText(this, "请先扫描机编", Toast.LENGTH_SHORT).show();
                    return;
                }
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == ScanActivity.RESULT_SCAN && data != null) {
            String code = data.getStringExtra("barCode");
            if (TextUtils.isEmpty(code)) return;
            // Matching is exact on the string, so the same barcode scanned again is listed only
            // once.
            if (machineNos.contains(code)) {
                Toast.makeText(this, "该机编已扫描", Toast.LENGTH_SHORT).show();
                return;
            }
            machineNos.add(code);
            adapter.notifyDataSetChanged();
        }
    }

    private void submit() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("clientId", CLIENT_ID);
        // Without an order, the receipt number is sent as an empty value and signed the same way.
        paramMap.put("receiptNo", order == null ? "" : order.getBstkd());
        for (int i = 0; i < machineNos.size(); i++) {
            // Example: three scans give machineNo[0], machineNo[1] and machineNo[2], in scan
            // order.
            paramMap.put("machineNo[" + i + "]", machineNos.get(i));
        }
        try {
            // verifyCode is added after all other parameters; genVerifyCode skips it by name, so
            // the hash covers exactly the others. If UTF-8 encoding fails, the request goes out
            // without verifyCode.
            paramMap.put("verifyCode", genVerifyCode(paramMap));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // HashMap order is unspecified, so the query parameter order can vary; the hash does not
        // depend on it because genVerifyCode sorts the names.
        Uri.Builder builder = Uri.parse(JSH_URL).buildUpon();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // Every parameter travels in the URL; the request overrides no body parameters.
        StringRequest request = new StringRequest(Request.Method.POST, builder.build().toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // optBoolean gives false when "success" is missing, so such a reply counts as
                    // a failure and shows "message", or "提交失败" if there is none.
                    if (json.optBoolean("success")) {
                        Toast.makeText(JSHScanListActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                        finish();
                    } else {
                        Toast.makeText(JSHScanListActivity.this, json.optString("message", "提交失败"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(JSHScanListActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(JSHScanListActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
        request.setTag(tag);
        VolleyUtil.getInstance(this).add(request);
    }

    /**
     * 按参数名排序拼接后加密钥做 MD5
     */
    private String genVerifyCode(Map<String, String> params) throws UnsupportedEncodingException {
        List<String> paramNames = new LinkedList<>(params.keySet());
        // Names sort by plain String order, so clientId comes before machineNo[…], which comes
        // before receiptNo; with eleven scans, "machineNo[10]" sorts before "machineNo[2]".
        Collections.sort(paramNames);
        StringBuilder sb = new StringBuilder();
        for (String name : paramNames) {
            if ("verifyCode".equals(name)) continue;
            String value = params.get(name);
            // Null, empty or whitespace-only values contribute "name=&"; other values are appended
            // untrimmed. Example: "clientId=C&machineNo[0]=M1&receiptNo=R&" followed by
            // APP_SECRET.
            sb.append(name).append("=").append(value == null || value.trim().length() == 0 ? "" : value).append("&");
        }
        sb.append(APP_SECRET);
        // The string is hashed over its UTF-8 bytes, and the hex form of the digest is the value
        // sent as verifyCode.
        return DigestUtils.md5DigestAsHex(sb.toString().getBytes("UTF-8"));
    }
}
