package app.taskshare.dialogs;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.TodoProgress;
import app.sync.FileUtils;
import app.util.FileUtil;
import app.util.ScreenUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.common.avatarupload.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.view.ViewInflater;

public final class TaskShareMemberAdapter extends RecyclerView.Adapter {

    /**
     * Compared with each member's startTime to decide which row gets the removable badge.
     */
    public final int taskOwnerId;

    /**
     * May be null; both click listeners check it and do nothing without it.
     */
    public MemberActionListener listener;
    /**
     * The list passed to the constructor is used as-is, and getItemCount and onBindViewHolder read
     * it directly.
     */
    public List<TodoProgress> members = new ArrayList<>();

    public final Context context;
    public final Drawable minorBackground;
    public final Drawable mainBackground;
    public final int textColor;
    public final int horizontalPadding;
    public final int verticalPadding;

    /**
     * Times in ms of the last accepted select and remove taps, kept separate so the two actions do
     * not throttle each other.
     */
    public long lastSelectClick = 0;
    public long lastRemoveClick = 0;

    public interface MemberActionListener {
        void onMemberSelected(int memberId);
        void onMemberRemoved(TodoProgress todoProgress);
    }

    public TaskShareMemberAdapter(int ownerId, List<TodoProgress> list) {
        members = list;
        taskOwnerId = ownerId;

        MyApplication app = MyApplication.instance;
        context = app.getApplicationContext();

        // mutate() gives each drawable its own state so setTint does not recolour other users of
        // the same resource; the same shape yields both the minor and the main backgrounds.
        Drawable minorShape = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.shape_corner_16_color1).mutate();
        int colorMinor = androidx.core.content.ContextCompat.getColor(context, R.color.user_fore_minor);
        minorShape.setTint(colorMinor);
        minorBackground = minorShape;

        Drawable mainShape = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.shape_corner_16_color1).mutate();
        int colorMain = androidx.core.content.ContextCompat.getColor(context, R.color.user_fore_main);
        mainShape.setTint(colorMain);
        mainBackground = mainShape;

        Drawable transparentShape = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.shape_corner_16_color1).mutate();
        int colorTransparent = androidx.core.content.ContextCompat.getColor(context, R.color.transparent);
        transparentShape.setTint(colorTransparent);

        int colorMainText = androidx.core.content.ContextCompat.getColor(context, R.color.user_fore_text_main);
        int colorWhite = androidx.core.content.ContextCompat.getColor(context, R.color.white);
        // All badge text uses white.
        textColor = colorWhite;

        // Badge paddings are 15 dp horizontal and 3 dp vertical, converted to pixels once here.
        horizontalPadding = ScreenUtil.dpToPx(context, 15f);
        verticalPadding = ScreenUtil.dpToPx(context, 3f);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        MemberViewHolder vh = (MemberViewHolder) holder;

        TodoProgress member = members.get(pos);
        String name = member.title;
        // Null, empty or whitespace-only names fall back to a fixed placeholder text.
        if (name == null || name.trim().length() == 0) {
            name = "未命名";
        }

        vh.nicknameView.setText(name);

        String avatarPath = member.note;
        CircleImageView avatarView = vh.avatarView;
        // member.note holds the avatar file name, resolved against externalAvatarDir from
        // userInfo; a blank value shows the default avatar.
        if (avatarPath == null || avatarPath.trim().length() == 0) {
            Drawable placeholder = context.getDrawable(R.drawable.default_avatar);
            avatarView.setImageDrawable(placeholder);
        } else {
            String dir = (String) MyApplication.userInfo.get("externalAvatarDir");
            String fullPath = dir + "/" + member.note;
            if (!FileUtil.fileExists(fullPath)) {
                // Avatar is not cached locally yet: fetch it and show the default meanwhile
                FileUtils.downloadAvatar(member.note, Boolean.TRUE);
                Drawable placeholder = context.getDrawable(R.drawable.default_avatar);
                avatarView.setImageDrawable(placeholder);
            } else {
                avatarView.setImageBitmap(BitmapFactory.decodeFile(fullPath));
            }
        }

        String tagline = member.label;
        // Null or blank taglines fall back to a fixed default text.
        if (tagline == null || tagline.trim().length() == 0) {
            tagline = "这个用户暂时没有设置签名";
        }

        vh.taglineView.setText(tagline);

        int sort = member.colorIndex;
        int sortOrder = member.sortOrder;
        View stateLayer = vh.stateLayer;
        TextView stateView = vh.stateView;
        // Badge choice, first match wins: colorIndex equal to sortOrder gives the admin badge;
        // otherwise startTime equal to taskOwnerId gives the removable badge; otherwise the row
        // gets either the signed-in user's self label or a ruleText badge.
        boolean isOwner = (sort == sortOrder);
        boolean isSelfMember = (member.startTime == taskOwnerId);
        // Stays null outside the removable case; setting null below also clears a listener left on
        // a recycled row.
        View.OnClickListener stateClickListener = null;
        if (isOwner == true) {
            String adminText = "管理员";
            stateView.setText(adminText);
            stateView.setTextColor(textColor);
            stateView.setPadding(horizontalPadding, verticalPadding,
                    horizontalPadding, verticalPadding);
            stateView.setTextSize(12f);
            stateView.setBackground(minorBackground);
        } else if (isSelfMember == true) {
            String leaveText = "解除";
            stateView.setText(leaveText);
            stateView.setTextColor(textColor);
            stateView.setPadding(horizontalPadding, verticalPadding,
                    horizontalPadding, verticalPadding);
            stateView.setTextSize(12f);
            stateView.setBackground(mainBackground);
            stateLayer.setTag(member);
            stateClickListener = new MemberRemoveClickListener(TaskShareMemberAdapter.this);
        } else {
            // A row whose sortOrder equals the signed-in user's id gets a fixed self label.
            if (sortOrder == MyApplication.userId) {
                String selfText = "自己";
                stateView.setText(selfText);
                stateView.setTextColor(textColor);
                stateView.setPadding(horizontalPadding, verticalPadding,
                        horizontalPadding, verticalPadding);
            } else {
                String ruleText = member.ruleText;
                String trimmed = ruleText.trim();
                int len = trimmed.length();
                // Long texts are shortened to their first and last two characters
                if (len > 5) {
                    // E.g. "abcdefg" (7 chars) becomes "ab...fg", while trimmed text of 5 chars or
                    // fewer is shown whole.
                    String shortText = trimmed.substring(0, 2) + "..." + trimmed.substring(len - 2);
                    stateView.setText(shortText);
                } else {
                    stateView.setText(trimmed);
                }
                stateView.setTextColor(textColor);
                // Horizontal padding here is twice the vertical padding, about 6 dp instead of 15
                // dp, giving a narrower badge.
                stateView.setPadding(2 * verticalPadding, verticalPadding,
                        2 * verticalPadding, verticalPadding);
            }
            stateView.setTextSize(12f);
            stateView.setBackground(minorBackground);
        }

        stateLayer.setOnClickListener(stateClickListener);

        boolean archived = member.archived;
        ImageView adminIcon = vh.adminIcon;
        // adminIcon visibility follows the archived flag alone, independent of the badge chosen
        // above.
        if (archived == true) {
            adminIcon.setVisibility(View.VISIBLE);
        } else {
            adminIcon.setVisibility(View.GONE);
        }

        // sortOrder is boxed to Integer because MemberSelectClickListener casts the tag to
        // Integer.
        Integer idValue = member.sortOrder;
        View itemView = vh.itemView;
        itemView.setTag(idValue);

        // A new listener is made on each bind, but it reads the shared timestamps from the
        // adapter, so the throttle spans all rows.
        View.OnClickListener itemClickListener =
                new MemberSelectClickListener(TaskShareMemberAdapter.this);
        itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.item_task_share;
        View itemView = ViewInflater.inflate(parent, layoutId, parent, false);
        return new MemberViewHolder(itemView);
    }

    /**
     * Looks up the row's six views once per created holder so binding does not repeat
     * findViewById.
     */
    public static final class MemberViewHolder extends RecyclerView.ViewHolder {
        public final CircleImageView avatarView;
        public final TextView nicknameView;
        public final TextView taglineView;
        public final TextView stateView;
        public final Layer stateLayer;
        public final ImageView adminIcon;

        public MemberViewHolder(View view) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.item_task_share_iv_avatar);
            nicknameView = (TextView) view.findViewById(R.id.item_task_share_tv_nickname);
            taglineView = (TextView) view.findViewById(R.id.item_task_share_tv_tagline);
            stateView = (TextView) view.findViewById(R.id.item_task_share_tv_state);
            stateLayer = (Layer) view.findViewById(R.id.item_task_share_layer_state);
            adminIcon = (ImageView) view.findViewById(R.id.item_task_share_iv_admin);
        }
    }
}
