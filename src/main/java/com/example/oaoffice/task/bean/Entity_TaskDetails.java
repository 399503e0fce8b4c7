/*
 * Wraps a response: an int return code, a message and a list of Entity_TaskDetailItem entries,
 * with plain accessors.
 */
package com.example.oaoffice.task.bean;

import java.util.List;

public class Entity_TaskDetails {
	int returnCode;
	String msg;
	/**
	 * Null after the no-arg constructor until setData is called, and the getter hands back this
	 * same list.
	 */
	List<Entity_TaskDetailItem> data;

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

	public List<Entity_TaskDetailItem> getData() {
		return data;
	}

	public void setData(List<Entity_TaskDetailItem> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "Entity_ImplementDetails [returnCode=" + returnCode + ", msg="
				+ msg + ", data=" + data + "]";
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through getData.
	 */
	public Entity_TaskDetails(int returnCode, String msg, List<Entity_TaskDetailItem> data) {
		super();
		this.returnCode = returnCode;
		this.msg = msg;
		this.data = data;
	}

	public Entity_TaskDetails() {
		super();
	}
	
	
	

}
