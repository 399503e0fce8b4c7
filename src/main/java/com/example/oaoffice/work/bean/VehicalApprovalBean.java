package com.example.oaoffice.work.bean;

/**
 * The car requests to approve reply (api/car/approval/app/list).
 */
public class VehicalApprovalBean extends NeedCarsBean {
}
