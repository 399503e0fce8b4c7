/*
 * Wraps a task-list response: an int return code, a message and a list of TaskEntityItem entries,
 * with plain accessors and two constructors.
 */
package com.example.oaoffice.task.bean;

import java.util.List;

/**
 * 任务
 */

public class TaskEntity {
	  int returnCode;
      String msg;
      /**
       * Null after the no-arg constructor until set. The getter and the full constructor share the
       * caller's list reference.
       */
      List<TaskEntityItem> data;
      
			public int getReturnCode() {
				return returnCode;
			}
			public void setReturnCode(int returnCode) {
				this.returnCode = returnCode;
			}
			public String getMsg() {
				return msg;
			}
			public void setMsg(String msg) {
				this.msg = msg;
			}

      public List<TaskEntityItem> getData() {
                return data;
            }
      public void setData(List<TaskEntityItem> data) {
                 this.data = data;
             }
      
			@Override
			public String toString() {
				return "TaskEntity [returnCode=" + returnCode + ", msg=" + msg
						+ ", data=" + data + "]";
			}
			/**
			 * Stores the given list as is, without a copy.
			 */
			public TaskEntity(int returnCode, String msg, List<TaskEntityItem> data) {
				super();
				this.returnCode = returnCode;
				this.msg = msg;
				this.data = data;
			}
			public TaskEntity() {
				super();
			}
			
      
}
