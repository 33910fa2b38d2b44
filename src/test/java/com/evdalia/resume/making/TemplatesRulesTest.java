/*
 * Robolectric tests for the edge rules of the media picker, the preview rows, the saved preview
 * image, the save-folder listing and the storage-permission prompt, all driven through real
 * activities and views. Each test starts from TemplatesTest.resetShared, and TemplatesTest also
 * supplies the MediaStore provider, the save-folder file helper and the find and paths helpers
 * used here. The picker helper builds PickerMediaActivity from its type, min and max extras. The
 * grid helper then waits until the expected number of rows is laid out, so row can be called only
 * after grid has returned.
 */
package com.evdalia.resume.making;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.evdalia.resume.making.TemplatesTest.MediaStoreProvider;
import com.evdalia.resume.making.activity.MineResumeActivity;
import com.evdalia.resume.making.activity.ModelPreviewActivity;
import com.evdalia.resume.making.activity.PickerMediaActivity;
import com.evdalia.resume.making.adapter.MediaPickerAdapter;
import com.evdalia.resume.making.adapter.ModelPreviewAdapter;
import com.evdalia.resume.making.entity.BasicModel;
import com.evdalia.resume.making.entity.EducationModel;
import com.evdalia.resume.making.entity.ExperienceModel;
import com.evdalia.resume.making.entity.MediaModel;
import com.evdalia.resume.making.entity.ModelPreviewModel;
import com.evdalia.resume.making.entity.SkillModel;
import com.evdalia.resume.making.loginAndVip.model.User;
import com.evdalia.resume.making.manager.UserManager;
import com.evdalia.resume.making.options.ImageDeleter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.evdalia.resume.making.TemplatesTest.find;
import static com.evdalia.resume.making.TemplatesTest.paths;
import static com.evdalia.resume.making.TemplatesTest.setStorageAllowed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the template, preview, saving and picker jobs rest on: the picker's selection, the
 * preview rows' binding, the saved image's height, the folder listing, and the storage permission
 * refused then granted in the settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplatesRulesTest {

    @Before
    public void reset() {
        // Ad, user and pending-activity state is static and outlives a test, so each test starts
        // from the same reset TemplatesTest uses.
        TemplatesTest.resetShared();
    }

    private static PickerMediaActivity picker(int type, int min, int max) {
        // The tests pass type 1 for images, 2 for videos and 3 for audios, matching the media each
        // grid lists and the empty text each one shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickerMediaActivity.class)
                .putExtra("type", type).putExtra("min", min).putExtra("max", max);
        // setup runs create, start, resume and visible, so the grid is attached and can begin
        // loading.
        return Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
    }

    private static RecyclerView grid(PickerMediaActivity picker, int rows) {
        RecyclerView grid = picker.findViewById(R.id.recycler_picker_media);
        // Waits until exactly rows item views are laid out, so that row finds a holder at each
        // position.
        Backend.await(() -> grid.getChildCount() == rows);
        return grid;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers wait on the grid first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertTip(String text) {
        // Only shown views in the newest dialog's window count, so text left in an earlier dialog
        // cannot satisfy the check.
        assertNotNull(text, find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    @Test
    public void pickerKeepsSelectionWithinMinAndMax() {
        // Registering under the real MediaStore authority routes the picker's ContentResolver
        // queries to the in-memory table.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        for (int i = 0; i < 3; i++) {
            // Files 0.jpg, 1.jpg and 2.jpg get date_added 10, 9 and 8, so a newest-first grid
            // keeps them at positions 0, 1 and 2, which the path asserts below rely on.
            MediaStoreProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/" + i + ".jpg", 10 - i, 0);
        }
        // Min 2 and max 2 mean confirming needs exactly two selected images.
        PickerMediaActivity two = picker(1, 2, 2);
        RecyclerView grid = grid(two, 3);
        MediaPickerAdapter adapter = (MediaPickerAdapter) grid.getAdapter();
        // Confirming with nothing selected must show a tip instead of finishing.
        two.findViewById(R.id.top_bar_right_text).performClick();
        assertTip("请选择图片");
        row(grid, 0).performClick();
        two.findViewById(R.id.top_bar_right_text).performClick();
        // One selection out of a minimum of two gives the minimum tip.
        assertTip("最少2张图片");
        row(grid, 1).performClick();
        // A third tap past the maximum is refused with a tip and leaves the first two selected.
        row(grid, 2).performClick();
        assertTip("最多2张图片");
        assertEquals("0.jpg 1.jpg", paths(adapter.getSelectedItems()));
        row(grid, 0).performClick();
        // Idling lets queued main-thread work run before the checkbox is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(((CheckBox) row(grid, 0).findViewById(R.id.cb_item)).isChecked());
        assertEquals("1.jpg", paths(adapter.getSelectedItems()));
        // None of the refused confirms has closed the picker.
        assertFalse(two.isFinishing());

        // With max 1, a second tap moves the selection instead of showing the maximum tip: row 2
        // replaces row 0, and only its checkbox stays checked.
        PickerMediaActivity one = picker(1, 1, 1);
        RecyclerView single = grid(one, 3);
        row(single, 0).performClick();
        row(single, 2).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("2.jpg", paths(((MediaPickerAdapter) single.getAdapter()).getSelectedItems()));
        assertFalse(((CheckBox) row(single, 0).findViewById(R.id.cb_item)).isChecked());
        assertTrue(((CheckBox) row(single, 2).findViewById(R.id.cb_item)).isChecked());
    }

    @Test
    public void pickerListsVideosWithDurationAndShowsEmptyAudios() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // 205000 ms is 3 minutes 25 seconds, shown as 03:25. The image row sits under another uri,
        // and the provider filters on the uri path, so the video grid holds one row.
        MediaStoreProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/v.mp4", 1, 205_000);
        MediaStoreProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/i.jpg", 2, 0);
        PickerMediaActivity videos = picker(2, 1, 1);
        TextView duration = row(grid(videos, 1), 0).findViewById(R.id.tv_item);
        assertEquals("03:25", duration.getText().toString());
        assertTrue(duration.isShown());

        PickerMediaActivity audios = picker(3, 1, 1);
        // No audio rows are stored, so type 3 shows the empty view with the audio text.
        assertNotNull(find(audios.findViewById(R.id.empty_view), "暂无音频"));
    }

    @Test
    public void storageRefusedShowsPromptAndSettingsGrantReloads() throws Exception {
        // One image is in the save folder, so the resume list is empty only while storage is
        // refused and holds one row once access is granted.
        TemplatesTest.savedImage("a.png", 1000L);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MediaStoreProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/i.jpg", 2, 0);
        // Access is refused before either screen is created, so both screens open on their
        // prompts.
        setStorageAllowed(false);
        MineResumeActivity mine = Robolectric.buildActivity(MineResumeActivity.class).setup().get();
        PickerMediaActivity picker = picker(1, 1, 1);
        assertNotNull(find(mine.findViewById(R.id.emptyView), "未授予权限，无法查看我的简历"));
        assertNotNull(find(picker.findViewById(R.id.empty_view), "未授予访问存储权限，无法访问本地图片！"));
        // On each screen the grant button must open the app's details settings. Returning while
        // access is still refused keeps the lists empty.
        for (Activity screen : Arrays.asList(mine, picker)) {
            find(screen.getWindow().getDecorView(), "去授权").performClick();
            Intent settings = shadowOf(screen).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        }
        assertEquals(0, ((RecyclerView) mine.findViewById(R.id.recyclerMineResume)).getAdapter().getItemCount());

        // The return carries RESULT_CANCELED again, so the reload expected below has to come from
        // checking access anew rather than from the result code.
        setStorageAllowed(true);
        for (Activity screen : Arrays.asList(mine, picker)) {
            find(screen.getWindow().getDecorView(), "去授权").performClick();
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        }
        assertEquals(1, ((RecyclerView) mine.findViewById(R.id.recyclerMineResume)).getAdapter().getItemCount());
        // Only the image row is counted, because the provider answers by uri.
        assertEquals(1, grid(picker, 1).getAdapter().getItemCount());
    }

    @Test
    public void previewRowsBindEachKind() {
        Calendar now = Calendar.getInstance();
        BasicModel basic = new BasicModel();
        basic.setName("李四");
        // Sex 2 must read as female, and withEmail, whose sex is never set, must read as male.
        basic.setSex(2);
        basic.setBorn((now.get(Calendar.YEAR) - 30) + "年" + (now.get(Calendar.MONTH) + 1) + "月");
        BasicModel withEmail = new BasicModel();
        withEmail.setBorn("2000年1月");
        withEmail.setEmail("a@b.c");
        ExperienceModel experience = new ExperienceModel();
        // A date given only to the month binds with a dot after the month, e.g. 2019年9月 becomes
        // 2019.9., while a full date gives 2015.9.1.
        experience.setStartTime("2019年9月");
        experience.setEndTime("2023年6月");
        EducationModel education = new EducationModel();
        education.setStartTime("2015年9月1日");
        education.setEndTime("2019年6月30日");
        education.setMajor("计算机");
        education.setEducation("本科");
        List<ModelPreviewModel> rows = new ArrayList<>(Arrays.asList(
                new ModelPreviewModel(R.layout.item_model01_basic, basic),
                new ModelPreviewModel(R.layout.item_model03_basic, withEmail),
                new ModelPreviewModel(R.layout.item_model08_experience, experience),
                new ModelPreviewModel(R.layout.item_model08_education, education)));
        // Proficiency levels 1 to 3 must map to the three words in order and to a progress value
        // equal to the level.
        for (int level = 1; level <= 3; level++) {
            SkillModel skill = new SkillModel();
            skill.setName("Java");
            skill.setProficiency(level);
            rows.add(new ModelPreviewModel(R.layout.item_model08_skill, skill));
        }
        // The activity only provides a real parent and context. The rows below are bound by hand,
        // not through layout.
        ModelPreviewActivity activity = Robolectric.buildActivity(ModelPreviewActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_model_preview);
        ModelPreviewAdapter adapter = new ModelPreviewAdapter(rows);
        list.setAdapter(adapter);
        View[] views = new View[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            // Creating and binding each holder directly binds every row, even one that layout
            // would leave off screen.
            BaseViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            views[i] = holder.itemView;
        }
        // Born this month 30 years ago: 30 full years.
        assertEquals("年龄：30岁", text(views[0], R.id.tv_age));
        assertEquals("性别：女", text(views[0], R.id.tv_sex));
        assertEquals(View.GONE, views[0].findViewById(R.id.tv_email).getVisibility());
        assertEquals("性别：男", text(views[1], R.id.tv_sex));
        assertEquals("邮箱：a@b.c", text(views[1], R.id.tv_email));
        assertEquals("2019.9.-2023.6.", text(views[2], R.id.tv_time));
        assertEquals("2015.9.1-2019.6.30", text(views[3], R.id.tv_time));
        assertEquals("计算机/本科", text(views[3], R.id.tv_major_education));
        String[] words = {"熟悉", "掌握", "精通"};
        for (int level = 1; level <= 3; level++) {
            assertEquals("Java：", text(views[3 + level], R.id.tv_item1));
            assertEquals(words[level - 1], text(views[3 + level], R.id.tv_item2));
            // The progress bar holds the raw level, so level 3 shows progress 3.
            assertEquals(level, ((ProgressBar) views[3 + level].findViewById(R.id.pb_item)).getProgress());
        }
    }

    /**
     * Casts to TextView, so it is used only with ids of text views.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void savedImageIsAsTallAsTheMeasuredRows() {
        // Twelve schools give a long list, so the sum below covers many rows.
        TemplatesTest.storeResume(12);
        User user = new User();
        // A VIP user reaches the save without the register or VIP screens.
        user.setIsVip(1);
        UserManager.getInstance().saveUser(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelPreviewActivity.class)
                .putExtra("modelType", R.mipmap.ic_main2_model06);
        ModelPreviewActivity activity = Robolectric.buildActivity(ModelPreviewActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_model_preview);
        // The width must be known before rows are measured at it.
        Backend.await(() -> list.getWidth() > 0);
        ModelPreviewAdapter adapter = (ModelPreviewAdapter) list.getAdapter();
        int rows = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            BaseViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            // Each row is measured at exactly the list width with unbounded height, so the sum is
            // the height of the whole list without scrolling. The saved bitmap must match that
            // height and the list width.
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rows += holder.itemView.getMeasuredHeight();
        }
        activity.findViewById(R.id.top_bar_right_text).performClick();
        Backend.await(() -> "保存成功~".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(App.getContext().getSavePath()).listFiles();
        assertEquals(rows, BitmapFactory.decodeFile(saved[0].getPath()).getHeight());
        assertEquals(list.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());

        // Template 09 has no rows, so its image is as tall as the preview area.
        saved[0].delete();
        // Clearing the toast makes the next wait see the second save's toast, not the first.
        ShadowToast.reset();
        ModelPreviewActivity model09 = Robolectric.buildActivity(ModelPreviewActivity.class,
                new Intent(intent).putExtra("modelType", R.mipmap.ic_main2_model09)).setup().get();
        View area = model09.findViewById(R.id.cl_model);
        // The preview area's height is the expected image height, so the wait ensures it has been
        // laid out first.
        Backend.await(() -> area.getHeight() > 0);
        model09.findViewById(R.id.top_bar_right_text).performClick();
        Backend.await(() -> "保存成功~".equals(ShadowToast.getTextOfLatestToast()));
        File only = new File(App.getContext().getSavePath()).listFiles()[0];
        assertEquals(area.getHeight(), BitmapFactory.decodeFile(only.getPath()).getHeight());
    }

    @Test
    public void folderListingKeepsImagesByLastChange() throws Exception {
        File folder = new File(App.getContext().getSavePath());
        // Modification times of 1, 2 and 3 million ms give old, mid and new their order.
        TemplatesTest.savedImage("old.png", 1_000_000L);
        TemplatesTest.savedImage("new.JPG", 3_000_000L);
        TemplatesTest.savedImage("mid.webp", 2_000_000L);
        // A text file and a folder named like an image must both be skipped, while the upper-case
        // JPG extension is kept.
        TemplatesTest.savedImage("notes.txt", 4_000_000L);
        new File(folder, "sub.png").mkdir();
        List<List<MediaModel>> answers = new ArrayList<>();
        // The flag false lists newest first and true lists oldest first. The asserts read answers
        // right after the calls, so each listing must be delivered before loadMedia returns.
        ImageDeleter.loadMedia(RuntimeEnvironment.getApplication(), folder.getPath(), false, answers::add);
        ImageDeleter.loadMedia(RuntimeEnvironment.getApplication(), folder.getPath(), true, answers::add);
        // A folder that does not exist must give an empty list rather than no answer.
        ImageDeleter.loadMedia(RuntimeEnvironment.getApplication(), new File(folder, "none").getPath(), true, answers::add);
        assertEquals("new.JPG mid.webp old.png", paths(answers.get(0)));
        assertEquals("old.png mid.webp new.JPG", paths(answers.get(1)));
        assertEquals(0, answers.get(2).size());
        assertEquals(0, answers.get(0).get(0).getFlag());
    }
}
