/*
 * Collects vehicle details and three document photos for driver authentication. The host reads the
 * public view fields and the byte arrays directly, so onCreateView must have run before those view
 * fields are used. Tapping one of the three image views opens the camera with its own request
 * code. onActivityResult compresses the returned bitmap to JPEG, stores the bytes in the matching
 * field, sets that slot's taken flag and shows the picture.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.liip.driver.R;

import java.io.ByteArrayOutputStream;

/**
 * 司机信息认证：车辆信息与证件照片（车牌号、行驶证、驾驶证）
 */
public class CreatAccountRightFragment extends Fragment implements View.OnClickListener {

    /**
     * These codes are how onActivityResult maps a camera result back to its slot, so the three
     * must stay distinct.
     */
    private static final int REQUEST_CHEPAIZHAO = 3001;
    private static final int REQUEST_XINGSHIZHENG = 3002;
    private static final int REQUEST_JIASHIZHENG = 3003;

    private View rootView;
    public TextView car_type_one_tv;
    public TextView car_type_two_tv;
    public TextView height_tv;
    public EditText right_weight_edit;
    public EditText right_volume_edit;
    public EditText right_plate_number_edit;
    public EditText right_driving_license_edit;
    public EditText right_driving_license_edit2;
    private ImageView chepaizhao_img;
    private ImageView xingshizheng_img;
    private ImageView jiashizheng_img;
    // 是否已拍照
    public boolean chepaihao = false;
    public boolean xingshi = false;
    public boolean jiashi = false;
    // 照片内容（JPEG）
    public byte[] chepaizhao;
    public byte[] xingshizheng;
    public byte[] jiashizheng;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.creat_account_right_fragment, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        car_type_one_tv = (TextView) rootView.findViewById(R.id.car_type_one_tv);
        car_type_two_tv = (TextView) rootView.findViewById(R.id.car_type_two_tv);
        height_tv = (TextView) rootView.findViewById(R.id.height_tv);
        right_weight_edit = (EditText) rootView.findViewById(R.id.right_weight_edit);
        right_volume_edit = (EditText) rootView.findViewById(R.id.right_volume_edit);
        right_plate_number_edit = (EditText) rootView.findViewById(R.id.right_plate_number_edit);
        right_driving_license_edit = (EditText) rootView.findViewById(R.id.right_driving_license_edit);
        right_driving_license_edit2 = (EditText) rootView.findViewById(R.id.right_driving_license_edit2);
        chepaizhao_img = (ImageView) rootView.findViewById(R.id.chepaizhao_img);
        xingshizheng_img = (ImageView) rootView.findViewById(R.id.xingshizheng_img);
        jiashizheng_img = (ImageView) rootView.findViewById(R.id.jiashizheng_img);
        chepaizhao_img.setOnClickListener(this);
        xingshizheng_img.setOnClickListener(this);
        jiashizheng_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chepaizhao_img:
                takePhoto(REQUEST_CHEPAIZHAO);
                break;
            case R.id.xingshizheng_img:
                takePhoto(REQUEST_XINGSHIZHENG);
                break;
            case R.id.jiashizheng_img:
                takePhoto(REQUEST_JIASHIZHENG);
                break;
        }
    }

    private void takePhoto(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle image capture, the tap does nothing and shows no message.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no extras nothing is stored, and the slot keeps any photo taken earlier.
        if (data == null || data.getExtras() == null) {
            return;
        }
        // A capture intent sent without an output URI returns only a small bitmap under "data";
        // that bitmap is what gets stored here.
        Object obj = data.getExtras().get("data");
        if (!(obj instanceof Bitmap)) {
            return;
        }
        Bitmap bitmap = (Bitmap) obj;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90; the bitmap itself is only displayed, and the bytes are what the host
        // reads.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] bytes = out.toByteArray();
        // A retake overwrites the slot's earlier bytes; an unknown request code matches no case,
        // so the compressed bytes are dropped.
        switch (requestCode) {
            case REQUEST_CHEPAIZHAO:
                chepaizhao = bytes;
                chepaihao = true;
                chepaizhao_img.setImageBitmap(bitmap);
                break;
            case REQUEST_XINGSHIZHENG:
                xingshizheng = bytes;
                xingshi = true;
                xingshizheng_img.setImageBitmap(bitmap);
                break;
            case REQUEST_JIASHIZHENG:
                jiashizheng = bytes;
                jiashi = true;
                jiashizheng_img.setImageBitmap(bitmap);
                break;
        }
    }
}
