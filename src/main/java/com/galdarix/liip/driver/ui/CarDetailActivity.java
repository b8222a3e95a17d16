/*
 * Shows the details of one vehicle sale model whose id arrives as the long intent extra "id".
 * onCreate first fills the screen from any response cached under "cars" plus that id. It then
 * calls getData, which posts the id and the saved token to the server. A successful reply
 * overwrites that cache entry and calls setData again, so the screen is drawn from cache at once
 * and redrawn when the network answers. setData copies the model's text fields into the TextViews
 * and rebuilds the image pager and its dot indicator, whose pages ViewPagerAdapter loads through
 * GlideHelper.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.RecyclingPagerAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.ACache;
import com.galdarix.liip.driver.common.ListUtils;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.img.GlideHelper;
import com.galdarix.liip.driver.model.VehicleSaleDetails;
import com.galdarix.liip.driver.parse.Gson2Json;
import com.galdarix.liip.driver.widget.PageControlView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarDetailActivity extends MyBaseActivity implements View.OnClickListener {
    private ViewPagerAdapter adapter;
    private ViewPager viewPager;
    private ImageButton back_btn;
    private PageControlView mPageControlView;//小圆点
    private VehicleSaleDetails details = new VehicleSaleDetails();
    private TextView name,price,cheshen,zhouju,ranliao,fadongji,biansuxiang,houqiao;
    private TextView luntai,banhuang,huoxiang,diankong,dongli,kongtiao;
    private ProgressDialog mProgressDialog;
    /**
     * Model id used both as the request parameter and as the suffix of the cache key, so each
     * model has its own cached response.
     */
    private long _id;
    private ACache mCache;
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        // Falls back to 0 when the extra is missing, and that 0 is still used for the cache lookup
        // and the request.
        _id = getIntent().getLongExtra("id",0);
        // Must run before the cache block below, because setData writes into the views that
        // initView looks up.
        initView();
        mCache = ACache.get(this);
        try {
            // The cached value is the whole server response stored by getData, and only its
            // "result" object holds the details; for id 42 the key is "cars42".
            JSONObject object = mCache.getAsJSONObject("cars" + _id);
            if(object != null) {
                String string = object.getJSONObject("result").toString();
                details = Gson2Json.getBean(string,VehicleSaleDetails.class);
                setData();
            }
        } catch (Exception e) {
            // Any exception from reading, parsing or displaying the cached copy is only printed,
            // so getData below still runs.
            e.printStackTrace();
        }
        // Always asks the network, even when a cached copy is already on screen.
        getData();
    }

    private void initView(){
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        viewPager = (ViewPager) findViewById(R.id.car_vp);
        mPageControlView = (PageControlView) findViewById(R.id.mPageControlView);
        name = (TextView) findViewById(R.id.car_name);
        price = (TextView) findViewById(R.id.car_price);
        cheshen = (TextView) findViewById(R.id.cheshen);
        zhouju = (TextView) findViewById(R.id.zhouju);
        ranliao = (TextView) findViewById(R.id.ranliaozhonglei);
        fadongji = (TextView) findViewById(R.id.fadongji);
        biansuxiang = (TextView) findViewById(R.id.biansuxiang);
        houqiao = (TextView) findViewById(R.id.houqiao);
        luntai = (TextView) findViewById(R.id.lutai);
        banhuang = (TextView) findViewById(R.id.banhuang);
        huoxiang = (TextView) findViewById(R.id.huoxiangzhicun);
        diankong = (TextView) findViewById(R.id.diankongxihuo);
        dongli = (TextView) findViewById(R.id.donglizhuanxiang);
        kongtiao = (TextView) findViewById(R.id.kongtiao);

        back_btn.setOnClickListener(this);
        mProgressDialog = new ProgressDialog(this);
        // The dialog can't be dismissed by the user, so it stays up until one of getData's
        // listeners cancels it.
        mProgressDialog.setCancelable(false);
    }

    /**
     * Needs initView to have run and details to hold a VehicleSaleModel, because every text view
     * is filled from that model. A new adapter is built on each call, so the network refresh that
     * follows a cached display replaces the pages rather than adding to them.
     */
    private void setData(){
        name.setText(details.getVehicleSaleModel().getVehicleModel());
        price.setText(details.getVehicleSaleModel().getPrice());
        cheshen.setText(details.getVehicleSaleModel().getVehicleLength());
        zhouju.setText(details.getVehicleSaleModel().getWheelbase());
        ranliao.setText(details.getVehicleSaleModel().getFuelType());
        fadongji.setText(details.getVehicleSaleModel().getEngine());
        biansuxiang.setText(details.getVehicleSaleModel().getGearbox());
        houqiao.setText(details.getVehicleSaleModel().getRearAxle());
        luntai.setText(details.getVehicleSaleModel().getTyre());
        banhuang.setText(details.getVehicleSaleModel().getPlateSpring());
        huoxiang.setText(details.getVehicleSaleModel().getContainerSize());
        diankong.setText(details.getVehicleSaleModel().getElectronicFlameout());
        dongli.setText(details.getVehicleSaleModel().getPowerSteering());
        kongtiao.setText(details.getVehicleSaleModel().getAirCondition());
        adapter = new ViewPagerAdapter(this,details.getImgPathList());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Only onPageSelected does anything: it moves the highlighted dot to the selected
        // position, out of the current image count.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPageControlView.setIndication(ListUtils.getSize(details.getImgPathList()),position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With zero or one image the dots are hidden, and setIndication still runs so the
        // control's count matches the list.
        if(ListUtils.getSize(details.getImgPathList()) <= 1){
            mPageControlView.setVisibility(View.GONE);
        }
        mPageControlView.setIndication(ListUtils.getSize(details.getImgPathList()),0);
    }

    /**
     * Sends the id and token, then shows the blocking progress dialog only when the device is
     * online. Both listeners cancel the dialog.
     */
    private void getData() {
        JSONObject object = new JSONObject();
        try {
            // The id is sent as a JSON string rather than a number, so id 42 goes out as "42".
            object.put("vehicleSaleModelId",_id + "");
            object.put("token", SharedPreferencesUtils.getToken(CarDetailActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.d("销售车型详情参数", "vehicleSaleModelId=" + _id);

        RequestQueue mQueue = VolleyUtil.getInstance(CarDetailActivity.this);
        JsonObjectRequest request = new JsonObjectRequest("https://api.driver-app.example/liip/rest/vehicleSale/vehicleInfoShow/showDetailsById", object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.i("销售车型详情", response.toString() + "");
                        if (mProgressDialog.isShowing()){
                            mProgressDialog.cancel();
                        }
                        try {
                            boolean success = response.getBoolean("success");
                            if (success) {
                                // Only successful responses are cached, and they are stored whole
                                // under the key onCreate reads, so a later visit shows this data
                                // before the network replies.
                                mCache.put("cars" + _id,response);
                                String string = response.getJSONObject("result").toString();
                                details = Gson2Json.getBean(string,VehicleSaleDetails.class);
                                setData();
                            } else {
                                // On a server-side failure the errorMessages text is shown, and
                                // whatever the views already show, possibly from cache, stays as
                                // it is.
                                Toast.makeText(getApplication(),response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("销售车型详情", error.toString());
                if (mProgressDialog.isShowing()){
                    mProgressDialog.cancel();
                }
                // A timeout is told apart only by the error's string form containing TimeoutError;
                // every other Volley error gets the generic failure toast.
                if(error.toString().contains("TimeoutError")){
                    Toast.makeText(getApplicationContext(), "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(), "连接服务器失败，请重试",  Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (Utils.isOnline(CarDetailActivity.this)) {
            // The request is queued before the dialog is shown. Volley posts responses to the main
            // thread after this method returns, so the dialog is already up when a listener
            // cancels it.
            mQueue.add(request);
            mProgressDialog.show();
        } else {
            // Offline means no request and no dialog, so any cached details stay on screen.
            Toast.makeText(CarDetailActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.back_btn){
            finish();
        }
    }

    /**
     * ViewPager的adapter
     *
     */
    private class ViewPagerAdapter extends RecyclingPagerAdapter {

        private Context context;
        private List<String> imgPathList;

        /**
         * Image count taken once at construction; getPosition divides by it when infinite looping
         * is on.
         */
        private int size;
        /**
         * Set to false in the constructor and changed only through setInfiniteLoop. When true,
         * getCount reports Integer.MAX_VALUE pages instead of the list size.
         */
        private boolean isInfiniteLoop;

        public ViewPagerAdapter(Context context, List<String> imgPathList) {
            this.context = context;
            this.imgPathList = imgPathList;
            this.size = ListUtils.getSize(imgPathList);
            isInfiniteLoop = false;
        }

        @Override
        public int getCount() {
            // Infinite loop
            return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(imgPathList);
        }

        /**
         * get the real position in the image list
         */
        private int getPosition(int position) {
            // With 3 images in loop mode, pager position 7 maps to image 7 % 3 = 1; without
            // looping the position is used as it is.
            return isInfiniteLoop ? position % size : position;
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
            ViewHolder holder;
            // A recycled view carries its ViewHolder in its tag, so the ImageView is looked up
            // only when a view is freshly inflated.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.home_view_item, null);
                holder.imageView = (ImageView) view.findViewById(R.id.home_view_item_img);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Every bind loads the path at the mapped index again, because a recycled view may
            // still hold another page's image.
            GlideHelper.showImg(getMActivity(), holder.imageView,imgPathList.get(getPosition(position)), R.mipmap.loading);

            return view;
        }

        private class ViewHolder {
            ImageView imageView;
        }

        /**
         * @return the isInfiniteLoop
         */
        public boolean isInfiniteLoop() {
            return isInfiniteLoop;
        }

        /**
         * @param isInfiniteLoop the isInfiniteLoop to set
         */
        public ViewPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
            // Returns the adapter so the call can be chained onto construction.
            this.isInfiniteLoop = isInfiniteLoop;
            return this;
        }
    }
}
