package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.Map;
import java.util.UUID;

/**
 * State of a group of tasks: how many steps it has, how many are done, and each task's execution
 * by task id.
 */
@ApiModel(Rv3GroupExecution.DEFINITION_NAME)
public class Rv3GroupExecution {
    static final public String DEFINITION_NAME = "GroupExecution";
    /**
     * The setters accept any int, so nothing here keeps stepsDone between zero and stepsCount.
     */
    private int stepsCount;
    private int stepsDone;
    /**
     * Null until set. The setter keeps the caller's map, so the caller's later changes to it show
     * through here.
     */
    private Map<UUID, Rv3TaskExecution> taskExecutions;

    /**
     * Gets steps count.
     *
     * @return the steps count
     */
    public int getStepsCount() {
        return stepsCount;
    }

    /**
     * Sets steps count.
     *
     * @param stepsCount the steps count
     */
    public void setStepsCount(int stepsCount) {
        this.stepsCount = stepsCount;
    }

    /**
     * Gets steps done.
     *
     * @return the steps done
     */
    public int getStepsDone() {
        return stepsDone;
    }

    /**
     * Sets steps done.
     *
     * @param stepsDone the steps done
     */
    public void setStepsDone(int stepsDone) {
        this.stepsDone = stepsDone;
    }

    /**
     * Gets task executions.
     *
     * @return the task executions
     */
    public Map<UUID, Rv3TaskExecution> getTaskExecutions() {
        return taskExecutions;
    }

    /**
     * Sets task executions.
     *
     * @param taskExecutions the task executions
     */
    public void setTaskExecutions(Map<UUID, Rv3TaskExecution> taskExecutions) {
        this.taskExecutions = taskExecutions;
    }
}
