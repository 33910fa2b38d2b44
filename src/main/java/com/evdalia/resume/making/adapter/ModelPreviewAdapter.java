/*
 * Fills the preview rows of eight resume templates. The constructor registers every layout id from
 * ResumeOptions, and convert sends each row to title handling inline or to a bind helper fed by
 * the sub-model the row carries (basic, intention, project, experience, education, synopsis or
 * skill). Templates 01 to 07 share the profile, intention, project, experience and education
 * helpers. Template 08 uses its own helpers for basic info, skills, and compact experience and
 * education. Null checks cover basic, intention, education (template 08) and synopsis models.
 * Section helpers instead skip a row whose start time, or skill name, is empty.
 */
package com.evdalia.resume.making.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.entity.BasicModel;
import com.evdalia.resume.making.entity.EducationModel;
import com.evdalia.resume.making.entity.ExperienceModel;
import com.evdalia.resume.making.entity.IntentionModel;
import com.evdalia.resume.making.entity.ModelPreviewModel;
import com.evdalia.resume.making.entity.ProjectModel;
import com.evdalia.resume.making.entity.SkillModel;
import com.evdalia.resume.making.options.ResumeOptions;

import java.util.List;

/**
 * Binds resume preview rows for several templates from ModelPreviewModel items. Each row's item
 * type is a layout id, and the switch in convert picks which views to fill for that id.
 */
public class ModelPreviewAdapter extends BaseMultiItemQuickAdapter<ModelPreviewModel, BaseViewHolder> {

    public ModelPreviewAdapter(List<ModelPreviewModel> data) {
        super(data);

        // Each layout id doubles as its own item type
        List<Integer> layoutIds = ResumeOptions.getLayoutIds();
        // Item type and layout id are the same number for every id in the list, and the case
        // labels in convert depend on that.
        for (Integer layoutId : layoutIds) {
            // The second argument is the layout to inflate for that type. An id missing from
            // getLayoutIds gets no registration, so rows of that type have no layout.
            addItemType(layoutId, layoutId);
        }
    }

    /**
     * Used by the basic rows of templates 01 to 07. The caller sets tv_name first because each
     * template labels the name differently. Sex 1 picks the first label and any other value the
     * second. Age comes from ResumeOptions.calculateAge on the birth string.
     */
    @SuppressLint("SetTextI18n")
    private void bindBasicProfile(BaseViewHolder helper, BasicModel basicModel) {
        helper.setText(R.id.tv_age, "年龄：" + ResumeOptions.calculateAge(basicModel.getBorn()));
        helper.setText(R.id.tv_sex, "性别：" + (basicModel.getSex() == 1 ? "男" : "女"));
        helper.setText(R.id.tv_contact, "电话：" + basicModel.getContact());
        TextView tvEmail = helper.getView(R.id.tv_email);
        // TextUtils.isEmpty treats null and an empty string alike. Both branches set visibility
        // because a recycled row may arrive with the email hidden.
        if (TextUtils.isEmpty(basicModel.getEmail())) {
            tvEmail.setVisibility(View.GONE);
        } else {
            tvEmail.setVisibility(View.VISIBLE);
            tvEmail.setText("邮箱：" + basicModel.getEmail());
        }
        ImageView imageView = helper.getView(R.id.iv_portrait);
        // Caching is off in memory and on disk, so a portrait replaced at the same path is
        // reloaded. With no portrait nothing is loaded, and the view keeps what the layout or an
        // earlier bind left.
        if (!TextUtils.isEmpty(basicModel.getPortrait())) {
            Glide.with(getContext())
                    .load(basicModel.getPortrait()).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .placeholder(R.mipmap.ic_info_portrait)
                    .into(imageView);
        }
    }

    /**
     * Template 08's version of the basic block. Province and city are joined with no separator,
     * and unlike bindBasicProfile the email line is shown even when empty.
     */
    @SuppressLint("SetTextI18n")
    private void bindBasicInfo(BaseViewHolder helper, BasicModel basicModel) {
        helper.setText(R.id.tv_name, "姓　　名：" + basicModel.getName());
        helper.setText(R.id.tv_born, "出生年月：" + basicModel.getBorn());
        helper.setText(R.id.tv_native_place, "籍　　贯：" + basicModel.getNativePlaceProvince() + basicModel.getNativePlaceCity());
        helper.setText(R.id.tv_contact, "电　　话：" + basicModel.getContact());
        helper.setText(R.id.tv_email, "邮　　箱：" + basicModel.getEmail());
        ImageView imageView = helper.getView(R.id.iv_portrait);
        if (!TextUtils.isEmpty(basicModel.getPortrait())) {
            Glide.with(getContext())
                    .load(basicModel.getPortrait()).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .placeholder(R.mipmap.ic_info_portrait)
                    .into(imageView);
        }
    }

    /**
     * Binds the same four fields as bindIntention but with different label text. It is used by
     * templates 02, 03, 05 and 06.
     */
    private void bindJobIntention(BaseViewHolder helper, IntentionModel intentionModel) {
        helper.setText(R.id.tv_type, "求职类型：" + intentionModel.getType());
        // Salary becomes "min-max" after the label, so 5000 and 8000 give "5000-8000".
        helper.setText(R.id.tv_salary, "期望薪资：" + intentionModel.getSalaryMin() + "-" + intentionModel.getSalaryMax());
        helper.setText(R.id.tv_position, "意向岗位：" + intentionModel.getPosition());
        helper.setText(R.id.tv_address, "意向城市：" + intentionModel.getAddressProvince() + intentionModel.getAddressCity() + intentionModel.getAddressCounty());
    }

    /**
     * Labels used by template 01 and by the combined basic rows of templates 04 and 07. Province,
     * city and county are joined with no separator.
     */
    private void bindIntention(BaseViewHolder helper, IntentionModel intentionModel) {
        helper.setText(R.id.tv_type, "工作类型：" + intentionModel.getType());
        helper.setText(R.id.tv_salary, "期望薪资：" + intentionModel.getSalaryMin() + "-" + intentionModel.getSalaryMax());
        helper.setText(R.id.tv_position, "期望职位：" + intentionModel.getPosition());
        helper.setText(R.id.tv_address, "期望地址：" + intentionModel.getAddressProvince() + intentionModel.getAddressCity() + intentionModel.getAddressCounty());
    }

    private void bindProject(BaseViewHolder helper, ProjectModel projectModel) {
        // An empty start time marks the entry as blank. Nothing is set, so the row shows whatever
        // text it held before.
        if (TextUtils.isEmpty(projectModel.getStartTime()))
            return;
        helper.setText(R.id.tv_start_time, projectModel.getStartTime());
        helper.setText(R.id.tv_end_time, projectModel.getEndTime());
        helper.setText(R.id.tv_name, projectModel.getName());
        helper.setText(R.id.tv_project_role, projectModel.getRole());
        helper.setText(R.id.tv_project_des, projectModel.getDes());
    }

    private void bindExperience(BaseViewHolder helper, ExperienceModel experienceModel) {
        if (TextUtils.isEmpty(experienceModel.getStartTime()))
            return;
        helper.setText(R.id.tv_start_time, experienceModel.getStartTime());
        helper.setText(R.id.tv_end_time, experienceModel.getEndTime());
        helper.setText(R.id.tv_name, experienceModel.getName());
        helper.setText(R.id.tv_position, experienceModel.getPosition());
        helper.setText(R.id.tv_work_des, experienceModel.getDes());
    }

    private void bindEducation(BaseViewHolder helper, EducationModel educationModel) {
        if (TextUtils.isEmpty(educationModel.getStartTime()))
            return;
        helper.setText(R.id.tv_start_time, educationModel.getStartTime());
        helper.setText(R.id.tv_end_time, educationModel.getEndTime());
        helper.setText(R.id.tv_name, educationModel.getName());
        helper.setText(R.id.tv_major_education, educationModel.getMajor() + " | " + educationModel.getEducation());
    }

    /**
     * Proficiency 1 and 2 map to the first two labels, and any other value maps to the third. The
     * same number becomes the bar progress, measured against pb_item's maximum.
     */
    private void bindSkill(BaseViewHolder helper, SkillModel skillModel) {
        if (TextUtils.isEmpty(skillModel.getName()))
            return;
        helper.setText(R.id.tv_item1, skillModel.getName() + "：");
        helper.setText(R.id.tv_item2, skillModel.getProficiency() == 1 ? "熟悉" : (skillModel.getProficiency() == 2 ? "掌握" : "精通"));
        ProgressBar progressBar = helper.getView(R.id.pb_item);
        progressBar.setProgress(skillModel.getProficiency());
    }

    private void bindExperienceCompact(BaseViewHolder helper, ExperienceModel experienceModel) {
        if (TextUtils.isEmpty(experienceModel.getStartTime()))
            return;
        // Dates are reshaped by plain replacement, so "2019年9月1日" becomes "2019.9.1". Start and
        // end are joined with "-", and only the start time is checked for emptiness.
        helper.setText(R.id.tv_time, experienceModel.getStartTime().replace("年", ".").replace("月", ".").replace("日", "") + "-" + experienceModel.getEndTime().replace("年", ".").replace("月", ".").replace("日", ""));
        helper.setText(R.id.tv_name, experienceModel.getName());
        helper.setText(R.id.tv_position, experienceModel.getPosition());
        helper.setText(R.id.tv_work_des, experienceModel.getDes());
    }

    private void bindEducationCompact(BaseViewHolder helper, EducationModel educationModel) {
        if (TextUtils.isEmpty(educationModel.getStartTime()))
            return;
        helper.setText(R.id.tv_time, educationModel.getStartTime().replace("年", ".").replace("月", ".").replace("日", "") + "-" + educationModel.getEndTime().replace("年", ".").replace("月", ".").replace("日", ""));
        helper.setText(R.id.tv_name, educationModel.getName());
        // Major and education are joined with "/", where bindEducation uses " | ".
        helper.setText(R.id.tv_major_education, educationModel.getMajor() + "/" + educationModel.getEducation());
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    protected void convert(BaseViewHolder helper, ModelPreviewModel item) {
        // Item type equals the layout id, so the cases are layout ids. A type with no case binds
        // nothing.
        switch (item.getItemType()) {
            // These templates paint iconRes as the title text's background. Templates 03 and 06
            // put it in a separate image, 02 shows only the title, and 08 adds an English title.
            case R.layout.item_model01_title:
            case R.layout.item_model04_title:
            case R.layout.item_model05_title:
            case R.layout.item_model07_title:
                TextView tvTitle = helper.getView(R.id.tv_title);
                tvTitle.setText(item.getTitle());
                tvTitle.setBackgroundResource(item.getIconRes());
                break;
            case R.layout.item_model02_title:
                helper.setText(R.id.tv_title, item.getTitle());
                break;
            case R.layout.item_model03_title:
            case R.layout.item_model06_title:
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setImageResource(R.id.iv_item, item.getIconRes());
                break;
            case R.layout.item_model08_title:
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_title_en, item.getTitleEn());
                break;

            // Only template 01 prefixes the name with a label. The other basic cases show the bare
            // name.
            case R.layout.item_model01_basic:
                if (item.getBasicModel() != null) {
                    helper.setText(R.id.tv_name, "姓名：" + item.getBasicModel().getName());
                    bindBasicProfile(helper, item.getBasicModel());
                }
                break;
            case R.layout.item_model02_basic:
            case R.layout.item_model03_basic:
            case R.layout.item_model05_basic:
            case R.layout.item_model06_basic:
                if (item.getBasicModel() != null) {
                    helper.setText(R.id.tv_name, item.getBasicModel().getName());
                    bindBasicProfile(helper, item.getBasicModel());
                }
                break;
            // Basic rows here also carry the intention. The position goes to a header view and the
            // full block comes from bindIntention.
            case R.layout.item_model04_basic:
            case R.layout.item_model07_basic:
                if (item.getBasicModel() != null) {
                    helper.setText(R.id.tv_name, item.getBasicModel().getName());
                    bindBasicProfile(helper, item.getBasicModel());
                }
                if (item.getIntentionModel() != null) {
                    helper.setText(R.id.tv_position1, item.getIntentionModel().getPosition());
                    bindIntention(helper, item.getIntentionModel());
                }
                break;
            // Template 08 merges basic info, the intended position, and major and school taken
            // from the education model. Each part is bound only when its model is present.
            case R.layout.item_model08_basic:
                if (item.getBasicModel() != null) {
                    bindBasicInfo(helper, item.getBasicModel());
                }
                if (item.getIntentionModel() != null) {
                    helper.setText(R.id.tv_position, "求职意向：" + item.getIntentionModel().getPosition());
                }
                if (item.getEducationModel() != null) {
                    helper.setText(R.id.tv_major, "专　　业：" + item.getEducationModel().getMajor());
                    helper.setText(R.id.tv_school, "毕业学校：" + item.getEducationModel().getName());
                }
                break;

            // Template 01 uses bindIntention labels, and the templates below use bindJobIntention.
            // Templates 04 and 07 show intention inside their basic row.
            case R.layout.item_model01_intention:
                if (item.getIntentionModel() != null)
                    bindIntention(helper, item.getIntentionModel());
                break;
            case R.layout.item_model02_intention:
            case R.layout.item_model03_intention:
            case R.layout.item_model05_intention:
            case R.layout.item_model06_intention:
                if (item.getIntentionModel() != null)
                    bindJobIntention(helper, item.getIntentionModel());
                break;

            // The model is handed over as is. The helper itself decides to skip a blank entry.
            case R.layout.item_model01_project:
            case R.layout.item_model02_project:
            case R.layout.item_model03_project:
            case R.layout.item_model04_project:
            case R.layout.item_model05_project:
            case R.layout.item_model06_project:
            case R.layout.item_model07_project:
                bindProject(helper, item.getProjectModel());
                break;

            case R.layout.item_model01_experience:
            case R.layout.item_model02_experience:
            case R.layout.item_model03_experience:
            case R.layout.item_model04_experience:
            case R.layout.item_model05_experience:
            case R.layout.item_model06_experience:
            case R.layout.item_model07_experience:
                bindExperience(helper, item.getExperienceModel());
                break;

            case R.layout.item_model01_education:
            case R.layout.item_model02_education:
            case R.layout.item_model03_education:
            case R.layout.item_model04_education:
            case R.layout.item_model05_education:
            case R.layout.item_model06_education:
            case R.layout.item_model07_education:
                bindEducation(helper, item.getEducationModel());
                break;

            // Every template's synopsis layout uses the same tv_synopsis id, so one case serves
            // all eight.
            case R.layout.item_model01_synopsis:
            case R.layout.item_model02_synopsis:
            case R.layout.item_model03_synopsis:
            case R.layout.item_model04_synopsis:
            case R.layout.item_model05_synopsis:
            case R.layout.item_model06_synopsis:
            case R.layout.item_model07_synopsis:
            case R.layout.item_model08_synopsis:
                if (item.getSynopsisModel() != null)
                    helper.setText(R.id.tv_synopsis, item.getSynopsisModel().getContent());
                break;

            // Template 08's section rows go to its own helpers because their layouts use different
            // view ids and date formats.
            case R.layout.item_model08_skill:
                bindSkill(helper, item.getSkillModel());
                break;

            case R.layout.item_model08_experience:
                bindExperienceCompact(helper, item.getExperienceModel());
                break;

            case R.layout.item_model08_education:
                bindEducationCompact(helper, item.getEducationModel());
                break;
        }
    }
}
