/*
 * Base fragment that drives a fixed setup sequence and a set of visibility and lifecycle flags for
 * its subclasses. When the view is created it calls the subclass hooks initViews, initListeners,
 * loadData and onViewReady, in that order. onResume marks the fragment visible, resumed and
 * active, starts an analytics page, and runs lazyInit on the first resume of each view. onPause,
 * setUserVisibleHint and onHiddenChanged update the same flags. onDestroyView resets the flags so
 * a recreated view repeats the sequence, and onDestroy cancels tasks registered under the
 * instance's tag.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import app.handler.AppState;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CallSuper;

import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.PermissionHelper;

/**
 * Base fragment that supposed to used by Lazy Load/Pager
 */
public abstract class BaseLazyFragment extends Fragment {
    /**
     * Static, so one AppState is shared by every instance of every subclass.
     */
    public static AppState appState = new AppState();

    /**
     * Set by onResume, setRefresh and a true visibility hint; cleared by setPause and a false
     * hint.
     */
    public boolean active = false;
    /**
     * The runtime subclass name with this instance's hash is the tag for logs and task
     * cancellation, so each instance cancels only its own tasks; page analytics use the name.
     */
    public String logTag = getClass().getSimpleName() + "@" + hashCode();
    /**
     * Marks that lazy init is done for the current view; onDestroyView clears it so a recreated
     * view runs lazyInit again on its next resume.
     */
    public boolean lazyInitDone = false;
    public boolean userVisible = false;
    public boolean resumed = false;
    public boolean userHintReceived = false;// 接收到setUserVisibleHint回调
    public boolean viewCreated = false;

    public String getLogTag() {
        return logTag;
    }

    /***
     * 生命周期相关
     ***/
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.error(getLogTag() + "== init");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        return view;
    }

    /**
     * 初始化Views
     *
     * @param view               {@link #getLayoutResId()}指定的布局
     * @param savedInstanceState {@link #onCreate(Bundle)}中的
     * @param layoutInflater     布局中inflate其他布局
     */
    public abstract void initViews(@NonNull View view, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater layoutInflater);

    /**
     * 初始化监听器
     */
    public abstract void initListeners();

    /**
     * 在子类中异步获取数据，更新UI
     */
    public abstract void loadData();

    /**
     * @return 在子类中抽象定义布局填入
     */
    public abstract int getLayoutResId();


    /**
     * 所有布局已创建完成，可以做一些全局View Config
     */
    public void onViewReady() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The hooks run in a fixed order: views are found before listeners and adapters use them,
        // and loadData runs before the fragment is resumed.
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initViews(view, savedInstanceState, getLayoutInflater());
        initListeners();
        loadData();
        onViewReady();
    }

    @Override
    public void onResume() {
        DebugLog.error("onResume = " + getLogTag());
        super.onResume();
        // setResume sets userVisible, so a resume alone counts as visible whatever hint came
        // before.
        setResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        active = true;
        resumed = true;
        // The flag is set before the call and only onDestroyView clears it, so lazyInit runs at
        // most once per view.
        if (!lazyInitDone) {
            lazyInitDone = true;
            lazyInit();
        }
    }

    /**
     * Ends the analytics page opened in onResume under the same name.
     */
    @Override
    public void onPause() {
        DebugLog.warn("onPause = " + getLogTag());
        super.onPause();
        setPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every flag goes back to its initial value so the next view starts fresh; active is left
        // as it is.
        lazyInitDone = false;
        userVisible = false;
        userHintReceived = false;
        resumed = false;
        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        DebugLog.warn("onDestroy = " + getLogTag());
        // Cancels the tasks registered under this instance's tag.
        CancellableTask.cancelByTag(getLogTag());
        super.onDestroy();
        PermissionHelper.dismissProgress();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLog.warn("onHiddenChanged = " + getLogTag());
        // A hidden fragment counts as not visible; the recheck below uses the new value.
        userVisible = !hidden;
        judgeLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLog.warn("setUserVisibleHint = " + getLogTag());
        this.userVisible = isVisibleToUser;
        this.userHintReceived = true;
        if (isVisibleToUser) {
            active = true;
        } else {
            active = false;
        }
        judgeLazyInit();
    }

    public final void judgeLazyInit() {
        DebugLog.warn("judgeLazyInit = " + getLogTag());
        // Needs both visible and resumed; it only sets lazyInitDone and does not call lazyInit
        // itself.
        if (!lazyInitDone && userVisible && resumed) {
            lazyInitDone = true;
        }
    }

    /**
     * Called from onResume on the first resume of each view; this version only logs.
     */
    public void lazyInit() {
        DebugLog.warn("lazyInit = " + getLogTag());
    }


    /***
     * 状态相关
     ***/

    /**
     * 刷新页面
     */
    @CallSuper
    public void setRefresh() {
        DebugLog.debug("setRefresh = " + getLogTag());
        active = true;
    }


    @CallSuper
    public void setResume() {
        DebugLog.error("setResume = " + getLogTag());
        // onResume relies on this to set userVisible, so overrides must call super.
        userVisible = true;
    }

    @CallSuper
    public void setPause() {
        DebugLog.warn("setPause = " + getLogTag());
        // Clearing resumed stops judgeLazyInit from marking lazy init done until the next resume.
        active = false;
        resumed = false;
    }

}
