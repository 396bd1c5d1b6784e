/*
 * Mutable, serializable model of one step in the registration step bar: a node label and display
 * name, plus three independent flags for whether the step is complete, is the current one and is
 * the last one. Nothing here keeps the flags consistent across steps.
 */
package com.pelnetro.citizencloud.dto;

import java.io.Serializable;

/**
 * 注册步骤条的一步：序号、名称与状态
 */
public class RegisterStepDTO implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String node;
    private String name;
    private boolean completeFlag;
    private boolean currentFlag;
    private boolean lastFlag;

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(boolean completeFlag) {
        this.completeFlag = completeFlag;
    }

    public boolean isCurrentFlag() {
        return currentFlag;
    }

    public void setCurrentFlag(boolean currentFlag) {
        this.currentFlag = currentFlag;
    }

    public boolean isLastFlag() {
        return lastFlag;
    }

    public void setLastFlag(boolean lastFlag) {
        this.lastFlag = lastFlag;
    }
}
