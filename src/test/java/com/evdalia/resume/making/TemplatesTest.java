/*
 * Robolectric tests for the template grid on the main screen, the stored resume's preview in each
 * template, and saving that preview as an image through its login, VIP, storage and ad checks.
 * They also cover the saved-resume list and picking a portrait. Every test begins with
 * resetShared, which TemplatesRulesTest also calls. Each preview opened through preview is kept in
 * previews so closePreviews can destroy it. storeResume writes a resume through DbHelper, preview
 * opens ModelPreviewActivity for one template, and the rows, text, find and paths helpers turn
 * views and data into strings for comparison. MediaStoreProvider answers MediaStore queries from
 * an in-memory SQLite table keyed by uri path.
 */
package com.evdalia.resume.making;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdalia.resume.making.activity.MainActivity;
import com.evdalia.resume.making.activity.MineResumeActivity;
import com.evdalia.resume.making.activity.PickerMediaActivity;
import com.evdalia.resume.making.activity.PicturePreviewActivity;
import com.evdalia.resume.making.activity.info.BasicActivity;
import com.evdalia.resume.making.adapter.MediaAdapter;
import com.evdalia.resume.making.adapter.MediaPickerAdapter;
import com.evdalia.resume.making.activity.ModelPreviewActivity;
import com.evdalia.resume.making.adapter.ModelPreviewAdapter;
import com.evdalia.resume.making.base.AdConfig;
import com.evdalia.resume.making.base.AdManager;
import com.evdalia.resume.making.base.AdSdkManager;
import com.evdalia.resume.making.base.BaseAdActivity;
import com.evdalia.resume.making.entity.BasicModel;
import com.evdalia.resume.making.entity.DbHelper;
import com.evdalia.resume.making.entity.EducationModel;
import com.evdalia.resume.making.entity.ExperienceModel;
import com.evdalia.resume.making.entity.IntentionModel;
import com.evdalia.resume.making.entity.MediaModel;
import com.evdalia.resume.making.entity.ModelPreviewModel;
import com.evdalia.resume.making.entity.SynopsisModel;
import com.evdalia.resume.making.loginAndVip.model.User;
import com.evdalia.resume.making.loginAndVip.ui.RegisterActivity;
import com.evdalia.resume.making.loginAndVip.ui.VipActivity;
import com.evdalia.resume.making.manager.UserManager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The template grid, the preview of the stored resume in each template, and "保存".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplatesTest {

    /**
     * The eight template images in the main grid's order. Template 09 is not in this array and is
     * checked on its own.
     */
    private static final int[] TEMPLATES = {R.mipmap.ic_main2_model01, R.mipmap.ic_main2_model02,
            R.mipmap.ic_main2_model03, R.mipmap.ic_main2_model04, R.mipmap.ic_main2_model05,
            R.mipmap.ic_main2_model06, R.mipmap.ic_main2_model07, R.mipmap.ic_main2_model08};

    /** Previews a test opened; closed after it, so none is left to take the next test's ad close. */
    private static final List<ActivityController<ModelPreviewActivity>> previews = new ArrayList<>();

    @Before
    public void reset() {
        resetShared();
    }

    @After
    public void closePreviews() {
        for (ActivityController<ModelPreviewActivity> preview : previews) {
            // Pause, stop and destroy run in lifecycle order through each preview's own
            // controller.
            preview.pause().stop().destroy();
        }
        previews.clear();
    }

    /** Static state that outlives a test: ad settings, the ad manager and the user singleton. */
    static void resetShared() {
        // These are defaults a test may override: adsOnSavesAfterPromptAndVideo turns vipUser off
        // and sets adShownCount one below adLimit so that its save reaches the ad dialog.
        AdConfig.vipUser = true;
        AdConfig.adEnabled = true;
        AdConfig.adShownCount = 0;
        // Cleared so that an ad activity left pending by one test is not taken up by the next.
        BaseAdActivity.pendingAdActivity = null;
        // Both callbacks do nothing, because the tests only need the SDK initialised.
        AdSdkManager.init(new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
        // Releasing the shared ad manager drops any ad loaded in an earlier test.
        AdManager.getInstance().release();
        // Re-initialising the user singleton makes each test start with no saved user unless it
        // saves one.
        UserManager.getInstance().init();
    }

    /** The resume as the editors store it: the given number of schools, one job, no projects, a skill. */
    static void storeResume(int schools) {
        BasicModel basic = new BasicModel();
        basic.setName("张三");
        basic.setBorn("1995年5月");
        basic.setContact("13800000000");
        DbHelper.setData(basic);
        IntentionModel intention = new IntentionModel();
        intention.setPosition("工程师");
        DbHelper.setData(intention);
        // Each school gets a distinct time from 0 to schools - 1. With two schools, template 01
        // lists 学校1, with time 1, before 学校0.
        for (int i = 0; i < schools; i++) {
            EducationModel education = new EducationModel();
            education.setStartTime("2013年9月");
            education.setEndTime("2017年6月");
            education.setName("学校" + i);
            education.setTimeInMillis(i);
            DbHelper.setData(education);
        }
        ExperienceModel experience = new ExperienceModel();
        experience.setStartTime("2019年9月");
        experience.setEndTime("2023年6月");
        experience.setName("公司");
        DbHelper.setData(experience);
        // The skill is stored as a name only, through the DbHelper instance rather than setData.
        DbHelper.INSTANCE.setSkill("Java");
        SynopsisModel synopsis = new SynopsisModel();
        synopsis.setContent("认真负责");
        DbHelper.setData(synopsis);
    }

    private static ModelPreviewActivity preview(int modelType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelPreviewActivity.class).putExtra("modelType", modelType);
        ActivityController<ModelPreviewActivity> preview = Robolectric.buildActivity(ModelPreviewActivity.class, intent).setup();
        // Registered so closePreviews destroys it after the test.
        previews.add(preview);
        return preview.get();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_model_preview);
    }

    /** The row kinds of the preview list, e.g. "basic title intention". */
    private static String rows(Activity activity) {
        // Each row's item type is a layout id, so its resource entry name identifies the row kind.
        List<ModelPreviewModel> data = ((ModelPreviewAdapter) list(activity).getAdapter()).getData();
        StringBuilder out = new StringBuilder();
        for (ModelPreviewModel row : data) {
            String name = activity.getResources().getResourceEntryName(row.getItemType());
            // Keeps the text after the last underscore, so item_model08_education becomes
            // education.
            out.append(out.length() == 0 ? "" : " ").append(name.substring(name.lastIndexOf('_') + 1));
        }
        return out.toString();
    }

    private static String text(RecyclerView list, int position, int id) {
        // Only works for positions already laid out, so callers wait on the list's child count
        // first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void tapSave(Activity activity) {
        activity.findViewById(R.id.top_bar_right_text).performClick();
    }

    @Test
    public void gridOpensPreviewOfTappedTemplate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recycler_main2);
        // The grid fills after setup, so the test waits for at least one child before counting.
        Backend.await(() -> grid.getChildCount() > 0);
        assertEquals(8, grid.getAdapter().getItemCount());
        View third = grid.findViewHolderForAdapterPosition(2).itemView;
        // The third cell must show the third template image, which the tap below then passes on as
        // modelType.
        assertEquals(R.mipmap.ic_main2_model03, shadowOf(((ImageView) third.findViewById(R.id.iv_item)).getDrawable()).getCreatedFromResId());
        third.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ModelPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.mipmap.ic_main2_model03, next.getIntExtra("modelType", 0));
    }

    @Test
    public void eachTemplateListsStoredResumeInItsOrder() {
        storeResume(2);
        // Templates 04 and 07 leave out the intention rows. Template 08 starts with a title and
        // has a skill section where the others have project.
        String usual = "basic title intention title education education title experience title project title synopsis";
        String noIntention = "basic title education education title experience title project title synopsis";
        String[] expected = {usual, usual, usual, noIntention, usual, usual, noIntention,
                "title basic title education education title experience title skill title synopsis"};
        for (int i = 0; i < TEMPLATES.length; i++) {
            assertEquals("template 0" + (i + 1), expected[i], rows(preview(TEMPLATES[i])));
        }
        ModelPreviewActivity model01 = preview(R.mipmap.ic_main2_model01);
        RecyclerView list = list(model01);
        // More than four children means position 4, the first school row, is laid out.
        Backend.await(() -> list.getChildCount() > 4);
        int screenWidth = model01.getResources().getDisplayMetrics().widthPixels;
        // The list is 1.5 screen widths, rounded down by integer math, e.g. a 1080 px screen gives
        // 1620.
        assertEquals(screenWidth * 3 / 2, list.getWidth());
        assertEquals("姓名：张三", text(list, 0, R.id.tv_name));
        assertEquals("求职意向", text(list, 1, R.id.tv_title));
        assertEquals("期望职位：工程师", text(list, 2, R.id.tv_position));
        assertEquals("学校1", text(list, 4, R.id.tv_name));

        // Template 09 shows the resume in ll_model_preview instead of list rows. Its list starts
        // at that panel's right edge and still ends at 1.5 screen widths.
        ModelPreviewActivity model09 = preview(R.mipmap.ic_main2_model09);
        assertEquals("", rows(model09));
        assertEquals(View.VISIBLE, model09.findViewById(R.id.ll_model_preview).getVisibility());
        assertEquals("张三", ((TextView) model09.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("求职意向：工程师", ((TextView) model09.findViewById(R.id.tv_position)).getText().toString());
        // No email is stored, so the email line is hidden.
        assertEquals(View.GONE, model09.findViewById(R.id.ll_email).getVisibility());
        Backend.await(() -> list(model09).getLeft() > 0);
        assertEquals(model09.findViewById(R.id.ll_model_preview).getWidth(), list(model09).getLeft());
        assertEquals(screenWidth * 3 / 2, list(model09).getRight());
    }

    @Test
    public void vipSavesWholeListAsOneImageAndCloses() {
        storeResume(12);
        User user = new User();
        user.setIsVip(1);
        UserManager.getInstance().saveUser(user);
        ModelPreviewActivity activity = preview(R.mipmap.ic_main2_model01);
        Backend.await(() -> list(activity).getWidth() > 0);
        // The decor view's height serves as the screen height the saved image must exceed.
        int screen = activity.getWindow().getDecorView().getHeight();
        tapSave(activity);
        Backend.await(() -> "保存成功~".equals(ShadowToast.getTextOfLatestToast()));
        // A successful VIP save closes the preview.
        assertTrue(activity.isFinishing());
        File[] saved = new File(App.getContext().getSavePath()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).getHeight() > screen);
    }

    @Test
    public void checkLoginAndVipBranches() {
        // The three taps walk the branches in turn: with no user the register screen opens, a
        // non-VIP user gets the VIP screen, and a VIP with storage refused saves nothing.
        storeResume(1);
        ModelPreviewActivity activity = preview(R.mipmap.ic_main2_model02);
        tapSave(activity);
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserManager.getInstance().saveUser(new User());
        tapSave(activity);
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        User vip = new User();
        vip.setIsVip(1);
        UserManager.getInstance().saveUser(vip);
        setStorageAllowed(false);
        tapSave(activity);
        // Idling a full second gives any delayed save time to appear before the folder is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        assertEquals(0, new File(App.getContext().getSavePath()).listFiles().length);
    }

    @Test
    public void adsOnSavesAfterPromptAndVideo() {
        storeResume(1);
        AdConfig.vipUser = false;
        // Set one below the limit so that this save goes through the ad prompt.
        AdConfig.adShownCount = AdConfig.adLimit - 1;
        ModelPreviewActivity activity = preview(R.mipmap.ic_main2_model05);
        tapSave(activity);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "看广告").performClick();
        Backend.await(() -> "保存成功~".equals(ShadowToast.getTextOfLatestToast()));
        // After the video, no ad activity may be left pending.
        assertNull(BaseAdActivity.pendingAdActivity);
        assertTrue(activity.isFinishing());
        assertEquals(1, new File(App.getContext().getSavePath()).listFiles().length);
    }

    static void setStorageAllowed(boolean allowed) {
        Application app = RuntimeEnvironment.getApplication();
        // Access is set through the manage-external-storage app op for this app's uid and package,
        // with MODE_ERRORED meaning refused.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                app.getApplicationInfo().uid, app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** A file in the save folder, changed at the given time. */
    static File savedImage(String name, long modified) throws Exception {
        File file = new File(App.getContext().getSavePath(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is a valid 4 by 4 PNG whatever its extension, so only the name decides
            // whether a listing keeps it, as notes.txt shows.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set after the stream closes, so the write cannot replace the given time.
        file.setLastModified(modified);
        return file;
    }

    /** The first shown view under root whose text contains the given text, or null. */
    static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, ignoring case.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Hidden views are skipped, so text in a gone or invisible layout does not count.
            if (view.isShown()) {
                return view;
            }
        }
        return null;
    }

    static String paths(List<MediaModel> media) {
        StringBuilder out = new StringBuilder();
        for (MediaModel model : media) {
            // Only the file name is kept, so the results compare without folder paths.
            out.append(out.length() == 0 ? "" : " ").append(new File(model.getPath()).getName());
        }
        return out.toString();
    }

    @Test
    public void myResumesListsPreviewsAndDeletes() throws Exception {
        File older = savedImage("a.png", 1_000_000L);
        File newer = savedImage("b.png", 2_000_000L);
        // The screen lists newest first, so b.png, the newer file, comes before a.png.
        MineResumeActivity mine = Robolectric.buildActivity(MineResumeActivity.class).setup().get();
        RecyclerView grid = mine.findViewById(R.id.recyclerMineResume);
        Backend.await(() -> grid.getChildCount() == 2);
        MediaAdapter adapter = (MediaAdapter) grid.getAdapter();
        assertEquals("b.png a.png", paths(adapter.getData()));
        assertFalse(((QMUIEmptyView) mine.findViewById(R.id.emptyView)).isShowing());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(newer.getPath(), next.getStringExtra("path"));
        PicturePreviewActivity preview = Backend.open(next);
        // Deleting from the preview removes the file and closes the preview, and the list drops
        // the row.
        preview.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(preview.isFinishing());
        assertFalse(newer.exists());
        assertEquals("a.png", paths(adapter.getData()));

        // The file is deleted behind the list. Tapping its row must then start nothing, show the
        // tip and remove the row, leaving the empty text.
        assertTrue(older.delete());
        Backend.await(() -> grid.getChildCount() == 1);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(mine).getNextStartedActivity());
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好像被删除了！") != null);
        assertEquals(0, adapter.getItemCount());
        assertTrue(find(mine.findViewById(R.id.emptyView), "暂无简历") != null);
    }

    @Test
    public void portraitPicksNewestImageFromMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // date_added values of 100, 300 and 200 put c, b, a in newest-first order, whatever the
        // insert order.
        MediaStoreProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/a.jpg", 100, 0);
        MediaStoreProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/c.jpg", 300, 0);
        MediaStoreProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/b.jpg", 200, 0);
        BasicActivity basic = Robolectric.buildActivity(BasicActivity.class).setup().get();
        basic.findViewById(R.id.iv_portrait).performClick();
        Intent pick = shadowOf(basic).getNextStartedActivity();
        PickerMediaActivity picker = Backend.open(pick);
        RecyclerView grid = picker.findViewById(R.id.recycler_picker_media);
        Backend.await(() -> grid.getChildCount() == 3);
        assertEquals("c.jpg b.jpg a.jpg", paths(((MediaPickerAdapter) grid.getAdapter()).getData()));

        // Position 1 is b.jpg in that order.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The picked media return under the pickerMedia extra.
        assertEquals("b.jpg", paths(result.getParcelableArrayListExtra("pickerMedia")));

        // Passing the pick result back must start the crop screen with the picked file as its
        // input uri.
        shadowOf(basic).receiveResult(pick, Activity.RESULT_OK, result);
        Intent crop = shadowOf(basic).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File("/sdcard/b.jpg")), crop.getParcelableExtra("com.yalantis.ucrop.InputUri"));
    }

    /**
     * The device's MediaStore for the tests: rows inserted through the ContentResolver into one
     * SQLite table, answered with the caller's projection and order.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The database is in memory, so its rows last only as long as this provider instance.
         */
        private SQLiteDatabase db;

        static void add(Uri uri, String path, long dateAdded, long duration) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            // Every row gets a duration, which is 0 for images.
            values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
            values.put(MediaStore.Video.Media.DURATION, duration);
            RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
        }

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // One table serves every uri, and the uri column keeps the image, video and audio rows
            // apart.
            db.execSQL("CREATE TABLE media (uri TEXT, _data TEXT, date_added INTEGER, duration INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The caller's selection and arguments are not used; rows are filtered by uri path
            // alone, with the caller's projection and sort order applied as given.
            return db.query("media", projection, "uri = ?", new String[]{uri.getPath()}, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The uri path is stored with the row so that query can filter on it.
            values.put("uri", uri.getPath());
            // The returned uri is the inserted uri with the new row id appended.
            return ContentUris.withAppendedId(uri, db.insert("media", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Deletes and updates change nothing and report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
