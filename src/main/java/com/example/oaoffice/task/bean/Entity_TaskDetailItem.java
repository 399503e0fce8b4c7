/*
 * Declares package-private task fields (id, title, content, times, invited users, images) with no
 * accessors or constructors.
 */
package com.example.oaoffice.task.bean;

import java.util.List;

public class Entity_TaskDetailItem {
	String id;
	String title;
	String content;
	String starttime;
	String endtime;
	List<Inviteusers> inviteusers;
	List<Images> imgs;
	class Images{
		
	}

	

}
