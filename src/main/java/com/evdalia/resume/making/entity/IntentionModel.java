/*
 * Holds the job-intention record: type, salary bounds, position and a province/city/county
 * address, all strings that start empty. DbHelper.getIntention reads the first stored row.
 * DbHelper.setData writes the record, inserting it while the id is -1 and updating it otherwise.
 */
package com.evdalia.resume.making.entity;

public final class IntentionModel extends BaseDbModel {
    /**
     * Stays -1 until an id is assigned; setId with another value makes the next setData an update
     * of that row.
     */
    private long id = -1;

    private String type = "";
    /**
     * Both salary bounds are plain text, with no numeric or ordering check between them.
     */
    private String salaryMin = "";
    private String salaryMax = "";
    private String position = "";
    private String addressProvince = "";
    private String addressCity = "";
    private String addressCounty = "";

    public final String getAddressCity() {
        return addressCity;
    }

    public final String getAddressCounty() {
        return addressCounty;
    }

    public final String getAddressProvince() {
        return addressProvince;
    }

    @Override
    public long getDataId() {
        return id;
    }

    public final long getId() {
        return id;
    }

    public final String getPosition() {
        return position;
    }

    public final String getSalaryMax() {
        return salaryMax;
    }

    public final String getSalaryMin() {
        return salaryMin;
    }

    public final String getType() {
        return type;
    }

    public final void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public final void setAddressCounty(String addressCounty) {
        this.addressCounty = addressCounty;
    }

    public final void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setPosition(String position) {
        this.position = position;
    }

    public final void setSalaryMax(String salaryMax) {
        this.salaryMax = salaryMax;
    }

    public final void setSalaryMin(String salaryMin) {
        this.salaryMin = salaryMin;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
