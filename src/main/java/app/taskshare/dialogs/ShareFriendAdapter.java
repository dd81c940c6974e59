package app.taskshare.dialogs;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import app.model2.TodoRecurrence;
import app.sync.FileUtils;
import app.util.FileUtil;
import app.view.ViewInflater;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.common.avatarupload.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public final class ShareFriendAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this with the caller's list. AddCollaboratorClickListener passes
     * its filtered friend list.
     */
    public List<TodoRecurrence> items = new ArrayList<>();
    public long lastTime = 0;
    public long lastId = 0;
    public final Context context;
    /**
     * A single tinted instance is set as the badge background on every bound row.
     */
    public final Drawable highlightDrawable;

    /**
     * Receives a friend id for select and remove actions.
     */
    static public interface SelectListener {
        void onSelect(int id);
        void onRemove(int id);
    }
    /**
     * This stays null until assigned after construction; AddCollaboratorClickListener sets an
     * AddCollaboratorCallback.
     */
    public SelectListener selectListener;

    public static final class FriendViewHolder extends RecyclerView.ViewHolder {
        // 左侧：头像（CircleImageView）
        public final CircleImageView avatarView;
        // 中间：昵称（Top）、签名（Bottom）
        public final TextView nicknameView;
        public final TextView taglineView;
        // 右侧：状态（添加）
        public final TextView stateView;
        public final Layer stateLayer;
        //管理员标志
        public final ImageView adminIconView;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.item_task_share_iv_avatar);
            nicknameView = itemView.findViewById(R.id.item_task_share_tv_nickname);
            taglineView = itemView.findViewById(R.id.item_task_share_tv_tagline);
            stateView = itemView.findViewById(R.id.item_task_share_tv_state);
            stateLayer = itemView.findViewById(R.id.item_task_share_layer_state);
            adminIconView = itemView.findViewById(R.id.item_task_share_iv_admin);
        }
    }

    public ShareFriendAdapter(List<TodoRecurrence> items) {
        super();
        this.items = items;
        this.context = MyApplication.instance.getApplicationContext();
        this.highlightDrawable = ContextCompat.getDrawable(this.context, R.drawable.shape_corner_16_color1);
        // The tint is applied once, in the constructor, and carries to every row using this
        // drawable.
        this.highlightDrawable.setTint(ContextCompat.getColor(this.context, R.color.user_fore_main));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent,
                R.layout.item_task_share, parent, false);
        return new ShareFriendAdapter.FriendViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShareFriendAdapter.FriendViewHolder vh = (ShareFriendAdapter.FriendViewHolder) holder;
        TodoRecurrence link = items.get(position);

        vh.adminIconView.setVisibility(View.GONE);

        String finalNickname;
        // The label wins and is trimmed, while the title is used untrimmed. A label of "  Ann "
        // gives "Ann"; a null label with title "Bob" gives "Bob"; if both are blank, "未命名" is
        // shown.
        if (link.label != null && link.label.trim().length() > 0) {
            finalNickname = link.label.trim();
        } else {
            if (link.title != null && link.title.trim().length() > 0) {
                finalNickname = link.title;
            } else {
                finalNickname = "未命名";
            }
        }
        vh.nicknameView.setText(finalNickname);


        // 头像加载
        String result = link.note;
        if (result != null && result.trim().length() != 0) {
            String avatarDir = (String) MyApplication.userInfo.get("externalAvatarDir");
            // This builds the same directory plus "/" plus file-name path used for avatars
            // elsewhere in the list code.
            String avatarPath = avatarDir + "/" + link.note;
            // 本地找不到头像文件时下载，并先显示默认头像
            if (false == FileUtil.fileExists(avatarPath)) {
                // The default avatar stays until the row is bound again after the file exists.
                FileUtils.downloadAvatar(link.note, true);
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
        String sign = (link.ruleText != null && link.ruleText.trim().length() != 0)
                ? link.ruleText
                : "这个用户暂时没有设置签名";
        // ruleText is used as the signature; null or whitespace-only text gets the placeholder.
        vh.taglineView.setText(sign);

        // 状态
        vh.stateView.setText("添加");
        // The badge always reads "添加" and uses the shared highlight background.
        vh.stateView.setBackground(this.highlightDrawable);

        Integer s = link.colorIndex;
        // The friend id travels as the view's tag, since the listener is given only the adapter.
        vh.stateLayer.setTag(s);
        vh.stateLayer.setOnClickListener(new ItemSecondaryClickListener(this));

        // 条目记录好友 id
        Integer position1 = link.colorIndex;
        // The whole row carries the same friend id as the badge layer.
        vh.itemView.setTag(position1);
        vh.itemView.setOnClickListener(new ItemPrimaryClickListener(this));
    }
}
