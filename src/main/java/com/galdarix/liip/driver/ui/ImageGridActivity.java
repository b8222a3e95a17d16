/*
 * Shows one album's images in a grid, lets the user pick some, and on the finish button hands the
 * chosen paths back through the shared static Bimp.drr list. onCreate reads the selection limit
 * and the caller name from the Intent, builds the grid with an ImageGridAdapter that holds the
 * selection map, the limit and mHandler, then wires the finish button. The adapter reports the
 * selected count through TextCallback for the button label and posts messages to mHandler for the
 * limit toasts. On finish, if Bimp.act_bool is set, the caller screen is started again, then the
 * paths are copied and the activity finishes.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.ImageGridAdapter;
import com.galdarix.liip.driver.common.Bimp;
import com.galdarix.liip.driver.db.AlbumHelper;
import com.galdarix.liip.driver.model.ImageItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 这个是显示一个文件夹里面的所有图片时的界面
 */
public class ImageGridActivity extends MyBaseActivity {
    /**
     * Intent key for the serializable List of ImageItem that fills the grid; onCreate reads it
     * with an unchecked cast.
     */
    public static final String EXTRA_IMAGE_LIST = "imagelist";


    List<ImageItem> dataList;
    GridView gridView;
    ImageGridAdapter adapter;
    AlbumHelper helper;
    Button bt;
    /**
     * Selection limit from the "count" extra, 9 when absent; it is passed to the adapter and also
     * picks which branch of the finish handler runs.
     */
    private int count;
    /**
     * Simple name of the screen that opened this one, matched by string in the finish handler to
     * choose which activity to start again.
     */
    private String which;
    private ImageButton back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        count = intent.getIntExtra("count", 9);
        which = intent.getStringExtra("which");
        setContentView(R.layout.activity_image_grid);
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        dataList = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);

        // initView registers a TextCallback that reads bt when it fires, and bt is only assigned
        // below, so the callback must not run before this method returns.
        initView();
        bt = (Button) findViewById(R.id.bt);
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Collects the selected paths from the adapter's map values; the map's own
                // iteration decides their order.
                ArrayList<String> list = new ArrayList<String>();
                Collection<String> c = adapter.map.values();
                Iterator<String> it = c.iterator();
                for (; it.hasNext(); ) {
                    list.add(it.next());
                }

                // Bimp.act_bool is a shared static flag; only when it is set is the calling screen
                // started again, and it is cleared afterwards so later finishes only copy paths.
                if (Bimp.act_bool) {
                    Intent intent = new Intent();
                    // Only limits 9 and 1 have a branch; with any other count nothing is started,
                    // but the paths are still copied and the screen still finishes.
                    switch (count) {
                        case 9:
                            if (which.equals("InstallActivity")) {
                                intent.setClass(ImageGridActivity.this, InstallActivity.class);
                            } else if (which.equals("TestMachineActivity")) {
                                intent.setClass(ImageGridActivity.this, TestMachineActivity.class);
                            } else if (which.equals("AbnormalRemarksActivity")) {
                                intent.setClass(ImageGridActivity.this, AbnormalRemarksActivity.class);
                            }else if (which.equals("RefuseSignActivity")){
                                intent.setClass(ImageGridActivity.this,RefuseSignActivity.class);
                            }else if (which.equals("GuipinActivity")){
                                intent.setClass(ImageGridActivity.this,GuipinActivity.class);
                            }else if (which.equals("BandingActivity")){
                                intent.setClass(ImageGridActivity.this,BandingActivity.class);
                            }else {
                                // In the 9-image case, any which value not matched above falls
                                // back to RemoveDoorUploadActivity.
                                intent.setClass(ImageGridActivity.this, RemoveDoorUploadActivity.class);
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ImageGridActivity.this.startActivity(intent);

                            break;
                        case 1:

                            if (which.equals("CAAddUploadActivity")) {
                                intent.setClass(ImageGridActivity.this, CAAddUploadActivity.class);
                            } else if (which.equals("BandCardActivity")) {
                                intent.setClass(ImageGridActivity.this, BandCardActivity.class);
                            }

                            // The single-image callers are started with NEW_TASK as well as
                            // CLEAR_TOP, unlike the 9-image callers.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ImageGridActivity.this.startActivity(intent);
                            break;
                    }

                    Bimp.act_bool = false;
                }
                // Appends paths only while Bimp.drr holds fewer than 9 entries; e.g. with 7
                // already stored and 4 selected, the first 2 are added and the other 2 are
                // dropped.
                for (int i = 0; i < list.size(); i++) {
                    if (Bimp.drr.size() < 9) {
                        Bimp.drr.add(list.get(i));
                    }
                }
                finish();
            }

        });

    }

    /**
     * 初始化view视图
     */
    private void initView() {
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter receives mHandler and count so it can apply the limit itself and send a
        // message for the toast when the limit is reached.
        adapter = new ImageGridAdapter(ImageGridActivity.this, dataList, mHandler, count);
        gridView.setAdapter(adapter);
        adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
            // Shows the current selection size on the finish button, e.g. 完成(3) after three picks.
            public void onListen(int count) {
                bt.setText("完成" + "(" + count + ")");
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // A tap only redraws the grid, so the adapter's current selection is shown again.
                adapter.notifyDataSetChanged();
            }

        });

    }

    /**
     * Receives limit messages from the adapter: what 0 shows the 9-image toast, what 1 the 1-image
     * toast, and other values are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    VdsAgent.showToast(Toast.makeText(ImageGridActivity.this, "最多选择9张图片", Toast.LENGTH_SHORT));
                    break;
                case 1:
                    VdsAgent.showToast(Toast.makeText(ImageGridActivity.this, "最多选择1张图片", Toast.LENGTH_SHORT));
                    break;
            }
        }
    };

}
