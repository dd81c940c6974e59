package app.repository;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.todo.dao.ExampleTaskDao;
import app.util.DateFormatter;
import app.model2.ExampleTask;
import app.model2.TodoDisplay;
import app.util.LogUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class TaskRepository {
    public final ExampleTaskDao dao;

    public TaskRepository(Context context) {
        this.dao = MainDatabase.getInstance(context.getApplicationContext()).getExampleTaskDao();
    }


    public static final class LoadAllTask extends AsyncTask<Void, Void, Long> {

        public final ExampleTaskDao dao;

        public LoadAllTask(ExampleTaskDao dao) {
            this.dao = dao;
        }

        @Override
        public Long doInBackground(Void[] params) {
            Long as =  dao.getMaxServerModified();

            return as;
        }
    }

    /**
     * Declared with a raw List, so the compiler checks no element type; callers must cast items
     * themselves.
     */
    public static final class CountTasksTask extends AsyncTask<Void, Void, List> {

        public final ExampleTaskDao dao;

        public CountTasksTask(ExampleTaskDao dao) {
            this.dao = dao;
        }

        @Override
        public List doInBackground(Void[] params) {
            List ss =  dao.getActiveContents();

            return ss;
        }
    }

    public static final class LoadByGroupTask extends AsyncTask<Long, Void, List<ExampleTask>> {
        public final ExampleTaskDao dao;

        public LoadByGroupTask(ExampleTaskDao dao) {
            this.dao = dao;
        }

        @Override
        public List<ExampleTask> doInBackground(Long[] params) {
            Long pid = params[0];
            List<ExampleTask> tasks = this.dao.getTasksByGroupId(pid);
            return tasks;
        }
    }

    public static final class LoadTaskByIdTask extends AsyncTask<Long, Void, ExampleTask> {
        public final ExampleTaskDao dao;

        public LoadTaskByIdTask(ExampleTaskDao dao) {
            this.dao = dao;
        }

        @Override
        public ExampleTask doInBackground(Long[] params) {
            Long id = params[0];
            ExampleTask tasks = this.dao.getTaskById(id);
            return tasks;
        }
    }

    public static final class SearchTaskTask extends AsyncTask<String, Void, List<TodoDisplay>> {
        public final ExampleTaskDao dao;

        public SearchTaskTask(ExampleTaskDao dao) {
            this.dao = dao;
        }

        @Override
        public List<TodoDisplay> doInBackground(String[] params) {
            String pid = params[0];
            // Wrapping the keyword in % on both sides builds a contains pattern for
            // getTasksByTitle.
            String pattern = "%" + pid + "%";
            List<ExampleTask> tasks = this.dao.getTasksByTitle(pattern);

            List<TodoDisplay> todoDisplayList = new ArrayList<>();
            if (tasks != null && tasks.size() > 0) {
                for (ExampleTask task : tasks) {
                    TodoDisplay item1 = new TodoDisplay();
                    // The display item carries the task id in its startTime field, with endTime
                    // fixed at 0.
                    item1.startTime = task.id;
                    item1.endTime = 0L;

                    item1.groupId = task.groupId;


                    // b stays false, and the range label is used, when the flags map is missing,
                    // lacks the key, or holds false; only the first two cases are logged.
                    boolean b = false;
                    HashMap<String, Boolean> mapb = MyApplication.flags;
                    if (mapb == null) {
                        LogUtil.log(1, "ExampleTaskRepository","MyApplication.flags ---> on a null object");

                    } else if (mapb.get("showTaskDateCountDown") == null) {
                        LogUtil.log(1, "ExampleTaskRepository","MyApplication.flags.get(\"showTaskDateCountDown\") ---> on a null object");

                    } else {
                        if (mapb.get("showTaskDateCountDown").booleanValue()) {
                            b = true;
                        }
                    }
                    if (b) {
                        // The countdown label uses only the parsed start and end dates, while the
                        // range label also takes timeType.
                        item1.label = DateFormatter.formatCountDown(task.startDateParsed, task.endDateParsed);

                    } else {

                        item1.label = DateFormatter.formatRange(task.timeType, task.startDateParsed, task.endDateParsed);
                    }
                    item1.level = 1;
                    item1.dueText = task.title;
                    String tmpstr = task.title;
                    // indexOf is case-sensitive, so when the keyword appears in the title only in
                    // another letter case, the else branch keeps the whole title unhighlighted.
                    int idx = task.title.indexOf(pid);
                    if (idx > -1) {
                        // Cut the title to a short excerpt around the match
                        int partLen = pid.length();
                        // Four cut rules apply. A match ending before index 18 keeps the start,
                        // the first 29 chars if the title exceeds 30. A match starting within the
                        // last 18 chars keeps the last 30. Otherwise a window opens 5 chars before
                        // a keyword shorter than 12, or 2 before a longer one, behind "...".
                        // archived is false only for the tail cut.
                        if (idx + partLen < 18) {
                            if (task.title.length() > 30) {
                                tmpstr = task.title.substring(0, 29);
                            }
                            item1.archived = true;
                        } else if (task.title.length() - idx < 19) {
                            if (task.title.length() - 30 > 0) {
                                tmpstr = task.title.substring(task.title.length() - 30, task.title.length());
                            }
                            item1.archived = false;
                        } else {
                            if (partLen < 12) {

                                if (idx <= 5) {
                                    if (task.title.length() > 29)
                                        tmpstr = task.title.substring(0, 29);
                                    else
                                        tmpstr = task.title.substring(0, task.title.length() - 1);

                                } else {
                                    // Example: a 60-char title with a 3-char keyword at index 20
                                    // skips the first two rules (23 >= 18, 40 >= 19). Since 44 <
                                    // 60, it becomes "..." plus characters 15 to 43, which puts
                                    // the match at index 8 of the excerpt.
                                    if (idx + 24 < task.title.length()) {
                                        tmpstr = "..." + task.title.substring(idx - 5, idx + 24);
                                    } else
                                        tmpstr = "..." + task.title.substring(idx - 5, task.title.length() - 1);

                                }
                            } else {
                                if (idx <= 2) {
                                    tmpstr = task.title.substring(0, Math.min(29, task.title.length()));
                                } else {
                                    tmpstr = "..." + task.title.substring(idx - 2, Math.min(idx + 27, task.title.length()));
                                }
                            }
                            item1.archived = true;
                        }

                        // Highlight every occurrence of the keyword in red
                        SpannableString spans = new SpannableString(tmpstr);
                        String tmp = tmpstr;
                        // Matches are searched in the excerpt, not the full title, so an
                        // occurrence cut off by the window stays unstyled. The "..." prefix is
                        // part of the excerpt, so span offsets already include it.
                        int start = tmp.indexOf(pid);
                        int end;
                        // The isEmpty check stops the loop for an empty keyword, where indexOf
                        // would keep returning the same position. Resuming at end skips
                        // overlapping matches: "aa" in "aaa" marks only indexes 0 to 2.
                        while (start != -1 && !pid.isEmpty()) {
                            end = start + pid.length();
                            spans.setSpan(new ForegroundColorSpan(Color.RED),
                                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            start = tmp.indexOf(pid, end);
                        }

                        item1.titleText = spans;
                    } else {
                        // Without a match the title is not shortened, so a long title appears in
                        // full.
                        item1.titleText = new SpannableString(task.title);
                        item1.archived = true;
                    }


                    String content = task.content;
                    // "<n>" markers and anything matching the content_att_regexp pattern from
                    // MyApplication.regexps become spaces before searching, so the excerpt and the
                    // match index are measured on the cleaned text.
                    content = content.replace("<n>", " ");
                    String str = MyApplication.regexps.get("content_att_regexp");
                    content = content.replaceAll(str, " ");
                    tmpstr = content;
                    idx = content.indexOf(pid);
                    // The content excerpt follows the same cut rules as the title, with pinned in
                    // place of archived: false only when the tail is kept, true otherwise,
                    // including when the keyword is absent.
                    if (idx > -1) {
                        // Cut the content to a short excerpt around the match
                        int partLen = pid.length();
                        if (idx + partLen < 18) {
                            if (content.length() > 30) {
                                tmpstr = content.substring(0, 29);
                            }
                            item1.pinned = true;
                        } else if (content.length() - idx < 19) {
                            if (content.length() - 30 > 0) {
                                tmpstr = content.substring(content.length() - 30, content.length());
                            }
                            item1.pinned = false;
                        } else {
                            if (partLen < 12) {

                                if (idx <= 5) {
                                    if (content.length() > 29)
                                        tmpstr = content.substring(0, 29);
                                    else
                                        tmpstr = content.substring(0, content.length() - 1);

                                } else {
                                    if (idx + 24 < content.length()) {
                                        tmpstr = "..." + content.substring(idx - 5, idx + 24);
                                    } else
                                        tmpstr = "..." + content.substring(idx - 5, content.length() - 1);

                                }
                            } else {
                                if (idx <= 2) {
                                    tmpstr = content.substring(0, Math.min(29, content.length()));
                                } else {
                                    tmpstr = "..." + content.substring(idx - 2, Math.min(idx + 27, content.length()));
                                }
                            }

                            item1.pinned = true;
                        }

                        // Highlight every occurrence of the keyword in red
                        SpannableString spans = new SpannableString(tmpstr);
                        String tmp = tmpstr;
                        int start = tmp.indexOf(pid);
                        int end;
                        while (start != -1 && !pid.isEmpty()) {
                            end = start + pid.length();
                            spans.setSpan(new ForegroundColorSpan(Color.RED),
                                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            start = tmp.indexOf(pid, end);
                        }

                        item1.noteText = spans;
                    } else {
                        // Without a match the whole cleaned content is kept, however long, with no
                        // spans.
                        item1.noteText = new SpannableString(content);
                        item1.pinned = true;
                    }
                    todoDisplayList.add(item1);
                }

            }
            return todoDisplayList;
        }
    }

    public List<ExampleTask> loadTasks(long groupId) {
        List<ExampleTask> tasks = new ArrayList<>();
        try {
            // Blocks the calling thread until the group's tasks load; on interruption or a failed
            // query the empty list created above is returned.
            tasks = new LoadByGroupTask(this.dao).execute(groupId).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return tasks;
    }

}
