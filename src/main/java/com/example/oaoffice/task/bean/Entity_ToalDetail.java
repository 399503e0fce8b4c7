/*
 * Wraps a response: an int return code, a message and a list of Entity_ToalDetailItem entries,
 * with plain accessors.
 */
package com.example.oaoffice.task.bean;

import java.util.List;

public class Entity_ToalDetail {
	int returnCode;
	String msg;
	/**
	 * Null after the no-arg constructor until set, and getData returns the stored reference
	 * itself.
	 */
	List<Entity_ToalDetailItem> data;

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

	public List<Entity_ToalDetailItem> getData() {
		return data;
	}

	public void setData(List<Entity_ToalDetailItem> data) {
		this.data = data;
	}

	

	/**
	 * Stores the list reference as given, without copying.
	 */
	public Entity_ToalDetail(int returnCode, String msg, List<Entity_ToalDetailItem> data) {
		super();
		this.returnCode = returnCode;
		this.msg = msg;
		this.data = data;
	}

	public Entity_ToalDetail() {
		super();
	}

	@Override
	public String toString() {
		return "Entity_ToalDetail [returnCode=" + returnCode + ", msg=" + msg
				+ ", data=" + data + "]";
	}
	
	
}
