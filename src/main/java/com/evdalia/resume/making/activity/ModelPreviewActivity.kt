/*
 * Shows a resume in one of nine templates and saves it as an image. The template is chosen by a
 * mipmap id passed in the intent. applyModelLayout widens the list, then either fills the shared
 * models list with rows for templates 01 to 08, which ModelPreviewAdapter draws, or, for template
 * 09, fills fixed views directly through bindBasicInfo. All resume data is read from DbHelper.
 * Saving starts in onAdClosed: once the storage permission is granted, saveImage measures every
 * row, draws cl_model into a bitmap, writes it on a background thread and closes the screen.
 */
package com.evdalia.resume.making.activity

import android.Manifest
import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evdalia.resume.making.R
import com.evdalia.resume.making.adapter.ModelPreviewAdapter
import com.evdalia.resume.making.base.BaseAdActivity
import com.evdalia.resume.making.entity.DbHelper.INSTANCE as DbHelper
import com.evdalia.resume.making.entity.EducationModel
import com.evdalia.resume.making.entity.ExperienceModel
import com.evdalia.resume.making.entity.ModelPreviewModel
import com.evdalia.resume.making.entity.ProjectModel
import com.evdalia.resume.making.entity.SkillModel
import com.evdalia.resume.making.options.ImageUtils
import com.evdalia.resume.making.options.PermissionHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/**
 * The top-bar save button only calls the inherited checkLoginAndVip. This class starts a save
 * itself in one place only, onAdClosed, so a save needs that callback to arrive after initView has
 * run.
 */
class ModelPreviewActivity : BaseAdActivity() {

    /**
     * Assigned in initView and read by saveImage, so saveImage must not run before initView.
     */
    private lateinit var adapter: ModelPreviewAdapter
    /**
     * Row list shared with the adapter. One buildModel method fills it once, during initView, and
     * nothing clears it, so calling applyModelLayout a second time would append a second copy of
     * every row.
     */
    private val models = ArrayList<ModelPreviewModel>()

    /**
     * The mipmap ids of the template thumbnails double as template keys here; the default means
     * template 01 is used when the intent carries no choice.
     */
    private var modelType = R.mipmap.ic_main2_model01

    override fun getLayoutId(): Int = R.layout.activity_model_preview

    override fun initView() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("预览")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        // The save button does not call saveImage directly; it goes through checkLoginAndVip, and
        // the image is made later, in onAdClosed.
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightTextButton(
            "保存", R.id.top_bar_right_text
        ).setOnClickListener { checkLoginAndVip() }
        // A missing extra keeps template 01. A value that matches no branch in applyModelLayout
        // leaves models empty and ll_model_preview unchanged, so the preview shows no resume
        // content.
        modelType = intent.getIntExtra("modelType", modelType)

        // This must come before the adapter is built, because it fills models and sets the list's
        // width that saveImage later measures against.
        applyModelLayout()

        // models is already complete here, so the adapter's first layout sees every row without a
        // change notification.
        adapter = ModelPreviewAdapter(models)
        findViewById<RecyclerView>(R.id.recycler_model_preview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_model_preview).adapter = adapter

        loadBannerAd(findViewById<FrameLayout>(R.id.bannerView))
    }

    /**
     * Sets the list's width and builds the content for the chosen template. For example, on a 1080
     * px wide screen every template starts at 1620 px, wider than the screen, so the saved image
     * has room for the whole layout.
     */
    private fun applyModelLayout() {
        val layoutParams =
            findViewById<RecyclerView>(R.id.recycler_model_preview).layoutParams as ConstraintLayout.LayoutParams
        // Every template starts from 1.5 times QMUIDisplayHelper.getScreenWidth(this); template 09 then narrows it below.
        layoutParams.width = (QMUIDisplayHelper.getScreenWidth(this) * 1.5).toInt()
        // There is no else branch, so an unknown modelType only changes the width and builds
        // nothing.
        when (modelType) {
            R.mipmap.ic_main2_model01 -> buildModel01()
            R.mipmap.ic_main2_model02 -> buildModel02()
            R.mipmap.ic_main2_model03 -> buildModel03()
            R.mipmap.ic_main2_model04 -> buildModel04()
            R.mipmap.ic_main2_model05 -> buildModel05()
            R.mipmap.ic_main2_model06 -> buildModel06()
            R.mipmap.ic_main2_model07 -> buildModel07()
            R.mipmap.ic_main2_model08 -> buildModel08()
            // Template 09 does not use adapter rows: it shifts the list right by 150 dp and fills
            // the static views in ll_model_preview instead, so models stays empty.
            R.mipmap.ic_main2_model09 -> {
                layoutParams.marginStart = QMUIDisplayHelper.dp2px(this, 150)
                // The width shrinks by the same margin so the list still ends at 1.5 screen
                // widths. On a 1080 px screen at density 3, the margin is 450 px and the width is
                // 1620 − 450 = 1170 px.
                layoutParams.width -= layoutParams.marginStart
                bindBasicInfo()
            }
        }
        // The params object was changed in place; assigning it back makes the view request a new
        // layout so the new width and margin take effect.
        findViewById<RecyclerView>(R.id.recycler_model_preview).layoutParams = layoutParams
    }

    /**
     * This callback is the only route to saveImage here. The file needs MANAGE_EXTERNAL_STORAGE
     * first; only onGranted is overridden, so nothing in this class reacts to a refusal and no
     * image is written then.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        PermissionHelper.requestPermission(this, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                saveImage()
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    /**
     * 保存图片
     */
    private fun saveImage() {
        // Full content height in pixels, summed from every row rather than read from the list,
        // which only lays out the rows that are on screen.
        var totalHeight = 0
        for (position in 0 until adapter.itemCount) {
            // A fresh holder is made for each position and bound by hand. It is never attached to
            // the list, so the measurement does not depend on which rows are visible or recycled.
            val viewHolder = adapter.createViewHolder(
                findViewById<RecyclerView>(R.id.recycler_model_preview),
                adapter.getItemViewType(position)
            )
            adapter.onBindViewHolder(viewHolder, position)
            // Width is fixed to the list's current width, which is 1.5 screen widths or less as
            // set by applyModelLayout; height is unspecified so each row reports its natural
            // height, including wrapped text.
            viewHolder.itemView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    findViewById<RecyclerView>(R.id.recycler_model_preview).width,
                    View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            // For example, one 400 px basic row plus nine 150 px rows gives 400 + 9 × 150 = 1750
            // px. For template 09 the loop runs zero times and this stays 0.
            totalHeight += viewHolder.itemView.measuredHeight
        }
        // A scrolled list is sent back to the top so the capture starts from the first row.
        if (findViewById<RecyclerView>(R.id.recycler_model_preview).computeVerticalScrollOffset() > 0) {
            findViewById<RecyclerView>(R.id.recycler_model_preview).smoothScrollToPosition(0)
        }
        // The loading indicator stays up until the background save finishes and dismissLoading
        // runs on the UI thread.
        showLoading("正在保存...")
        // The capture runs 500 ms after posting, which gives the scroll started above that long to
        // move before cl_model is drawn. The height is read inside the delayed block, so it uses
        // cl_model's size at that later moment.
        findViewById<ConstraintLayout>(R.id.cl_model).postDelayed({
            // The bitmap is as wide as cl_model but as tall as the sum of the measured rows, not
            // cl_model's own height. Template 09 has no rows, so its image takes cl_model's height.
            val bitmap = ImageUtils.createBitmap(
                findViewById<ConstraintLayout>(R.id.cl_model),
                findViewById<ConstraintLayout>(R.id.cl_model).width,
                if (totalHeight > 0) totalHeight else findViewById<ConstraintLayout>(R.id.cl_model).height
            )
            // Writing the bitmap runs on a plain background thread so the UI thread is not blocked
            // during the file write.
            Thread {
                ImageUtils.saveBitmap(this, bitmap)
                // Views and toasts must be touched on the UI thread, so the dialog, the message
                // and finish are sent back there once saveBitmap returns.
                runOnUiThread {
                    dismissLoading()
                    Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                    // The screen closes after every successful save, so a second save from the
                    // same screen is not possible.
                    finish()
                }
            }.start()
        }, 500)
    }

    /**
     * Used only by template 09. When DbHelper.basic is null, only the container becomes visible
     * and every field keeps whatever its layout defines.
     */
    @SuppressLint("SetTextI18n")
    /**
     * 绑定简历基础信息（个人资料、求职意向）
     */
    private fun bindBasicInfo() {
        // The container is made visible before any data check, so it shows even when no basic
        // record exists.
        findViewById<LinearLayout>(R.id.ll_model_preview).visibility = View.VISIBLE
        val basicModel = DbHelper.basic
        if (basicModel != null) {
            // An empty portrait path skips Glide, so the view keeps its layout image. A non-empty
            // path uses ic_info_portrait while loading. Memory and disk caches are both skipped,
            // so the file is read fresh each time.
            if (basicModel.portrait.length > 0) {
                Glide.with(this)
                    .load(basicModel.portrait).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.ic_info_portrait)
                    .into(findViewById<ImageView>(R.id.iv_portrait))
            }
            findViewById<TextView>(R.id.tv_name).text = basicModel.name
            // The two parts are joined with no separator, so a province "A" and a county "B" show
            // as "AB". The native place line below is built the same way.
            findViewById<TextView>(R.id.tv_location).text =
                basicModel.locationProvince + basicModel.locationCounty
            findViewById<TextView>(R.id.tv_native_place).text =
                basicModel.nativePlaceProvince + basicModel.nativePlaceCity
            findViewById<TextView>(R.id.tv_politic_countenance).text = basicModel.politicCountenance
            // Only 1 maps to the first label; every other value, 0 included, shows the second.
            findViewById<TextView>(R.id.tv_sex).text = if (basicModel.sex == 1) "男" else "女"
            findViewById<TextView>(R.id.tv_contact).text = basicModel.contact
            // Email, WeChat and QQ share one rule: an empty value hides the whole row, label
            // included; any other value fills the text field.
            if (basicModel.email.length == 0) {
                findViewById<LinearLayout>(R.id.ll_email).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_email).text = basicModel.email
            }
            if (basicModel.wechat.length == 0) {
                findViewById<LinearLayout>(R.id.ll_wechat).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_wechat).text = basicModel.wechat
            }
            if (basicModel.qq.length == 0) {
                findViewById<LinearLayout>(R.id.ll_qq).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_qq).text = basicModel.qq
            }

            // The job intention is read only when a basic record exists; with no basic record,
            // tv_position is left as laid out.
            val intentionModel = DbHelper.intention
            if (intentionModel == null) {
                findViewById<TextView>(R.id.tv_position).visibility = View.GONE
            } else {
                // append keeps any text already in tv_position, such as a label from the layout,
                // and adds the position after it. Being a one-shot fill, it is not reset first.
                findViewById<TextView>(R.id.tv_position).append(intentionModel.position)
            }
        }
    }

    /**
     * 创建模板1数据
     */
    private fun buildModel01() {
        // Template 01 rows in order: basic info, then titled sections for intention, education,
        // experience, projects and self-evaluation. Each ModelPreviewModel takes a layout id from
        // the item_model01 set first, and title rows add a text and an icon.
        models.add(ModelPreviewModel(R.layout.item_model01_basic, DbHelper.basic))   // 个人信息
        models.add(
            ModelPreviewModel(
                R.layout.item_model01_title,
                "求职意向", R.mipmap.ic_model01_intention
            )
        )
        models.add(ModelPreviewModel(R.layout.item_model01_intention, DbHelper.intention)) // 求职意向
        models.add(
            ModelPreviewModel(
                R.layout.item_model01_title,
                "教育经历", R.mipmap.ic_model01_education
            )
        )
        val educationList = DbHelper.education
        // An empty list still gets one row with a blank EducationModel, so the section title is
        // never left without a row under it. Experience and projects below follow the same rule.
        if (educationList.isNotEmpty()) {
            for (education in educationList)
                models.add(ModelPreviewModel(R.layout.item_model01_education, education))    // 教育经历
        } else {
            models.add(ModelPreviewModel(R.layout.item_model01_education, EducationModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model01_title,
                "工作经历", R.mipmap.ic_model01_experience
            )
        )
        val experienceList = DbHelper.experience
        if (experienceList.isNotEmpty()) {
            for (experience in experienceList)
                models.add(ModelPreviewModel(R.layout.item_model01_experience, experience))  // 工作经历
        } else {
            models.add(ModelPreviewModel(R.layout.item_model01_experience, ExperienceModel()))
        }
        // Row count is 8 fixed rows plus at least one per list section. For example, 2 educations,
        // 0 experiences and 3 projects give 8 + 2 + 1 + 3 = 14 rows.
        models.add(ModelPreviewModel(R.layout.item_model01_title, "项目经历", R.mipmap.ic_model01_project))
        val projectList = DbHelper.project
        if (projectList.isNotEmpty()) {
            for (project in projectList)
                models.add(ModelPreviewModel(R.layout.item_model01_project, project))    // 项目经历
        } else {
            models.add(ModelPreviewModel(R.layout.item_model01_project, ProjectModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model01_title,
                "自我评价", R.mipmap.ic_model01_synopsis
            )
        )
        // The synopsis row passes whatever DbHelper.synopsis returns, with no empty fallback like
        // the list sections have.
        models.add(ModelPreviewModel(R.layout.item_model01_synopsis, DbHelper.synopsis))
    }

    /**
     * 创建模板2数据
     */
    private fun buildModel02() {
        // Template 02 has the same rows and order as template 01, but its title rows carry text
        // only, no icon.
        models.add(ModelPreviewModel(R.layout.item_model02_basic, DbHelper.basic))   // 个人信息
        models.add(ModelPreviewModel(R.layout.item_model02_title, "求职意向"))
        models.add(ModelPreviewModel(R.layout.item_model02_intention, DbHelper.intention)) // 求职意向
        models.add(ModelPreviewModel(R.layout.item_model02_title, "教育经历"))
        val educationList = DbHelper.education
        // The else pairs with this if because the for loop is the if's whole body. Adding a second
        // statement to the loop without braces would change that pairing.
        if (educationList.isNotEmpty())
            for (education in educationList)
                models.add(ModelPreviewModel(R.layout.item_model02_education, education))    // 教育经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model02_education, EducationModel()))
        }
        models.add(ModelPreviewModel(R.layout.item_model02_title, "工作经历"))
        val experienceList = DbHelper.experience
        if (experienceList.isNotEmpty())
            for (experience in experienceList)
                models.add(ModelPreviewModel(R.layout.item_model02_experience, experience))  // 工作经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model02_experience, ExperienceModel()))
        }
        models.add(ModelPreviewModel(R.layout.item_model02_title, "项目经历"))
        val projectList = DbHelper.project
        if (projectList.isNotEmpty())
            for (project in projectList)
                models.add(ModelPreviewModel(R.layout.item_model02_project, project))    // 项目经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model02_project, ProjectModel()))
        }
        models.add(ModelPreviewModel(R.layout.item_model02_title, "自我评价"))
        models.add(ModelPreviewModel(R.layout.item_model02_synopsis, DbHelper.synopsis))
    }

    /**
     * 创建模板3数据
     */
    private fun buildModel03() {
        // Template 03 repeats template 01's structure with its own item_model03 layouts and title
        // icons, including the one blank row for each empty list.
        models.add(ModelPreviewModel(R.layout.item_model03_basic, DbHelper.basic))   // 个人信息
        models.add(
            ModelPreviewModel(
                R.layout.item_model03_title,
                "求职意向", R.mipmap.ic_model03_intention
            )
        )
        models.add(ModelPreviewModel(R.layout.item_model03_intention, DbHelper.intention)) // 求职意向
        models.add(
            ModelPreviewModel(
                R.layout.item_model03_title,
                "教育经历", R.mipmap.ic_model03_education
            )
        )
        val educationList = DbHelper.education
        if (educationList.isNotEmpty())
            for (education in educationList)
                models.add(ModelPreviewModel(R.layout.item_model03_education, education))    // 教育经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model03_education, EducationModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model03_title,
                "工作经历", R.mipmap.ic_model03_experience
            )
        )
        val experienceList = DbHelper.experience
        if (experienceList.isNotEmpty())
            for (experience in experienceList)
                models.add(ModelPreviewModel(R.layout.item_model03_experience, experience))  // 工作经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model03_experience, ExperienceModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model03_title,
                "项目经历", R.mipmap.ic_model03_project
            )
        )
        val projectList = DbHelper.project
        if (projectList.isNotEmpty())
            for (project in projectList)
                models.add(ModelPreviewModel(R.layout.item_model03_project, project))    // 项目经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model03_project, ProjectModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model03_title,
                "自我评价", R.mipmap.ic_model03_synopsis
            )
        )
        models.add(ModelPreviewModel(R.layout.item_model03_synopsis, DbHelper.synopsis))
    }

    /**
     * 创建模板4数据
     */
    private fun buildModel04() {
        // Template 04 puts basic info and job intention into one row, so there is no intention
        // title or row. This leaves 6 fixed rows plus at least one per education, experience and
        // project section.
        models.add(
            ModelPreviewModel(
                R.layout.item_model04_basic, DbHelper.basic, DbHelper.intention
            )
        )   // 个人信息、求职意向
        models.add(
            ModelPreviewModel(
                R.layout.item_model04_title,
                "教育经历", R.mipmap.ic_model04_education
            )
        )
        val educationList = DbHelper.education
        if (educationList.isNotEmpty())
            for (education in educationList)
                models.add(ModelPreviewModel(R.layout.item_model04_education, education))    // 教育经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model04_education, EducationModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model04_title,
                "工作经历", R.mipmap.ic_model04_experience
            )
        )
        val experienceList = DbHelper.experience
        if (experienceList.isNotEmpty())
            for (experience in experienceList)
                models.add(ModelPreviewModel(R.layout.item_model04_experience, experience))  // 工作经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model04_experience, ExperienceModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model04_title,
                "项目经历", R.mipmap.ic_model04_project
            )
        )
        val projectList = DbHelper.project
        if (projectList.isNotEmpty())
            for (project in projectList)
                models.add(ModelPreviewModel(R.layout.item_model04_project, project))    // 项目经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model04_project, ProjectModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model04_title,
                "自我评价", R.mipmap.ic_model04_synopsis
            )
        )
        models.add(ModelPreviewModel(R.layout.item_model04_synopsis, DbHelper.synopsis))
    }

    /**
     * 创建模板5数据
     */
    private fun buildModel05() {
        // Template 05 follows template 01's row order and fallbacks with item_model05 layouts and
        // icons.
        models.add(ModelPreviewModel(R.layout.item_model05_basic, DbHelper.basic))   // 个人信息
        models.add(
            ModelPreviewModel(
                R.layout.item_model05_title,
                "求职意向", R.mipmap.ic_model05_intention
            )
        )
        models.add(ModelPreviewModel(R.layout.item_model05_intention, DbHelper.intention)) // 求职意向
        models.add(
            ModelPreviewModel(
                R.layout.item_model05_title,
                "教育经历", R.mipmap.ic_model05_education
            )
        )
        val educationList = DbHelper.education
        if (educationList.isNotEmpty())
            for (education in educationList)
                models.add(ModelPreviewModel(R.layout.item_model05_education, education))    // 教育经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model05_education, EducationModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model05_title,
                "工作经历", R.mipmap.ic_model05_experience
            )
        )
        val experienceList = DbHelper.experience
        if (experienceList.isNotEmpty())
            for (experience in experienceList)
                models.add(ModelPreviewModel(R.layout.item_model05_experience, experience))  // 工作经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model05_experience, ExperienceModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model05_title,
                "项目经历", R.mipmap.ic_model05_project
            )
        )
        val projectList = DbHelper.project
        if (projectList.isNotEmpty())
            for (project in projectList)
                models.add(ModelPreviewModel(R.layout.item_model05_project, project))    // 项目经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model05_project, ProjectModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model05_title,
                "自我评价", R.mipmap.ic_model05_synopsis
            )
        )
        models.add(ModelPreviewModel(R.layout.item_model05_synopsis, DbHelper.synopsis))
    }

    /**
     * 创建模板6数据
     */
    private fun buildModel06() {
        // Template 06 follows template 01's row order and fallbacks with item_model06 layouts and
        // icons.
        models.add(ModelPreviewModel(R.layout.item_model06_basic, DbHelper.basic))   // 个人信息
        models.add(
            ModelPreviewModel(
                R.layout.item_model06_title,
                "求职意向", R.mipmap.ic_model06_intention
            )
        )
        models.add(ModelPreviewModel(R.layout.item_model06_intention, DbHelper.intention)) // 求职意向
        models.add(
            ModelPreviewModel(
                R.layout.item_model06_title,
                "教育经历", R.mipmap.ic_model06_education
            )
        )
        val educationList = DbHelper.education
        if (educationList.isNotEmpty())
            for (education in educationList)
                models.add(ModelPreviewModel(R.layout.item_model06_education, education))    // 教育经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model06_education, EducationModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model06_title,
                "工作经历", R.mipmap.ic_model06_experience
            )
        )
        val experienceList = DbHelper.experience
        if (experienceList.isNotEmpty())
            for (experience in experienceList)
                models.add(ModelPreviewModel(R.layout.item_model06_experience, experience))  // 工作经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model06_experience, ExperienceModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model06_title,
                "项目经历", R.mipmap.ic_model06_project
            )
        )
        val projectList = DbHelper.project
        if (projectList.isNotEmpty())
            for (project in projectList)
                models.add(ModelPreviewModel(R.layout.item_model06_project, project))    // 项目经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model06_project, ProjectModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model06_title,
                "自我评价", R.mipmap.ic_model06_synopsis
            )
        )
        models.add(ModelPreviewModel(R.layout.item_model06_synopsis, DbHelper.synopsis))
    }

    /**
     * 创建模板7数据
     */
    private fun buildModel07() {
        // Template 07 matches template 04: one combined basic and intention row, then titled
        // education, experience, project and self-evaluation sections.
        models.add(
            ModelPreviewModel(
                R.layout.item_model07_basic, DbHelper.basic, DbHelper.intention
            )
        )   // 个人信息、求职意向
        models.add(
            ModelPreviewModel(
                R.layout.item_model07_title,
                "教育经历", R.mipmap.ic_model07_education
            )
        )
        val educationList = DbHelper.education
        if (educationList.isNotEmpty())
            for (education in educationList)
                models.add(ModelPreviewModel(R.layout.item_model07_education, education))    // 教育经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model07_education, EducationModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model07_title,
                "工作经历", R.mipmap.ic_model07_experience
            )
        )
        val experienceList = DbHelper.experience
        if (experienceList.isNotEmpty())
            for (experience in experienceList)
                models.add(ModelPreviewModel(R.layout.item_model07_experience, experience))  // 工作经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model07_experience, ExperienceModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model07_title,
                "项目经历", R.mipmap.ic_model07_project
            )
        )
        val projectList = DbHelper.project
        if (projectList.isNotEmpty())
            for (project in projectList)
                models.add(ModelPreviewModel(R.layout.item_model07_project, project))    // 项目经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model07_project, ProjectModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model07_title,
                "自我评价", R.mipmap.ic_model07_synopsis
            )
        )
        models.add(ModelPreviewModel(R.layout.item_model07_synopsis, DbHelper.synopsis))
    }

    /**
     * 创建模板8数据
     */
    private fun buildModel08() {
        // Template 08 titles take a second text string instead of an icon. This template has a
        // skills section and no projects section.
        models.add(
            ModelPreviewModel(
                R.layout.item_model08_title,
                "个人资料", "Information"
            )
        )
        // The education list is read once and reused both for the combined basic row and for the
        // education section below.
        val educationList = DbHelper.education
        if (educationList.isNotEmpty())
            // The basic row also carries the first education entry, or a blank EducationModel when
            // there is none, alongside basic info and intention.
            models.add(
                ModelPreviewModel(
                    R.layout.item_model08_basic, DbHelper.basic,
                    DbHelper.intention, educationList[0]
                )
            )   // 个人信息、求职意向、首条教育经历
        else models.add(
            ModelPreviewModel(
                R.layout.item_model08_basic, DbHelper.basic,
                DbHelper.intention, EducationModel()
            )
        )
        models.add(
            ModelPreviewModel(
                R.layout.item_model08_title,
                "教育背景", "Education"
            )
        )
        // The full list is shown here again, so the first entry appears both in the basic row and
        // as the first education row.
        if (educationList.isNotEmpty())
            for (education in educationList)
                models.add(ModelPreviewModel(R.layout.item_model08_education, education))    // 教育经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model08_education, EducationModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model08_title,
                "工作经历", "Experience"
            )
        )
        val experienceList = DbHelper.experience
        if (experienceList.isNotEmpty())
            for (experience in experienceList)
                models.add(ModelPreviewModel(R.layout.item_model08_experience, experience))  // 工作经历
        else {
            models.add(ModelPreviewModel(R.layout.item_model08_experience, ExperienceModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model08_title,
                "个人技能", "Technology"
            )
        )
        // Skills follow the same empty rule as the other sections: no skills still yields one row
        // with a blank SkillModel.
        val skillList = DbHelper.skill
        if (skillList.isNotEmpty())
            for (skill in skillList)
                models.add(ModelPreviewModel(R.layout.item_model08_skill, skill))    // 个人技能
        else {
            models.add(ModelPreviewModel(R.layout.item_model08_skill, SkillModel()))
        }
        models.add(
            ModelPreviewModel(
                R.layout.item_model08_title,
                "自我评价", "Evaluation"
            )
        )
        // The last row is the self-evaluation. For example, 2 educations, 1 experience and 0
        // skills give 6 fixed rows + 2 + 1 + 1 = 10 rows.
        models.add(ModelPreviewModel(R.layout.item_model08_synopsis, DbHelper.synopsis))
    }
}
