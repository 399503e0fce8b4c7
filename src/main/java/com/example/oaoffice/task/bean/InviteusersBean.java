/*
 * Holds one user's part in a task: status, result, company and task numbers, user id and name,
 * avatar path, image paths, approver and approval date, and percentage done. It is the element
 * type of TaskDetailBean.Data's invited-user list. TotalDetailsAdapter casts each of its items to
 * this type and reads the status, name, avatar path and percentage to fill a row. All fields are
 * primitives or Strings, which keeps the class serializable.
 */
package com.example.oaoffice.task.bean;

import java.io.Serializable;

public class InviteusersBean implements Serializable {


    /**
     * TotalDetailsAdapter gives labels only to 0 through 4. Other values show no new label.
     */
    private int TaskStatus;
    private int ID;
    private int Result;
    private String CompanyID;
    private String TaskNo;
    private String UserID;
    private String UserName;
    /**
     * TotalDetailsAdapter appends this directly to its fixed host prefix, so the value is expected
     * to be a path relative to that host.
     */
    private String HeadImgPath;
    private String ImgPaths;
    private String ApproverUserID;
    /**
     * Stored as text with no parsing or format check here.
     */
    private String ApproverDate;
    /**
     * TotalDetailsAdapter shows the full value with a percent sign and truncates it for the
     * progress bar, so 99.9 displays as "99.9%" with the bar at 99.
     */
    private double Percentage;

    public int getTaskStatus() {
        return TaskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        TaskStatus = taskStatus;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int Result) {
        this.Result = Result;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String CompanyID) {
        this.CompanyID = CompanyID;
    }

    public String getTaskNo() {
        return TaskNo;
    }

    public void setTaskNo(String TaskNo) {
        this.TaskNo = TaskNo;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getHeadImgPath() {
        return HeadImgPath;
    }

    public void setHeadImgPath(String HeadImgPath) {
        this.HeadImgPath = HeadImgPath;
    }

    public String getImgPaths() {
        return ImgPaths;
    }

    public void setImgPaths(String ImgPaths) {
        this.ImgPaths = ImgPaths;
    }

    public String getApproverUserID() {
        return ApproverUserID;
    }

    public void setApproverUserID(String ApproverUserID) {
        this.ApproverUserID = ApproverUserID;
    }

    public String getApproverDate() {
        return ApproverDate;
    }

    public void setApproverDate(String ApproverDate) {
        this.ApproverDate = ApproverDate;
    }

    public double getPercentage() {
        return Percentage;
    }

    public void setPercentage(double Percentage) {
        this.Percentage = Percentage;
    }

    @Override
    public String toString() {
        return "InviteusersBean{" +
                "TaskStatus=" + TaskStatus +
                ", ID=" + ID +
                ", Result=" + Result +
                ", CompanyID='" + CompanyID + '\'' +
                ", TaskNo='" + TaskNo + '\'' +
                ", UserID='" + UserID + '\'' +
                ", UserName='" + UserName + '\'' +
                ", HeadImgPath='" + HeadImgPath + '\'' +
                ", ImgPaths='" + ImgPaths + '\'' +
                ", ApproverUserID='" + ApproverUserID + '\'' +
                ", ApproverDate='" + ApproverDate + '\'' +
                ", Percentage=" + Percentage +
                '}';
    }
}
