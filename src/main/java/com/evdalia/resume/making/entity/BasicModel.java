/*
 * Holds the personal-information record that DbHelper.getBasic reads as the first stored row, with
 * portrait, name, sex, born and startTime, contact channels, status fields and places as plain
 * strings. DbHelper.setData writes it back and chooses insert or update from the id held here.
 * Every text field starts empty, so a fresh record yields "" rather than null until a setter runs.
 */
package com.evdalia.resume.making.entity;

public final class BasicModel extends BaseDbModel {
    /**
     * -1 marks a record not yet saved: DbHelper.setData inserts while getDataId returns -1 and
     * otherwise updates the row with this id.
     */
    private long id = -1;

    /**
     * Each string defaults to "", and the setters store whatever they get, null included, without
     * checks.
     */
    private String portrait = "";
    private String name = "";
    /**
     * Defaults to 1; no range is enforced, so any int passed to setSex is kept as given.
     */
    private int sex = 1;
    private String born = "";
    private String startTime = "";
    private String contact = "";

    private String email = "";
    private String jobStatus = "";

    private String qq = "";
    private String wechat = "";
    private String maritalStauts = "";
    private String politicCountenance = "";
    private String nation = "";
    /**
     * The native place stops at province and city, while the location further down adds a county
     * part.
     */
    private String nativePlaceProvince = "";
    private String nativePlaceCity = "";
    private String locationProvince = "";
    private String locationCity = "";
    private String locationCounty = "";

    public final String getBorn() {
        return born;
    }

    public final String getContact() {
        return contact;
    }

    /**
     * Returns the same value as getId, so the shared save path in DbHelper.setData can work on any
     * BaseDbModel.
     */
    @Override
    public long getDataId() {
        return id;
    }

    public final String getEmail() {
        return email;
    }

    public final long getId() {
        return id;
    }

    public final String getJobStatus() {
        return jobStatus;
    }

    public final String getLocationCity() {
        return locationCity;
    }

    public final String getLocationCounty() {
        return locationCounty;
    }

    public final String getLocationProvince() {
        return locationProvince;
    }

    public final String getMaritalStauts() {
        return maritalStauts;
    }

    public final String getName() {
        return name;
    }

    public final String getNation() {
        return nation;
    }

    public final String getNativePlaceCity() {
        return nativePlaceCity;
    }

    public final String getNativePlaceProvince() {
        return nativePlaceProvince;
    }

    public final String getPoliticCountenance() {
        return politicCountenance;
    }

    public final String getPortrait() {
        return portrait;
    }

    public final String getQq() {
        return qq;
    }

    public final int getSex() {
        return sex;
    }

    public final String getStartTime() {
        return startTime;
    }

    public final String getWechat() {
        return wechat;
    }

    public final void setBorn(String born) {
        this.born = born;
    }

    public final void setContact(String contact) {
        this.contact = contact;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    /**
     * Any value other than -1 turns the next DbHelper.setData call into an update of that row
     * instead of an insert.
     */
    public final void setId(long id) {
        this.id = id;
    }

    public final void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public final void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public final void setLocationCounty(String locationCounty) {
        this.locationCounty = locationCounty;
    }

    public final void setLocationProvince(String locationProvince) {
        this.locationProvince = locationProvince;
    }

    public final void setMaritalStauts(String maritalStauts) {
        this.maritalStauts = maritalStauts;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNation(String nation) {
        this.nation = nation;
    }

    public final void setNativePlaceCity(String nativePlaceCity) {
        this.nativePlaceCity = nativePlaceCity;
    }

    public final void setNativePlaceProvince(String nativePlaceProvince) {
        this.nativePlaceProvince = nativePlaceProvince;
    }

    public final void setPoliticCountenance(String politicCountenance) {
        this.politicCountenance = politicCountenance;
    }

    public final void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public final void setQq(String qq) {
        this.qq = qq;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
