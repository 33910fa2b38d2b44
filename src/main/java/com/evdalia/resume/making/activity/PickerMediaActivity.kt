/*
 * Shows a grid of local images, videos or audio for the user to pick from, then hands the picked
 * items back to the caller. A caller uses start, which passes type, min and max as extras and
 * registers a result callback. initView reads those extras, builds the adapter with the max, asks
 * for storage access and loads the matching media once access is granted. The confirm button
 * checks the selection against min, puts the selected items under "pickerMedia" and finishes. The
 * registered callback then unpacks that list and forwards it to the listener.
 */
package com.evdalia.resume.making.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.evdalia.resume.making.R
import com.evdalia.resume.making.adapter.MediaPickerAdapter
import com.evdalia.resume.making.base.BaseAdActivity
import com.evdalia.resume.making.entity.MediaModel
import com.evdalia.resume.making.options.ImageDeleter
import com.evdalia.resume.making.view.PickerMediaListener
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import support.permission.request.PermissionCallback
import support.permission.request.PermissionRequest
import java.util.ArrayList

class PickerMediaActivity : BaseAdActivity() {
    /**
     * In initView, 1 loads images, 2 loads videos and any other value loads audio. Later code
     * reads the field again for the title, the unit word and the reload in onSystemPermissionBack.
     */
    private var type: Int = 1 //1图片 2视频 3音频
    private lateinit var title: String
    /**
     * Both bounds stay at 1 when the matching extra is missing. max is passed to the adapter when
     * it is built, while min is only checked in submitSelection.
     */
    private var max: Int = 1
    private var min: Int = 1
    private lateinit var adapter: MediaPickerAdapter

    companion object {
        private const val TYPE_IMAGE = 1
        private const val TYPE_VIDEO = 2

        fun start(
            activity: ComponentActivity?,
            type: Int,
            min: Int,
            max: Int,
            listener: PickerMediaListener?
        ) {
            //选择
            if (activity == null) return
            val intent = Intent(activity, PickerMediaActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("max", max)
            intent.putExtra("min", min)
            // The callback runs only for RESULT_OK with a data intent. Leaving through the back
            // button never calls setResult, so the listener is not called in that case.
            activity.activityResultRegistry.register("PickerMediaActivity.start", ActivityResultContracts.StartActivityForResult()) {
                //选择回调
                if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                    val pickerMedia =
                        it.data!!.getParcelableArrayListExtra<MediaModel>("pickerMedia")
                    // A missing or empty list stops here, so the listener only ever receives a
                    // non-empty selection.
                    if (pickerMedia.isNullOrEmpty()) return@register
                    listener?.onPicker(pickerMedia)
                }
            }.launch(intent)
        }

        fun startWithDefaults(
            activity: ComponentActivity?,
            type: Int, listener: PickerMediaListener?
        ) {
            // A single-item pick, with min and max both 1.
            return start(activity, type, 1, 1, listener)
        }
    }

    override fun getLayoutId() = R.layout.activity_picker_media

    override fun initView() {
        findViewById<QMUITopBarLayout>(R.id.topBar)
            .apply {
                addLeftBackImageButton().setOnClickListener { finish() }
                addRightTextButton("确定", R.id.top_bar_right_text)
                    .setOnClickListener { submitSelection() }
            }

        //获取类型
        type = intent.getIntExtra("type", type)
        title = when (type) {
            TYPE_IMAGE -> "图片"
            TYPE_VIDEO -> "视频"
            else -> "音频"
        }

        //赋值
        findViewById<QMUITopBarLayout>(R.id.topBar)
            .setTitle("选择$title")
        //获取最大数量
        max = intent.getIntExtra("max", max)
        min = intent.getIntExtra("min", min)
        //创建适配器
        adapter = MediaPickerAdapter(ArrayList(), max)
        adapter.setListener(object : MediaPickerAdapter.OnMediaSelectListener {
            override fun onMaxReached() {
                val unit = if (type == TYPE_IMAGE) "张" else "个"
                showWarningTip(
                    findViewById<QMUITopBarLayout>(R.id.topBar),
                    "最多$max$unit$title"
                )
            }
        })

        findViewById<RecyclerView>(R.id.recycler_picker_media)
            .apply {
                layoutManager = GridLayoutManager(this@PickerMediaActivity, 4)
                adapter = this@PickerMediaActivity.adapter

                //取消动画
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }

        val permissionRequest = PermissionRequest.with(this)
        permissionRequest.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        permissionRequest.request(object : PermissionCallback {
            override fun onGranted(
                perms: MutableList<String>?,
                allGranted: Boolean
            ) {
                // Media loads only when every requested permission is granted. A partial grant
                // shows the same prompt as a denial.
                if (allGranted) {
                    when (type) {
                        TYPE_IMAGE -> loadImages()
                        TYPE_VIDEO -> loadVideos()
                        else -> loadAudios()
                    }
                } else {
                    showPermissionRequest()
                }
            }

            override fun onDenied(
                perms: MutableList<String>?,
                allGranted: Boolean
            ) {
                showPermissionRequest()
            }
        })

        // The banner is placed into the container with id fl.
        loadBannerAd(findViewById(R.id.fl))
    }

    /**
     * 更新空状态显示
     */
    private fun updateEmptyState() {
        // The else branch shows the empty view but never sets the list's visibility.
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(R.id.empty_view).hide()
            findViewById<RecyclerView>(R.id.recycler_picker_media).visibility = View.VISIBLE
        } else {
            findViewById<QMUIEmptyView>(R.id.empty_view).show(
                false,
                "暂无$title",
                null,
                null,
                null
            )
        }
    }

    /**
     * 加载音频文件
     */
    private fun loadAudios() {
        ImageDeleter.queryAudios(this, object : ImageDeleter.Callback {
            override fun onResult(result: ArrayList<MediaModel>) {
                // Each result replaces the whole list, and the empty state is then refreshed from
                // the new item count.
                adapter.setList(result)
                updateEmptyState()
            }
        })
    }

    /**
     * 加载图片文件
     */
    private fun loadImages() {
        ImageDeleter.queryImages(this, object : ImageDeleter.Callback {
            override fun onResult(result: ArrayList<MediaModel>) {
                adapter.setList(result)
                updateEmptyState()
            }
        })
    }

    /**
     * 加载视频文件
     */
    private fun loadVideos() {
        ImageDeleter.queryVideos(this, object : ImageDeleter.Callback {
            override fun onResult(result: ArrayList<MediaModel>) {
                adapter.setList(result)
                updateEmptyState()
            }
        })
    }

    /**
     * 提交选择的文件
     */
    private fun submitSelection() {
        // An empty selection gets its own message before the minimum check.
        if (adapter.getSelectedItems().isEmpty()) {
            showWarningTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请选择${title}")
            return
        }
        // Example: with min 2 and one item selected, 1 < 2, so a warning is shown and no result is
        // set.
        if (adapter.getSelectedItems().size < min) {
            val unit = if (type == TYPE_IMAGE) "张" else "个"
            showWarningTip(
                findViewById<QMUITopBarLayout>(R.id.topBar),
                "最少$min$unit$title"
            )
            return
        }

        // The key must match the one read in start's callback, or the caller receives nothing.
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("pickerMedia", adapter.getSelectedItems())
        })
        finish()
    }

    /**
     * 显示权限申请提示
     */
    private fun showPermissionRequest() {
        // The button opens the system settings page for this permission. The return from that page
        // is handled in onSystemPermissionBack.
        findViewById<QMUIEmptyView>(R.id.empty_view)
            .show(false, "未授予访问存储权限，无法访问本地${title}！", "", "去授权",
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        //去授权
                        PermissionRequest.openSettings(
                            this@PickerMediaActivity,
                            Manifest.permission.MANAGE_EXTERNAL_STORAGE
                        )
                    }
                })
    }

    /**
     * A loading state is shown first, then the chosen loader's updateEmptyState hides it or
     * replaces it. Here 2 loads videos, 3 loads audio and any other value loads images.
     */
    override fun onSystemPermissionBack() {
        super.onSystemPermissionBack()
        if (PermissionRequest.isGranted(
                this,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )
        ) {
            findViewById<QMUIEmptyView>(R.id.empty_view).show(true, "正在加载...", null, null, null)
            when (type) {
                2 -> loadVideos()
                3 -> loadAudios()
                else -> loadImages()
            }
        }
    }
}
