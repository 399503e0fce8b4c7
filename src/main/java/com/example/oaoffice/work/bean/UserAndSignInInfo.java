package com.example.oaoffice.work.bean;

/**
 * The days of overtime (api/overtime/allOvertimeDay): allDay is "d;d;...".
 */
public class UserAndSignInInfo extends ScheduleallDayBean {
}
