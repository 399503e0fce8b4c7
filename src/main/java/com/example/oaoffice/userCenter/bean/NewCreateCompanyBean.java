package com.example.oaoffice.userCenter.bean;

import com.example.oaoffice.work.bean.BaseEntity;

/**
 * The reply of Company/CompanyAdd, handed back to the screen that opened the form.
 */
public class NewCreateCompanyBean extends BaseEntity {
}
