/*
 * Stores one skill as a name and an int proficiency, which default to "" and 1. DbHelper.setSkill
 * creates these records, and DbHelper.getSkill lists them with the highest id first.
 */
package com.evdalia.resume.making.entity;

public final class SkillModel extends BaseDbModel {
    private long id = -1;

    private String name = "";
    private int proficiency = 1;

    @Override
    public long getDataId() {
        return id;
    }

    public final long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final int getProficiency() {
        return proficiency;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setProficiency(int proficiency) {
        this.proficiency = proficiency;
    }
}
