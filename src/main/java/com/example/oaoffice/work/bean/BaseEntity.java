/*
 * Holds only a return code and a message, with getters and setters, and is Serializable so it can
 * be sent between screens. The reply beans here declare these fields themselves rather than extend
 * this class.
 */
package com.example.oaoffice.work.bean;

import java.io.Serializable;

/**
 * A reply that carries only its code and message.
 */
public class BaseEntity implements Serializable {
    /**
     * A String here, whereas CarSBean keeps its returnCode as an int.
     */
    private String returnCode;
    private String msg;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
