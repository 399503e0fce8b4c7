/*
 * Holds a user's id, avatar source, name and phone as package-private fields with plain accessors
 * and no selection state.
 */
package com.example.oaoffice.task.bean;

public class Entity_ChoolseUser {
	String Id;
	String Headimgsrc;
	String Rname;
	String Phone;


	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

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

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	@Override
	public String toString() {
		return "Entity_ChoolseUser [Id=" + Id + ", Headimgsrc=" + Headimgsrc
				+ ", Rname=" + Rname + ", Phone=" + Phone + "]";
	}

	/**
	 * Parameter order is id, avatar source, name, phone, the same order Contact uses.
	 */
	public Entity_ChoolseUser(String id, String headimgsrc, String rname,
			String phone) {
		super();
		Id = id;
		Headimgsrc = headimgsrc;
		Rname = rname;
		Phone = phone;
	}

	/**
	 * Leaves all four fields null until setters fill them.
	 */
	public Entity_ChoolseUser() {
		super();
	}

	
	
}
