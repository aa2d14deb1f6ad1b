/*
 * Carries the outcome of an operation. The chosen constructor fixes the success flag, with an
 * optional result and args on success, or an exception and reason on failure. There are no
 * setters, so every value is set only at construction.
 */
package com.meldenor.iptv.bu;

public class BuildRes {
    private Exception exception = null;
    private boolean isSuccess = false;
    private Object buildResult = null;
    private String reason = null;
    private Object args;

    public BuildRes() {
        super();
        this.isSuccess = true;
    }

    public BuildRes(final Exception exception) {
        super();
        this.exception = exception;
        this.isSuccess = false;
    }

    public BuildRes(final Exception exception, final String reason) {
        super();
        this.exception = exception;
        this.isSuccess = false;
        this.reason = reason;
    }

    public BuildRes(final Object buildResult, final Object args) {
        super();
        this.buildResult = buildResult;
        this.args = args;
        this.isSuccess = true;
    }

    public Object getArgs() {
        return args;
    }

    public Exception getException() {
        return exception;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * A success built with the no-argument constructor carries no result, so check this before
     * using getBuildResult.
     */
    public boolean hasBuildResult() {
        return buildResult != null;
    }

    public Object getBuildResult() {
        return buildResult;
    }

    public String getReason() {
        return reason;
    }

}
