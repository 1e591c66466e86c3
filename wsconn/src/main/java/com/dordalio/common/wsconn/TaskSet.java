package com.dordalio.common.wsconn;

import java.util.HashMap;
import java.util.Map;

/**
 * Collection of tasks.
 */
public class TaskSet {
    private final Map<String, Task> taskMap = new HashMap<>();

    /**
     * Adds a task implementor to a collection.
     * @param name the name of the task implementor.
     * @param t the task implementor.
     */
    public void add(String name, Task t) {
        if (name == null) {
            throw new IllegalArgumentException("null name");
        }
        taskMap.put(name, t);
    }

    /**
     * Gets a task with the name specified.
     * @param name the name of the task implementor.
     * @return a {@link Task} instance.
     */
    Task get(String name) {
        return taskMap.get(name);
    }
}
