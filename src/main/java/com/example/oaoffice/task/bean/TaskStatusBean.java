package com.example.oaoffice.task.bean;

/**
 * Task/GetTaskStatus reply: returnCode "1" means the task may be executed now.
 */
public class TaskStatusBean {
    private String returnCode;
    private String msg;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }
}
