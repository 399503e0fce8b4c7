package com.example.oaoffice.approval.adapter;

import android.content.Context;

import java.util.List;

/**
 * Approval-chain rows of a claim waiting for my approval: approver, time, reason and result.
 * Items must be ApprovalUserBean.
 */
public class WaitForApprovalAdapter extends ExpenseAccountApprovalUserAdapter {

    public WaitForApprovalAdapter(Context context, List list) {
        super(context, list);
    }
}
