/*
 * Lists the push messages stored on the device for the logged-in account and marks them read. Each
 * onResume reloads the rows through MessageDao into the msgs list, then refreshes the adapter and
 * the empty-state label. Only after that does it run the update that clears the unread flag, so
 * the rows just shown were read before the update ran. MsgAdapter renders msgs directly, so the
 * list must be refilled before notifyDataSetChanged is called.
 */
package com.galdarix.liip.driver.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.db.DBHelper;
import com.galdarix.liip.driver.db.MessageDao;
import com.galdarix.liip.driver.model.Msg;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：本机保存的推送消息（message 表），打开后全部标为已读
 */
public class MessageActivity extends MyBaseActivity implements View.OnClickListener {

    private ListView listView;
    private TextView tvEmpty;
    /**
     * Backing list for MsgAdapter, cleared and refilled on every resume.
     */
    private List<Msg> msgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        initView();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.list);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        tvTitle.setText("消息");
        ivBack.setOnClickListener(this);
        listView.setAdapter(new MsgAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userId = SharedPreferencesUtils.getUserId(this);
        // A null result from the DAO is treated the same as no messages.
        List<Msg> list = new MessageDao(this).queryMsg(userId);
        msgs.clear();
        if (list != null) {
            msgs.addAll(list);
        }
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        // The empty-state label is shown only when this account has no stored message.
        tvEmpty.setVisibility(msgs.isEmpty() ? View.VISIBLE : View.GONE);
        markRead(userId);
    }

    /**
     * 标记为已读（add1 为 "1" 表示未读）
     */
    private void markRead(String userId) {
        // The method opens its own helper connection and closes it in finally, so the database is
        // released even if the update throws.
        SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
        try {
            // Only this account's rows still marked '1' are changed, so running it again with
            // nothing unread updates no rows.
            db.execSQL("update message set add1 = '0' where accountId = ? and add1 = '1'", new Object[]{userId});
        } finally {
            db.close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private class MsgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return msgs.size();
        }

        @Override
        public Object getItem(int position) {
            return msgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MessageActivity.this).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            Msg msg = msgs.get(position);
            TextView title = (TextView) convertView.findViewById(android.R.id.text1);
            TextView content = (TextView) convertView.findViewById(android.R.id.text2);
            title.setText(msg.getTitle());
            // Each row shows the title in the upper text view and, in the lower one, the date
            // followed by the content on a new line.
            content.setText(msg.getDate() + "\n" + msg.getContent());
            return convertView;
        }
    }
}
