/*
 * Holds an invited user's avatar source, name and id, and is the element type of
 * Entity_TaskDetailItem's invited-user list.
 */
package com.example.oaoffice.task.bean;

public class Inviteusers {
	String Headimgsrc;
	String Rname;
	String Id;

	public String getHeadimgsrc() {
		return Headimgsrc;
	}

	public void setHeadimgsrc(String headimgsrc) {
		Headimgsrc = headimgsrc;
	}

	public String getRname() {
		return Rname;
	}

	public void setRname(String rname) {
		Rname = rname;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	@Override
	public String toString() {
		return "Inviteusers [Headimgsrc=" + Headimgsrc + ", Rname=" + Rname
				+ ", Id=" + Id + "]";
	}

	/**
	 * Parameter order is avatar, name, id, which differs from Contact's id-first order, so
	 * positional arguments are easy to swap.
	 */
	public Inviteusers(String headimgsrc, String rname, String id) {
		super();
		Headimgsrc = headimgsrc;
		Rname = rname;
		Id = id;
	}

	public Inviteusers() {
		super();
	}

}
