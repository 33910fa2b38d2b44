/*
 * Shows the resume-building home screen, in which each of eight sections shows either its saved
 * content or an empty-state placeholder. initData creates the list adapters, binds click listeners
 * and fills every section from the DbHelper singleton. Each section has a refresh method that
 * reads its data again and switches between the content and placeholder views. A click opens that
 * section's editor activity through the activity's ActivityResultRegistry, and a RESULT_OK result
 * refreshes only that section. All view lookups go through findCachedViewById, whose map is
 * cleared when the view hierarchy is destroyed.
 */
package com.evdalia.resume.making.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.activity.info.BasicActivity;
import com.evdalia.resume.making.activity.info.EducationActivity;
import com.evdalia.resume.making.activity.info.ExperienceActivity;
import com.evdalia.resume.making.activity.info.HonorActivity;
import com.evdalia.resume.making.activity.info.IntentionActivity;
import com.evdalia.resume.making.activity.info.ProjectActivity;
import com.evdalia.resume.making.activity.info.SkillActivity;
import com.evdalia.resume.making.activity.info.SynopsisActivity;
import com.evdalia.resume.making.adapter.EducationAdapter;
import com.evdalia.resume.making.adapter.ExperienceAdapter;
import com.evdalia.resume.making.adapter.HonorAdapter;
import com.evdalia.resume.making.adapter.ProjectAdapter;
import com.evdalia.resume.making.adapter.SkillProgressAdapter;
import com.evdalia.resume.making.base2.BaseFragment;
import com.evdalia.resume.making.entity.BasicModel;
import com.evdalia.resume.making.entity.DbHelper;
import com.evdalia.resume.making.entity.EducationModel;
import com.evdalia.resume.making.entity.ExperienceModel;
import com.evdalia.resume.making.entity.HonorModel;
import com.evdalia.resume.making.entity.IntentionModel;
import com.evdalia.resume.making.entity.ProjectModel;
import com.evdalia.resume.making.entity.SkillModel;
import com.evdalia.resume.making.entity.SynopsisModel;
import com.evdalia.resume.making.options.ResumeOptions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.HashMap;

public final class MainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * One adapter per list section. Each is created in initData before its refresh method runs,
     * because every refresh method calls setList on it.
     */
    private EducationAdapter educationAdapter;
    private ExperienceAdapter experienceAdapter;
    private SkillProgressAdapter skillAdapter;
    private HonorAdapter honorAdapter;
    private ProjectAdapter projectAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main1;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) findCachedViewById(ViewIds.topBar)).setTitle("简历制作");

        // Listeners are bound before any data is loaded, so the placeholders respond to clicks
        // even when the database holds nothing.
        bindClickListeners();

        refreshBasicInfo();
        refreshIntention();

        // Each adapter starts with an empty list and gets its rows from the refresh call at the
        // end of its block.
        educationAdapter = new EducationAdapter(new ArrayList<>());
        educationAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped row's model goes to the editor, which receives it as an extra and edits
            // that entry instead of creating a new one.
            startEducationActivity(educationAdapter.getItem(position));
        });
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.recycler_main1_education);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(educationAdapter);
        refreshEducation();

        experienceAdapter = new ExperienceAdapter(new ArrayList<>());
        experienceAdapter.setOnItemClickListener((adapter, view, position) -> {
            startExperienceActivity(experienceAdapter.getItem(position));
        });
        recyclerView = (RecyclerView) findCachedViewById(ViewIds.recycler_main1_experience);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(experienceAdapter);
        refreshExperience();

        skillAdapter = new SkillProgressAdapter(new ArrayList<>());
        skillAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position is ignored and no model is passed, so tapping any skill row opens the
            // single skill editor for the whole list.
            startSkillActivity();
        });
        recyclerView = (RecyclerView) findCachedViewById(ViewIds.recycler_main1_skill);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(skillAdapter);
        refreshSkill();

        honorAdapter = new HonorAdapter(new ArrayList<>());
        honorAdapter.setOnItemClickListener((adapter, view, position) -> {
            startHonorActivity(honorAdapter.getItem(position));
        });
        recyclerView = (RecyclerView) findCachedViewById(ViewIds.recycler_main1_honor);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(honorAdapter);
        refreshHonor();

        projectAdapter = new ProjectAdapter(new ArrayList<>());
        projectAdapter.setOnItemClickListener((adapter, view, position) -> {
            startProjectActivity(projectAdapter.getItem(position));
        });
        recyclerView = (RecyclerView) findCachedViewById(ViewIds.recycler_main1_project);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(projectAdapter);
        refreshProject();

        refreshSynopsis();
    }

    private void bindClickListeners() {
        // Buttons and layouts come in pairs, section 1 through 8. Sections 1, 2 and 8 bind their
        // whole content layout, while sections 3 to 7 bind only the empty placeholder, since their
        // rows have item click listeners of their own. Every id must resolve in the inflated
        // layout, or setOnClickListener throws a NullPointerException.
        View[] views = new View[] {
                findCachedViewById(ViewIds.ib_main1_content1), findCachedViewById(ViewIds.cl_main1_content1),
                findCachedViewById(ViewIds.ib_main1_content2), findCachedViewById(ViewIds.cl_main1_content2),
                findCachedViewById(ViewIds.ib_main1_content3), findCachedViewById(ViewIds.cl_main1_content3_empty),
                findCachedViewById(ViewIds.ib_main1_content4), findCachedViewById(ViewIds.cl_main1_content4_empty),
                findCachedViewById(ViewIds.ib_main1_content5), findCachedViewById(ViewIds.cl_main1_content5_empty),
                findCachedViewById(ViewIds.ib_main1_content6), findCachedViewById(ViewIds.cl_main1_content6_empty),
                findCachedViewById(ViewIds.ib_main1_content7), findCachedViewById(ViewIds.cl_main1_content7_empty),
                findCachedViewById(ViewIds.ib_main1_content8), findCachedViewById(ViewIds.cl_main1_content8),
        };
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * A null model means no basic info has been saved. Then the content block is hidden and the
     * placeholder is shown; otherwise the reverse, and the text is rebuilt from scratch.
     */
    private void refreshBasicInfo() {
        BasicModel model = DbHelper.INSTANCE.getBasic();
        ConstraintLayout layout = (ConstraintLayout) findCachedViewById(ViewIds.cl_main1_content1_empty);
        if (model != null) {
            ((QMUIAlphaImageButton) findCachedViewById(ViewIds.ib_main1_content1)).setImageResource(R.mipmap.ic_main1_edit);
            findCachedViewById(ViewIds.cl_main1_content1_content).setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);

            // An empty portrait path skips the load, and the ImageView keeps what it already
            // shows. Both caches are turned off so every refresh reads the image again instead of
            // reusing a bitmap cached under the same path. The placeholder image shows while the
            // load runs.
            if (model.getPortrait().length() > 0)
                Glide.with(context)
                     .load(model.getPortrait())
                     .skipMemoryCache(true)
                     .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                     .placeholder(R.mipmap.ic_info_portrait)
                     .into((ImageView) findCachedViewById(ViewIds.iv_portrait));

            int tvId = ViewIds.tv_content1;
            TextView textView = (TextView) findCachedViewById(tvId);
            // setText resets the view and each append adds one labelled line, so calling this
            // method again replaces the old text instead of stacking onto it.
            textView.setText("姓名：");
            textView.append(model.getName());
            textView.append("\n性别：");
            // A sex value of 1 picks the first label. Any other value, such as 0 or 2, picks the
            // second.
            textView.append(model.getSex() == 1 ? "男" : "女");
            textView.append("\n年龄：");
            // The age string comes from the stored birth value through ResumeOptions and is
            // appended exactly as returned.
            String age = ResumeOptions.calculateAge(model.getBorn());
            textView.append(age);
            textView.append("\n籍贯：");
            textView.append(model.getNativePlaceProvince());
            textView.append(model.getNativePlaceCity());
            textView.append("\n工作年限：");
            // Years of work are derived the same way from the stored start time.
            String experienceYears = ResumeOptions.calculateExperienceYears(model.getStartTime());
            textView.append(experienceYears);
            textView.append("\n所在地区：");
            // Province, city and county are joined with no separator between them.
            textView.append(model.getLocationProvince());
            textView.append(model.getLocationCity());
            textView.append(model.getLocationCounty());
            textView.append("\n联系方式：");
            textView.append(model.getContact());

            // Email, QQ and WeChat lines appear only when non-empty. For example, an empty email
            // leaves out both its label and its value. The other labels are always written, even
            // when their values are empty.
            if (model.getEmail().length() > 0) {
                textView.append("\n邮箱：");
                textView.append(model.getEmail());
            }

            textView.append("\n求职状态：");
            textView.append(model.getJobStatus());

            if (model.getQq().length() > 0) {
                textView.append("\nQQ：");
                textView.append(model.getQq());
            }

            if (model.getWechat().length() > 0) {
                textView.append("\n微信：");
                textView.append(model.getWechat());
            }

            textView.append("\n婚姻状态：");
            textView.append(model.getMaritalStauts());
            textView.append("\n政治面貌：");
            textView.append(model.getPoliticCountenance());
            textView.append("\n民族：");
            textView.append(model.getNation());
        } else {
            findCachedViewById(ViewIds.cl_main1_content1_content).setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works the same as refreshBasicInfo, but here the TextView itself is the content view whose
     * visibility is toggled.
     */
    private void refreshIntention() {
        IntentionModel model = DbHelper.INSTANCE.getIntention();
        ConstraintLayout layout = (ConstraintLayout) findCachedViewById(ViewIds.cl_main1_content2_empty);
        if (model != null) {
            ((QMUIAlphaImageButton) findCachedViewById(ViewIds.ib_main1_content2)).setImageResource(R.mipmap.ic_main1_edit);
            findCachedViewById(ViewIds.tv_content2).setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);

            TextView textView = (TextView) findCachedViewById(ViewIds.tv_content2);
            textView.setText("工作类型：");
            textView.append(model.getType());
            textView.append("\n期望薪资：");
            // The range is written as min, a dash, then max. For example, "5000" and "8000" give
            // "5000-8000".
            textView.append(model.getSalaryMin());
            textView.append("-");
            textView.append(model.getSalaryMax());
            textView.append("\n期望职位：");
            textView.append(model.getPosition());
            textView.append("\n期望地址：");
            textView.append(model.getAddressProvince());
            textView.append(model.getAddressCity());
            textView.append(model.getAddressCounty());
        } else {
            findCachedViewById(ViewIds.tv_content2).setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty result shows the placeholder and hides the list. The adapter gets a new list only
     * when there is something to show, and while the list is hidden it keeps the rows it held
     * last.
     */
    private void refreshEducation() {
        ArrayList<EducationModel> datas = DbHelper.INSTANCE.getEducation();
        ConstraintLayout layout = (ConstraintLayout) findCachedViewById(ViewIds.cl_main1_content3_empty);
        if (datas.isEmpty()) {
            findCachedViewById(ViewIds.recycler_main1_education).setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        } else {
            findCachedViewById(ViewIds.recycler_main1_education).setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            educationAdapter.setList(datas);
        }
    }

    /**
     * Same empty and non-empty switch as refreshEducation, for work experience.
     */
    private void refreshExperience() {
        ArrayList<ExperienceModel> datas = DbHelper.INSTANCE.getExperience();
        ConstraintLayout layout = (ConstraintLayout) findCachedViewById(ViewIds.cl_main1_content4_empty);
        if (datas.isEmpty()) {
            findCachedViewById(ViewIds.recycler_main1_experience).setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        } else {
            findCachedViewById(ViewIds.recycler_main1_experience).setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            experienceAdapter.setList(datas);
        }
    }

    /**
     * Same empty and non-empty switch, for skills.
     */
    private void refreshSkill() {
        ArrayList<SkillModel> datas = DbHelper.INSTANCE.getSkill();
        ConstraintLayout layout = (ConstraintLayout) findCachedViewById(ViewIds.cl_main1_content5_empty);
        if (datas.isEmpty()) {
            findCachedViewById(ViewIds.recycler_main1_skill).setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        } else {
            findCachedViewById(ViewIds.recycler_main1_skill).setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            skillAdapter.setList(datas);
        }
    }

    /**
     * Same empty and non-empty switch, for honors.
     */
    private void refreshHonor() {
        ArrayList<HonorModel> datas = DbHelper.INSTANCE.getHonor();
        ConstraintLayout layout = (ConstraintLayout) findCachedViewById(ViewIds.cl_main1_content6_empty);
        if (datas.isEmpty()) {
            findCachedViewById(ViewIds.recycler_main1_honor).setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        } else {
            findCachedViewById(ViewIds.recycler_main1_honor).setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            honorAdapter.setList(datas);
        }
    }

    /**
     * Same empty and non-empty switch, for projects.
     */
    private void refreshProject() {
        ArrayList<ProjectModel> datas = DbHelper.INSTANCE.getProject();
        ConstraintLayout layout = (ConstraintLayout) findCachedViewById(ViewIds.cl_main1_content7_empty);
        if (datas.isEmpty()) {
            findCachedViewById(ViewIds.recycler_main1_project).setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        } else {
            findCachedViewById(ViewIds.recycler_main1_project).setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            projectAdapter.setList(datas);
        }
    }

    /**
     * The synopsis is a single model whose content is shown as it is, with no labels. A null model
     * shows the placeholder.
     */
    private void refreshSynopsis() {
        SynopsisModel model = DbHelper.INSTANCE.getSynopsis();
        ConstraintLayout layout = (ConstraintLayout) findCachedViewById(ViewIds.cl_main1_content8_empty);
        if (model != null) {
            ((QMUIAlphaImageButton) findCachedViewById(ViewIds.ib_main1_content8)).setImageResource(R.mipmap.ic_main1_edit);
            findCachedViewById(ViewIds.tv_content8).setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);

            TextView textView = (TextView) findCachedViewById(ViewIds.tv_content8);
            textView.setText(model.getContent());
        } else {
            findCachedViewById(ViewIds.tv_content8).setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null model opens the editor with no extra, which is how the add button and the placeholder
     * start a new entry. A row click passes the row's model instead.
     */
    private void startEducationActivity(@Nullable EducationModel model) {
        Intent intent = new Intent(getContext(), EducationActivity.class);
        if (model != null)
            intent.putExtra("EducationModel", model);
        // The launcher is registered under a fixed key in the host activity's registry and
        // launched at once. The callback refreshes only on RESULT_OK, so a cancelled edit leaves
        // the list as it is.
        requireActivity().getActivityResultRegistry().register("MainFragment.Education", new ActivityResultContracts.StartActivityForResult(), it -> {
            if (it.getResultCode() == Activity.RESULT_OK)
                refreshEducation();
        }).launch(intent);
    }

    /**
     * Same launch pattern as startEducationActivity, with the "ExperienceModel" extra and its own
     * registry key.
     */
    private void startExperienceActivity(@Nullable ExperienceModel model) {
        Intent intent = new Intent(getContext(), ExperienceActivity.class);
        if (model != null)
            intent.putExtra("ExperienceModel", model);
        requireActivity().getActivityResultRegistry().register("MainFragment.Experience", new ActivityResultContracts.StartActivityForResult(), it -> {
            if (it.getResultCode() == Activity.RESULT_OK)
                refreshExperience();
        }).launch(intent);
    }

    /**
     * Takes no model, since the skill editor always opens for the whole list.
     */
    private void startSkillActivity() {
        requireActivity().getActivityResultRegistry().register("MainFragment.Skill", new ActivityResultContracts.StartActivityForResult(), it -> {
            if (it.getResultCode() == Activity.RESULT_OK)
                refreshSkill();
        }).launch(new Intent(getContext(), SkillActivity.class));
    }

    /**
     * Same launch pattern, with the "HonorModel" extra.
     */
    private void startHonorActivity(@Nullable HonorModel model) {
        Intent intent = new Intent(getContext(), HonorActivity.class);
        if (model != null)
            intent.putExtra("HonorModel", model);
        requireActivity().getActivityResultRegistry().register("MainFragment.Honor", new ActivityResultContracts.StartActivityForResult(), it -> {
            if (it.getResultCode() == Activity.RESULT_OK)
                refreshHonor();
        }).launch(intent);
    }

    /**
     * Same launch pattern, with the "ProjectModel" extra.
     */
    private void startProjectActivity(@Nullable ProjectModel model) {
        Intent intent = new Intent(getContext(), ProjectActivity.class);
        if (model != null)
            intent.putExtra("ProjectModel", model);
        requireActivity().getActivityResultRegistry().register("MainFragment.Project", new ActivityResultContracts.StartActivityForResult(), it -> {
            if (it.getResultCode() == Activity.RESULT_OK)
                refreshProject();
        }).launch(intent);
    }

    @Override
    public void onClick(View view) {
        // Sections 1, 2 and 8 set both of these and fall through to the launch at the end.
        // Sections 3 to 7 hand off to their start method and return early.
        ActivityResultLauncher<Intent> launcher;
        Intent intent;
        // The clicked view is matched against the cached instances. Because both lookups go
        // through the same cache, this compares the same view objects that bindClickListeners
        // registered.
        if (view.equals(findCachedViewById(ViewIds.ib_main1_content1))
                || view.equals(findCachedViewById(ViewIds.cl_main1_content1))) {
            // Registered on every click, with a callback that refreshes only the basic info
            // section when the editor returns RESULT_OK.
            launcher = requireActivity().getActivityResultRegistry().register("MainFragment.BasicInfo", new ActivityResultContracts.StartActivityForResult(), it -> {
                if (it.getResultCode() == Activity.RESULT_OK)
                    refreshBasicInfo();
            });
            intent = new Intent(getContext(), BasicActivity.class);
        } else if (view.equals(findCachedViewById(ViewIds.ib_main1_content2))
                || view.equals(findCachedViewById(ViewIds.cl_main1_content2))) {
            // Same pattern for the intention editor, which refreshes only the intention section.
            launcher = requireActivity().getActivityResultRegistry().register("MainFragment.Intention", new ActivityResultContracts.StartActivityForResult(), it -> {
                if (it.getResultCode() == Activity.RESULT_OK)
                    refreshIntention();
            });
            intent = new Intent(getContext(), IntentionActivity.class);
        } else if (view.equals(findCachedViewById(ViewIds.ib_main1_content3))
                || view.equals(findCachedViewById(ViewIds.cl_main1_content3_empty))) {
            // A null model starts a new education entry.
            startEducationActivity(null);
            return;
        } else if (view.equals(findCachedViewById(ViewIds.ib_main1_content4))
                || view.equals(findCachedViewById(ViewIds.cl_main1_content4_empty))) {
            startExperienceActivity(null);
            return;
        } else if (view.equals(findCachedViewById(ViewIds.ib_main1_content5))
                || view.equals(findCachedViewById(ViewIds.cl_main1_content5_empty))) {
            // Skills have one editor for the whole list, so there is no model argument here.
            startSkillActivity();
            return;
        } else if (view.equals(findCachedViewById(ViewIds.ib_main1_content6))
                || view.equals(findCachedViewById(ViewIds.cl_main1_content6_empty))) {
            startHonorActivity(null);
            return;
        } else if (view.equals(findCachedViewById(ViewIds.ib_main1_content7))
                || view.equals(findCachedViewById(ViewIds.cl_main1_content7_empty))) {
            startProjectActivity(null);
            return;
        } else if (view.equals(findCachedViewById(ViewIds.ib_main1_content8))
                || view.equals(findCachedViewById(ViewIds.cl_main1_content8))) {
            // Same pattern for the synopsis editor, which refreshes only the synopsis section.
            launcher = requireActivity().getActivityResultRegistry().register("MainFragment.Synopsis", new ActivityResultContracts.StartActivityForResult(), it -> {
                if (it.getResultCode() == Activity.RESULT_OK)
                    refreshSynopsis();
            });
            intent = new Intent(getContext(), SynopsisActivity.class);
        } else return;
        launcher.launch(intent);
    }

    /**
     * Maps boxed view ids to View instances in the current view hierarchy. It is created on first
     * lookup, and the map is raw, so values are cast on read.
     */
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        // The cached views belong to the hierarchy being destroyed. Clearing the map makes lookups
        // after the view is recreated find the new views instead of the old ones.
        super.onDestroyView();

        clearViewCache();
    }

    /**
     * Safe to call before any lookup, since a map that was never created is left as it is.
     */
    public void clearViewCache() {
        if (viewCache != null)
            viewCache.clear();
    }

    public View findCachedViewById(int id) {
        if (viewCache == null)
            viewCache = new HashMap<>();
        // A missing key and a stored null both return null here. Either way the lookup runs again,
        // so an id that once failed to resolve is tried again on the next call.
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View view1 = getView();
            // With no view yet, or after it is destroyed, this returns null and caches nothing, so
            // a later call can still succeed once the view exists.
            if (view1 == null)
                return null;
            view = view1.findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
