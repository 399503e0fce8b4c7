/*
 * Plain data holder for one message record: content, task number, message type, message state and
 * creation time, all kept as strings with getters and setters and no checks, so any field may be
 * null.
 */
package com.example.oaoffice.utils.SqlUtils;

public class SqlBean {
	private String content;
    private String taskno;   //任务编号
    private String msgtype;
    private String msgstate;
    private String creattime;

    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }

    public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTaskno() {
		return taskno;
	}
	public void setTaskno(String taskno) {
		this.taskno = taskno;
	}
	public String getMsgtype() {
		return msgtype;
	}
	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}
	public String getMsgstate() {
		return msgstate;
	}
	public void setMsgstate(String msgstate) {
		this.msgstate = msgstate;
	}

	@Override
	public String toString() {
		// Builds a comma-separated key=value line, e.g. for logging; null fields print as the text
		// null.
		return new StringBuffer("")
				.append("content=").append(this.content)
				.append(",taskno=").append(this.taskno)
				.append(", msgtype=").append(this.msgtype)
				.append(", msgstate=").append(this.msgstate)
                .append(", creattime=").append(this.creattime)
                .toString();
	}
}
