/*
 * Wraps a response: an int return code, a message and a list of Entity_seeTaskItem entries.
 */
package com.example.oaoffice.task.bean;

import java.util.List;

public class Entity_SeeTask {
	
	int returnCode;
	String msg;
	/**
	 * Null after the no-arg constructor until set, and getData returns this same list rather than
	 * a copy.
	 */
	List<Entity_seeTaskItem> data;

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

	public List<Entity_seeTaskItem> getData() {
		return data;
	}

	public void setData(List<Entity_seeTaskItem> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "Entity_SeeTask [returnCode=" + returnCode + ", msg=" + msg
				+ ", data=" + data + "]";
	}

	/**
	 * Stores the given list reference as is.
	 */
	public Entity_SeeTask(int returnCode, String msg, List<Entity_seeTaskItem> data) {
		super();
		this.returnCode = returnCode;
		this.msg = msg;
		this.data = data;
	}

	public Entity_SeeTask() {
		super();
	}

	

    
	
	
}
