package com.example.oaoffice.task.bean;

/**
 * One entry of Entity_SeeTask's data; nothing reads its fields.
 */
public class Entity_seeTaskItem {
}
