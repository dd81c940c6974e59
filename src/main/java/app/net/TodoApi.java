package app.net;

import com.evteria.todo.network.domain.AlarmRecordResult;
import com.evteria.todo.network.domain.BooleanResult;
import com.evteria.todo.network.domain.CheckUploadResult;
import com.evteria.todo.network.domain.ConcentrationRecordResult;
import com.evteria.todo.network.domain.ExampleGroupResult;
import com.evteria.todo.network.domain.ExampleRecordResult;
import com.evteria.todo.network.domain.ExampleTaskResult;
import com.evteria.todo.network.domain.FeedbackResult;
import com.evteria.todo.network.domain.FriendResult;
import com.evteria.todo.network.domain.GroupShareResult;
import com.evteria.todo.network.domain.GroupTaskResult;
import com.evteria.todo.network.domain.HolidayResult;
import com.evteria.todo.network.domain.IntListResult;
import com.evteria.todo.network.domain.IntResult;
import com.evteria.todo.network.domain.LongResult;
import com.evteria.todo.network.domain.NlpResult;
import com.evteria.todo.network.domain.OptionResult;
import com.evteria.todo.network.domain.RepeatCycleResult;
import com.evteria.todo.network.domain.RepeatResult;
import com.evteria.todo.network.domain.SendRemindResult;
import com.evteria.todo.network.domain.StringListResult;
import com.evteria.todo.network.domain.StringResult;
import com.evteria.todo.network.domain.TaskLabelRelateResult;
import com.evteria.todo.network.domain.TaskLabelResult;
import com.evteria.todo.network.domain.TaskLocationResult;
import com.evteria.todo.network.domain.TaskLogResult;
import com.evteria.todo.network.domain.TaskRecordResult;
import com.evteria.todo.network.domain.TaskResult;
import com.evteria.todo.network.domain.TaskShareResult;
import com.evteria.todo.network.domain.TokenResult;
import com.evteria.todo.network.domain.TraceLocationResult;
import com.evteria.todo.network.domain.UploadFilesResult;
import com.evteria.todo.network.domain.UserInfoResult;
import com.evteria.todo.network.domain.UserListResult;
import com.evteria.todo.network.domain.VirtualCallRecordResult;
import com.evteria.todo.network.domain.VlogProgressResult;
import com.evteria.todo.network.domain.VlogRecordResult;
import com.evteria.todo.network.domain.VlogTaskResult;
import com.evteria.todo.network.model.AlarmRecord;
import com.evteria.todo.network.model.AppLog;
import com.evteria.todo.network.model.ConcentrationRecord;
import com.evteria.todo.network.model.Feedback;
import com.evteria.todo.network.model.Friend;
import com.evteria.todo.network.model.GroupShare;
import com.evteria.todo.network.model.GroupTask;
import com.evteria.todo.network.model.Option;
import com.evteria.todo.network.model.Repeat;
import com.evteria.todo.network.model.RepeatCycle;
import com.evteria.todo.network.model.SendRemind;
import com.evteria.todo.network.model.Task;
import com.evteria.todo.network.model.TaskLabel;
import com.evteria.todo.network.model.TaskLabelRelate;
import com.evteria.todo.network.model.TaskLocation;
import com.evteria.todo.network.model.TaskLog;
import com.evteria.todo.network.model.TaskRecord;
import com.evteria.todo.network.model.TaskShare;
import com.evteria.todo.network.model.TraceLocation;
import com.evteria.todo.network.model.VirtualCallRecord;
import com.evteria.todo.network.model.VlogRecord;
import com.evteria.todo.network.model.VlogTask;

import cg.d_2;

import eg.f_2;
import eg.j_2;
import eg.l_2;
import eg.o;
import eg.p_2;
import eg.q_2;
import eg.t_2;

import java.util.List;
import java.util.Map;

import ne.e0_2;
import ne.v_2;

public interface TodoApi {
    @o("/login/code")
    d_2<LongResult> requestLoginCode(@j_2 Map<String, String> headers, @t_2("phone") String phone);

    @f_2("/login/token")
    d_2<TokenResult> loginByToken(@j_2 Map<String, String> headers, @t_2("identity_type") int identityType, @t_2("identifier") String identifier, @t_2("password_hash") String passwordHash);

    @f_2("/login/refresh")
    d_2<TokenResult> refreshLogin(@j_2 Map<String, String> headers);

    @f_2("/login/logout")
    d_2<BooleanResult> logout(@j_2 Map<String, String> headers);

    @f_2("/wework/lift")
    d_2<BooleanResult> unbindWework(@j_2 Map<String, String> headers);

    @f_2("/login/need-bitmap")
    d_2<BooleanResult> checkNeedBitmap(@j_2 Map<String, String> headers, @t_2("phone") String phone);

    @f_2("/login/del/code")
    d_2<BooleanResult> requestDeleteLoginCode(@j_2 Map<String, String> headers);

    @o("/login/del/confirm")
    d_2<BooleanResult> confirmDeleteLogin(@j_2 Map<String, String> headers, @t_2("code_auth") String codeAuth);

    @f_2("/account/userinfo")
    d_2<UserInfoResult> getAccountUserInfo(@j_2 Map<String, String> headers);

    @f_2("/account/userinfo/phone")
    d_2<StringResult> getAccountPhone(@j_2 Map<String, String> headers);

    @f_2("/account/userinfo/email")
    d_2<StringResult> getAccountEmail(@j_2 Map<String, String> headers);

    @o("/account/update/avatar")
    d_2<IntResult> updateAvatar(@j_2 Map<String, String> headers, @t_2("avatar") String avatar);

    @o("/account/update/nickname")
    d_2<IntResult> updateNickname(@j_2 Map<String, String> headers, @t_2("nickname") String nickname);

    @o("/account/update/tagline")
    d_2<IntResult> updateTagline(@j_2 Map<String, String> headers, @t_2("tagline") String tagline);

    @f_2("/account/update-phone/auth-code")
    d_2<BooleanResult> getPhoneAuthCode(@j_2 Map<String, String> headers, @t_2("phone_new") String phoneNew, @t_2("code_new") String codeNew, @t_2("auth_type") int authType);

    @f_2("/account/update-phone/check-new-code")
    d_2<BooleanResult> checkNewPhoneCode(@j_2 Map<String, String> headers, @t_2("phone_new") String phoneNew, @t_2("code_new") String codeNew);

    @f_2("/account/update-phone/new-code")
    d_2<BooleanResult> requestNewPhoneCode(@j_2 Map<String, String> headers, @t_2("phone_new") String phoneNew);

    @o("/account/update-phone/check-auth-code")
    d_2<IntResult> updatePhoneWithAuthCode(@j_2 Map<String, String> headers, @t_2("phone_new") String phoneNew, @t_2("code_new") String codeNew, @t_2("code_auth") String codeAuth);

    @f_2("/account/update-email/auth-code")
    d_2<BooleanResult> requestEmailAuthCode(@j_2 Map<String, String> headers, @t_2("email_new") String emailNew, @t_2("code_new") String codeNew, @t_2("auth_type") int authType);

    @f_2("/account/update-email/check-new-code")
    d_2<BooleanResult> checkNewEmailCode(@j_2 Map<String, String> headers, @t_2("email_new") String emailNew, @t_2("code_new") String codeNew);

    @f_2("/account/update-email/new-code")
    d_2<BooleanResult> requestNewEmailCode(@j_2 Map<String, String> headers, @t_2("email_new") String emailNew);

    @o("/account/update-email/check-auth-code")
    d_2<IntResult> updateEmailWithAuthCode(@j_2 Map<String, String> headers, @t_2("email_new") String emailNew, @t_2("code_new") String codeNew, @t_2("code_auth") String codeAuth);

    @f_2("/account/find/auth-code")
    d_2<BooleanResult> requestFindAuthCode(@j_2 Map<String, String> headers, @t_2("phone_auth") String phoneAuth, @t_2("email_auth") String emailAuth);

    @f_2("/account/find/check-auth-code")
    d_2<BooleanResult> checkFindAuthCode(@j_2 Map<String, String> headers, @t_2("phone_auth") String phoneAuth, @t_2("email_auth") String emailAuth, @t_2("code_auth") String codeAuth);

    @f_2("/account/find/new-code")
    d_2<BooleanResult> requestFindNewCode(@j_2 Map<String, String> headers, @t_2("phone_auth") String phoneAuth, @t_2("email_auth") String emailAuth, @t_2("code_auth") String codeAuth, @t_2("phone_new") String phoneNew);

    @o("/account/find/check-new-code")
    d_2<IntResult> checkFindNewCode(@j_2 Map<String, String> headers, @t_2("phone_auth") String phoneAuth, @t_2("email_auth") String emailAuth, @t_2("code_auth") String codeAuth, @t_2("phone_new") String phoneNew, @t_2("code_new") String codeNew);

    @p_2("/feedback/dirty_user")
    d_2<IntResult> submitUserFeedbackDirty(@j_2 Map<String, String> headers, @eg.a_2 List<Feedback> feedbacks);

    @p_2("/feedback/dirty_visitor")
    d_2<IntResult> uploadDirtyVisitorFeedback(@j_2 Map<String, String> headers, @eg.a_2 List<Feedback> feedbacks);

    @f_2("/virtual-call-record/new_page")
    d_2<VirtualCallRecordResult> getVirtualCallRecordPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @p_2("/virtual-call-record/dirty")
    d_2<IntResult> uploadDirtyVirtualCallRecord(@j_2 Map<String, String> headers, @eg.a_2 List<VirtualCallRecord> virtualCallRecords);

    @f_2("/trace-location/new_page")
    d_2<TraceLocationResult> getTraceLocationPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @p_2("/trace-location/dirty")
    d_2<IntResult> uploadDirtyTraceLocation(@j_2 Map<String, String> headers, @eg.a_2 List<TraceLocation> traceLocations);

    @f_2("/holiday/new_page")
    d_2<HolidayResult> getHolidayPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @f_2("/friend/new_page")
    d_2<FriendResult> getFriendPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @p_2("/friend/dirty")
    d_2<IntResult> uploadDirtyFriend(@j_2 Map<String, String> headers, @eg.a_2 List<Friend> friends);

    @f_2("/friend/phone")
    d_2<IntResult> checkFriendByPhone(@j_2 Map<String, String> headers, @t_2("phone_md5") String phoneMd5);

    @f_2("/friend/userinfo")
    d_2<UserListResult> getFriendUserInfoList(@j_2 Map<String, String> headers);

    @f_2("/friend/id_user_add")
    d_2<UserInfoResult> getFriendUserInfoById(@j_2 Map<String, String> headers, @t_2("id_user_add") int idUserAdd);

    @p_2("/friend/join_task")
    d_2<IntResult> joinFriendTask(@j_2 Map<String, String> headers, @t_2("nickname") String nickname, @t_2("id_user_other") int idUserOther, @t_2("id_task_other") long idTaskOther);

    @f_2("/voice/nlp")
    d_2<NlpResult> parseVoiceNlp(@j_2 Map<String, String> headers, @t_2("text") String text);

    @p_2("/voice/text")
    d_2<StringListResult> parseVoiceText(@j_2 Map<String, String> headers, @eg.a_2 List<String> texts);

    @f_2("/voice/mp3")
    d_2<e0_2> downloadVoiceMp3(@j_2 Map<String, String> headers, @t_2("filename") String filename);

    @f_2("/task/new_page")
    d_2<TaskResult> getTaskPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @f_2("/task/other_user")
    d_2<TaskResult> getOtherUserTask(@j_2 Map<String, String> headers, @t_2("id_user_other") int idUserOther, @t_2("id_task") Long idTask);

    @p_2("/task/dirty")
    d_2<IntResult> uploadDirtyTask(@j_2 Map<String, String> headers, @eg.a_2 List<Task> tasks);

    @f_2("/group-task/new_page")
    d_2<GroupTaskResult> getGroupTaskPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @p_2("/group-task/dirty")
    d_2<IntResult> uploadDirtyGroupTask(@j_2 Map<String, String> headers, @eg.a_2 List<GroupTask> groupTasks);

    @f_2("/group-share/new_page")
    d_2<GroupShareResult> getGroupSharePage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @p_2("/group-share/dirty")
    d_2<IntResult> uploadDirtyGroupShare(@j_2 Map<String, String> headers, @eg.a_2 List<GroupShare> groupShares);

    @p_2("/send-remind/dirty")
    d_2<IntResult> uploadDirtySendRemind(@j_2 Map<String, String> headers, @eg.a_2 List<SendRemind> sendReminds);

    @f_2("/send-remind/new_page")
    d_2<SendRemindResult> getSendRemindPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @p_2("/option/dirty")
    d_2<IntResult> uploadDirtyOption(@j_2 Map<String, String> headers, @eg.a_2 List<Option> options);

    @f_2("/option/new_page")
    d_2<OptionResult> getOptionPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @p_2("/repeat/dirty")
    d_2<IntResult> uploadDirtyRepeat(@j_2 Map<String, String> headers, @eg.a_2 List<Repeat> repeats);

    @f_2("/repeat/new_page")
    d_2<RepeatResult> getRepeatPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @p_2("/repeat-cycle/dirty")
    d_2<IntResult> uploadDirtyRepeatCycle(@j_2 Map<String, String> headers, @eg.a_2 List<RepeatCycle> repeatCycles);

    @p_2("/repeat-cycle/deal_data")
    d_2<IntResult> dealRepeatCycleData(@j_2 Map<String, String> headers, @eg.a_2 List<Long> ids);

    @f_2("/repeat-cycle/new_page")
    d_2<RepeatCycleResult> getRepeatCyclePage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @p_2("/task-label/dirty")
    d_2<IntResult> uploadDirtyTaskLabel(@j_2 Map<String, String> headers, @eg.a_2 List<TaskLabel> taskLabels);

    @f_2("/task-label/new_page")
    d_2<TaskLabelResult> getTaskLabelPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @p_2("/app-log/dirty")
    d_2<IntResult> uploadDirtyAppLog(@j_2 Map<String, String> headers, @eg.a_2 List<AppLog> appLogs);

    @p_2("/vlog-record/dirty")
    d_2<IntResult> uploadDirtyVlogRecord(@j_2 Map<String, String> headers, @eg.a_2 List<VlogRecord> vlogRecords);

    @f_2("/vlog-record/new_page")
    d_2<VlogRecordResult> getVlogRecordPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @f_2("/vlog-record/progress")
    d_2<VlogProgressResult> getVlogProgress(@j_2 Map<String, String> headers, @t_2("id_vlog") Long idVlog);

    @f_2("/vlog-record/reanalysis")
    d_2<IntResult> reanalyzeVlogRecord(@j_2 Map<String, String> headers, @t_2("id_vlog") Long idVlog);

    @p_2("/vlog-task/dirty")
    d_2<IntResult> uploadDirtyVlogTask(@j_2 Map<String, String> headers, @eg.a_2 List<VlogTask> vlogTasks);

    @f_2("/vlog-task/new_page")
    d_2<VlogTaskResult> getVlogTaskPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @p_2("/task-record/dirty")
    d_2<IntResult> uploadDirtyTaskRecord(@j_2 Map<String, String> headers, @eg.a_2 List<TaskRecord> taskRecords);

    @f_2("/task-record/new_page")
    d_2<TaskRecordResult> getTaskRecordPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @f_2("/example-group/new_page")
    d_2<ExampleGroupResult> getExampleGroupPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @f_2("/example-task/new_page")
    d_2<ExampleTaskResult> getExampleTaskPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @f_2("/example-record/new_page")
    d_2<ExampleRecordResult> getExampleRecordPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @p_2("/concentration-record/dirty")
    d_2<IntResult> uploadDirtyConcentrationRecord(@j_2 Map<String, String> headers, @eg.a_2 List<ConcentrationRecord> concentrationRecords);

    @f_2("/concentration-record/new_page")
    d_2<ConcentrationRecordResult> getConcentrationRecordPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @p_2("/alarm-record/dirty")
    d_2<IntResult> uploadDirtyAlarmRecord(@j_2 Map<String, String> headers, @eg.a_2 List<AlarmRecord> alarmRecords);

    @f_2("/alarm-record/new_page")
    d_2<AlarmRecordResult> getAlarmRecordPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @p_2("/task-label-relate/dirty")
    d_2<IntResult> uploadDirtyTaskLabelRelate(@j_2 Map<String, String> headers, @eg.a_2 List<TaskLabelRelate> taskLabelRelates);

    @f_2("/task-label-relate/new_page")
    d_2<TaskLabelRelateResult> getTaskLabelRelatePage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @p_2("/task-location/dirty")
    d_2<IntResult> uploadDirtyTaskLocation(@j_2 Map<String, String> headers, @eg.a_2 List<TaskLocation> taskLocations);

    @f_2("/task-location/new_page")
    d_2<TaskLocationResult> getTaskLocationPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @p_2("/task-log/dirty")
    d_2<IntResult> uploadDirtyTaskLog(@j_2 Map<String, String> headers, @eg.a_2 List<TaskLog> taskLogs);

    @f_2("/task-log/new_page")
    d_2<TaskLogResult> getTaskLogPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @f_2("/feedback/new_page")
    d_2<FeedbackResult> getFeedbackPage(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp, @t_2("page_size") int pageSize, @t_2("page") int page);

    @l_2
    @o("/files/upload")
    d_2<UploadFilesResult> uploadFiles(@j_2 Map<String, String> headers, @t_2("filenames") String filenames, @t_2("check_timestamp") Long checkTimestamp, @q_2 List<v_2.c_2> parts);

    @l_2
    @o("/files/upload-vlog")
    d_2<UploadFilesResult> uploadVlogFiles(@j_2 Map<String, String> headers, @t_2("filenames") String filenames, @t_2("check_timestamp") Long checkTimestamp, @q_2 List<v_2.c_2> parts);

    @f_2("/files/download")
    d_2<e0_2> downloadFile(@j_2 Map<String, String> headers, @t_2("filename") String filename);

    @f_2("/files/download-vlog")
    d_2<e0_2> downloadVlogFile(@j_2 Map<String, String> headers, @t_2("filename") String filename);

    @f_2("/files/check-upload")
    d_2<CheckUploadResult> checkUpload(@j_2 Map<String, String> headers);

    @f_2("/files/check-upload-vlog")
    d_2<CheckUploadResult> checkVlogUpload(@j_2 Map<String, String> headers);

    @f_2("/util/task_related")
    d_2<BooleanResult> checkTaskRelated(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp);

    @f_2("/util/only_download")
    d_2<BooleanResult> checkOnlyDownload(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp);

    @f_2("/util/other")
    d_2<BooleanResult> checkOther(@j_2 Map<String, String> headers, @t_2("timestamp") Long timestamp);

    @f_2("/util/online_visitor")
    d_2<LongResult> getOnlineVisitorCount(@j_2 Map<String, String> headers);

    @f_2("/util/online_user")
    d_2<LongResult> getOnlineUserCount(@j_2 Map<String, String> headers);

    @f_2("/wework/qrcode")
    d_2<StringResult> getWeworkQrcode(@j_2 Map<String, String> headers);

    @f_2("/upgrade/pact")
    d_2<StringListResult> getUpgradePact(@j_2 Map<String, String> headers);

    @f_2("/upgrade/version")
    d_2<StringListResult> getUpgradeVersion(@j_2 Map<String, String> headers);

    @f_2("/upgrade/version/apk/android")
    d_2<e0_2> getUpgradeApk(@j_2 Map<String, String> headers);

    @f_2("/upgrade/res")
    d_2<e0_2> downloadUpgradeRes(@j_2 Map<String, String> headers, @t_2("filename") String filename);

    @p_2("/task-share/transfer")
    d_2<IntListResult> transferTaskShare(@j_2 Map<String, String> headers, @t_2("id_task_owner") long idTaskOwner, @t_2("id_user_transfer") int idUserTransfer);

    @p_2("/task-share/dirty")
    d_2<IntResult> uploadDirtyTaskShare(@j_2 Map<String, String> headers, @eg.a_2 List<TaskShare> taskShares);

    @f_2("/task-share/all_page")
    d_2<TaskShareResult> getTaskSharePage(@j_2 Map<String, String> headers, @t_2("page_size") int pageSize, @t_2("page") int page);

    @f_2("/task-share/userinfo")
    d_2<UserListResult> getTaskShareUserInfoList(@j_2 Map<String, String> headers);
}
