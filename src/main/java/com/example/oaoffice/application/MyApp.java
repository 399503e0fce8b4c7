/*
 * The Android application object. In onCreate it publishes itself through a static instance,
 * starts RequestManager and reads the version name. The rest is shared mutable state
 * (userInfoBean, phone, pwd, talkBeans, personList, deptBean and several flags) that one screen
 * sets and a later screen reads. Nothing here resets these values, so each lasts until it is
 * overwritten or the process ends. No access is synchronized, so values written on one thread are
 * not guaranteed to be seen on another.
 */
package com.example.oaoffice.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.example.oaoffice.login.Bean.TalkBean;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.task.bean.SortBean;
import com.example.oaoffice.userCenter.bean.DepartMentListBean;
import com.example.oaoffice.utils.netUtils.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the logged-in user and the values that screens hand on to each other.
 */
public class MyApp extends Application {
    /**
     * Set in onCreate. getInstance and getmContext return null if called before then, for example
     * from a ContentProvider's onCreate, which Android runs before Application.onCreate.
     */
    private static MyApp instance;

    private UserInfoBean userInfoBean;
    private String phone;
    private String pwd;
    private String version;
    private List<? extends Activity> activityList;
    /**
     * talkBeans and talkContent are final with no setters: callers change these shared lists in
     * place through the getters and can never swap them.
     */
    private final List<TalkBean> talkBeans = new ArrayList<>();
    private final List<String> talkContent = new ArrayList<>();
    private List<String> mContactsNumber;
    private List<String> mContactsName;
    /**
     * Starts empty, but setPersonList replaces the list (even with null), so a caller holding the
     * old reference keeps seeing the old list.
     */
    private List<Person> personList = new ArrayList<>();
    private List<SortBean> customerLevel;
    private int type;
    private int numTree;
    private DepartMentListBean.Data deptBean;
    private String deptName;
    private boolean taskPerform;
    private boolean fromAdd;
    private String employeeid;
    private String contractName;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is assigned before RequestManager.init, so anything reached during init
        // through getInstance already sees this object.
        instance = this;
        RequestManager.init(this);
        try {
            // If the own package is not found, the version falls back to an empty string. After
            // onCreate the version is therefore non-null until setVersion changes it.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
    }

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * Returns the application itself as a Context. It lives for the whole process, so keeping it
     * does not hold on to any activity.
     */
    public static Context getmContext() {
        return instance;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Returns the versionName string read in onCreate (or set by setVersion), not a numeric
     * version code.
     */
    public String getVersionCode() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** Screens call this as they open. Nothing reads a list of them, so none is kept to hold finished screens. */
    public void addActivity(Activity activity) {
    }

    /**
     * Unchecked cast: the caller chooses T and nothing checks it, so a wrong T fails with
     * ClassCastException only when an element is read. Returns null until setActivityList is
     * called.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> List<T> getActivityList() {
        return (List<T>) activityList;
    }

    /**
     * Stores the caller's own list, so later changes the caller makes to it show through
     * getActivityList.
     */
    public void setActivityList(List<? extends Activity> activityList) {
        this.activityList = activityList;
    }

    public List<TalkBean> getTalkBeans() {
        return talkBeans;
    }

    public List<String> getTalkContent() {
        return talkContent;
    }

    public List<String> getmContactsNumber() {
        return mContactsNumber;
    }

    public void setmContactsNumber(List<String> mContactsNumber) {
        this.mContactsNumber = mContactsNumber;
    }

    public List<String> getmContactsName() {
        return mContactsName;
    }

    public void setmContactsName(List<String> mContactsName) {
        this.mContactsName = mContactsName;
    }

    public List<Person> getPersonList() {
        return personList;
    }

    public void setPersonList(List<Person> personList) {
        this.personList = personList;
    }

    public void setCustomerLevel(List<SortBean> customerLevel) {
        this.customerLevel = customerLevel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumTree() {
        return numTree;
    }

    public void setNumTree(int numTree) {
        this.numTree = numTree;
    }

    public DepartMentListBean.Data getDeptBean() {
        return deptBean;
    }

    public void setDeptBean(DepartMentListBean.Data deptBean) {
        this.deptBean = deptBean;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public boolean isTaskPerform() {
        return taskPerform;
    }

    public void setTaskPerform(boolean taskPerform) {
        this.taskPerform = taskPerform;
    }

    public boolean isFromAdd() {
        return fromAdd;
    }

    public void setFromAdd(boolean fromAdd) {
        this.fromAdd = fromAdd;
    }

    public String getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(String employeeid) {
        this.employeeid = employeeid;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }
}
