/*
 * Declares the server's HTTP endpoints, which ApiClient turns into the api instance through
 * Retrofit. Every method adds the given header map to its request and returns an unexecuted Call;
 * a Call runs once, by execute or enqueue, and must be cloned to retry. Most record kinds come in
 * pairs: a GET new_page read paged by timestamp, page_size and page, and a PUT dirty upload of a
 * JSON list that returns an IntResult. Every path starts with a slash, so Retrofit resolves it
 * against the host of the base URL and drops any path the base URL carries.
 */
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

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;
import retrofit2.http.Body;

public interface TodoApi {
    /**
     * phone goes in the query even though this is a POST, so the request has no JSON body;
     * Retrofit rejects a null header map, or a null key or value in it, with
     * IllegalArgumentException.
     */
    @POST("/login/code")
    Call<LongResult> requestLoginCode(@HeaderMap Map<String, String> headers, @Query("phone") String phone);

    /**
     * identity_type is a primitive int and is always sent, while null strings are left out; for
     * example loginByToken(h, 1, "a", null) requests /login/token?identity_type=1&identifier=a.
     */
    @GET("/login/token")
    Call<TokenResult> loginByToken(@HeaderMap Map<String, String> headers, @Query("identity_type") int identityType, @Query("identifier") String identifier, @Query("password_hash") String passwordHash);

    /**
     * No query or body, so the header map is the only request data; the reply type is the same
     * TokenResult that loginByToken returns.
     */
    @GET("/login/refresh")
    Call<TokenResult> refreshLogin(@HeaderMap Map<String, String> headers);

    /**
     * Like refreshLogin, this request carries nothing but the headers.
     */
    @GET("/login/logout")
    Call<BooleanResult> logout(@HeaderMap Map<String, String> headers);

    @GET("/wework/lift")
    Call<BooleanResult> unbindWework(@HeaderMap Map<String, String> headers);

    /**
     * phone is the only query parameter; a null phone sends the request with no query at all.
     */
    @GET("/login/need-bitmap")
    Call<BooleanResult> checkNeedBitmap(@HeaderMap Map<String, String> headers, @Query("phone") String phone);

    @GET("/login/del/code")
    Call<BooleanResult> requestDeleteLoginCode(@HeaderMap Map<String, String> headers);

    /**
     * The POST carries code_auth in the query, while requestDeleteLoginCode above sends headers
     * only.
     */
    @POST("/login/del/confirm")
    Call<BooleanResult> confirmDeleteLogin(@HeaderMap Map<String, String> headers, @Query("code_auth") String codeAuth);

    /**
     * The three userinfo reads differ only in path and result type: a full UserInfoResult here,
     * and a StringResult for phone and email.
     */
    @GET("/account/userinfo")
    Call<UserInfoResult> getAccountUserInfo(@HeaderMap Map<String, String> headers);

    @GET("/account/userinfo/phone")
    Call<StringResult> getAccountPhone(@HeaderMap Map<String, String> headers);

    @GET("/account/userinfo/email")
    Call<StringResult> getAccountEmail(@HeaderMap Map<String, String> headers);

    /**
     * Each update method POSTs one query value and returns an IntResult; a null argument omits the
     * parameter, so the server receives no value.
     */
    @POST("/account/update/avatar")
    Call<IntResult> updateAvatar(@HeaderMap Map<String, String> headers, @Query("avatar") String avatar);

    @POST("/account/update/nickname")
    Call<IntResult> updateNickname(@HeaderMap Map<String, String> headers, @Query("nickname") String nickname);

    @POST("/account/update/tagline")
    Call<IntResult> updateTagline(@HeaderMap Map<String, String> headers, @Query("tagline") String tagline);

    /**
     * auth_type is an int and always sent; phone_new and code_new are omitted when null and
     * reappear in the next three phone calls.
     */
    @GET("/account/update-phone/auth-code")
    Call<BooleanResult> getPhoneAuthCode(@HeaderMap Map<String, String> headers, @Query("phone_new") String phoneNew, @Query("code_new") String codeNew, @Query("auth_type") int authType);

    @GET("/account/update-phone/check-new-code")
    Call<BooleanResult> checkNewPhoneCode(@HeaderMap Map<String, String> headers, @Query("phone_new") String phoneNew, @Query("code_new") String codeNew);

    @GET("/account/update-phone/new-code")
    Call<BooleanResult> requestNewPhoneCode(@HeaderMap Map<String, String> headers, @Query("phone_new") String phoneNew);

    /**
     * This is the only POST of the update-phone calls, and it adds code_auth to phone_new and
     * code_new.
     */
    @POST("/account/update-phone/check-auth-code")
    Call<IntResult> updatePhoneWithAuthCode(@HeaderMap Map<String, String> headers, @Query("phone_new") String phoneNew, @Query("code_new") String codeNew, @Query("code_auth") String codeAuth);

    /**
     * The email methods match the phone ones, with email_new in place of phone_new, the same int
     * auth_type and a final POST.
     */
    @GET("/account/update-email/auth-code")
    Call<BooleanResult> requestEmailAuthCode(@HeaderMap Map<String, String> headers, @Query("email_new") String emailNew, @Query("code_new") String codeNew, @Query("auth_type") int authType);

    @GET("/account/update-email/check-new-code")
    Call<BooleanResult> checkNewEmailCode(@HeaderMap Map<String, String> headers, @Query("email_new") String emailNew, @Query("code_new") String codeNew);

    @GET("/account/update-email/new-code")
    Call<BooleanResult> requestNewEmailCode(@HeaderMap Map<String, String> headers, @Query("email_new") String emailNew);

    @POST("/account/update-email/check-auth-code")
    Call<IntResult> updateEmailWithAuthCode(@HeaderMap Map<String, String> headers, @Query("email_new") String emailNew, @Query("code_new") String codeNew, @Query("code_auth") String codeAuth);

    /**
     * The find calls add parameters step by step: phone_auth and email_auth here, then code_auth,
     * then phone_new, and code_new in the closing POST; each null string is omitted.
     */
    @GET("/account/find/auth-code")
    Call<BooleanResult> requestFindAuthCode(@HeaderMap Map<String, String> headers, @Query("phone_auth") String phoneAuth, @Query("email_auth") String emailAuth);

    @GET("/account/find/check-auth-code")
    Call<BooleanResult> checkFindAuthCode(@HeaderMap Map<String, String> headers, @Query("phone_auth") String phoneAuth, @Query("email_auth") String emailAuth, @Query("code_auth") String codeAuth);

    @GET("/account/find/new-code")
    Call<BooleanResult> requestFindNewCode(@HeaderMap Map<String, String> headers, @Query("phone_auth") String phoneAuth, @Query("email_auth") String emailAuth, @Query("code_auth") String codeAuth, @Query("phone_new") String phoneNew);

    @POST("/account/find/check-new-code")
    Call<IntResult> checkFindNewCode(@HeaderMap Map<String, String> headers, @Query("phone_auth") String phoneAuth, @Query("email_auth") String emailAuth, @Query("code_auth") String codeAuth, @Query("phone_new") String phoneNew, @Query("code_new") String codeNew);

    /**
     * The Gson converter sends the list as a JSON array, so an empty list sends []; Retrofit
     * rejects a null body with IllegalArgumentException.
     */
    @PUT("/feedback/dirty_user")
    Call<IntResult> submitUserFeedbackDirty(@HeaderMap Map<String, String> headers, @Body List<Feedback> feedbacks);

    /**
     * Same Feedback list body as submitUserFeedbackDirty, sent to the visitor path.
     */
    @PUT("/feedback/dirty_visitor")
    Call<IntResult> uploadDirtyVisitorFeedback(@HeaderMap Map<String, String> headers, @Body List<Feedback> feedbacks);

    /**
     * Typical page read: a null timestamp is left out, while the int page_size and page are always
     * sent; for example (h, 5L, 20, 0) gives
     * /virtual-call-record/new_page?timestamp=5&page_size=20&page=0.
     */
    @GET("/virtual-call-record/new_page")
    Call<VirtualCallRecordResult> getVirtualCallRecordPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @PUT("/virtual-call-record/dirty")
    Call<IntResult> uploadDirtyVirtualCallRecord(@HeaderMap Map<String, String> headers, @Body List<VirtualCallRecord> virtualCallRecords);

    @GET("/trace-location/new_page")
    Call<TraceLocationResult> getTraceLocationPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @PUT("/trace-location/dirty")
    Call<IntResult> uploadDirtyTraceLocation(@HeaderMap Map<String, String> headers, @Body List<TraceLocation> traceLocations);

    /**
     * Holiday data is read with the same three paging parameters as the other new_page calls.
     */
    @GET("/holiday/new_page")
    Call<HolidayResult> getHolidayPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @GET("/friend/new_page")
    Call<FriendResult> getFriendPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @PUT("/friend/dirty")
    Call<IntResult> uploadDirtyFriend(@HeaderMap Map<String, String> headers, @Body List<Friend> friends);

    /**
     * phone_md5 is sent exactly as given, since nothing here hashes it, so the caller passes the
     * finished string.
     */
    @GET("/friend/phone")
    Call<IntResult> checkFriendByPhone(@HeaderMap Map<String, String> headers, @Query("phone_md5") String phoneMd5);

    @GET("/friend/userinfo")
    Call<UserListResult> getFriendUserInfoList(@HeaderMap Map<String, String> headers);

    /**
     * id_user_add is a primitive int, so unlike the boxed Long parameters it can never be left
     * out.
     */
    @GET("/friend/id_user_add")
    Call<UserInfoResult> getFriendUserInfoById(@HeaderMap Map<String, String> headers, @Query("id_user_add") int idUserAdd);

    /**
     * A PUT with all of its data in the query (nickname, an int user id and a primitive long task
     * id) and no body.
     */
    @PUT("/friend/join_task")
    Call<IntResult> joinFriendTask(@HeaderMap Map<String, String> headers, @Query("nickname") String nickname, @Query("id_user_other") int idUserOther, @Query("id_task_other") long idTaskOther);

    /**
     * text travels in the URL query, while parseVoiceText below sends a JSON array body.
     */
    @GET("/voice/nlp")
    Call<NlpResult> parseVoiceNlp(@HeaderMap Map<String, String> headers, @Query("text") String text);

    /**
     * Sends the texts as a JSON string array and gets a StringListResult back.
     */
    @PUT("/voice/text")
    Call<StringListResult> parseVoiceText(@HeaderMap Map<String, String> headers, @Body List<String> texts);

    @GET("/voice/mp3")
    Call<ResponseBody> downloadVoiceMp3(@HeaderMap Map<String, String> headers, @Query("filename") String filename);

    @GET("/task/new_page")
    Call<TaskResult> getTaskPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    /**
     * id_task is a boxed Long, so passing null leaves only id_user_other in the query.
     */
    @GET("/task/other_user")
    Call<TaskResult> getOtherUserTask(@HeaderMap Map<String, String> headers, @Query("id_user_other") int idUserOther, @Query("id_task") Long idTask);

    @PUT("/task/dirty")
    Call<IntResult> uploadDirtyTask(@HeaderMap Map<String, String> headers, @Body List<Task> tasks);

    @GET("/group-task/new_page")
    Call<GroupTaskResult> getGroupTaskPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @PUT("/group-task/dirty")
    Call<IntResult> uploadDirtyGroupTask(@HeaderMap Map<String, String> headers, @Body List<GroupTask> groupTasks);

    @GET("/group-share/new_page")
    Call<GroupShareResult> getGroupSharePage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @PUT("/group-share/dirty")
    Call<IntResult> uploadDirtyGroupShare(@HeaderMap Map<String, String> headers, @Body List<GroupShare> groupShares);

    @PUT("/send-remind/dirty")
    Call<IntResult> uploadDirtySendRemind(@HeaderMap Map<String, String> headers, @Body List<SendRemind> sendReminds);

    @GET("/send-remind/new_page")
    Call<SendRemindResult> getSendRemindPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @PUT("/option/dirty")
    Call<IntResult> uploadDirtyOption(@HeaderMap Map<String, String> headers, @Body List<Option> options);

    @GET("/option/new_page")
    Call<OptionResult> getOptionPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @PUT("/repeat/dirty")
    Call<IntResult> uploadDirtyRepeat(@HeaderMap Map<String, String> headers, @Body List<Repeat> repeats);

    @GET("/repeat/new_page")
    Call<RepeatResult> getRepeatPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @PUT("/repeat-cycle/dirty")
    Call<IntResult> uploadDirtyRepeatCycle(@HeaderMap Map<String, String> headers, @Body List<RepeatCycle> repeatCycles);

    /**
     * Unlike the dirty uploads, the body is a JSON array of plain numbers, for example [3,7].
     */
    @PUT("/repeat-cycle/deal_data")
    Call<IntResult> dealRepeatCycleData(@HeaderMap Map<String, String> headers, @Body List<Long> ids);

    @GET("/repeat-cycle/new_page")
    Call<RepeatCycleResult> getRepeatCyclePage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @PUT("/task-label/dirty")
    Call<IntResult> uploadDirtyTaskLabel(@HeaderMap Map<String, String> headers, @Body List<TaskLabel> taskLabels);

    @GET("/task-label/new_page")
    Call<TaskLabelResult> getTaskLabelPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @PUT("/app-log/dirty")
    Call<IntResult> uploadDirtyAppLog(@HeaderMap Map<String, String> headers, @Body List<AppLog> appLogs);

    @PUT("/vlog-record/dirty")
    Call<IntResult> uploadDirtyVlogRecord(@HeaderMap Map<String, String> headers, @Body List<VlogRecord> vlogRecords);

    @GET("/vlog-record/new_page")
    Call<VlogRecordResult> getVlogRecordPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    /**
     * A null idVlog leaves id_vlog out of the query entirely.
     */
    @GET("/vlog-record/progress")
    Call<VlogProgressResult> getVlogProgress(@HeaderMap Map<String, String> headers, @Query("id_vlog") Long idVlog);

    /**
     * A GET that returns an IntResult, with the same single id_vlog parameter as getVlogProgress.
     */
    @GET("/vlog-record/reanalysis")
    Call<IntResult> reanalyzeVlogRecord(@HeaderMap Map<String, String> headers, @Query("id_vlog") Long idVlog);

    @PUT("/vlog-task/dirty")
    Call<IntResult> uploadDirtyVlogTask(@HeaderMap Map<String, String> headers, @Body List<VlogTask> vlogTasks);

    @GET("/vlog-task/new_page")
    Call<VlogTaskResult> getVlogTaskPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @PUT("/task-record/dirty")
    Call<IntResult> uploadDirtyTaskRecord(@HeaderMap Map<String, String> headers, @Body List<TaskRecord> taskRecords);

    @GET("/task-record/new_page")
    Call<TaskRecordResult> getTaskRecordPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    /**
     * The three example methods are page reads with the same timestamp, page_size and page query
     * as the other new_page calls.
     */
    @GET("/example-group/new_page")
    Call<ExampleGroupResult> getExampleGroupPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @GET("/example-task/new_page")
    Call<ExampleTaskResult> getExampleTaskPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @GET("/example-record/new_page")
    Call<ExampleRecordResult> getExampleRecordPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @PUT("/concentration-record/dirty")
    Call<IntResult> uploadDirtyConcentrationRecord(@HeaderMap Map<String, String> headers, @Body List<ConcentrationRecord> concentrationRecords);

    @GET("/concentration-record/new_page")
    Call<ConcentrationRecordResult> getConcentrationRecordPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @PUT("/alarm-record/dirty")
    Call<IntResult> uploadDirtyAlarmRecord(@HeaderMap Map<String, String> headers, @Body List<AlarmRecord> alarmRecords);

    @GET("/alarm-record/new_page")
    Call<AlarmRecordResult> getAlarmRecordPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @PUT("/task-label-relate/dirty")
    Call<IntResult> uploadDirtyTaskLabelRelate(@HeaderMap Map<String, String> headers, @Body List<TaskLabelRelate> taskLabelRelates);

    @GET("/task-label-relate/new_page")
    Call<TaskLabelRelateResult> getTaskLabelRelatePage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @PUT("/task-location/dirty")
    Call<IntResult> uploadDirtyTaskLocation(@HeaderMap Map<String, String> headers, @Body List<TaskLocation> taskLocations);

    @GET("/task-location/new_page")
    Call<TaskLocationResult> getTaskLocationPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @PUT("/task-log/dirty")
    Call<IntResult> uploadDirtyTaskLog(@HeaderMap Map<String, String> headers, @Body List<TaskLog> taskLogs);

    @GET("/task-log/new_page")
    Call<TaskLogResult> getTaskLogPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    @GET("/feedback/new_page")
    Call<FeedbackResult> getFeedbackPage(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp, @Query("page_size") int pageSize, @Query("page") int page);

    /**
     * Each MultipartBody.Part in parts is added unchanged, so the caller sets the part names and
     * content types; filenames and check_timestamp still go in the query, and a null
     * check_timestamp is omitted.
     */
    @Multipart
    @POST("/files/upload")
    Call<UploadFilesResult> uploadFiles(@HeaderMap Map<String, String> headers, @Query("filenames") String filenames, @Query("check_timestamp") Long checkTimestamp, @Part List<MultipartBody.Part> parts);

    /**
     * Same request shape as uploadFiles, sent to the vlog path.
     */
    @Multipart
    @POST("/files/upload-vlog")
    Call<UploadFilesResult> uploadVlogFiles(@HeaderMap Map<String, String> headers, @Query("filenames") String filenames, @Query("check_timestamp") Long checkTimestamp, @Part List<MultipartBody.Part> parts);

    /**
     * Returns a raw body like downloadVoiceMp3, with filename as its only query parameter.
     */
    @GET("/files/download")
    Call<ResponseBody> downloadFile(@HeaderMap Map<String, String> headers, @Query("filename") String filename);

    @GET("/files/download-vlog")
    Call<ResponseBody> downloadVlogFile(@HeaderMap Map<String, String> headers, @Query("filename") String filename);

    /**
     * checkUpload and checkVlogUpload take only headers and both return a CheckUploadResult.
     */
    @GET("/files/check-upload")
    Call<CheckUploadResult> checkUpload(@HeaderMap Map<String, String> headers);

    @GET("/files/check-upload-vlog")
    Call<CheckUploadResult> checkVlogUpload(@HeaderMap Map<String, String> headers);

    /**
     * Each of the three util checks sends one optional timestamp, omitted when null, and returns a
     * BooleanResult.
     */
    @GET("/util/task_related")
    Call<BooleanResult> checkTaskRelated(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp);

    @GET("/util/only_download")
    Call<BooleanResult> checkOnlyDownload(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp);

    @GET("/util/other")
    Call<BooleanResult> checkOther(@HeaderMap Map<String, String> headers, @Query("timestamp") Long timestamp);

    /**
     * The visitor and user counts take no parameters and come back as a LongResult.
     */
    @GET("/util/online_visitor")
    Call<LongResult> getOnlineVisitorCount(@HeaderMap Map<String, String> headers);

    @GET("/util/online_user")
    Call<LongResult> getOnlineUserCount(@HeaderMap Map<String, String> headers);

    @GET("/wework/qrcode")
    Call<StringResult> getWeworkQrcode(@HeaderMap Map<String, String> headers);

    /**
     * getUpgradePact and getUpgradeVersion return a StringListResult, while getUpgradeApk and
     * downloadUpgradeRes return raw bodies that must be read and closed.
     */
    @GET("/upgrade/pact")
    Call<StringListResult> getUpgradePact(@HeaderMap Map<String, String> headers);

    @GET("/upgrade/version")
    Call<StringListResult> getUpgradeVersion(@HeaderMap Map<String, String> headers);

    @GET("/upgrade/version/apk/android")
    Call<ResponseBody> getUpgradeApk(@HeaderMap Map<String, String> headers);

    @GET("/upgrade/res")
    Call<ResponseBody> downloadUpgradeRes(@HeaderMap Map<String, String> headers, @Query("filename") String filename);

    /**
     * Both ids are primitive and always sent; the reply is an IntListResult, not the IntResult
     * that uploadDirtyTaskShare returns.
     */
    @PUT("/task-share/transfer")
    Call<IntListResult> transferTaskShare(@HeaderMap Map<String, String> headers, @Query("id_task_owner") long idTaskOwner, @Query("id_user_transfer") int idUserTransfer);

    @PUT("/task-share/dirty")
    Call<IntResult> uploadDirtyTaskShare(@HeaderMap Map<String, String> headers, @Body List<TaskShare> taskShares);

    /**
     * Unlike the other page reads there is no timestamp; for example (h, 20, 1) gives
     * /task-share/all_page?page_size=20&page=1.
     */
    @GET("/task-share/all_page")
    Call<TaskShareResult> getTaskSharePage(@HeaderMap Map<String, String> headers, @Query("page_size") int pageSize, @Query("page") int page);

    /**
     * Same shape as getFriendUserInfoList: headers only, returning a UserListResult.
     */
    @GET("/task-share/userinfo")
    Call<UserListResult> getTaskShareUserInfoList(@HeaderMap Map<String, String> headers);
}
