package com.dordalio.common.appconn;

import java.util.HashMap;
import java.util.Map;

/**
 * Collection of tasks, by message code.
 */
public class TaskSet {
    private final Map<Integer, Task> taskMap = new HashMap<>();

    /**
     * Adds a task implementor to a collection.
     * @param code the message code the task implementor executes.
     * @param task the task implementor.
     */
    public void add(int code, Task task) {
        taskMap.put(code, task);
    }

    /**
     * Gets the task for the code specified.
     * @param code the message code.
     * @return a {@link Task} instance or null if not exists.
     */
    Task get(int code) {
        return taskMap.get(code);
    }
}
