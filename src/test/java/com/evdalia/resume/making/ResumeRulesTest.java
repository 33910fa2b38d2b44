/*
 * Checks the rules beneath the editors directly, without driving whole user journeys. It covers
 * ResumeOptions' age and work-year calculations and its template layout list, DbHelper's
 * insert-or-update, ordering, deletion and skill lookup, the Parcelable round trip of four row
 * models, and BasicActivity's order of required-field tips. Expected values come from the current
 * date or from layout names resolved through resources, so the checks hold on any day. Only the
 * last test builds an activity, and only it calls appStarted first; education and parcelled build
 * a standard row and copy a model through a Parcel.
 */
package com.evdalia.resume.making;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.evdalia.resume.making.activity.info.BasicActivity;
import com.evdalia.resume.making.entity.BasicModel;
import com.evdalia.resume.making.entity.DbHelper;
import com.evdalia.resume.making.entity.EducationModel;
import com.evdalia.resume.making.entity.ExperienceModel;
import com.evdalia.resume.making.entity.HonorModel;
import com.evdalia.resume.making.entity.ProjectModel;
import com.evdalia.resume.making.entity.SkillModel;
import com.evdalia.resume.making.options.ResumeOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the resume editing jobs rest on: ages and work years, the template rows, the
 * database helper over the LitePal replacement, the models passed between screens, the basic
 * info's required fields.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeRulesTest {

    @Test
    public void ageTurnsInTheBirthMonthAndWorkYearsCountTheCurrentYearFromJuly() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        // Full years: the age goes up in the birth month.
        assertEquals("30岁", ResumeOptions.calculateAge((year - 30) + "年" + month + "月"));
        assertEquals("30岁", ResumeOptions.calculateAge((year - 30) + "-1"));
        // Being born next month 30 years ago still gives 29; the check is skipped in December,
        // which has no later month in the same year.
        if (month < 12) {
            assertEquals("29岁", ResumeOptions.calculateAge((year - 30) + "年" + (month + 1) + "月"));
        }

        // Work years add one for the current year from July on. A start 5 years ago gives 5 before
        // July and 6 from July, and a start this year gives 0 or 1.
        int fromJuly = now.get(Calendar.MONTH) >= Calendar.JULY ? 1 : 0;
        assertEquals((5 + fromJuly) + "年", ResumeOptions.calculateExperienceYears((year - 5) + "年"));
        assertEquals(fromJuly + "年", ResumeOptions.calculateExperienceYears(String.valueOf(year)));
    }

    @Test
    public void layoutIdsAreThe53TemplateRowsInOrder() {
        // Each row names a template number and then its parts in order, which expand to layouts
        // such as item_model01_basic. The counts are 7, 7, 7, 6, 7, 7, 6 and 6, summing to 53.
        String[] templates = {
                "01 basic title intention education experience project synopsis",
                "02 basic title intention education experience project synopsis",
                "03 basic title intention education experience project synopsis",
                "04 basic title education experience project synopsis",
                "05 basic title intention education experience project synopsis",
                "06 basic title intention education experience project synopsis",
                "07 basic title education experience project synopsis",
                "08 title basic education experience synopsis skill"};
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<Integer> expected = new ArrayList<>();
        for (String template : templates) {
            String[] rows = template.split(" ");
            for (int i = 1; i < rows.length; i++) {
                expected.add(res.getIdentifier("item_model" + rows[0] + "_" + rows[i], "layout", "com.evdalia.resume.making"));
            }
        }
        assertEquals(53, expected.size());
        // getIdentifier returns 0 for an unknown name, so no 0 in the list means every expected
        // layout exists.
        assertFalse(expected.contains(0));
        assertEquals(expected, ResumeOptions.getLayoutIds());
        // A repeated call must return the same 53 ids.
        assertEquals(expected, ResumeOptions.getLayoutIds());
    }

    @Test
    public void setDataInsertsNewRecordsUpdatesStoredOnesAndListsComeNewestFirst() {
        EducationModel first = education("北京大学", 1_300_000_000_000L);
        // A new model gets an id on its first setData; saving it again updates that row, so there
        // are still three rows and the id is unchanged.
        DbHelper.setData(first);
        assertNotEquals(-1, first.getId());
        first.setMajor("数学");
        DbHelper.setData(first);
        // Apostrophes in a name must be stored and read back unchanged.
        EducationModel oldest = education("it's 'quoted'", 1_000_000_000_000L);
        DbHelper.setData(oldest);
        EducationModel middle = education("复旦大学", 1_200_000_000_000L);
        DbHelper.setData(middle);

        // Rows come back ordered by timeInMillis, largest first: 1.3e12, then 1.2e12, then 1.0e12.
        ArrayList<EducationModel> rows = DbHelper.INSTANCE.getEducation();
        assertEquals(Arrays.asList("北京大学", "复旦大学", "it's 'quoted'"), Arrays.asList(
                rows.get(0).getName(), rows.get(1).getName(), rows.get(2).getName()));
        assertEquals("数学", rows.get(0).getMajor());
        assertEquals(1_300_000_000_000L, rows.get(0).getTimeInMillis());
        assertEquals(first.getId(), rows.get(0).getId());

        // Deleting by id removes only that row, and the other two keep their order.
        DbHelper.INSTANCE.deleteEducation(middle.getId());
        rows = DbHelper.INSTANCE.getEducation();
        assertEquals(2, rows.size());
        assertEquals("it's 'quoted'", rows.get(1).getName());

        BasicModel basic = new BasicModel();
        basic.setSex(2);
        DbHelper.setData(basic);
        // getBasic returns the stored row; setting the name on it and saving keeps the earlier sex
        // 2 and the same id.
        BasicModel stored = DbHelper.INSTANCE.getBasic();
        stored.setName("李四");
        DbHelper.setData(stored);
        assertEquals("李四", DbHelper.INSTANCE.getBasic().getName());
        assertEquals(2, DbHelper.INSTANCE.getBasic().getSex());
        assertEquals(basic.getId(), DbHelper.INSTANCE.getBasic().getId());
    }

    @Test
    public void skillsComeNewestFirstAndExistOnlyUnderTheirExactName() {
        DbHelper.INSTANCE.setSkill("Java");
        DbHelper.INSTANCE.setSkill("Kotlin");
        SkillModel sql = DbHelper.INSTANCE.setSkill("it's SQL");
        List<String> names = new ArrayList<>();
        for (SkillModel skill : DbHelper.INSTANCE.getSkill()) {
            names.add(skill.getName());
        }
        // Skills are listed newest added first.
        assertEquals(Arrays.asList("it's SQL", "Kotlin", "Java"), names);
        assertTrue(DbHelper.INSTANCE.exitsSkill("Kotlin"));
        assertTrue(DbHelper.INSTANCE.exitsSkill("it's SQL"));
        // exitsSkill matches the whole name, case included, so a prefix or another case is not
        // found.
        assertFalse(DbHelper.INSTANCE.exitsSkill("Kot"));
        assertFalse(DbHelper.INSTANCE.exitsSkill("kotlin"));
        DbHelper.INSTANCE.deleteSkill(sql.getId());
        assertFalse(DbHelper.INSTANCE.exitsSkill("it's SQL"));
        assertEquals(2, DbHelper.INSTANCE.getSkill().size());
    }

    @Test
    public void theFourKotlinModelsSurviveParcelling() {
        // Each field set before parcelling, id and timeInMillis included, must read back equal
        // through the model's CREATOR.
        EducationModel e = education("清华大学", 42L);
        e.setId(7);
        e = parcelled(e, EducationModel.CREATOR);
        assertEquals(Arrays.asList(7L, "2010年9月1日", "2014年6月30日", "清华大学", "本科", "计算机", 42L),
                Arrays.asList(e.getId(), e.getStartTime(), e.getEndTime(), e.getName(), e.getEducation(), e.getMajor(), e.getTimeInMillis()));

        ExperienceModel x = new ExperienceModel();
        x.setId(8);
        x.setStartTime("a");
        x.setEndTime("b");
        x.setName("c");
        x.setPosition("d");
        x.setDes("e");
        x.setTimeInMillis(43L);
        x = parcelled(x, ExperienceModel.CREATOR);
        assertEquals(Arrays.asList(8L, "a", "b", "c", "d", "e", 43L),
                Arrays.asList(x.getId(), x.getStartTime(), x.getEndTime(), x.getName(), x.getPosition(), x.getDes(), x.getTimeInMillis()));

        ProjectModel p = new ProjectModel();
        p.setId(9);
        p.setStartTime("a");
        p.setEndTime("b");
        p.setName("c");
        p.setRole("d");
        p.setDes("e");
        p.setTimeInMillis(44L);
        p = parcelled(p, ProjectModel.CREATOR);
        assertEquals(Arrays.asList(9L, "a", "b", "c", "d", "e", 44L),
                Arrays.asList(p.getId(), p.getStartTime(), p.getEndTime(), p.getName(), p.getRole(), p.getDes(), p.getTimeInMillis()));

        HonorModel h = new HonorModel();
        h.setId(10);
        h.setStartTime("a");
        h.setName("b");
        h.setTimeInMillis(45L);
        h = parcelled(h, HonorModel.CREATOR);
        assertEquals(Arrays.asList(10L, "a", "b", 45L), Arrays.asList(h.getId(), h.getStartTime(), h.getName(), h.getTimeInMillis()));
    }

    @Test
    public void basicSaveNamesTheFirstMissingRequiredField() {
        // appStarted is run here because BasicActivity is built below.
        ResumeEditingTest.appStarted();
        String[] warnings = {"请填写姓名！", "请选择籍贯！", "请选择出生年月！", "请选择所在地区！", "请选择开始工作年份！",
                "请填写联系方式！", "请选择求职状态！", "请选择婚姻状态！", "请选择政治面貌！", "请选择民族！"};
        List<Consumer<BasicModel>> fills = Arrays.asList(m -> m.setName("张三"), m -> m.setNativePlaceProvince("北京市"),
                m -> m.setBorn("1995年6月"), m -> m.setLocationProvince("北京市"), m -> m.setStartTime("2015年"),
                m -> m.setContact("1"), m -> m.setJobStatus("目前正在找工作"), m -> m.setMaritalStauts("未婚"),
                m -> m.setPoliticCountenance("共青团员"), m -> m.setNation("汉族"));
        BasicModel stored = new BasicModel();
        // Round i stores the first i fields and reopens the editor. Save must name field i as the
        // first missing one, and it finishes only at i == 10, when all ten are set.
        for (int i = 0; i <= warnings.length; i++) {
            if (i > 0) {
                fills.get(i - 1).accept(stored);
            }
            DbHelper.setData(stored);
            BasicActivity a = Robolectric.buildActivity(BasicActivity.class).setup().get();
            a.findViewById(R.id.top_bar_right_text).performClick();
            assertEquals(i == warnings.length, a.isFinishing());
            if (i < warnings.length) {
                assertEquals(warnings[i], ResumeEditingTest.tip());
            }
        }
    }

    /**
     * All fields are fixed except the name and the ordering time, so tests can tell rows apart and
     * control their order.
     */
    private static EducationModel education(String name, long timeInMillis) {
        EducationModel model = new EducationModel();
        model.setStartTime("2010年9月1日");
        model.setEndTime("2014年6月30日");
        model.setName(name);
        model.setEducation("本科");
        model.setMajor("计算机");
        model.setTimeInMillis(timeInMillis);
        return model;
    }

    private static <T extends Parcelable> T parcelled(T model, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Rewinds to the start so the creator reads the data just written rather than from its
        // end.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
