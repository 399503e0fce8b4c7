package com.example.oaoffice.work.bean;

import com.example.oaoffice.approval.bean.ApprovalUserBean;

/**
 * One approver row: who, when, why, and the result.
 */
public class ApprovalUser extends ApprovalUserBean {
}
