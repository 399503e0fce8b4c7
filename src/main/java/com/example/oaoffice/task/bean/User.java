/*
 * Plain holder for one user entry: an id, a name, an avatar path, an integer percentage and an
 * integer state, with getters, setters and two constructors.
 */
package com.example.oaoffice.task.bean;

public class User {
	String Uid;
	String Rname;
	String Headimgsrc;
	int Currentpercentage;
	int state;
	public String getUid() {
		return Uid;
	}
	public void setUid(String uid) {
		Uid = uid;
	}
	public String getRname() {
		return Rname;
	}
	public void setRname(String rname) {
		Rname = rname;
	}
	public String getHeadimgsrc() {
		return Headimgsrc;
	}
	public void setHeadimgsrc(String headimgsrc) {
		Headimgsrc = headimgsrc;
	}
	public int getCurrentpercentage() {
		return Currentpercentage;
	}
	public void setCurrentpercentage(int currentpercentage) {
		Currentpercentage = currentpercentage;
	}

	@Override
	public String toString() {
		return "User [Uid=" + Uid + ", Rname=" + Rname + ", Headimgsrc=" + Headimgsrc + ", Currentpercentage="
				+ Currentpercentage + "]";
	}

	/**
	 * Sets every field except state, which stays 0 until setState is called; toString also leaves
	 * state out.
	 */
	public User(String uid, String rname, String headimgsrc, int currentpercentage) {
		super();
		Uid = uid;
		Rname = rname;
		Headimgsrc = headimgsrc;
		Currentpercentage = currentpercentage;
	}

	public User() {

	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
