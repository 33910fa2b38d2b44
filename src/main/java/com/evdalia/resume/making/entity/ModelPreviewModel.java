/*
 * Wraps one row of a multi-type list: an item type plus whichever record or heading text that row
 * shows. A multi-type adapter from the library reads getItemType to pick the row's layout, and the
 * matching getter then supplies the row's data. Each constructor fills the type and one group of
 * fields. All other fields stay null or 0, so asking for a group the chosen constructor did not
 * set returns null.
 */
package com.evdalia.resume.making.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ModelPreviewModel implements MultiItemEntity {
    /**
     * Fixed at construction and returned by getItemType; the other fields have no setters, so what
     * a constructor sets never changes afterwards.
     */
    private final int modelType;

    private BasicModel basicModel;
    private EducationModel educationModel;
    private ExperienceModel experienceModel;
    private int iconRes;
    private IntentionModel intentionModel;
    private ProjectModel projectModel;
    private SkillModel skillModel;
    private SynopsisModel synopsisModel;
    private String title;
    private String titleEn;

    /**
     * Pairs the personal and intention records in one item; educationModel stays null here.
     */
    public ModelPreviewModel(int modelType, BasicModel basicModel, IntentionModel intentionModel) {
        this.modelType = modelType;
        this.basicModel = basicModel;
        this.intentionModel = intentionModel;
    }

    /**
     * Same pairing, but it also carries an education record.
     */
    public ModelPreviewModel(int modelType, BasicModel basicModel, IntentionModel intentionModel, EducationModel educationModel) {
        this.modelType = modelType;
        this.basicModel = basicModel;
        this.intentionModel = intentionModel;
        this.educationModel = educationModel;
    }

    public ModelPreviewModel(int modelType, BasicModel basicModel) {
        this.modelType = modelType;
        this.basicModel = basicModel;
    }

    public ModelPreviewModel(int modelType, EducationModel educationModel) {
        this.modelType = modelType;
        this.educationModel = educationModel;
    }

    public ModelPreviewModel(int modelType, ExperienceModel experienceModel) {
        this.modelType = modelType;
        this.experienceModel = experienceModel;
    }

    public ModelPreviewModel(int modelType, IntentionModel intentionModel) {
        this.modelType = modelType;
        this.intentionModel = intentionModel;
    }

    public ModelPreviewModel(int modelType, ProjectModel projectModel) {
        this.modelType = modelType;
        this.projectModel = projectModel;
    }

    public ModelPreviewModel(int modelType, SkillModel skillModel) {
        this.modelType = modelType;
        this.skillModel = skillModel;
    }

    public ModelPreviewModel(int modelType, SynopsisModel synopsisModel) {
        this.modelType = modelType;
        this.synopsisModel = synopsisModel;
    }

    /**
     * Heading-only item: title is set, iconRes stays 0 and titleEn stays null.
     */
    public ModelPreviewModel(int modelType, String title) {
        this.modelType = modelType;
        this.title = title;
    }

    /**
     * iconRes is stored as given with no check; it stays 0 under every other constructor.
     */
    public ModelPreviewModel(int modelType, String title, int iconRes) {
        this.modelType = modelType;
        this.title = title;
        this.iconRes = iconRes;
    }

    /**
     * Adds a second title string alongside title, while iconRes stays 0.
     */
    public ModelPreviewModel(int modelType, String title, String titleEn) {
        this.modelType = modelType;
        this.title = title;
        this.titleEn = titleEn;
    }

    public BasicModel getBasicModel() {
        return basicModel;
    }

    public EducationModel getEducationModel() {
        return educationModel;
    }

    public ExperienceModel getExperienceModel() {
        return experienceModel;
    }

    public int getIconRes() {
        return iconRes;
    }

    public IntentionModel getIntentionModel() {
        return intentionModel;
    }

    @Override
    public int getItemType() {
        return modelType;
    }

    public ProjectModel getProjectModel() {
        return projectModel;
    }

    public SkillModel getSkillModel() {
        return skillModel;
    }

    public SynopsisModel getSynopsisModel() {
        return synopsisModel;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEn() {
        return titleEn;
    }


}
