/*
 * Asks for confirmation, then deletes the vlog shown in PlayVlogAct. The confirm step flags the
 * record deleted, marks the VlogRecord table dirty, passes the record to a repository task and
 * closes the player.
 */
package app.vlog;

import android.view.View;

import com.evteria.todo.MyApplication;
import com.evteria.todo.common.videoplayer.PlayVlogAct;

import app.model2.VlogRecord2;

import app.repeat.TwoButtonDialog;

import app.repository.VlogRecordRepository;

import app.util.SharedPreUtil;

public final class VlogDeleteListener implements View.OnClickListener {

    public final PlayVlogAct activity;

    public VlogDeleteListener(PlayVlogAct act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View view) {
        PlayVlogAct activity = this.activity;
        VlogRecord2 record = activity.record;
        String title = record.title;
        // If the title is missing or blank, the dialog names the record by its filenameProto
        // instead.
        if(title == null || title.trim().length() <= 0) {
            title = record.filenameProto;
        }
        // One TwoButtonDialog is kept on the activity and reused across clicks.
        if(this.activity.extraHolder == null) {
            this.activity.extraHolder = new TwoButtonDialog();
        }
        TwoButtonDialog holder = this.activity.extraHolder;
        // A new callback is set on each click, so confirming always acts on the record shown at
        // that moment.
        holder.listener = new TwoButtonDialog.ConfirmCallback() {
            @Override
            public final void onConfirm() {
                VlogRecord2 record = activity.record;
                record.deleted = true;
                VlogRecordRepository repository = activity.viewModel.repository;
                // The table is flagged dirty before the record task runs.
                SharedPreUtil.setTableDirty(MyApplication.instance, "VlogRecord", true);
                // The record, now flagged deleted, goes to MarkRecordSyncedTask, which runs on the
                // repository's DAO.
                new VlogRecordRepository.MarkRecordSyncedTask(repository.itemDao).execute(new VlogRecord2[]{record});
                activity.finish();
            }

            @Override
            public final void onCancel() {

            }
        };
        // The dialog is titled "delete diary" and names the entry by its title.
        holder.show4(this.activity.activity,"删除日记", "删除标题为 "+title+" 的日记？", "删除", "取消");
    }
}
