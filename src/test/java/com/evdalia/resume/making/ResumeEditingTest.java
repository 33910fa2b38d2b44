/*
 * Drives the resume editors through Robolectric the way a user would. Taps on MainActivity's home
 * tab or on editor fields start activities for result, and the captured intents are opened through
 * Backend.open. Fields are filled through the shared input overlay and the picker dialogs'
 * NumberPicker wheels, and each editor's result is replayed into its host so the host refreshes.
 * Saved values are then checked through DbHelper.INSTANCE, a freshly built editor, or a new
 * MainActivity's home tab. The fields main, home and request tie the home-tab tests together:
 * homeTab must run before openFromHome, and openFromHome before backHome, which replays the
 * request openFromHome kept.
 */
package com.evdalia.resume.making;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdalia.resume.making.activity.MainActivity;
import com.evdalia.resume.making.activity.PickerMediaActivity;
import com.evdalia.resume.making.activity.info.BasicActivity;
import com.evdalia.resume.making.activity.info.EducationActivity;
import com.evdalia.resume.making.activity.info.ExperienceActivity;
import com.evdalia.resume.making.activity.info.HonorActivity;
import com.evdalia.resume.making.activity.info.IntentionActivity;
import com.evdalia.resume.making.activity.info.ProjectActivity;
import com.evdalia.resume.making.activity.info.SkillActivity;
import com.evdalia.resume.making.activity.info.SynopsisActivity;
import com.evdalia.resume.making.base.AdConfig;
import com.evdalia.resume.making.base.AdSdkManager;
import com.evdalia.resume.making.entity.BasicModel;
import com.evdalia.resume.making.entity.DbHelper;
import com.evdalia.resume.making.entity.MediaModel;
import com.evdalia.resume.making.entity.SynopsisModel;
import com.evdalia.resume.making.fragment.MainFragment;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.litepal.LitePal;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The resume sections edited as a user does it, from the home tab of MainActivity through
 * each editor and back, on the real DbHelper and the picker dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeEditingTest {

    /** What the app's start (LauncherActivity) leaves for a non-VIP user with no interstitials. */
    @Before
    public void started() {
        appStarted();
    }

    /**
     * Sets a non-VIP user with download type 0 and initialises AdSdkManager with callbacks that do
     * nothing on success or failure. It is static so ResumeRulesTest can run the same start before
     * building BasicActivity.
     */
    static void appStarted() {
        AdConfig.vipUser = false;
        AdConfig.downloadType = 0;
        AdSdkManager.init(new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    @Test
    public void homeTapsOpenEditorsAndSectionRefreshesOnOk() {
        MainActivity main = main();
        View home = home(main);
        // The taps come in pairs, the add button then the card of each of the eight sections in
        // section order, so taps[i] must start editors[i / 2]. For example, i = 5
        // (cl_main1_content3_empty) maps to editors[2], EducationActivity. For sections 3 to 7 the
        // card tapped is the empty placeholder, since no rows exist yet.
        int[] taps = {R.id.ib_main1_content1, R.id.cl_main1_content1, R.id.ib_main1_content2, R.id.cl_main1_content2,
                R.id.ib_main1_content3, R.id.cl_main1_content3_empty, R.id.ib_main1_content4, R.id.cl_main1_content4_empty,
                R.id.ib_main1_content5, R.id.cl_main1_content5_empty, R.id.ib_main1_content6, R.id.cl_main1_content6_empty,
                R.id.ib_main1_content7, R.id.cl_main1_content7_empty, R.id.ib_main1_content8, R.id.cl_main1_content8};
        Class<?>[] editors = {BasicActivity.class, IntentionActivity.class, EducationActivity.class, ExperienceActivity.class,
                SkillActivity.class, HonorActivity.class, ProjectActivity.class, SynopsisActivity.class};
        for (int i = 0; i < taps.length; i++) {
            Intent started = tap(main, home.findViewById(taps[i]));
            assertEquals(editors[i / 2].getName(), started.getComponent().getClassName());
            // Each of these taps passes no extras, so no stored row is handed to the editor.
            assertNull(started.getExtras());
        }
        // With an empty database every section, including those tapped by their card above, still
        // shows its empty placeholder.
        for (int id : new int[]{R.id.cl_main1_content1_empty, R.id.cl_main1_content2_empty, R.id.cl_main1_content3_empty,
                R.id.cl_main1_content4_empty, R.id.cl_main1_content5_empty, R.id.cl_main1_content6_empty,
                R.id.cl_main1_content7_empty, R.id.cl_main1_content8_empty}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }

        // The synopsis editor is opened from the card and saved, and its result is replayed into
        // the same MainActivity. Section 8 must then hide its placeholder and show the text
        // without the activity being rebuilt.
        Intent request = tap(main, home.findViewById(R.id.cl_main1_content8));
        SynopsisActivity editor = Backend.open(request);
        ((EditText) editor.findViewById(R.id.et_content)).setText("踏实肯干");
        save(editor);
        returnTo(main, request, editor);
        assertEquals(View.GONE, home.findViewById(R.id.cl_main1_content8_empty).getVisibility());
        assertEquals("踏实肯干", text(home, R.id.tv_content8));
    }

    @Test
    public void basicInfoFilledSavedAndShown() {
        BasicActivity a = Robolectric.buildActivity(BasicActivity.class).setup().get();
        // Saving before any input stops at the first required field, the name, and leaves the
        // editor open.
        save(a);
        assertEquals("请填写姓名！", tip());
        // Each text field opens the shared input overlay, and its tv_ok writes the text back to
        // the field and hides the overlay again.
        input(a, R.id.tv_name, R.id.tv_ok, "张三");
        assertEquals(View.GONE, a.findViewById(R.id.cl_info_input).getVisibility());
        input(a, R.id.tv_contact, R.id.tv_ok, "13800000000");
        input(a, R.id.tv_email, R.id.tv_ok, "z@example.com");
        input(a, R.id.tv_qq, R.id.tv_ok, "10001");
        input(a, R.id.tv_wechat, R.id.tv_ok, "zs_wx");
        a.findViewById(R.id.tv_sex_woman).performClick();
        a.findViewById(R.id.tv_native_place).performClick();
        // pick takes wheel positions, not labels: indexes 2 and 1 on the native-place wheels read
        // back as 广东省深圳市 on the reopened screen.
        pick(2, 1);
        a.findViewById(R.id.tv_born).performClick();
        // The born picker's wheels take the year and month themselves, as the reopened picker
        // shows 1995 and 6.
        pick(1995, 6);
        a.findViewById(R.id.tv_location).performClick();
        pick(0, 0, 2);
        a.findViewById(R.id.tv_start_time).performClick();
        // The start-time wheel lists 51 years, from 50 years ago at index 0 to this year at index
        // 50. Index 35 is therefore year - 15, the value checked in the database at the end of the
        // test.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String[] years = wheels(ShadowDialog.getLatestDialog()).get(0).getDisplayedValues();
        assertEquals(Arrays.asList((year - 50) + "年", year + "年"), Arrays.asList(years[0], years[50]));
        pick(35);
        a.findViewById(R.id.tv_job_status).performClick();
        // Single-wheel pickers take an index into their option list; the labels that indexes 0 to
        // 3 produce are checked in the home text below.
        pick(0);
        a.findViewById(R.id.tv_marital_stauts).performClick();
        pick(1);
        a.findViewById(R.id.tv_politic_countenance).performClick();
        pick(2);
        a.findViewById(R.id.tv_nation).performClick();
        pick(3);
        save(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // A new editor reads the stored row back, so its labels, the selected sex and the born
        // picker's starting wheels all match what was saved.
        BasicActivity again = Robolectric.buildActivity(BasicActivity.class).setup().get();
        assertEquals("广东省深圳市", text(again.findViewById(R.id.tv_native_place)));
        assertEquals("1995年6月", text(again.findViewById(R.id.tv_born)));
        assertTrue(again.findViewById(R.id.tv_sex_woman).isSelected());
        again.findViewById(R.id.tv_born).performClick();
        List<NumberPicker> wheels = wheels(ShadowDialog.getLatestDialog());
        assertEquals(1995, wheels.get(0).getValue());
        assertEquals(6, wheels.get(1).getValue());
        ShadowDialog.getLatestDialog().dismiss();
        // Back does not finish the editor at once but shows a dialog; only its 确定 finishes it.
        again.onBackPressed();
        assertFalse(again.isFinishing());
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(again.isFinishing());

        // A freshly built MainActivity renders the saved row into section 1. Each expected line is
        // checked with contains, so their order and any extra text do not matter.
        String shown = text(home(main()), R.id.tv_content1);
        for (String line : new String[]{"姓名：张三", "性别：女", "籍贯：广东省深圳市", "工作年限：", "所在地区：北京市北京市朝阳区",
                "联系方式：13800000000", "邮箱：z@example.com", "求职状态：目前正在找工作", "QQ：10001", "微信：zs_wx",
                "婚姻状态：已婚", "政治面貌：共青团员", "民族：回族"}) {
            assertTrue(shown, shown.contains(line));
        }
        assertEquals((year - 15) + "年", DbHelper.INSTANCE.getBasic().getStartTime());
    }

    /**
     * NATIVE graphics mode gives bitmaps real pixel data, so shows can read the colour actually
     * displayed.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void portraitPickedCroppedStoredAndShown() throws Exception {
        // The basic row is stored complete before cropping, because save refuses while any
        // required field is empty, as ResumeRulesTest checks field by field.
        BasicModel stored = new BasicModel();
        stored.setName("张三");
        stored.setNativePlaceProvince("北京市");
        stored.setBorn("1995年6月");
        stored.setLocationProvince("北京市");
        stored.setStartTime("2015年");
        stored.setContact("1");
        stored.setJobStatus("目前正在找工作");
        stored.setMaritalStauts("未婚");
        stored.setPoliticCountenance("群众（普通居民）");
        stored.setNation("汉族");
        DbHelper.setData(stored);
        cropPortrait(Color.RED);
        String path = DbHelper.INSTANCE.getBasic().getPortrait();
        // The cropped portrait is stored at a fixed file name, MyPortrait.jpg, in the app's image
        // path.
        assertEquals(new File(App.getContext().getImgPath(), "MyPortrait.jpg").getPath(), path);
        ImageView portrait = home(main()).findViewById(R.id.iv_portrait);
        Backend.await(() -> shows(portrait, Color.RED));
        // A second crop overwrites the same file, and the new picture is the one shown.
        cropPortrait(Color.BLUE);
        // A new MainActivity is built so the home tab loads the file again instead of reusing the
        // view that showed red.
        ImageView again = home(main()).findViewById(R.id.iv_portrait);
        Backend.await(() -> shows(again, Color.BLUE));
    }

    /** Picks a one-colour photo in the basic-info screen, crops it and saves. */
    private static void cropPortrait(int color) throws Exception {
        BasicActivity a = Robolectric.buildActivity(BasicActivity.class).setup().get();
        // Tapping the portrait starts the media picker for result; the intent is kept so the
        // answer can be addressed to it.
        Intent picker = tap(a, a.findViewById(R.id.iv_portrait));
        assertEquals(PickerMediaActivity.class.getName(), picker.getComponent().getClassName());

        // A 400 by 400 PNG of one colour stands as the picked photo, so whatever area the crop
        // keeps, its centre pixel has that colour.
        File source = new File(a.getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(source)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's answer is a list of MediaModel under the extra key pickerMedia; on
        // receiving it the editor starts the crop screen for result.
        ArrayList<MediaModel> picked = new ArrayList<>();
        picked.add(new MediaModel(source.getPath(), 0, ""));
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("pickerMedia", picked));
        Intent cropRequest = shadowOf(a).getNextStartedActivityForResult().intent;
        UCropActivity crop = Backend.open(cropRequest);
        // The crop screen's 确定 finishes it with its result, which returnTo delivers to the editor
        // before save stores the path.
        clickText(crop.getWindow().getDecorView(), "确定");
        returnTo(a, cropRequest, crop);
        save(a);
    }

    @Test
    public void intentionFilledSavedAndShown() {
        IntentionActivity a = Robolectric.buildActivity(IntentionActivity.class).setup().get();
        // Saving with nothing chosen stops at the work type before any other field.
        save(a);
        assertEquals("请选择工作类型！", tip());
        a.findViewById(R.id.tv_type).performClick();
        pick(1);
        input(a, R.id.tv_salary_min, R.id.btn_complete, "5000");
        input(a, R.id.tv_salary_max, R.id.btn_complete, "8000");
        input(a, R.id.tv_position, R.id.btn_complete, "Android开发");
        save(a);
        // The second save passes the type, salary and position and stops at the address, the one
        // value still missing.
        assertEquals("请选择期望地址！", tip());
        a.findViewById(R.id.tv_address).performClick();
        // Three wheels, whose positions 2, 1, 2 read back as the joined label checked on the
        // reopened screen.
        pick(2, 1, 2);
        save(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        IntentionActivity again = Robolectric.buildActivity(IntentionActivity.class).setup().get();
        assertEquals("广东省深圳市南山区", text(again.findViewById(R.id.tv_address)));
        again.findViewById(R.id.tv_type).performClick();
        assertEquals(1, wheels(ShadowDialog.getLatestDialog()).get(0).getValue());
        // Section 2 on the home tab joins the four values as labelled lines separated by newlines,
        // in this order.
        assertEquals("工作类型：兼职\n期望薪资：5000-8000\n期望职位：Android开发\n期望地址：广东省深圳市南山区",
                text(home(main()), R.id.tv_content2));
    }

    @Test
    public void educationAddedEditedDeletedFromHome() {
        // Sets main and home for openFromHome and backHome. The placeholder check at the end reads
        // this same home view, so it proves the section refreshed from the replayed results.
        homeTab();
        EducationActivity a = openFromHome(R.id.cl_main1_content3_empty);
        save(a);
        assertEquals("请选择入学时间！", tip());
        a.findViewById(R.id.tv_start_time).performClick();
        // Date pickers take year, month and day by value, not index: the pick 2010, 9, 1 is shown
        // as 2010年9月1日.
        pick(2010, 9, 1);
        a.findViewById(R.id.tv_end_time).performClick();
        pick(2014, 6, 30);
        input(a, R.id.tv_name, R.id.qtv_confirm, "清华大学");
        input(a, R.id.tv_education, R.id.qtv_confirm, "本科");
        save(a);
        assertEquals("请填写专业！", tip());
        input(a, R.id.tv_major, R.id.qtv_confirm, "计算机");
        save(a);
        backHome(a);
        assertEquals("2010年9月1日~2014年6月30日", text(row(R.id.recycler_main1_education, 0), R.id.tv_item1));
        // The row's timeInMillis is the picked start date, the key the lists are ordered by.
        assertDay(2010, 9, 1, DbHelper.INSTANCE.getEducation().get(0).getTimeInMillis());

        // Tapping a row opens the editor on that row: its month wheel starts at the stored 9, and
        // saving updates the row in place, so the count stays 1.
        EducationActivity edit = openFromHome(row(R.id.recycler_main1_education, 0));
        edit.findViewById(R.id.tv_start_time).performClick();
        assertEquals(9, wheels(ShadowDialog.getLatestDialog()).get(1).getValue());
        ShadowDialog.getLatestDialog().dismiss();
        input(edit, R.id.tv_major, R.id.qtv_confirm, "软件工程");
        save(edit);
        backHome(edit);
        assertEquals(1, DbHelper.INSTANCE.getEducation().size());
        assertEquals("本科 | 软件工程", text(row(R.id.recycler_main1_education, 0), R.id.tv_item3));

        EducationActivity delete = openFromHome(row(R.id.recycler_main1_education, 0));
        delete.findViewById(R.id.qib_info_delete).performClick();
        // The delete confirmation can be cancelled, which leaves the editor open; only 确定 deletes
        // and finishes.
        clickText(ShadowDialog.getLatestDialog(), "取消");
        assertFalse(delete.isFinishing());
        delete.findViewById(R.id.qib_info_delete).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        backHome(delete);
        assertTrue(DbHelper.INSTANCE.getEducation().isEmpty());
        // Once the last row is gone, the section's empty placeholder shows again.
        assertEquals(View.VISIBLE, home.findViewById(R.id.cl_main1_content3_empty).getVisibility());
    }

    @Test
    public void experienceAddedEditedDeletedFromHome() {
        homeTab();
        ExperienceActivity a = openFromHome(R.id.cl_main1_content4_empty);
        a.findViewById(R.id.tv_start_time).performClick();
        pick(2015, 7, 1);
        a.findViewById(R.id.tv_end_time).performClick();
        pick(2020, 3, 31);
        input(a, R.id.tv_name, R.id.qtv_input_save, "某某科技");
        input(a, R.id.tv_position, R.id.qtv_input_save, "工程师");
        save(a);
        // Dates, company and position alone are not enough; the work description is required too.
        assertEquals("请填写工作描述！", tip());
        input(a, R.id.tv_work_des, R.id.qtv_input_save, "负责客户端");
        save(a);
        backHome(a);
        assertEquals("某某科技", text(row(R.id.recycler_main1_experience, 0), R.id.tv_item2));
        assertDay(2015, 7, 1, DbHelper.INSTANCE.getExperience().get(0).getTimeInMillis());

        ExperienceActivity edit = openFromHome(row(R.id.recycler_main1_experience, 0));
        // The edit screen is filled from the row passed in the parcelled intent, description
        // included.
        assertEquals("负责客户端", text(edit.findViewById(R.id.tv_work_des)));
        input(edit, R.id.tv_position, R.id.qtv_input_save, "高级工程师");
        save(edit);
        backHome(edit);
        assertEquals(1, DbHelper.INSTANCE.getExperience().size());
        assertEquals("高级工程师", DbHelper.INSTANCE.getExperience().get(0).getPosition());

        ExperienceActivity delete = openFromHome(row(R.id.recycler_main1_experience, 0));
        delete.findViewById(R.id.qib_info_delete).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        backHome(delete);
        assertTrue(DbHelper.INSTANCE.getExperience().isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cl_main1_content4_empty).getVisibility());
    }

    @Test
    public void projectAddedEditedDeletedFromHome() {
        homeTab();
        ProjectActivity a = openFromHome(R.id.cl_main1_content7_empty);
        a.findViewById(R.id.tv_start_time).performClick();
        pick(2018, 1, 2);
        save(a);
        // A start time alone is refused, with a tip naming the end time.
        assertEquals("请选择结束时间！", tip());
        a.findViewById(R.id.tv_end_time).performClick();
        pick(2018, 12, 31);
        input(a, R.id.tv_name, R.id.qtv_input_save, "简历助手");
        input(a, R.id.tv_project_role, R.id.qtv_input_save, "负责人");
        input(a, R.id.tv_project_des, R.id.qtv_input_save, "从零搭建");
        save(a);
        backHome(a);
        assertEquals("简历助手", text(row(R.id.recycler_main1_project, 0), R.id.tv_item2));
        assertDay(2018, 1, 2, DbHelper.INSTANCE.getProject().get(0).getTimeInMillis());

        ProjectActivity edit = openFromHome(row(R.id.recycler_main1_project, 0));
        input(edit, R.id.tv_project_des, R.id.qtv_input_save, "重写界面");
        save(edit);
        backHome(edit);
        assertEquals(1, DbHelper.INSTANCE.getProject().size());
        assertEquals("重写界面", DbHelper.INSTANCE.getProject().get(0).getDes());

        ProjectActivity delete = openFromHome(row(R.id.recycler_main1_project, 0));
        delete.findViewById(R.id.qib_info_delete).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        backHome(delete);
        assertTrue(DbHelper.INSTANCE.getProject().isEmpty());
    }

    @Test
    public void honorsAddedNewestFirstEditedDeletedFromHome() {
        homeTab();
        HonorActivity a = openFromHome(R.id.cl_main1_content6_empty);
        save(a);
        assertEquals("请填写证书名称！", tip());
        input(a, R.id.tv_name, R.id.qtv_input_save, "计算机二级");
        save(a);
        assertEquals("请选择授予时间！", tip());
        a.findViewById(R.id.tv_start_time).performClick();
        pick(2011, 3, 20);
        save(a);
        backHome(a);
        // A second honor added through the add button with a later date goes above the earlier
        // one: 2013 is newer than 2011, so 英语六级 is row 0.
        HonorActivity later = openFromHome(R.id.ib_main1_content6);
        input(later, R.id.tv_name, R.id.qtv_input_save, "英语六级");
        later.findViewById(R.id.tv_start_time).performClick();
        pick(2013, 6, 15);
        save(later);
        backHome(later);
        assertEquals("英语六级", text(row(R.id.recycler_main1_honor, 0), R.id.tv_item2));
        assertEquals("计算机二级", text(row(R.id.recycler_main1_honor, 1), R.id.tv_item2));

        // Row 0 is the newer honor; renaming it keeps its place and the count of 2.
        HonorActivity edit = openFromHome(row(R.id.recycler_main1_honor, 0));
        input(edit, R.id.tv_name, R.id.qtv_input_save, "英语专业八级");
        save(edit);
        backHome(edit);
        assertEquals(2, DbHelper.INSTANCE.getHonor().size());
        assertEquals("英语专业八级", text(row(R.id.recycler_main1_honor, 0), R.id.tv_item2));

        HonorActivity delete = openFromHome(row(R.id.recycler_main1_honor, 0));
        delete.findViewById(R.id.qib_info_delete).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        backHome(delete);
        // Deleting the newer honor leaves only the older one.
        assertEquals("计算机二级", DbHelper.INSTANCE.getHonor().get(0).getName());
        assertEquals(1, DbHelper.INSTANCE.getHonor().size());
    }

    @Test
    public void skillsAddedLevelledDeleted() {
        homeTab();
        SkillActivity a = openFromHome(R.id.cl_main1_content5_empty);
        // addSkill adds at once, with no save; an empty name and a repeated name are refused with
        // tips and add nothing.
        addSkill(a, "");
        assertEquals("请填写技能名称！", tip());
        addSkill(a, "Java");
        addSkill(a, "Kotlin");
        addSkill(a, "Java");
        assertEquals("技能已存在！", tip());
        RecyclerView list = a.findViewById(R.id.recycler_info_skill);
        // The newest skill is on top, so row 0 is Kotlin and row 1 is Java.
        assertEquals("Kotlin", text(row(list, 0), R.id.tv_item1));
        // qib_item3 sets the row's proficiency to 3. DbHelper's list is newest first too, so
        // get(0) is Kotlin, shown at home as （精通）.
        row(list, 0).findViewById(R.id.qib_item3).performClick();
        assertEquals(3, DbHelper.INSTANCE.getSkill().get(0).getProficiency());
        // qib_item4 deletes the row after confirmation, here Java, leaving one skill.
        row(list, 1).findViewById(R.id.qib_item4).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals(1, DbHelper.INSTANCE.getSkill().size());
        // Back in this editor opens no dialog: the latest dialog is still the dismissed delete
        // confirmation.
        a.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The platform's back ends in finish(), which Robolectric's back skips: call it as the platform does.
        a.finish();
        backHome(a);
        assertEquals("Kotlin", text(row(R.id.recycler_main1_skill, 0), R.id.tv_item1));
        assertEquals("（精通）", text(row(R.id.recycler_main1_skill, 0), R.id.tv_item2));
    }

    @Test
    public void synopsisRefusedEmptyThenSavedAndEdited() {
        SynopsisActivity a = Robolectric.buildActivity(SynopsisActivity.class).setup().get();
        save(a);
        // An empty synopsis is refused with the field's own hint string as the tip, and the editor
        // stays open.
        assertEquals(a.getString(R.string.hint_synopsis), tip());
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.et_content)).setText("认真负责");
        save(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        SynopsisActivity again = Robolectric.buildActivity(SynopsisActivity.class).setup().get();
        EditText content = again.findViewById(R.id.et_content);
        assertEquals("认真负责", content.getText().toString());
        content.setText("积极主动");
        save(again);
        // Saving again updates the single synopsis row instead of adding a second one.
        assertEquals(1, LitePal.order("id").find(SynopsisModel.class).size());
        assertEquals("积极主动", text(home(main()), R.id.tv_content8));
    }

    /** The list order key: the picked start date. */
    private static void assertDay(int year, int month, int day, long timeInMillis) {
        // Both sides use the default time zone. Calendar months start at 0, so 1 is added to
        // compare with the picked month; for example, a September pick reads back as MONTH 8 + 1 =
        // 9.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        assertEquals(Arrays.asList(year, month, day),
                Arrays.asList(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Returns false until a BitmapDrawable is set. It then compares the centre pixel, allowing
     * each channel to differ by less than 50, because the portrait is stored as a lossy JPEG; for
     * example, red read back as (240, 10, 5) still passes.
     */
    private static boolean shows(ImageView view, int color) {
        Drawable d = view.getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Math.abs(Color.red(c) - Color.red(color)) < 50 && Math.abs(Color.green(c) - Color.green(color)) < 50
                && Math.abs(Color.blue(c) - Color.blue(color)) < 50;
    }

    // helpers

    private MainActivity main;
    /**
     * main, home and request are set by homeTab and openFromHome and read by backHome and row;
     * each test runs on a fresh instance, so they start null.
     */
    private View home;
    private Intent request;

    /**
     * Must run before openFromHome, backHome or the id form of row in a test.
     */
    private void homeTab() {
        main = main();
        home = home(main);
    }

    private <T extends Activity> T openFromHome(int id) {
        return openFromHome(home.findViewById(id));
    }

    /** Taps a view of the home tab and opens the editor it starts, with the intent parcelled as the system does. */
    private <T extends Activity> T openFromHome(View tapped) {
        // The kept request is the one backHome later replays. Writing the intent through a Parcel
        // and reading it back makes the editor receive a copy, as on a device, so any row models
        // in the extras must survive parcelling.
        request = tap(main, tapped);
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T editor = Backend.open(Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        return editor;
    }

    /**
     * Delivers the editor's result to main against the request of the last openFromHome.
     */
    private void backHome(Activity editor) {
        returnTo(main, request, editor);
    }

    /**
     * Looks the list up in the home view of the last homeTab call.
     */
    private View row(int recyclerId, int position) {
        return row(home.findViewById(recyclerId), position);
    }

    /** A list row, after the list has been laid out as the screen would. */
    private static View row(RecyclerView list, int position) {
        // The list is measured 1080 wide with unbounded height, then laid out, so rows have view
        // holders; findViewHolderForAdapterPosition finds none before layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Sets the name directly in the field and taps add, so the skill editor is driven without the
     * input overlay.
     */
    private static void addSkill(SkillActivity a, String name) {
        ((EditText) a.findViewById(R.id.tv_name)).setText(name);
        a.findViewById(R.id.qtv_skill_add).performClick();
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the view of the MainFragment among the attached fragments, and fails the test if
     * none is attached.
     */
    private static View home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home tab");
    }

    private static Intent tap(Activity host, View view) {
        // The click must start an activity for result; getNextStartedActivityForResult consumes
        // that start, so each tap reads its own intent.
        view.performClick();
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    private static void returnTo(Activity host, Intent request, Activity editor) {
        // The editor must already be finishing. Its result code and data reach the host as the
        // answer to request, then the main looper is idled so refreshes posted by the host run
        // before the checks.
        assertTrue(editor.isFinishing());
        shadowOf(host).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every editor's save is the right-hand text of its top bar.
     */
    private static void save(Activity a) {
        a.findViewById(R.id.top_bar_right_text).performClick();
    }

    private static void input(Activity a, int field, int ok, String text) {
        // Asserts the overlay opens, types into its shared et_content, and confirms with this
        // screen's own ok id, which differs between editors. It then checks that the field shows
        // the text.
        a.findViewById(field).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_info_input).getVisibility());
        ((EditText) a.findViewById(R.id.et_content)).setText(text);
        a.findViewById(ok).performClick();
        assertEquals(text, ((TextView) a.findViewById(field)).getText().toString());
    }

    /** Turns the latest picker dialog's wheels to these values, as a user's swipe does, then confirms. */
    private static void pick(int... values) {
        // NumberPicker.setValue does not call the change listener, so the listener is read from
        // the picker's private field and called with the old and new values, as a swipe would.
        // Values map to wheels in view order, and wheels beyond them are left as they are.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        List<NumberPicker> wheels = wheels(d);
        for (int i = 0; i < values.length; i++) {
            NumberPicker w = wheels.get(i);
            int old = w.getValue();
            w.setValue(values[i]);
            NumberPicker.OnValueChangeListener l = ReflectionHelpers.getField(w, "mOnValueChangeListener");
            if (l != null) {
                l.onValueChange(w, old, w.getValue());
            }
        }
        clickText(d, "确定");
    }

    /**
     * Keeps the NumberPickers in depth-first view order, the order pick's values follow.
     */
    private static List<NumberPicker> wheels(Dialog d) {
        List<View> all = new ArrayList<>();
        collect(d.getWindow().getDecorView(), all);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : all) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            }
        }
        return wheels;
    }

    private static void clickText(Dialog d, String text) {
        clickText(d.getWindow().getDecorView(), text);
    }

    /**
     * Clicks the first TextView, in depth-first order, whose whole text equals the label, and
     * fails the test if none matches.
     */
    private static void clickText(View root, String text) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** The text of the latest tip dialog. */
    static String tip() {
        // Returns the first non-empty text in the latest dialog, or null. The message must
        // therefore precede any button labels in the view tree.
        List<View> all = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), all);
        for (View v : all) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                return ((TextView) v).getText().toString();
            }
        }
        return null;
    }

    /**
     * Adds each view before its children, a pre-order walk of the whole tree.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static String text(View textView) {
        return ((TextView) textView).getText().toString();
    }
}
