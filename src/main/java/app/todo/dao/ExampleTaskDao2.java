package app.todo.dao;

import app.model2.TodoProgress;

import java.util.ArrayList;

public interface ExampleTaskDao2 {
    Integer countTasks(long j, int i, int i2);

    TodoProgress getTask(int i, long j);

    ArrayList<Long> getTaskIds(int i);

    TodoProgress getTaskAt(long j, int i, int i2);

    ArrayList<TodoProgress> getDirtyTasksByOwner(int i, long j);

    ArrayList<TodoProgress> getChildTasks(int i, long j);

    ArrayList<TodoProgress> getTasksByUser(int i, int i2);

    ArrayList<TodoProgress> getTasksOfUser(int i);

    ArrayList<Integer> getGoalUserIds(int i);

    TodoProgress getByCreateTask(long j, int i, int i2);

    ArrayList<TodoProgress> getTasksInGroup(long j, int i, int i2);

    ArrayList<TodoProgress> getTasksByCreatorAndOwner(long j, int i, int i2);

    ArrayList<TodoProgress> getTasksByOwnerRowIds(ArrayList<Long> tasks);

    void updateTasks(TodoProgress... tasks);

    void insertTasks(TodoProgress... tasks);
}
