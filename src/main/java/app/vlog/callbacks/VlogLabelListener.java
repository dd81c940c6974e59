/*
 * Handles the label chips on the diary content screen: a long press opens the search results for
 * the pressed label, and a plain click reloads the content screen.
 */
package app.vlog.callbacks;

import android.content.Intent;

import app.label.FlowAdapter;
import com.evteria.todo.ui.list.label.LabelSearchResultAct;
import com.evteria.todo.ui.vlog.VlogContentAct;

/**
 * 音视频日记内容页的标签回调监听器。
 */
public final class VlogLabelListener implements FlowAdapter.FlowItemListener {

    public final VlogContentAct activity;

    public VlogLabelListener(VlogContentAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemLongClick(int index) {
        Intent intent = new Intent(activity.host, LabelSearchResultAct.class);
        // index must be a valid position in activity.labelList; the label's lastSyncTime is sent
        // as labelId_show and its keyword as labelName_show.
        intent.putExtra("labelId_show", activity.labelList.get(index).lastSyncTime);
        intent.putExtra("labelName_show", activity.labelList.get(index).keyword);
        activity.startActivity(intent);
    }

    @Override
    public final void onItemClick() {
        boolean debugMode = VlogContentAct.debugMode;
        activity.reload();
    }

}
