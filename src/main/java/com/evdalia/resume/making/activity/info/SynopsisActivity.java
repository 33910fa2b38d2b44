/*
 * Edits the single synopsis text. It loads the stored SynopsisModel or starts a new one. canExit
 * copies the EditText into the model, rejects empty text by showing the field's hint as a warning,
 * and otherwise saves the model through DbHelper.setData.
 */
package com.evdalia.resume.making.activity.info;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.evdalia.resume.making.R;
import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.entity.DbHelper;
import com.evdalia.resume.making.entity.SynopsisModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

//个人简介
public final class SynopsisActivity extends InfoActivity {

    private SynopsisModel synopsisModel;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_info_synopsis;
    }

    @Override
    protected final void initView() {
        QMUITopBarLayout topBarLayout = (QMUITopBarLayout) findViewCached(ViewIds.topBar);
        initTopBar(topBarLayout, "个人简介");

        // A null result means no synopsis is stored yet, so a new model is created and the field
        // keeps its layout default.
        synopsisModel = DbHelper.INSTANCE.getSynopsis();
        if (null != synopsisModel) {
            EditText contentEt = (EditText) findViewCached(ViewIds.et_content);
            contentEt.setText(synopsisModel.getContent());
        } else {
            synopsisModel = new SynopsisModel();
        }
        loadBannerAd((FrameLayout) findViewCached(ViewIds.fl_banner));
    }

    @Override
    public final boolean canExit() {
        //数据保存
        synopsisModel.setContent(((EditText) findViewCached(ViewIds.et_content)).getText().toString());

        //信息检测
        if (synopsisModel.getContent().length() == 0) {
            // The warning shown is the EditText's hint, not a fixed message.
            showWarningTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), ((EditText) findViewCached(ViewIds.et_content)).getHint().toString());
            return false;
        }

        //保存数据
        DbHelper.setData(synopsisModel);
        return true;
    }
    /**
     * Lazily created map from id to View. A null lookup result is retried on later calls.
     */
    private HashMap viewCache;
    public View findViewCached(int id) {
        if (null == viewCache) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (null == view) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
