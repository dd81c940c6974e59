/*
 * Pairs a list of RepeatCycle records with a list of task ids.
 */
package com.evteria.todo.network.model;

import java.util.List;

public class RepeatCycleRich {

    // 起止时间
    public List<RepeatCycle> cycles;
    // 任务id
    public List<Long> id_tasks;
}
