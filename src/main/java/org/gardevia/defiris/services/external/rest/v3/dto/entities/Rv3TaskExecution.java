package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.time.Instant;
import java.util.UUID;

/**
 * State of a submitted task. Nothing in this class keeps stepsDone at or below stepsCount, or ties
 * completed to completionDate.
 */
@ApiModel("TaskExecution")
public class Rv3TaskExecution {
    static final String DEFINITION_NAME = "TaskExecution";
    private UUID taskId;
    private UUID groupId;
    private boolean completed;
    /**
     * Spelled "submition". The getter and setter carry the same name, so renaming this changes the
     * serialized property name.
     */
    private Instant submitionDate;
    private Instant completionDate;
    /**
     * Primitive int, so it defaults to 0 and can never be null. For example, stepsDone 3 out of
     * stepsCount 4 is 75% done.
     */
    private int stepsCount;
    private int stepsDone;
    /**
     * Null unless a value is set. This class does not link it to the completed flag.
     */
    private String error;
    /**
     * Object type, so serializers write whatever the runtime value is. The schema cannot describe
     * its structure.
     */
    private Object taskResult;

    /**
     * Gets task id.
     *
     * @return the task id
     */
    public UUID getTaskId() {
        return taskId;
    }

    /**
     * Sets task id.
     *
     * @param taskId the task id
     */
    public void setTaskId(UUID taskId) {
        this.taskId = taskId;
    }

    /**
     * Gets group id.
     *
     * @return the group id
     */
    public UUID getGroupId() {
        return groupId;
    }

    /**
     * Sets group id.
     *
     * @param groupId the group id
     */
    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    /**
     * Is completed boolean.
     *
     * @return the boolean
     */
    public boolean isCompleted() {
        return completed;
    }

    /**
     * Sets completed.
     *
     * @param completed the completed
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Gets submition date.
     *
     * @return the submition date
     */
    public Instant getSubmitionDate() {
        return submitionDate;
    }

    /**
     * Sets submition date.
     *
     * @param submitionDate the submition date
     */
    public void setSubmitionDate(Instant submitionDate) {
        this.submitionDate = submitionDate;
    }

    /**
     * Gets completion date.
     *
     * @return the completion date
     */
    public Instant getCompletionDate() {
        return completionDate;
    }

    /**
     * Sets completion date.
     *
     * @param completionDate the completion date
     */
    public void setCompletionDate(Instant completionDate) {
        this.completionDate = completionDate;
    }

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
     * Gets error.
     *
     * @return the error
     */
    public String getError() {
        return error;
    }

    /**
     * Sets error.
     *
     * @param error the error
     */
    public void setError(String error) {
        this.error = error;
    }

    /**
     * Gets task result.
     *
     * @return the task result
     */
    public Object getTaskResult() {
        return taskResult;
    }

    /**
     * Sets task result.
     *
     * @param taskResult the task result
     */
    public void setTaskResult(Object taskResult) {
        this.taskResult = taskResult;
    }
}
