/*
 * Pairs a free acc time with a group id; both are plain fields with direct accessors.
 */
package com.welrano.jiasuhe.model.Bean;

public class FreeTypeDTO {
    /**
     * free_acc_time : 0
     * group_id : 1
     */

    private String free_acc_time;
    private int group_id;

    /**
     * The sample time is 0, but the value is held as a String, so callers must parse it before
     * doing arithmetic.
     */
    public String getFree_acc_time() {
        return free_acc_time;
    }

    public void setFree_acc_time(String free_acc_time) {
        this.free_acc_time = free_acc_time;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }
}
