/*
 * Static file helpers built on java.io.File: copy, delete, make directories and check whether a
 * path exists. It also builds collision-free names of the form userId_millis, reads a name or
 * extension from a path, and guesses a MIME type from the extension. openFile joins the last two:
 * it checks the path, wraps the file in a FileProvider content URI with getMimeType's type, and
 * starts a view intent.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import toast.ToastUtils;

import com.evteria.todo.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;

public final class FileUtil {
    /**
     * 文件复制
     *
     * @param oldFile // 源文件
     * @param newFile // 目标文件
     * @return 成功true, 失败false
     */
    public static Boolean copyFile(String oldFile, String newFile) {
        // Returns true only when the source exists and every byte was written. A missing source or
        // any exception gives false.
        try {
            int byteRead;
            File oldFileIns = new File(oldFile);
            if (oldFileIns.exists()) {
                InputStream inStream = new FileInputStream(oldFile);
                FileOutputStream fs = new FileOutputStream(newFile);
                // Bytes are copied in 1444-byte chunks, and only the byteRead count from each read
                // is written.
                byte[] buffer = new byte[1444];
                while ((byteRead = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteRead);
                }
                inStream.close();
                fs.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /***
     * 删除一个文件夹下面的所有文件
     * @param dirPath  // 文件夹的绝对路径
     */
    public static void clearDirectory(String dirPath) {
        // A blank path returns at once. Without this check it would become a File relative to the
        // working directory.
        if (dirPath.trim().isEmpty()) {
            return;
        }
        File dir = new File(dirPath);
        if (dir.isDirectory()) {
            File[] fileArr = dir.listFiles();
            // Only direct children are passed to deleteFile, and that deletes only plain files.
            // Subdirectories and their contents are left in place.
            for (int ix0 = 0; ix0 < fileArr.length; ix0++) {
                deleteFile(fileArr[ix0].getAbsolutePath());
            }
        }
    }

    /***
     * 删除一个文件
     * @param filePath  // 文件的绝对路径
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        // Directories fail isFile, so this never removes a directory. The result of delete is not
        // checked.
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    /***
     * 创建一个文件夹
     * @param dirPath  // 文件夹的绝对路径
     */
    public static void makeDirs(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 文件是否已经存在
     *
     * @param filePath // 文件的绝对路径
     * @return true or false
     */
    public static boolean fileExists(String filePath) {
        try {
            File file = new File(filePath);
            return file.exists();
        } catch (Exception ex) {
            return false;
        }
    }

    /***
     * 生成不重复的文件名-也不重复的文件目录
     * @param oldFileName // 文件原本名称-带扩展名
     * @param dirPath  // 文件的存放路径
     * @return 获取不重复的文件名-也不重复的文件目录
     */
    public static String uniqueFileName(String oldFileName, String dirPath) {
        // 文件扩展名
        String extension = oldFileName.lastIndexOf(".") >= 0 ? oldFileName.substring(oldFileName.lastIndexOf(".")) : "";
        // One timestamp is taken and used for every candidate, so retries change only the numeric
        // suffix.
        long date = System.currentTimeMillis();
        String newFileName = MyApplication.userId + "_" + date + extension;
        int index = 0;
        // This loops until no file of that name exists in dirPath. If "7_1700000000000.jpg"
        // exists, it tries "7_1700000000000_1.jpg", then "_2", and so on.
        while (true) {
            StringBuilder tmpPath = new StringBuilder();
            tmpPath.append(dirPath).append("/").append(newFileName);
            File file = new File(tmpPath.toString());
            if (file.exists()) {
                newFileName = MyApplication.userId + "_" + date + "_" + (++index) + extension;
            } else {
                break;
            }
        }
        return newFileName;
    }


    /***
     * 获取文件的扩展名
     * @param fileName // 文件名称-带扩展名
     * @return 文件的扩展名
     */
    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf(".");
        // The extension is returned in lower case. "a.TXT" gives "txt". "a." gives "" because the
        // dot is the last character, and a name with no dot gives "".
        if ((dot != -1) && (dot < (fileName.length() - 1))) {
            return fileName.substring(dot + 1).toLowerCase();
        }
        return "";
    }

    /***
     * 获取文件完整路径上的文件名称-带扩展名
     * @param filePath  // 文件的绝对路径
     * @return 文件完整路径上的文件名称-带扩展名
     */
    public static String getFileName(String filePath) {
        int slash = filePath.lastIndexOf("/");
        // Only "/" is treated as a separator. "/x/y.png" gives "y.png", and a path ending in "/"
        // gives "".
        if ((slash != -1) && (slash < (filePath.length() - 1))) {
            return filePath.substring(slash + 1);
        }
        return "";
    }


    // 获取文件类型
    public static String getMimeType(File file) {
        String suffix = file.getName().substring(file.getName().lastIndexOf(".") + 1).toLowerCase(Locale.getDefault()); // 获取文件扩展名
        if (suffix.equals("m4a") || suffix.equals("mp3") || suffix.equals("mid") ||
                suffix.equals("xmf") || suffix.equals("ogg") || suffix.equals("wav") || suffix.equals("mpga")) {
            return "audio/*";
        }
        if (suffix.equals("3gp") || suffix.equals("mp4") || suffix.equals("mpg4") || suffix.equals("mov")) {
            return "video/*";
        }
        if (suffix.equals("jpg") || suffix.equals("gif") || suffix.equals("png") || suffix.equals("jpeg") || suffix.equals("bmp")) {
            return "image/*";
        }
        if (suffix.equals("txt") || suffix.equals("log") || suffix.equals("xml")) {
            return "text/plain";
        }
        if (suffix.equals("pdf")) {
            return "application/pdf";
        }
        if (suffix.equals("doc")) {
            return "application/msword";
        }
        if (suffix.equals("docx")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        }
        if (suffix.equals("xls")) {
            return "application/vnd.ms-excel";
        }
        if (suffix.equals("xlsx")) {
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        }
        if (suffix.equals("exe")) {
            return "application/octet-stream";
        }
        if (suffix.equals("ppt")) {
            return "application/vnd.ms-powerpoint";
        }
        if (suffix.equals("pptx")) {
            return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        }
        if (suffix.equals("tar")) {
            return "application/x-tar";
        }
        if (suffix.equals("tgz")) {
            return "application/x-compressed";
        }
        if (suffix.equals("zip")) {
            return "application/x-zip-compressed";
        }
        if (suffix.equals("apk")) {
            return "application/vnd.android.package-archive";
        }
        // Any extension not listed gives the generic type, which leaves the choice of app to the
        // system.
        return "*/*";
    }

    // 自动匹配应用打开文件
    public static void openFile(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.isFile() || !file.exists()) {
            ToastUtils.show(context, "文件打开失败");
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 设置intent的Action属性
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // 设置intent的category属性
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The receiving app gets read access to the content URI only through this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 增加读的权限
            // This authority must match a FileProvider declared in the app manifest. If it does
            // not, or the file lies outside that provider's paths, getUriForFile throws, and the
            // catch below shows the failure toast.
            String authority = context.getPackageName() + ".owen.fileProvider";
            // 使用 FileProvider 创建 URI
            Uri uri = FileProvider.getUriForFile(context, authority, file);
            intent.setDataAndType(uri, getMimeType(file));
            context.startActivity(intent);
        } catch (Exception e) {
            // Exceptions from building the URI or from startActivity, such as no app to handle the
            // type, end here.
            e.printStackTrace();
            ToastUtils.show(context, "文件打开失败");
        }
    }
}
