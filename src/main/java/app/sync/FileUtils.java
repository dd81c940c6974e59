/*
 * Keeps local copies of attachment, user, vlog and avatar files in step with the server, and
 * uploads local files. The checkAndDownload methods create the repository they need in a static
 * field on first use and read rows from it. Most of them run a repository task and block on get().
 * They collect file names from parsed media sources or from fixed columns, and request each name
 * that is missing from a directory held in MyApplication.userInfo. downloadFile enqueues the
 * request, and its callback hands the body to writeResponseBodyToDisk. uploadFiles turns each
 * existing file into a part with buildFilePart and sends all of them in one request.
 */
package app.sync;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import logging.Logger;
import app.model2.FeedbackEntity;
import app.model2.TodoSummary;
import app.model2.VlogRecord2;
import app.net.ApiClient;
import app.repository.ItemRepository;
import app.repository.ReminderRepository;
import app.repository.SortRepository;
import app.repository.TaskRecordRepository;
import app.repository.TaskRepository;
import app.repository.TaskRepository4;
import app.repository.VlogRecordRepository;
import app.todo.group.GroupTaskUtil;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import app.vlog.VlogDownloadCallback;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.UploadFilesResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

public final class FileUtils {
    /**
     * Repositories shared by all static methods; each is built on first use from the context of
     * whichever caller gets there first, and later callers reuse it.
     */
    public static TaskRecordRepository userAttachmentDao;
    public static TaskRepository4 userFileDao;
    public static SortRepository userFileListDao;
    public static TaskRepository attachmentDao;
    public static ReminderRepository vlogDao;
    public static VlogRecordRepository vlogFileDao;
    /**
     * Unlike the other repositories, this one is built when the class is first loaded, from the
     * application instance that exists at that moment.
     */
    public static ItemRepository avatarDao = new ItemRepository(MyApplication.instance);

    /**
     * Builds the multipart part named "files" for one local path. The content type comes from the
     * extension, so "clip.mp4" gets video/mp4, and an extension not listed, such as "heic", keeps
     * application/octet-stream.
     */
    public static okhttp3.MultipartBody.Part buildFilePart(String urlString) {
        File file = new File(urlString);
        String extension = FileUtil.getExtension(file.getName());
        String str = "application/octet-stream";
        // A switch on a String needs a non-null value; a null extension would throw
        // NullPointerException here.
        switch (extension) {
            case "md":
                str = "text/markdown";
                break;
            case "ts":
                str = "audio/mp2t";
                break;
            case "3gp":
                str = "video/3gpp";
                break;
            case "apk":
                str = "application/vnd.android.package-archive";
                break;
            case "avi":
                str = "video/avi";
                break;
            case "doc":
                str = "application/msword";
                break;
            case "flv":
                str = "video/x-flv";
                break;
            case "gif":
                str = "image/gif";
                break;
            case "jpg":
            case "jpeg":
                str = "image/jpeg";
                break;
            case "m4a":
                str = "audio/mp4";
                break;
            case "mp3":
                str = "audio/mpeg";
                break;
            case "mp4":
                str = "video/mp4";
                break;
            case "mov":
                str = "video/quicktime";
                break;
            case "pdf":
                str = "application/pdf";
                break;
            case "png":
                str = "image/png";
                break;
            case "ppt":
                str = "application/vnd.ms-powerpoint";
                break;
            case "rar":
                str = "application/x-rar-compressed";
                break;
            case "txt":
                str = "text/plain";
                break;
            case "wav":
                str = "audio/wav";
                break;
            case "wmv":
                str = "video/x-ms-wmv";
                break;
            case "xls":
                str = "application/vnd.ms-excel";
                break;
            case "zip":
                str = "application/zip";
                break;
            case "docx":
                str = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                break;
            case "pptx":
                str = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                break;
            case "xlsx":
                str = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                break;
        }
        okhttp3.MediaType.Companion mediaTypes = okhttp3.MediaType.Companion;
        okhttp3.MediaType mediaType = okhttp3.MediaType.parse(str);
        okhttp3.RequestBody fileBody = okhttp3.RequestBody.Companion.create(file, mediaType);
        String name = file.getName();
        // For "clip.mp4" the finished header value is form-data; name="files";
        // filename="clip.mp4".
        StringBuilder builder = new StringBuilder("form-data; name=");
        okhttp3.MediaType formType = okhttp3.MultipartBody.FORM;
        // part name and file name are written as quoted strings
        okhttp3.MultipartBody.Companion.appendQuotedString$okhttp(builder, "files");
        if (name != null) {
            builder.append("; filename=");
            okhttp3.MultipartBody.Companion.appendQuotedString$okhttp(builder, name);
        }
        String disposition = builder.toString();
        okhttp3.Headers.Builder headersBuilder = new okhttp3.Headers.Builder();
        headersBuilder.add("Content-Disposition", disposition);
        // Content-Type is left off these headers because Part.create rejects it; the type travels
        // inside fileBody instead.
        return okhttp3.MultipartBody.Part.create(headersBuilder.build(), fileBody);
    }

    /**
     * Starts an asynchronous download and returns at once, so the end log below is written before
     * any bytes arrive. name is the server-side name sent in the request; path is the target
     * directory. The saved file name is taken from the response header instead.
     */
    public static void downloadFile(String path, String name) {
        LogUtil.log(3, "______UtilFiles",
                "-----------------start------启动下载任务附件" + name);
        ApiClient.api.downloadFile(MyApplication.headers, name).enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {

            @Override
            public final void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable th) {
                LogUtil.log(3, "______UtilFiles",
                        "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadFile ---> onFailure "
                        + th.toString() + " <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
            }

            @Override
            public final void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> httpResponse) {
                LogUtil.log(3, "______UtilFiles",
                        "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadFile ---> onResponse "
                        + httpResponse.raw().code() + " <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                okhttp3.Response esHeaders = httpResponse.raw();
                // Only a 200 reply writes a file; other codes and failures are only logged.
                if (esHeaders.code() == 200) {
                    // Example: a header of attachment; filename="a.png" becomes a.png; without the
                    // header the file is saved as "Default".
                    String header = esHeaders.headers().get("Content-disposition");
                    String fileName = header != null
                            ? header.replace("attachment; filename=", "").replaceAll("\"", "")
                            : "Default";
                    FileUtils.writeResponseBodyToDisk(httpResponse.body(), path, fileName);
                }
            }
        });
        LogUtil.log(3, "______UtilFiles",
                "-----------------end------启动下载任务附件" + name);
    }

    /**
     * Collects media sources from every task and reminder content string and downloads each one
     * that is missing from externalExampleDir.
     */
    public static void checkAndDownloadAttachments(ContextWrapper context) {
        if (attachmentDao == null) {
            attachmentDao = new TaskRepository(context);
        }
        if (vlogDao == null) {
            vlogDao = new ReminderRepository(context);
        }
        ArrayList<String> filesList = new ArrayList();
        TaskRepository taskRepository = attachmentDao;
        taskRepository.getClass();
        List<String> tasks = new ArrayList();
        try {
            // get() blocks the calling thread until the background query ends; on failure or
            // interrupt the list stays empty and this source is skipped.
            tasks = (List) new TaskRepository.CountTasksTask(taskRepository.dao).execute(new Void[0]).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        // get() may return null, so both null and empty lists skip the loop.
        if (tasks != null && tasks.size() > 0) {
            for (String content : tasks) {
                ArrayList<String> sources = GroupTaskUtil.getMediaSources(content);
                if (sources.size() > 0) {
                    filesList.addAll(sources);
                }
            }
        }
        ReminderRepository reminderRepository = vlogDao;
        reminderRepository.getClass();
        List<String> reminders = new ArrayList();
        try {
            // Same blocking pattern as the task query, for reminder content.
            reminders = (List) new ReminderRepository.CountRemindersTask(reminderRepository.dao).execute(new Void[0]).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (reminders != null && reminders.size() > 0) {
            for (String content : reminders) {
                ArrayList<String> sources = GroupTaskUtil.getMediaSources(content);
                if (sources.size() > 0) {
                    filesList.addAll(sources);
                }
            }
        }
        // A name found twice is checked twice, and because downloads finish later, both checks can
        // see it missing and queue two downloads.
        if (filesList.size() > 0) {
            for (String fn : filesList) {
                StringBuilder sb = new StringBuilder();
                HashMap<String, String> hashMap = MyApplication.userInfo;
                sb.append(hashMap.get("externalExampleDir"));
                sb.append("/");
                sb.append(fn);
                // The checked path is the directory, a slash and the name, for example dir/a.png.
                if (!FileUtil.fileExists(sb.toString())) {
                    String str = hashMap.get("externalExampleDir");
                    downloadFile(str, fn);
                }
            }
        }
    }

    /**
     * Reads the current user's rows through DeleteSortTask and gathers the non-blank values of the
     * five columns att1 to att5. Each name missing from externalFilesDir is then downloaded.
     */
    public static void checkAndDownloadUserFiles(Context context) {
        if (userFileListDao == null) {
            userFileListDao = new SortRepository(context);
        }
        ArrayList<String> filesList = new ArrayList();
        SortRepository sortRepository = userFileListDao;
        int userId = MyApplication.userId;
        sortRepository.getClass();
        List<FeedbackEntity> userFileList = new ArrayList();
        try {
            userFileList = (List) new SortRepository.DeleteSortTask(sortRepository.dao).execute(Integer.valueOf(userId)).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (userFileList != null && userFileList.size() > 0) {
            for (FeedbackEntity it : userFileList) {
                // Each column must be non-null, since trim() on null throws. A value of only
                // spaces is skipped, but a kept value is added untrimmed.
                if (it.att1.trim().length() > 0) {
                    filesList.add(it.att1);
                }
                if (it.att2.trim().length() > 0) {
                    filesList.add(it.att2);
                }
                if (it.att3.trim().length() > 0) {
                    filesList.add(it.att3);
                }
                if (it.att4.trim().length() > 0) {
                    filesList.add(it.att4);
                }
                if (it.att5.trim().length() > 0) {
                    filesList.add(it.att5);
                }
            }
        }
        if (filesList.size() > 0) {
            for (String fn : filesList) {
                HashMap<String, String> hashMap = MyApplication.userInfo;
                if (!FileUtil.fileExists(hashMap.get("externalFilesDir") + "/" + fn)) {
                    String str = hashMap.get("externalFilesDir");
                    downloadFile(str, fn);
                }
            }
        }
    }

    /**
     * Combines media sources from two queries keyed by MyApplication.userId: task content from
     * LoadTasksByIdTask and record content from QueryRecordsByTaskTask. Names missing from
     * externalFilesDir are then downloaded.
     */
    public static void checkAndDownloadUserFilesByUser(final MyApplication application) {
        if (userFileDao == null) {
            userFileDao = new TaskRepository4(application);
        }
        if (userAttachmentDao == null) {
            userAttachmentDao = new TaskRecordRepository(application);
        }
        if (userFileListDao == null) {
            userFileListDao = new SortRepository(application);
        }
        ArrayList<String> filesList = new ArrayList();
        TaskRepository4 taskDao = userFileDao;
        int userId = MyApplication.userId;
        taskDao.getClass();
        List<String> userTaskList = new ArrayList();
        try {
            // Blocks until the query ends; a failed query leaves the list empty.
            userTaskList = (List) new TaskRepository4.LoadTasksByIdTask(taskDao.taskDao).execute(new Integer[]{Integer.valueOf(userId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (userTaskList != null && userTaskList.size() > 0) {
            for (String content : userTaskList) {
                ArrayList<String> sources = GroupTaskUtil.getMediaSources(content);
                if (sources.size() > 0) {
                    filesList.addAll(sources);
                }
            }
        }
        TaskRecordRepository userAttachmentDao2 = userAttachmentDao;
        int userId2 = MyApplication.userId;
        userAttachmentDao2.getClass();
        // This list starts as null rather than empty; the null check below covers both a failed
        // query and a null result.
        List<String> userAttachmentList = null;
        try {
            userAttachmentList = (List) new TaskRecordRepository.QueryRecordsByTaskTask(userAttachmentDao2.recordDao).execute(Integer.valueOf(userId2)).get();
        } catch (ExecutionException | InterruptedException e2) {
            e2.printStackTrace();
        }
        if (userAttachmentList != null && userAttachmentList.size() > 0) {
            for (String content : userAttachmentList) {
                ArrayList<String> sources = GroupTaskUtil.getMediaSources(content);
                if (sources.size() > 0) {
                    filesList.addAll(sources);
                }
            }
        }
        if (filesList.size() > 0) {
            for (String fn : filesList) {
                HashMap<String, String> hashMap = MyApplication.userInfo;
                if (!FileUtil.fileExists(hashMap.get("externalFilesDir") + "/" + fn)) {
                    // Each missing name is logged before its download is queued.
                    LogUtil.log(3, "______UtilFiles",
                            "checkAndDownloadUserFilesByUser ---> 下载当前用户缺少的附件 ---> 文件名：" + fn + " <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                    String str = hashMap.get("externalFilesDir");
                    downloadFile(str, fn);
                }
            }
        }
    }

    /**
     * Collects two names per vlog record, filenameProto and filenameTreated, skipping null or
     * blank ones. Missing files in externalVlogDir are fetched through downloadVlogFile, not
     * downloadFile.
     */
    public static void checkAndDownloadVlogs(MyApplication context) {
        if (vlogFileDao == null) {
            vlogFileDao = new VlogRecordRepository(context);
        }
        ArrayList<String> filesList = new ArrayList();
        VlogRecordRepository vlogRecordRepository = vlogFileDao;
        int userId = MyApplication.userId;
        vlogRecordRepository.getClass();
        List<VlogRecord2> userFileList = new ArrayList();
        try {
            userFileList = (List) new VlogRecordRepository.LoadRecordByKeyTask(vlogRecordRepository.itemDao).execute(Integer.valueOf(userId)).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (userFileList != null && userFileList.size() > 0) {
            for (VlogRecord2 it : userFileList) {
                String firstFile = it.filenameProto;
                if (firstFile != null && firstFile.trim().length() > 0) {
                    filesList.add(it.filenameProto);
                }
                String secondFile = it.filenameTreated;
                if (secondFile != null && secondFile.trim().length() > 0) {
                    filesList.add(it.filenameTreated);
                }
            }
        }
        if (filesList.size() > 0) {
            for (String fn : filesList) {
                HashMap<String, String> hashMap = MyApplication.userInfo;
                if (!FileUtil.fileExists(hashMap.get("externalVlogDir") + "/" + fn)) {
                    String str = hashMap.get("externalVlogDir");
                    // VlogDownloadCallback gets the target directory and handles the reply itself,
                    // so writeResponseBodyToDisk is not used here.
                    ApiClient.api.downloadVlogFile(MyApplication.headers, fn).enqueue(new VlogDownloadCallback(str));
                }
            }
        }
    }

    /**
     * With shouldDownload false, the avatar is fetched only when value is non-blank and missing
     * from externalAvatarDir. For example, false with an existing "a.png" returns early, and true
     * always downloads. A null shouldDownload throws NullPointerException on unboxing.
     */
    public static void downloadAvatar(String value, Boolean shouldDownload) {
        // a forced download skips the empty-name and existing-file checks
        if (!shouldDownload.booleanValue() && (value == null || value.trim().length() == 0
                || FileUtil.fileExists(MyApplication.userInfo.get("externalAvatarDir") + "/" + value))) {
            return;
        }
        downloadFile((String) MyApplication.userInfo.get("externalAvatarDir"), value);
    }

    /**
     * Looks up summaries for the given ids and the current user, and uses each one's note as an
     * avatar file name. Names missing from externalAvatarDir are downloaded.
     */
    public static void checkAndDownloadAvatars(List<Integer> list) {
        if (avatarDao == null) {
            avatarDao = new ItemRepository(com.evteria.todo.MyApplication.instance);
        }
        // Called directly on the repository rather than through a task with get().
        List<TodoSummary> line = avatarDao.findItemsByIds(MyApplication.userId, list);
        if (line != null && line.size() != 0) {
            ArrayList<String> uris = new ArrayList();
            for (TodoSummary it : line) {
                uris.add(it.note);
            }
            for (String uri : uris) {
                HashMap<String, String> hashMap = MyApplication.userInfo;
                if (!FileUtil.fileExists(hashMap.get("externalAvatarDir") + "/" + uri)) {
                    String str = hashMap.get("externalAvatarDir");
                    downloadFile(str, uri);
                }
            }
        }
    }

    /**
     * Files are names relative to externalFilesDir. The joined list sent to the server holds every
     * requested name, but parts exist only for files present on disk. For example,
     * ["a.png","b.pdf"] with only a.png present sends "a.png,b.pdf" and one part.
     */
    public static void uploadFiles(List<String> files, Long itodayRW) {
        if (files == null || files.size() == 0) {
            LogUtil.log(3, "______UtilFiles",
                    "uploadFiles ---> 没有需要上传的文件 ---> end");
            return;
        }
        String stringBuilder = TextUtils.join(",", files);
        ArrayList<okhttp3.MultipartBody.Part> parts = new ArrayList<>();
        for (String it : files) {
            String f = androidx.activity.TextOutlines.appendThree(new StringBuilder(),
                    (String) MyApplication.userInfo.get("externalFilesDir"), "/", it);
            if (FileUtil.fileExists(f)) {
                parts.add(buildFilePart(f));
            }
        }
        // When no requested file is found locally, no request is sent.
        if (parts.size() == 0) {
            LogUtil.log(3, "______UtilFiles",
                    "uploadFiles ---> 有需要上传的文件 但是本地没有找到相应的文件 ---> end");
            return;
        }
        ApiClient.api.uploadFiles(com.evteria.todo.MyApplication.headers, stringBuilder, itodayRW, parts)
                .enqueue(new retrofit2.Callback<UploadFilesResult>() {

                    @Override
                    public final void onFailure(retrofit2.Call<UploadFilesResult> call, Throwable th) {
                        androidx.activity.Outlines.logThrowable(th,
                                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadFiles ---> onFailure "),
                                3, "______UtilFiles");
                    }

                    @Override
                    public final void onResponse(retrofit2.Call<UploadFilesResult> call, retrofit2.Response<UploadFilesResult> httpResponse) {
                        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadFiles ---> onResponse "),
                                httpResponse.raw().code(), 3, "______UtilFiles");
                        if (httpResponse.raw().code() == 200) {
                            UploadFilesResult uploadFilesResult = httpResponse.body();
                            // A 200 reply stores the server time from the body.
                            SharedPreUtil.setServerTimestampLast(com.evteria.todo.MyApplication.instance, uploadFilesResult.getTime());
                            for (UploadFilesResult.DataBean message : uploadFilesResult.getData()) {
                                message.getFn_old().equals(message.getFn_new());
                            }
                        }
                    }
                });
    }

    /**
     * Saves a response body as path/name after rejecting any name that is not a plain file name.
     * It creates the directory if needed and removes an older file. It then copies the stream in
     * 4096-byte chunks.
     */
    public static void writeResponseBodyToDisk(okhttp3.ResponseBody body, String path, String name) {
        LogUtil.log(1, "______UtilFiles", "写入文件：" + name + " ---> start");
        if (!isPlainFileName(name)) {
            LogUtil.log(4, "______UtilFiles",
                    "writeResponseBodyToDisk ---> 文件名无效 ---> " + name);
            return;
        }
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, name);
            // A failed delete is only logged; opening the FileOutputStream below truncates the old
            // file anyway.
            if (file.exists() && !file.delete()) {
                LogUtil.log(4, "______UtilFiles",
                        "writeResponseBodyToDisk ---> 写入文件前文件已存在 删除失败");
            }
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                byte[] data = new byte[4096];
                // contentLength() may be -1 when the server gives no length; it is only logged,
                // and reading stops on end of stream instead.
                long fileSize = body.contentLength();
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);
                while (true) {
                    int data_read = inputStream.read(data);
                    if (data_read == -1) {
                        break;
                    }
                    outputStream.write(data, 0, data_read);
                }
                outputStream.flush();
                LogUtil.log(1, "______UtilFiles", "写入文件：" + name + " ---> end ---> 长度=" + fileSize);
            } catch (IOException e) {
                // a failed write removes the partial file
                file.delete();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e2) {
            // errors while closing the streams are ignored
        }
    }

    /**
     * Accepts only a bare name. "a.png" passes, while "", ".", "..", "../a.png" and "x\\a.png"
     * fail. The last test rejects any name that File.getName would shorten.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.equals(new File(name).getName());
    }
}
