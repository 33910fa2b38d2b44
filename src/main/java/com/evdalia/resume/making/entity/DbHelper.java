/*
 * Wraps LitePal queries for the resume sections. Single-record sections are read as the first
 * stored row, list sections come back newest first, and deletions go by id. Callers reach the
 * shared instance through INSTANCE because the constructor is private. setData is static and saves
 * any BaseDbModel: it inserts records whose id is -1 and updates the rest.
 */
package com.evdalia.resume.making.entity;

import java.util.ArrayList;
import java.util.Collection;

import org.litepal.LitePal;

public final class DbHelper {
    public static final DbHelper INSTANCE = new DbHelper();

    private DbHelper() {
    }

    /**
     * Sorts by the timeInMillis column descending, so the latest entries come first; a null or
     * empty result becomes an empty list, never null.
     */
    private final <T> ArrayList<T> getDataOrderTime(Class<T> clazz) {
        ArrayList<T> arrayList = new ArrayList<>();
        Collection<T> ts = LitePal.order("timeInMillis desc").find(clazz);
        if (!(ts == null || ts.isEmpty())) {
            arrayList.addAll(ts);
        }
        return arrayList;
    }

    //获取个人信息
    public final BasicModel getBasic() {
        // findFirst gives null when no row exists yet, so callers must handle a missing record.
        return LitePal.findFirst(BasicModel.class);
    }

    public final void deleteEducation(long id) {
        LitePal.delete(EducationModel.class, id);
    }

    public final void deleteExperience(long id) {
        LitePal.delete(ExperienceModel.class, id);
    }

    public final void deleteHonor(long id) {
        LitePal.delete(HonorModel.class, id);
    }

    public final void deleteProject(long id) {
        LitePal.delete(ProjectModel.class, id);
    }

    public final void deleteSkill(long id) {
        LitePal.delete(SkillModel.class, id);
    }

    public final boolean exitsSkill(String name) {
        // The name must match exactly; the method is true when any such skill row exists.
        return LitePal.where("name=?", name).findFirst(SkillModel.class) != null;
    }

    public final ArrayList<EducationModel> getEducation() {
        return getDataOrderTime(EducationModel.class);
    }

    public final ArrayList<ExperienceModel> getExperience() {
        return getDataOrderTime(ExperienceModel.class);
    }

    public final ArrayList<HonorModel> getHonor() {
        return getDataOrderTime(HonorModel.class);
    }

    public final IntentionModel getIntention() {
        return LitePal.findFirst(IntentionModel.class);
    }

    public final ArrayList<ProjectModel> getProject() {
        return getDataOrderTime(ProjectModel.class);
    }

    public final ArrayList<SkillModel> getSkill() {
        ArrayList<SkillModel> arrayList = new ArrayList<>();
        // Skills sort by id descending rather than timeInMillis, so the highest id comes first.
        Collection<SkillModel> ts = LitePal.order("id desc").find(SkillModel.class);
        if (!(ts == null || ts.isEmpty())) {
            arrayList.addAll(ts);
        }
        return arrayList;
    }

    public final SynopsisModel getSynopsis() {
        return LitePal.findFirst(SynopsisModel.class);
    }

    public final SkillModel setSkill(String name) {
        // Saves a skill with only the name set, keeping the default proficiency of 1.
        SkillModel skillModel = new SkillModel();
        skillModel.setName(name);
        skillModel.save();
        return skillModel;
    }

    /**
     * 保存/修改数据
     */
    public static final <T extends BaseDbModel> void setData(T data) {
        // An id of -1 means the record was never stored, so it is inserted; for example, an id of
        // 5 updates row 5 instead.
        if (data.getDataId() == -1) {
            data.save();
        }
        else {
            data.update(data.getDataId());
        }
    }
}
