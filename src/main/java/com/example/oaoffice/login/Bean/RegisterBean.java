package com.example.oaoffice.login.Bean;

import com.example.oaoffice.work.bean.BaseEntity;

/**
 * The reply to a verification code request.
 */
public class RegisterBean extends BaseEntity {
}
