/*
 * Shows ContentViewContainer objects as a stack in a single HSPUiActivity, with mStack and mRoot's
 * children kept in the same order. launch pushes a view onto the open activity, or queues its uri
 * and starts the activity, which shows the queue in attach. close pops a view and shows the one
 * below it, finishing the activity once the stack empties. Views are built by reflection from the
 * uri's class name.
 */
package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixrorio.hsp.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows HSP views as a stack in HSPUiActivity: launch pushes a view, close pops it.
 */
public class HSPUiLauncher {
    private static final String TAG = "HSPUiLauncher";
    private static final HSPUiLauncher sInstance = new HSPUiLauncher();

    private final List<HSPUiUri> mPending = new ArrayList<HSPUiUri>();
    private final List<ContentViewContainer> mStack = new ArrayList<ContentViewContainer>();
    private Activity mActivity;
    /** One child per view of mStack, in the same order. */
    private FrameLayout mRoot;

    public static HSPUiLauncher getInstance() {
        return sInstance;
    }

    public Activity getActivity() {
        // A finishing activity counts as gone, so a launch then queues the uri and starts a new
        // activity instead of adding to one that is closing.
        return mActivity == null || mActivity.isFinishing() ? null : mActivity;
    }

    public ContentViewContainer getCurrentView() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }

    public void launch(final HSPUiUri uri) {
        Log.d(TAG, "launch : " + uri);
        UiThreadUtil.runOnUiThread(new Runnable() {
            public void run() {
                if (getActivity() != null) {
                    show(uri);
                    return;
                }
                mPending.add(uri);
                // Only the first queued uri starts the activity; later ones wait for the same
                // attach, so two launches before onCreate give one startActivity and two views.
                if (mPending.size() == 1) {
                    ResourceUtil.getActivity().startActivity(new Intent(ResourceUtil.getContext(), HSPUiActivity.class));
                }
            }
        });
    }

    public void close(final ContentViewContainer view) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            public void run() {
                int i = mStack.indexOf(view);
                if (i < 0) {
                    return;
                }
                Log.d(TAG, "close : " + view.getUiUri());
                // Removing at the same index from mStack and mRoot keeps the two in step, since
                // each view's child sits at its stack index.
                mStack.remove(i);
                mRoot.removeViewAt(i);
                ViewEventManager.fireCloseViewEvent(view.getUiUri());
                // An empty stack finishes the activity; otherwise the new top, hidden when a view
                // was pushed over it, is made visible again.
                if (mStack.isEmpty()) {
                    mActivity.finish();
                } else {
                    mRoot.getChildAt(mStack.size() - 1).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void closeAllView() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            public void run() {
                // Clearing the queue first keeps uris queued before the activity opens from
                // appearing later.
                mPending.clear();
                closeStack();
            }
        });
    }

    /** Called by HSPUiActivity.onCreate: shows the pending views, finishes when there are none. */
    void attach(Activity activity) {
        Log.d(TAG, "attach : " + mPending);
        mActivity = activity;
        mRoot = new FrameLayout(activity);
        activity.setContentView(mRoot);
        // The queue is copied and cleared, so the next launch made with no activity open starts a
        // new one.
        List<HSPUiUri> pending = new ArrayList<HSPUiUri>(mPending);
        mPending.clear();
        for (HSPUiUri uri : pending) {
            show(uri);
        }
        // If nothing was queued or every queued view failed to build, nothing is shown, so the
        // activity ends.
        if (mStack.isEmpty()) {
            activity.finish();
        }
    }

    /** Called by HSPUiActivity.onDestroy: views still open are closed. */
    void detach(Activity activity) {
        if (mActivity == activity) {
            // Only the attached activity clears the stack, so a stale activity's destroy leaves a
            // newer one's views alone.
            closeStack();
            mActivity = null;
        }
    }

    private void closeStack() {
        List<ContentViewContainer> views = new ArrayList<ContentViewContainer>(mStack);
        // Works on a copy because each close posts its removal to the UI thread; closing from the
        // top down keeps the hide-and-show order intact.
        for (int i = views.size() - 1; i >= 0; i--) {
            close(views.get(i));
        }
    }

    private void show(HSPUiUri uri) {
        try {
            ContentViewContainer view = create(uri);
            View content = view.getView();
            // A registered topbar view sits above the content unless the uri sets _topbarShow to
            // false; the content then takes the remaining height through weight 1.
            if (HSPUiFactory.isRegistered("topbar") && !"false".equals(uri.getParameter("_topbarShow"))) {
                LinearLayout box = new LinearLayout(mActivity);
                box.setOrientation(LinearLayout.VERTICAL);
                box.addView(create(HSPUiFactory.getUiUri("topbar")).getView());
                box.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                content = box;
            }
            if (!mStack.isEmpty()) {
                // Only the top view stays visible; the previous top is hidden, not removed.
                mRoot.getChildAt(mStack.size() - 1).setVisibility(View.GONE);
            }
            mStack.add(view);
            mRoot.addView(content);
        } catch (Exception e) {
            Log.e(TAG, "show failed : " + uri, e);
        }
    }

    private static ContentViewContainer create(HSPUiUri uri) throws Exception {
        // The view class needs a public constructor taking one HSPUiUri, as ToastLoginView has.
        return (ContentViewContainer) Class.forName(uri.getClassName()).getConstructor(HSPUiUri.class).newInstance(uri);
    }
}
