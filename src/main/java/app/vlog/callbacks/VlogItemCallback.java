/*
 * Carries out the actions that vlog cards request through the adapter listener: play, open content
 * and delete. Each looks up the record in fragment.vlogList by card position. Play and open hide
 * the floating menu and start an activity with the record's row id as "recordId", while delete
 * first asks for confirmation in a reusable two-button dialog.
 */
package app.vlog.callbacks;

import android.content.Intent;

import com.evteria.todo.MyApplication;
import com.evteria.todo.common.videoplayer.PlayVlogAct;
import com.evteria.todo.ui.vlog.VlogContentAct;

import app.model2.VlogRecord2;
import app.repeat.TwoButtonDialog;
import app.repository.VlogRecordRepository;
import app.util.FileUtil;
import app.util.SharedPreUtil;
import toast.ToastUtils;

public final class VlogItemCallback implements VlogCardAdapter.VlogCardListener {

    public final VlogFragment fragment;

    public VlogItemCallback(VlogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void playVlog(int index) {
        fragment.hideFabMenu();
        VlogRecord2 record = fragment.vlogList.get(index);
        // Both names resolve under the externalVlogDir entry of userInfo. Playback starts if
        // either the filenameProto or the filenameTreated file exists, and otherwise only a toast
        // is shown.
        String corePath = MyApplication.userInfo.get("externalVlogDir") + "/" + record.filenameTreated;
        if (FileUtil.fileExists(MyApplication.userInfo.get("externalVlogDir") + "/" + record.filenameProto)
                || FileUtil.fileExists(corePath)) {
            Intent intent = new Intent(fragment.hostActivity, PlayVlogAct.class);
            intent.putExtra("recordId", record.rowId);
            fragment.startActivity(intent);
        } else {
            ToastUtils.show(fragment.hostActivity, "未找到文件，请同步后重试！");
        }
    }

    @Override
    public final void openContent(int index) {
        fragment.hideFabMenu();
        VlogRecord2 record = fragment.vlogList.get(index);
        Intent intent = new Intent(fragment.hostActivity, VlogContentAct.class);
        intent.putExtra("recordId", record.rowId);
        fragment.startActivity(intent);
    }

    @Override
    public final void confirmDelete(int index) {
        VlogRecord2 record = fragment.vlogList.get(index);
        // A null or whitespace-only title falls back to filenameProto; for example, a title of "
        // " shows the file name in the prompt.
        String title = (record.title != null && record.title.trim().length() > 0) ? record.title : record.filenameProto;
        if (fragment.dataHelper == null) {
            fragment.dataHelper = new TwoButtonDialog();
        }
        // The listener is set on every call, so the dialog, reused across deletions, acts on the
        // record of the latest long press.
        fragment.dataHelper.listener = new TwoButtonDialog.ConfirmCallback() {
            @Override
            public final void onConfirm() {
                // The record is only flagged deleted. The VlogRecord table is then marked dirty in
                // shared preferences and the record is handed to MarkRecordSyncedTask with the
                // repository's item dao, before the month view is reloaded.
                record.deleted = true;
                VlogRecordRepository repository = fragment.viewModel.repository;
                SharedPreUtil.setTableDirty(MyApplication.instance, "VlogRecord", true);
                new VlogRecordRepository.MarkRecordSyncedTask(repository.itemDao).execute(new VlogRecord2[]{record});
                fragment.refreshMonth(false);
            }

            @Override
            public final void onCancel() {
            }
        };
        fragment.dataHelper.show4(fragment.hostActivity, "删除日记", "删除标题为 " + title + " 的日记？", "删除", "取消");
    }

}
