package com.dordalio.common.wsconn;

import java.util.List;

/**
 * Base interface for task implementors.
 */
public interface Task {
    /**
     * Executes the user code.
     * @param ies a list of information elements (optional).
     * @return a list of information elements.
     */
    public List<Ie> execute(Ie... ies) throws Exception;
}
