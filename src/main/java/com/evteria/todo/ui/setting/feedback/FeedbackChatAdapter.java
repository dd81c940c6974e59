/*
 * Binds feedback chat messages into rows that show a nickname, avatar, timestamp, text and up to
 * five image attachments. The constructor caches the icon, the default avatar and the user's
 * avatar bitmap, while onBindViewHolder reads user details from MyApplication.userInfo on every
 * bind. For each row it builds a list of ImageItem entries for the visible attachments and stores
 * that same list as the tag on all five attachment views. It then attaches a fresh click listener
 * to each of those views, carrying this adapter and the row position.
 */
package com.evteria.todo.ui.setting.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.common.avatarupload.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import logging.Logger;
import app.image.ImageItem;
import app.view.ViewInflater;
import app.model2.FeedbackEntity;
import app.repository.SortRepository;
import app.util.DateUtil;

public final class FeedbackChatAdapter extends RecyclerView.Adapter {
    public final List<FeedbackEntity> items;
    /**
     * Reused scratch calendar: each bind overwrites its time with the message's modification time
     * before reading the year.
     */
    public final Calendar calendar = Calendar.getInstance();
    /**
     * Captured once when the adapter is built, and its year decides the date format, so it is not
     * refreshed if the year turns while the adapter lives.
     */
    public final Calendar today = Calendar.getInstance();
    public final Drawable defaultAvatarDrawable;
    public final Drawable iconDrawable;
    public ChatCallback callback;
    public long lastAttachment1ClickTime = 0;
    public long lastAttachment2ClickTime = 0;
    public long lastAttachment3ClickTime = 0;
    public long lastAttachment4ClickTime = 0;
    public long lastAttachment5ClickTime = 0;
    /**
     * Decoded once in the constructor and shared by every non-reply row, so a later avatar change
     * only shows after a new adapter is created; decodeFile yields null when the file can't be
     * decoded.
     */
    public final Bitmap externalAvatarBitmap;

    /**
     * Declares no methods; implementations such as ChatItemClickHandler hold the activity that
     * click handling needs.
     */
    public interface ChatCallback {

    }

    public FeedbackChatAdapter(ArrayList<FeedbackEntity> items) {
        this.items = items;
        Context applicationContext = MyApplication.instance.getApplicationContext();
        new SortRepository(applicationContext);
        iconDrawable = applicationContext.getDrawable(R.drawable.icon);
        defaultAvatarDrawable = applicationContext.getDrawable(R.drawable.default_avatar);
        HashMap userInfo = MyApplication.userInfo;
        // The path is externalAvatarDir, a slash, then the avatar name, both taken from userInfo
        // at construction time.
        externalAvatarBitmap = BitmapFactory.decodeFile(userInfo.get("externalAvatarDir") + "/" + userInfo.get("avatar"));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        ChatViewHolder holder = (ChatViewHolder) viewHolder;
        FeedbackEntity item = items.get(position);
        // Reply rows always get the assistant label, and user rows show the stored nickname, or
        // the not-logged-in label when it is empty; userInfo must hold a non-null nickname String
        // or length() throws.
        holder.nicknameView.setText(item.isReply ? "小助理"
                : ((String) MyApplication.userInfo.get("nickname")).length() == 0 ? "未登录"
                : (String) MyApplication.userInfo.get("nickname"));
        if (item.isReply) {
            holder.avatarView.setImageDrawable(iconDrawable);
        } else {
            HashMap userInfo = MyApplication.userInfo;
            // An empty avatar name falls back to the default drawable; otherwise the bitmap cached
            // in the constructor is used rather than a fresh decode.
            if (((String) userInfo.get("avatar")).length() == 0) {
                holder.avatarView.setImageDrawable(defaultAvatarDrawable);
            } else {
                holder.avatarView.setImageBitmap(externalAvatarBitmap);
            }
        }
        calendar.setTime(new Date(item.appModified));
        // Messages from the current calendar year use MONTH_DAY_TIME, and a message from any other
        // year uses SHORT_DATE_TIME.
        holder.dateView.setText((calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? DateUtil.MONTH_DAY_TIME : DateUtil.SHORT_DATE_TIME).format(calendar.getTime()));
        holder.contentView.setText(item.content);
        // Rebuilt on every bind; entries follow slot order, with index 0 for att1 up to index 4
        // for att5, and are added only for slots that are shown.
        ArrayList<ImageItem> list = new ArrayList<>();
        // Each attachment gets a timestamp-based display name that keeps the original extension.
        if (item.att1.length() > 0) {
            holder.attachment1View.setVisibility(View.VISIBLE);
            HashMap userInfo = MyApplication.userInfo;
            String filePath = userInfo.get("externalFilesDir") + "/" + item.att1;
            holder.attachment1View.setImageBitmap(BitmapFactory.decodeFile(filePath));
            // The base name is the bind-time clock and each later slot adds one, so names stay
            // distinct within a row; with a clock of 1000, att1 "x.jpg" and att2 "y.png" get 1000
            // with ".jpg" and 1001 with ".png". Names change on every rebind.
            long fileName = System.currentTimeMillis();
            String realName = fileName + "";
            // The extension is everything from the last dot, so "a.b.jpg" gives ".jpg", and a name
            // with no dot keeps the bare number.
            if (item.att1.contains(".")) realName = Logger.appendSuffix(realName, item.att1.substring(item.att1.lastIndexOf(".")));
            ImageItem imageItem = new ImageItem(filePath, "", realName);
            list.add(imageItem);
            // Slots are read as filled in order: att2 is checked only when att1 is present, att3
            // only when att2 is, and so on, so an attachment after an empty slot is not shown.
            // Every attN field must be non-null for length().
            if (item.att2.length() > 0) {
                holder.attachment2View.setVisibility(View.VISIBLE);
                filePath = userInfo.get("externalFilesDir") + "/" + item.att2;
                holder.attachment2View.setImageBitmap(BitmapFactory.decodeFile(filePath));
                fileName++;
                realName = fileName + "";
                if (item.att2.contains(".")) realName = Logger.appendSuffix(realName, item.att2.substring(item.att2.lastIndexOf(".")));
                imageItem = new ImageItem(filePath, "", realName);
                list.add(imageItem);
                if (item.att3.length() > 0) {
                    holder.attachment3View.setVisibility(View.VISIBLE);
                    filePath = userInfo.get("externalFilesDir") + "/" + item.att3;
                    holder.attachment3View.setImageBitmap(BitmapFactory.decodeFile(filePath));
                    fileName++;
                    realName = fileName + "";
                    if (item.att3.contains(".")) realName = Logger.appendSuffix(realName, item.att3.substring(item.att3.lastIndexOf(".")));
                    imageItem = new ImageItem(filePath, "", realName);
                    list.add(imageItem);
                    if (item.att4.length() > 0) {
                        holder.attachment4View.setVisibility(View.VISIBLE);
                        filePath = userInfo.get("externalFilesDir") + "/" + item.att4;
                        holder.attachment4View.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        fileName++;
                        realName = fileName + "";
                        if (item.att4.contains(".")) realName = Logger.appendSuffix(realName, item.att4.substring(item.att4.lastIndexOf(".")));
                        imageItem = new ImageItem(filePath, "", realName);
                        list.add(imageItem);
                        if (item.att5.length() > 0) {
                            holder.attachment5View.setVisibility(View.VISIBLE);
                            filePath = userInfo.get("externalFilesDir") + "/" + item.att5;
                            holder.attachment5View.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            fileName++;
                            realName = fileName + "";
                            if (item.att5.contains(".")) realName = Logger.appendSuffix(realName, item.att5.substring(item.att5.lastIndexOf(".")));
                            imageItem = new ImageItem(filePath, "", realName);
                            list.add(imageItem);
                        } else {
                            // Missing trailing slots become INVISIBLE and keep their layout space;
                            // each branch resets every later slot because recycled holders may
                            // still show an earlier row's images.
                            holder.attachment5View.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.attachment4View.setVisibility(View.INVISIBLE);
                        holder.attachment5View.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.attachment3View.setVisibility(View.INVISIBLE);
                    holder.attachment4View.setVisibility(View.INVISIBLE);
                    holder.attachment5View.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.attachment2View.setVisibility(View.INVISIBLE);
                holder.attachment3View.setVisibility(View.INVISIBLE);
                holder.attachment4View.setVisibility(View.INVISIBLE);
                holder.attachment5View.setVisibility(View.INVISIBLE);
            }
        } else {
            // With no first attachment all five views are GONE, so the row takes no attachment
            // space.
            holder.attachment1View.setVisibility(View.GONE);
            holder.attachment2View.setVisibility(View.GONE);
            holder.attachment3View.setVisibility(View.GONE);
            holder.attachment4View.setVisibility(View.GONE);
            holder.attachment5View.setVisibility(View.GONE);
        }
        // Every attachment view gets the same list, so whichever view is tapped carries the full
        // set of the row's images.
        holder.attachment1View.setTag(list);
        holder.attachment2View.setTag(list);
        holder.attachment3View.setTag(list);
        holder.attachment4View.setTag(list);
        holder.attachment5View.setTag(list);
        // Listeners are recreated on each bind with the position at bind time; if items move
        // without a rebind, that stored position no longer matches the row.
        holder.attachment1View.setOnClickListener(new FeedbackItemClickListener0(this, position));
        holder.attachment2View.setOnClickListener(new FeedbackItemClickListener1(this, position));
        holder.attachment3View.setOnClickListener(new FeedbackItemClickListener2(this, position));
        holder.attachment4View.setOnClickListener(new FeedbackItemClickListener3(this, position));
        holder.attachment5View.setOnClickListener(new FeedbackItemClickListener4(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = ViewInflater.inflate(parent, R.layout.item_feedback_chat, parent, false);
        return new ChatViewHolder(view);
    }

    public static final class ChatViewHolder extends RecyclerView.ViewHolder {

        public final CircleImageView avatarView;
        public final TextView nicknameView;
        public final TextView dateView;
        public final TextView contentView;
        public final ImageView attachment1View;
        public final ImageView attachment2View;
        public final ImageView attachment3View;
        public final ImageView attachment4View;
        public final ImageView attachment5View;

        /**
         * Looks up the row's views once per created holder, so binds only set content.
         */
        public ChatViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.item_feedback_chat_iv_avatar);
            nicknameView = itemView.findViewById(R.id.item_feedback_chat_iv_nickname);
            dateView = itemView.findViewById(R.id.item_feedback_chat_tv_date);
            contentView = itemView.findViewById(R.id.item_feedback_chat_tv_content);
            attachment1View = itemView.findViewById(R.id.item_feedback_chat_iv_att1);
            attachment2View = itemView.findViewById(R.id.item_feedback_chat_iv_att2);
            attachment3View = itemView.findViewById(R.id.item_feedback_chat_iv_att3);
            attachment4View = itemView.findViewById(R.id.item_feedback_chat_iv_att4);
            attachment5View = itemView.findViewById(R.id.item_feedback_chat_iv_att5);
        }

    }

}
