/*
 * Adds one int state to task.bean.Person. Every constructor forwards to the parent, and the four
 * that take a telephone pass false as the parent's last argument. The constructors with a
 * pinYinName pass it through, and the last two forward only the name and the pin-yin flag.
 */
package com.example.oaoffice.userCenter.bean;

/**
 * A colleague or phone contact of the user-centre lists: task.bean.Person plus the invitation
 * state of a phone contact (0 invite, 1 added, 2 joined).
 */
public class Person extends com.example.oaoffice.task.bean.Person {
    private int state;

    /**
     * Built with a user id, so state keeps its default 0.
     */
    public Person(String name, String posName, String headImage, String userId, String telephone) {
        super(name, posName, headImage, userId, telephone, false);
    }

    /**
     * The user id handed to the parent is null, and the int given here is stored as state instead.
     */
    public Person(String name, String posName, String headImage, int state, String telephone) {
        super(name, posName, headImage, null, telephone, false);
        this.state = state;
    }

    public Person(String name, String pinYinName, String posName, String headImage, String userId, String telephone) {
        super(name, pinYinName, posName, headImage, userId, telephone, false);
    }

    /**
     * Same as the int-state form above, with the pin-yin name also passed to the parent.
     */
    public Person(String name, String pinYinName, String posName, String headImage, int state, String telephone) {
        super(name, pinYinName, posName, headImage, null, telephone, false);
        this.state = state;
    }

    public Person(String name, String pinYinName, boolean isPinYin) {
        super(name, pinYinName, isPinYin);
    }

    public Person(String name, boolean isPinYin) {
        super(name, isPinYin);
    }

    public int getState() {
        return state;
    }
}
