package com.dorlebex.cubitt.main.side.notice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.side.notice.notification.NotificationBroadcastReceiver;
import com.dorlebex.cubitt.main.view.common.SwitchButton;

import app.data.db.DataManager;
import app.data.entity.Notice;
import app.dialog.DateUtil;
import app.notice.NoticeConfig;
import app.notice.NoticeManager;

import java.util.List;

/**
 * Notices from the side menu: the switch for the app's own notices (NoticeConfig.noticeEnabled),
 * and the user's stored notices (pushed messages and surveys), newest first. Opening one goes
 * where its notification's tap goes: its web page, the store, or the screen it names.
 */
public class NoticeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_notice);
        findViewByIds(R.id.back_icon).setOnClickListener(v -> finish());
        ((TextView) findViewByIds(R.id.tv_title)).setText(getString(R.string.side_notice));
        SwitchButton sb = findViewByIds(R.id.switchButton);
        sb.setChecked(NoticeManager.getInstance().isNoticeEnabled());
        sb.setOnCheckedChangeListener((button, isChecked) -> {
            NoticeConfig config = NoticeManager.getInstance().loadConfig();
            config.setNoticeEnabled(isChecked);
            NoticeManager.getInstance().saveConfig(config);
        });
        List<Notice> notices = DataManager.getInstance().getNotices(DataManager.getInstance().getCurrentUserId());
        findViewByIds(R.id.tv_notice_empty).setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = findViewByIds(R.id.rv_notice);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new NoticeAdapter(notices));
    }

    /** Hands the notice to the receiver of notification taps, with the type and data its notification carries. */
    public void open(Notice notice) {
        int type;
        String data;
        if (!TextUtils.isEmpty(notice.getUrl())) {
            type = 1;
            data = notice.getUrl();
        } else if (!TextUtils.isEmpty(notice.getShop())) {
            type = 2;
            data = notice.getShop();
        } else if (!TextUtils.isEmpty(notice.getPage())) {
            type = 3;
            data = notice.getPage();
        } else {
            return;
        }
        Intent intent = new Intent(this, NotificationBroadcastReceiver.class);
        intent.setAction("notification_clicked");
        intent.putExtra("type", type);
        intent.putExtra("DATA", data);
        sendBroadcast(intent);
    }

    private class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.Holder> {
        private final List<Notice> notices;

        NoticeAdapter(List<Notice> notices) {
            this.notices = notices;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Notice notice = notices.get(position);
            holder.title.setText(notice.getTitle());
            holder.content.setText(notice.getContent());
            holder.time.setText(DateUtil.formatMillis(notice.getCreateTime(), "yyyy-MM-dd HH:mm"));
            holder.itemView.setOnClickListener(v -> open(notice));
        }

        @Override
        public int getItemCount() {
            return notices.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView content;
            final TextView time;

            Holder(View view) {
                super(view);
                title = view.findViewById(R.id.tv_notice_title);
                content = view.findViewById(R.id.tv_notice_content);
                time = view.findViewById(R.id.tv_notice_time);
            }
        }
    }
}
