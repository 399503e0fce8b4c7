package com.example.oaoffice.task.bean;

/**
 * One entry of Entity_ToalDetail's data; nothing reads its fields.
 */
public class Entity_ToalDetailItem {
}
