/*
 * Binds a list of TaskEvent records to timeline rows in a RecyclerView, taking colours, marker
 * size and line geometry from one TimelineStyle. getItemViewType labels each row by its place in
 * the list. onCreateViewHolder inflates the row and passes that type to TimelineViewHolder, which
 * configures its TimelineView once from the style. onBindViewHolder then fills in the date, user
 * and title text, and picks a marker drawable and tint from the event's tag.
 */
package timeline.adapter;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.TaskEvent;
import app.util.DateUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.common.timeline.TimelineView;

import androidx.core.content.ContextCompat;

import java.util.Date;
import java.util.List;

public final class TimelineAdapter extends RecyclerView.Adapter {
    /**
     * Kept as given, not copied; getItemCount and onBindViewHolder read it directly, so its
     * current size decides which rows count as first and last.
     */
    public final List<TaskEvent> items;
    /**
     * Shared by every holder and every bind: holders copy marker and line settings from it when
     * created, and binds read the point colours.
     */
    public final TimelineStyle   style;

    /**
     * An inner class, so the constructor can reach the enclosing adapter's style; all TimelineView
     * setup happens here once per holder, not on every bind.
     */
    public final class TimelineViewHolder extends RecyclerView.ViewHolder {
        public final TimelineView timelineView;
        public final TextView     dateView;
        public final TextView     userView;
        public final TextView     titleView;

        /**
         * viewType comes from getItemViewType and tells the TimelineView which line segments to
         * draw for this row's position in the list.
         */
        public TimelineViewHolder(View itemView, int viewType) {
            super(itemView);
            this.timelineView = itemView.findViewById(R.id.item_timeline_view);
            this.dateView     = itemView.findViewById(R.id.item_timeline_tv_date);
            this.userView     = itemView.findViewById(R.id.item_timeline_tv_user);
            this.titleView    = itemView.findViewById(R.id.item_timeline_tv_title);
            timelineView.applyViewType(viewType);
            // The style stores a radius and the marker takes a diameter, so a pointRadius of 6
            // gives a marker size of 12.
            timelineView.setMarkerSize(TimelineAdapter.this.style.pointRadius * 2);
            TimelineStyle s = TimelineAdapter.this.style;
            timelineView.setMarkerColor(s.markerColor);
            timelineView.setMarkerInCenter(s.markerInCenter);
            timelineView.setMarkerPaddingLeft(s.markerPaddingLeft);
            timelineView.setMarkerPaddingTop(s.markerPaddingTop);
            timelineView.setMarkerPaddingRight(s.markerPaddingRight);
            timelineView.setMarkerPaddingBottom(s.markerPaddingBottom);
            timelineView.setLinePadding(s.linePadding);
            timelineView.setLineWidth(s.verticalLineWidth);
            // The start and end line colours both take lineColor, so the segments above and below
            // the marker share one colour.
            timelineView.startLineColor = s.lineColor;
            timelineView.applyViewType(viewType);
            timelineView.endLineColor = s.lineColor;
            timelineView.applyViewType(viewType);
            timelineView.setLineStyle(0);
            timelineView.setLineStyleDashLength(s.lineStyleDashLength);
            timelineView.setLineStyleDashGap(s.lineStyleDashGap);
        }
    }

    public TimelineAdapter(List<TaskEvent> items, TimelineStyle style) {
        this.items = items;
        this.style = style;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.item_timeline, parent, false);
        return new TimelineViewHolder(v, viewType);
    }

    @Override
    public final int getItemCount() { return items.size(); }

    @Override
    public final int getItemViewType(int position) {
        int viewType;
        int size     = getItemCount();
        int lineType = TimelineView.lineType;
        if (size == 1) viewType = 3;
        else if (position == 0) viewType = 1;
        else if (position == size - 1) viewType = 2;
        else viewType = 0;
        return viewType;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns TimelineViewHolder.
        TimelineViewHolder holder = (TimelineViewHolder) viewHolder;
        TaskEvent item = items.get(position);
        // Holders are recycled, so visibility is reset on every bind instead of relying on what an
        // earlier row left behind.
        holder.dateView.setVisibility(View.VISIBLE);
        holder.userView.setVisibility(View.VISIBLE);
        holder.titleView.setVisibility(View.VISIBLE);
        String date;
        // item.appModified is epoch milliseconds. A formatting failure leaves the date blank instead of
        // failing the bind.
        try {
            Date it = new Date(item.appModified);
            date = DateUtil.SHORT_DATE_TIME.format(it);
        } catch (Exception e) {
            e.printStackTrace();
            date = "";
        }
        holder.dateView.setText(date);
        // A fixed label followed by the submitter's nickname; SetTextI18n is suppressed for this
        // concatenation.
        holder.userView.setText("操作人：" + item.submitNickName);
        int markColor;
        Drawable marker;
        // markContent is the event title, and every branch builds the row text starting from it.
        String markContent = item.title;
        String t;
        // Each tag picks one of the style's five point colours, a marker drawable and the row
        // text. Tags 1 to 3 use ic_marker_inactive and tags 12 to 18 use ic_marker_active. All
        // other tags, unknown ones included, use ic_marker.
        switch (item.tag) {
            case 1:
                markColor   = style.pointColor1;
                t           = markContent;
                marker      = ContextCompat.getDrawable(
                        MyApplication.instance,
                        R.drawable.ic_marker_inactive
                );
                break;
            case 2:
                markColor   = style.pointColor5;
                t           = markContent;
                marker      = ContextCompat.getDrawable(
                        MyApplication.instance,
                        R.drawable.ic_marker_inactive
                );
                break;
            case 3:
                markColor   = style.pointColor2;
                t           = markContent;
                marker      = ContextCompat.getDrawable(
                        MyApplication.instance,
                        R.drawable.ic_marker_inactive
                );
                break;
            case 4:
            case 6:
                markColor   = style.pointColor1;
                t           = markContent;
                marker      = ContextCompat.getDrawable(
                        MyApplication.instance,
                        R.drawable.ic_marker
                );
                break;
            case 5:
            case 7:
            case 8:
                // Edit tags show the title, then the old and new content on separate labelled
                // lines, each cut to its first 40 characters with "..." appended when longer. A
                // 45-character contentOld shows 40 characters plus "...", while a 40-character one
                // shows in full. Both fields are read, so they must be non-null for these tags.
                t = item.contentOld.length() > 40  ?
                        markContent + "\n修改前：" + item.contentOld.substring(0, 40) + "..." :
                        markContent + "\n修改前：" + item.contentOld;
                // t already holds the title and old content, and the new content is appended after
                // it, so the order of these two assignments fixes the line order.
                t = item.contentNew.length() > 40  ?
                        t           + "\n修改后：" + item.contentNew.substring(0, 40) + "..." :
                        t           + "\n修改后：" + item.contentNew;
                markColor   = style.pointColor1;
                marker      = ContextCompat.getDrawable(
                        MyApplication.instance,
                        R.drawable.ic_marker
                );
                break;
            case 9:
                markColor   = style.pointColor3;
                t           = markContent;
                marker      = ContextCompat.getDrawable(
                        MyApplication.instance,
                        R.drawable.ic_marker
                );
                break;
            case 10:
                markColor   = style.pointColor2;
                t           = markContent;
                marker      = ContextCompat.getDrawable(
                        MyApplication.instance,
                        R.drawable.ic_marker
                );
                break;
            case 11:
                markColor   = style.pointColor5;
                t           = markContent;
                marker      = ContextCompat.getDrawable(
                        MyApplication.instance,
                        R.drawable.ic_marker
                );
                break;
            case 12:
                // Unlike the edit tags, only contentOld is shown, on its own line with no label,
                // using the same 40-character cut.
                t = item.contentOld.length() > 40  ?
                        markContent + "\n" + item.contentOld.substring(0, 40) + "..." :
                        markContent + "\n" + item.contentOld;
                markColor   = style.pointColor1;
                marker      = ContextCompat.getDrawable(
                        MyApplication.instance,
                        R.drawable.ic_marker_active
                );
                break;
            case 13:
                t = item.contentOld.length() > 40  ?
                        markContent + "\n" + item.contentOld.substring(0, 40) + "..." :
                        markContent + "\n" + item.contentOld;
                markColor   = style.pointColor2;
                marker      = ContextCompat.getDrawable(
                        MyApplication.instance,
                        R.drawable.ic_marker_active
                );
                break;
            case 14:
                // Same old and new layout as tags 5, 7 and 8; only the tint and the active marker
                // differ.
                t = item.contentOld.length() > 40  ?
                        markContent + "\n修改前：" + item.contentOld.substring(0, 40) + "..." :
                        markContent + "\n修改前：" + item.contentOld;
                t = item.contentNew.length() > 40  ?
                        t           + "\n修改后：" + item.contentNew.substring(0, 40) + "..." :
                        t           + "\n修改后：" + item.contentNew;
                markColor   = style.pointColor3;
                marker      = ContextCompat.getDrawable(
                        MyApplication.instance,
                        R.drawable.ic_marker_active
                );
                break;
            case 15:
                t = item.contentOld.length() > 40  ?
                        markContent + "\n修改前：" + item.contentOld.substring(0, 40) + "..." :
                        markContent + "\n修改前：" + item.contentOld;
                t = item.contentNew.length() > 40  ?
                        t           + "\n修改后：" + item.contentNew.substring(0, 40) + "..." :
                        t           + "\n修改后：" + item.contentNew;
                markColor   = style.pointColor4;
                marker      = ContextCompat.getDrawable(
                        MyApplication.instance,
                        R.drawable.ic_marker_active
                );
                break;
            case 16:
            case 18:
                t = item.contentOld.length() > 40  ?
                        markContent + "\n修改前：" + item.contentOld.substring(0, 40) + "..." :
                        markContent + "\n修改前：" + item.contentOld;
                t = item.contentNew.length() > 40  ?
                        t           + "\n修改后：" + item.contentNew.substring(0, 40) + "..." :
                        t           + "\n修改后：" + item.contentNew;
                markColor   = style.pointColor5;
                marker      = ContextCompat.getDrawable(
                        MyApplication.instance,
                        R.drawable.ic_marker_active
                );
                break;
            case 17:
                t = item.contentOld.length() > 40  ?
                        markContent + "\n" + item.contentOld.substring(0, 40) + "..." :
                        markContent + "\n" + item.contentOld;
                markColor   = style.pointColor5;
                marker      = ContextCompat.getDrawable(
                        MyApplication.instance,
                        R.drawable.ic_marker_active
                );
                break;
            // Any tag not listed, including 0 and negative values, falls back to pointColor4 with
            // the plain marker.
            default:
                markColor   = style.pointColor4;
                t           = markContent;
                marker      = ContextCompat.getDrawable(
                        MyApplication.instance,
                        R.drawable.ic_marker
                );
                break;
        }
        // The marker is assigned before refresh so the TimelineView redraws with this row's
        // drawable.
        holder.timelineView.marker = marker;
        // SRC_ATOP tints the drawable's opaque pixels with markColor and keeps its transparent
        // areas, so one drawable can serve several colours.
        marker.setColorFilter(markColor, PorterDuff.Mode.SRC_ATOP);
        holder.timelineView.refresh();
        // t is either the bare title or the multi-line text built in the switch above.
        holder.titleView.setText(t);
    }
}
