package app.repo;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.model2.TodoDisplay;
import app.model2.TodoEditDraft;
import app.repository.TaskRecordRepository;

public final class TodoViewModel extends androidx.lifecycle.AndroidViewModel {
    public final TaskRecordRepository repository;

    public TodoViewModel(Application application) {
        super(application);
        repository = new TaskRecordRepository(application);
    }

    public final TodoEditDraft getTodo(int taskType, long taskId) {
        TodoEditDraft todo;
        try {
            // taskType is widened to Long so type and id share one Long[], type first.
            todo = (TodoEditDraft) new TaskRecordRepository.QueryRecordsByRowTask(repository.recordDao).execute(new Long[]{Long.valueOf(taskType), Long.valueOf(taskId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            todo = null;
        }
        return todo;
    }

    public final TodoEditDraft queryTodo(int taskType, long taskId, org.joda.time.LocalDate startTime, org.joda.time.LocalDate date) {
        TodoEditDraft todo;
        try {
            // Arguments are sent as strings in a fixed order: type, id, then the two org.joda.time.LocalDate
            // values. A null org.joda.time.LocalDate throws before the task starts.
            todo = (TodoEditDraft) new TaskRecordRepository.QueryRecordsByKeyRangeTask(repository.recordDao).execute(new String[]{"" + taskType, "" + taskId, startTime.toString(), date.toString()}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            todo = null;
        }
        return todo;
    }

    public final TodoEditDraft updateTodo(int taskType, long taskId, org.joda.time.LocalDate sessionId, org.joda.time.LocalDate year, org.joda.time.LocalDate month) {
        TodoEditDraft todo;
        try {
            // Five strings in the order type, id, sessionId, year, month; a null date throws
            // NullPointerException, which the catch does not handle.
            todo = (TodoEditDraft) new TaskRecordRepository.QueryRecordsByStatusTask(repository.recordDao)
                    .execute(new String[]{"" + taskType, "" + taskId, sessionId.toString(), year.toString(), month.toString()}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            todo = null;
        }
        return todo;
    }

    public final TodoEditDraft deleteTodo(int taskType, long taskId, org.joda.time.LocalDate sessionId, org.joda.time.LocalDate year) {
        TodoEditDraft todo;
        try {
            // Four strings: type, id, sessionId, year, with the same null rule as the other date
            // queries.
            todo = (TodoEditDraft) new TaskRecordRepository.QueryRecordsByRangeTask(repository.recordDao).execute(new String[]{"" + taskType, "" + taskId, sessionId.toString(), year.toString()}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            todo = null;
        }
        return todo;
    }

    public final TodoEditDraft insertTodo(int taskType, long taskId, org.joda.time.LocalDate sessionId, org.joda.time.LocalDate year, org.joda.time.LocalDate month) {
        TodoEditDraft todo;
        try {
            todo = (TodoEditDraft) new TaskRecordRepository.QueryRecordsByStatusCountTask(repository.recordDao)
                    .execute(new String[]{"" + taskType, "" + taskId, sessionId.toString(), year.toString(), month.toString()}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            todo = null;
        }
        return todo;
    }

    public final List<TodoDisplay> getTodoNotes(int taskType, String sessionId) {
        List<TodoDisplay> list = new ArrayList<>();
        try {
            // This task gets four daos from the repository, record, task, task state and category,
            // plus two string keys: the type in decimal and sessionId unchanged.
            list = (List) new TaskRecordRepository.SearchRecordsTask(repository.recordDao, repository.taskDao, repository.taskStateDao, repository.categoryDao).execute(new String[]{"" + taskType, sessionId}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return list;
    }

}
