/*
 * Settings screen that builds three rows from a shared item layout and adds them to the root view.
 * One onClick handles all three rows by comparing the clicked view with each row's root. The about
 * row shows a dialog with the app name, version text and contact string, and the update row asks
 * CrashReporter to check for an update. The clear-cache row empties Glide's memory cache on the
 * main thread. It then clears Glide's disk cache and deletes the app cache directory on the IO
 * pool, and posts a toast back to the main thread.
 */
package cn.evberex.hahazaixian.bottomtab.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evberex.hahazaixian.R;

import com.bumptech.glide.Glide;
import com.dalnotra.easyuse.app.BuiFragment;
import com.dalnotra.easyuse.base.BasePresenter;
import com.dalnotra.easyuse.crash.CrashReporter;
import com.dalnotra.easyuse.util.DialogUtils;
import com.dalnotra.easyuse.util.FileUtils;
import com.dalnotra.easyuse.util.LocaleUtils;
import com.dalnotra.easyuse.util.ThreadUtils;
import com.dalnotra.easyuse.util.ToastUtils;
import com.dalnotra.easyuse.util.ViewUtils;

public class SettingFragment extends BuiFragment implements View.OnClickListener {

    private SettingItem aboutItem, updateItem, cacheItem;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_setting_main_page;
    }

    @Override
    protected void initView(View parentView) {
        // setTitle ignores empty strings, so each row keeps its layout's default text unless given
        // one.
        aboutItem = new SettingItem();
        aboutItem.setTitle("关于我们");
        updateItem = new SettingItem();
        updateItem.setTitle("检查更新");
        cacheItem = new SettingItem();
        cacheItem.setTitle("清除缓存");
        ((ViewGroup) getRootView()).addView(aboutItem.getView());
        ((ViewGroup) getRootView()).addView(updateItem.getView());
        ((ViewGroup) getRootView()).addView(cacheItem.getView());

        ViewUtils.setOnClickListener(this, aboutItem.getView(), updateItem.getView(), cacheItem.getView());

    }

    @Override
    protected void onViewReady() {

    }

    @Override
    public void onClick(View view) {

        // Identity comparison works because getView returns the same root view that was registered
        // for clicks.
        if (view == aboutItem.getView()) {
            DialogUtils.show(DialogUtils.createDialog(getActivity(),
                LocaleUtils.getString(R.string.app_name),
                "版本号:v1.6\n发布日期:2018-10-09\n联系我们:" + LocaleUtils.getString
                    (R.string.contact_email)));
        } else if (view == updateItem.getView()) {
            CrashReporter.checkForUpdate(true, false);
        } else if (view == cacheItem.getView()) {
            // Glide clears its disk cache only off the main thread; the toast follows on the main.
            final Context context = getContext().getApplicationContext();
            Glide.get(context).clearMemory();
            BasePresenter.ioPool().execute(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                    FileUtils.deleteFile(context.getCacheDir());
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("清理完成");
                        }
                    });
                }
            });
        }

    }

    /**
     * An inner class that uses the fragment's getContext(), so it may only be built while the
     * fragment has a context.
     */
    class SettingItem {

        View root;
        TextView title;
        ImageView arrow;

        public View getView() {
            return root;
        }

        public SettingItem() {
            initViews();
        }

        void initViews() {
            // With a null parent, the root's XML layout params are dropped; addView in initView
            // then applies the parent's default params.
            root = LayoutInflater.from(getContext()).inflate(R.layout
                .layout_setting_main_page_default_item, null);
            title = root.findViewById(R.id.layout_setting_main_page_default_item_name);
            arrow = root.findViewById(R.id.layout_setting_main_page_default_item_name_arrow);
        }

        public void setTitle(String titleStr) {
            if (!TextUtils.isEmpty(titleStr)) {
                title.setText(titleStr);
            }
        }

        public void setArrow(Drawable arrowIcon) {
            arrow.setImageDrawable(arrowIcon);
        }

    }

}
