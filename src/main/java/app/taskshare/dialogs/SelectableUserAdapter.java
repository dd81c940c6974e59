package app.taskshare.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.TodoProgress;
import app.sync.FileUtils;
import app.util.FileUtil;
import app.view.ViewInflater;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.common.avatarupload.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/***
 *  功能：以单选列表形式显示用户
 */
public final class SelectableUserAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this with the caller's list, which every bind then reads directly.
     */
    public List<TodoProgress> users = new ArrayList<>();
    public int selectedIndex = -1; // 单选模式下当前选中的 index
    public final Context context;
    /**
     * One debounce time is shared by all rows' click listeners.
     */
    public long lastClickTime = 0;

    public static final class SelectableViewHolder extends RecyclerView.ViewHolder {
        public final CircleImageView avatarView;
        public final TextView nicknameView;
        public final TextView taglineView;
        public final TextView stateView;
        public final ImageView adminIconView;

        public SelectableViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.item_task_share_iv_avatar);
            nicknameView = itemView.findViewById(R.id.item_task_share_tv_nickname);
            taglineView = itemView.findViewById(R.id.item_task_share_tv_tagline);
            stateView = itemView.findViewById(R.id.item_task_share_tv_state);
            Layer stateLayer = itemView.findViewById(R.id.item_task_share_layer_state);
            adminIconView = itemView.findViewById(R.id.item_task_share_iv_admin);
        }
    }

    public SelectableUserAdapter(List<TodoProgress> users) {
        this.users = users;
        // The application context is used for drawables, so no activity is held.
        this.context = MyApplication.instance.getApplicationContext();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_task_share, parent, false);
        return new SelectableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int p) {
        SelectableViewHolder vh = (SelectableViewHolder) holder;
        TodoProgress userInfo = users.get(p);

        vh.adminIconView.setVisibility(View.GONE);

        // A title that is null or only whitespace shows "未命名"; any other title is shown untrimmed.
        vh.nicknameView.setText((userInfo.title != null && userInfo.title.trim().length() != 0) ? userInfo.title : "未命名");

        // 头像加载
        String result = userInfo.note;
        if (result != null && result.trim().length() != 0) {
            String avatarDir = (String) MyApplication.userInfo.get("externalAvatarDir");
            // The path is the directory plus "/" plus the file name, e.g. "/x/avatars" and "a.png"
            // give "/x/avatars/a.png".
            String avatarPath = avatarDir + "/" + userInfo.note;
            // 本地找不到头像文件时下载，并先显示默认头像
            if (false == FileUtil.fileExists(avatarPath)) {
                // The default avatar stays until the row is bound again after the file exists.
                FileUtils.downloadAvatar(userInfo.note, true);
                vh.avatarView.setImageDrawable(this.context.getDrawable(R.drawable.default_avatar));
            } else {
                // 本地有文件，刷新内容
                vh.avatarView.setImageBitmap(BitmapFactory.decodeFile(avatarPath));
            }
        } else {
            // 头像字段为空时，显示默认头像
            vh.avatarView.setImageDrawable(this.context.getDrawable(R.drawable.default_avatar));
        }

        // 显示签名
        String finalSign = (userInfo.label != null && userInfo.label.trim().length() != 0)
                ? userInfo.label
                : "这个用户暂时没有设置签名";
        vh.taglineView.setText(finalSign);

        // click
        vh.stateView.setVisibility(View.GONE);
        // 单选模式下选中状态
        boolean selected = (p == selectedIndex);
        // Selection is shown only through the row view's selected state.
        vh.itemView.setSelected(selected);

        // Each bind makes a new listener for position p. Because every selection change rebinds
        // all rows, the captured positions stay current.
        vh.itemView.setOnClickListener(new SelectItemClickListener(this, p));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
