/*
 * Holds one contact (id, avatar source, name, phone) plus a selection flag that neither
 * constructor nor toString touches.
 */
package com.example.oaoffice.task.bean;

public class Contact {
	String Id;
	String Headimgsrc;
	String Rname;
	String Phone;
	/**
	 * Starts false in both constructors and is changed only through setSelector.
	 */
	boolean isSelector;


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
		// The output leaves out the selection flag.
		return "Entity_ChoolseUser [Id=" + Id + ", Headimgsrc=" + Headimgsrc
				+ ", Rname=" + Rname + ", Phone=" + Phone + "]";
	}

	/**
	 * Arguments are stored in the order id, avatar, name, phone, and the selection flag stays
	 * false.
	 */
	public Contact(String id, String headimgsrc, String rname, String phone) {
		super();
		Id = id;
		Headimgsrc = headimgsrc;
		Rname = rname;
		Phone = phone;
	}

	public Contact() {
		super();
	}



	public boolean isSelector() {
		return isSelector;
	}

	public void setSelector(boolean isSelector) {
		this.isSelector = isSelector;
	}

}
