/*
 * Holds one task-list entry: an int state, title, start time string, id, and the user count and
 * current percentage as floats. It also has a flag field that only its setter changes. The full
 * constructor sets the first six fields, and the no-arg one leaves them null or zero.
 */
package com.example.oaoffice.task.bean;

/**
 * item
 *
 */

public class TaskEntityItem {
	 int State;
	    String Title;
	    String Starttime;
	    String Id;
	    /**
	     * Stored as a float even though it is a count, so it is kept exactly as received.
	     */
	    float Usercount;
	    float CurrentPercentage;

		public int getState() {
			return State;
		}

		public void setState(int state) {
			State = state;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public String getStarttime() {
			return Starttime;
		}

		public void setStarttime(String starttime) {
			Starttime = starttime;
		}

		

		public String getId() {
			return Id;
		}

		public void setId(String id) {
			Id = id;
		}

		public float getUsercount() {
			return Usercount;
		}

		public void setUsercount(float usercount) {
			Usercount = usercount;
		}

		public float getCurrentPercentage() {
			return CurrentPercentage;
		}

		public void setCurrentPercentage(float currentPercentage) {
			CurrentPercentage = currentPercentage;
		}

		@Override
		public String toString() {
			return "TaskEntityItem [State=" + State + ", Title=" + Title
					+ ", Starttime=" + Starttime + ", Id=" + Id + ", Usercount="
					+ Usercount + ", CurrentPercentage=" + CurrentPercentage
					+ "]";
		}

		/**
		 * Parameter order is state, title, start time, id, user count, percentage. The flag field
		 * is not included.
		 */
		public TaskEntityItem(int state, String title, String starttime, String id,
				float usercount, float currentPercentage) {
			super();
			State = state;
			Title = title;
			Starttime = starttime;
			Id = id;
			Usercount = usercount;
			CurrentPercentage = currentPercentage;
		}

		public TaskEntityItem() {
			super();
		}

		/**
		 * Defaults to 0, is set only through setFlag, and is left out of toString.
		 */
		int flag;

		public int getFlag() {
			return flag;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}
	    
	    
}
