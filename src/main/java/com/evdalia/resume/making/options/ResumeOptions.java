/*
 * Supplies static helpers for resume forms. Two calculations turn a birth date or a start year
 * into a display string with a Chinese unit suffix, and getters return fixed choice lists and
 * layout resource IDs. Each list getter fills its static list on the first call that finds it
 * empty and afterwards returns that same mutable instance. As a result, a caller's additions or
 * removals show up for every later caller, and a list a caller empties is refilled on the next
 * call.
 */
package com.evdalia.resume.making.options;

import com.evdalia.resume.making.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class ResumeOptions {
    /**
     * Shared, lazily filled caches; they start empty, and only the matching getter adds to them.
     */
    private static final ArrayList<String> jobStatusOptions = new ArrayList<>();
    private static final ArrayList<String> maritalStatusOptions = new ArrayList<>();
    private static final ArrayList<String> politicalStatusOptions = new ArrayList<>();
    private static final ArrayList<String> ethnicityOptions = new ArrayList<>();
    private static final ArrayList<Integer> layoutIds = new ArrayList<>();

    /**
     * Accepts text such as "1990年5月" or "1990-5": 年 becomes a hyphen and 月 is dropped, leaving
     * year and month after the split. Input with no month part throws
     * ArrayIndexOutOfBoundsException at data[1], and non-digits throw NumberFormatException. The
     * day is never considered.
     */
    public static String calculateAge(String birthday) {
        String[] data = birthday.replace("年","-").replace("月","").split("-");
        // 1. 获取出生年份
        int birthYear = Integer.parseInt(data[0]);
        // 2. 获取当前年份
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // 3. 判断当前日期所在月份是否已经超过出生月份
        int age = currentYear - birthYear;
        int birthMonth = Integer.parseInt(data[1]);
        // Calendar.MONTH counts from 0, hence the +1 to match a birth month in the range 1 to 12.
        // Someone born in month 5 and asked in month 3 gets the plain year difference minus one,
        // while asking in month 5 keeps the full difference.
        if (birthMonth > calendar.get(Calendar.MONTH) + 1) {
            age--;
        }
        return age+"岁";
    }

    /**
     * Takes a year such as "2015年" and returns whole years with a 年 suffix. Only the current year
     * and month are used, and anything other than digits left after removing 年 throws
     * NumberFormatException.
     */
    public static String calculateExperienceYears(String startYearString) {
        Calendar calendar = Calendar.getInstance();
        int startYear = Integer.parseInt(startYearString.replace("年",""));
        int currentYear = calendar.get(Calendar.YEAR);
        int experienceYears = currentYear - startYear;
        int currentMonth = calendar.get(Calendar.MONTH);
        // Months 6 to 11 are July to December, so from July on a year is added: a start 5 calendar
        // years back gives 5年 in June but 6年 in July.
        if (currentMonth >= 6) {
            experienceYears++;
        }
        return experienceYears+"年";
    }

    public static ArrayList<String> getJobStatusOptions() {
        if (jobStatusOptions.isEmpty()) {
            jobStatusOptions.add("目前正在找工作");
            jobStatusOptions.add("半年内无换工作计划");
            jobStatusOptions.add("一年内无换工作计划");
            jobStatusOptions.add("观望有好的机会再考虑");
            jobStatusOptions.add("我暂时不想找工作");
        }
        return jobStatusOptions;
    }

    public static ArrayList<String> getMaritalStatusOptions() {
        if (maritalStatusOptions.isEmpty()) {
            maritalStatusOptions.add("未婚");
            maritalStatusOptions.add("已婚");
            maritalStatusOptions.add("丧偶");
            maritalStatusOptions.add("离婚");
        }
        return maritalStatusOptions;
    }

    public static ArrayList<Integer> getLayoutIds() {
        // Holds 53 layout IDs grouped by model 01 to 08, in this exact order. The groups are 7, 7,
        // 7, 6, 7, 7, 6 and 6 long, because models 04, 07 and 08 have no intention layout, and 08
        // also drops project, adds skill and lists title before basic. A position in the list
        // therefore does not follow a fixed stride.
        if (layoutIds.isEmpty()) {
            layoutIds.add(R.layout.item_model01_basic);
            layoutIds.add(R.layout.item_model01_title);
            layoutIds.add(R.layout.item_model01_intention);
            layoutIds.add(R.layout.item_model01_education);
            layoutIds.add(R.layout.item_model01_experience);
            layoutIds.add(R.layout.item_model01_project);
            layoutIds.add(R.layout.item_model01_synopsis);

            layoutIds.add(R.layout.item_model02_basic);
            layoutIds.add(R.layout.item_model02_title);
            layoutIds.add(R.layout.item_model02_intention);
            layoutIds.add(R.layout.item_model02_education);
            layoutIds.add(R.layout.item_model02_experience);
            layoutIds.add(R.layout.item_model02_project);
            layoutIds.add(R.layout.item_model02_synopsis);

            layoutIds.add(R.layout.item_model03_basic);
            layoutIds.add(R.layout.item_model03_title);
            layoutIds.add(R.layout.item_model03_intention);
            layoutIds.add(R.layout.item_model03_education);
            layoutIds.add(R.layout.item_model03_experience);
            layoutIds.add(R.layout.item_model03_project);
            layoutIds.add(R.layout.item_model03_synopsis);

            layoutIds.add(R.layout.item_model04_basic);
            layoutIds.add(R.layout.item_model04_title);
            layoutIds.add(R.layout.item_model04_education);
            layoutIds.add(R.layout.item_model04_experience);
            layoutIds.add(R.layout.item_model04_project);
            layoutIds.add(R.layout.item_model04_synopsis);

            layoutIds.add(R.layout.item_model05_basic);
            layoutIds.add(R.layout.item_model05_title);
            layoutIds.add(R.layout.item_model05_intention);
            layoutIds.add(R.layout.item_model05_education);
            layoutIds.add(R.layout.item_model05_experience);
            layoutIds.add(R.layout.item_model05_project);
            layoutIds.add(R.layout.item_model05_synopsis);

            layoutIds.add(R.layout.item_model06_basic);
            layoutIds.add(R.layout.item_model06_title);
            layoutIds.add(R.layout.item_model06_intention);
            layoutIds.add(R.layout.item_model06_education);
            layoutIds.add(R.layout.item_model06_experience);
            layoutIds.add(R.layout.item_model06_project);
            layoutIds.add(R.layout.item_model06_synopsis);

            layoutIds.add(R.layout.item_model07_basic);
            layoutIds.add(R.layout.item_model07_title);
            layoutIds.add(R.layout.item_model07_education);
            layoutIds.add(R.layout.item_model07_experience);
            layoutIds.add(R.layout.item_model07_project);
            layoutIds.add(R.layout.item_model07_synopsis);

            layoutIds.add(R.layout.item_model08_title);
            layoutIds.add(R.layout.item_model08_basic);
            layoutIds.add(R.layout.item_model08_education);
            layoutIds.add(R.layout.item_model08_experience);
            layoutIds.add(R.layout.item_model08_synopsis);
            layoutIds.add(R.layout.item_model08_skill);

        }
        return layoutIds;
    }

    public static ArrayList<String> getEthnicityOptions() {
        if (ethnicityOptions.isEmpty()) {
            // One string of 56 names separated by the Chinese enumeration comma. Splitting on that
            // mark yields the entries in this order, and addAll copies them into the cached list.
            String ethnicityString = "汉族、满族、蒙古族、回族、藏族、维吾尔族、苗族、彝族、壮族、布依族、侗族、瑶族、白族、土家族、哈尼族、哈萨克族、傣族、黎族、傈僳族、佤族、畲族、高山族、拉祜族、水族、东乡族、纳西族、景颇族、柯尔克孜族、土族、达斡尔族、仫佬族、羌族、布朗族、撒拉族、毛南族、仡佬族、锡伯族、阿昌族、普米族、朝鲜族、塔吉克族、怒族、乌孜别克族、俄罗斯族、鄂温克族、德昂族、保安族、裕固族、京族、塔塔尔族、独龙族、鄂伦春族、赫哲族、门巴族、珞巴族、基诺族";
            String[] ethnicitys = ethnicityString.split("、");
            ethnicityOptions.addAll(Arrays.asList(ethnicitys));
        }
        return  ethnicityOptions;
    }
    public static ArrayList<String> getPoliticalStatusOptions() {
        if (politicalStatusOptions.isEmpty()) {
            // Thirteen entries, returned in the order they are added here.
            politicalStatusOptions.add("群众（普通居民）");
            politicalStatusOptions.add("无党派人士");
            politicalStatusOptions.add("共青团员");
            politicalStatusOptions.add("中共预备党员");
            politicalStatusOptions.add("中共党员");
            politicalStatusOptions.add("农工党党员");
            politicalStatusOptions.add("致公党党员");
            politicalStatusOptions.add("民进会员");
            politicalStatusOptions.add("民建会员");
            politicalStatusOptions.add("民盟盟员");
            politicalStatusOptions.add("民革会员");
            politicalStatusOptions.add("台盟盟员");
            politicalStatusOptions.add("九三学社社员");
        }
        return politicalStatusOptions;
    }
}
