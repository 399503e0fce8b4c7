package com.example.oaoffice.task.bean;

import com.example.oaoffice.work.bean.BaseEntity;

/**
 * Task/GetTaskStatus reply: returnCode "1" means the task may be executed now.
 */
public class TaskStatusBean extends BaseEntity {
}
