/*
 * Helpers for the base action bar layout and for analytics uploads, which run only while
 * AppConfig's isShowPrivacyPolicy2 is set.
 */
package app.ui.actionbar;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinerex.R;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.garletix.qsbase.mvvm.IView;
import com.garletix.qsbase.mvvm.MvIView;
import com.umeng.message.PushAgent;

import app.binding2.StatusLayoutBinding;
import androidx.databinding.DataBindingUtil;

public class ActionBarHelper {

    public static StatusLayoutBinding inflateActionBar(IView iView, LayoutInflater inflater, ViewGroup container) {
        // Passing true attaches the inflated bar to container at once.
        StatusLayoutBinding binding = DataBindingUtil.inflate(inflater, R.layout.actionbar_base, container, true);
        binding.setViewCallback(iView);
        int color = iView.getContext().getResources().getColor(R.color.font_dark);
        binding.setTextColor(color);
        return binding;
    }

    public static void startAppUpload(final Activity activity) {
        // The handler runs when the calling thread's queue next goes idle, and returning false
        // removes it, so it fires only once. The flag is read at that moment, not at call time.
        // The calling thread needs a Looper.
        Looper.myQueue().addIdleHandler(() -> {
            if (AppConfig.getInstance().isShowPrivacyPolicy2) {
                PushAgent.getInstance(activity).onAppStart();
                EventUploadUtils.uploadStartEvent(activity);
            }
            return false;
        });
    }

    public static void uploadPageEvent(Activity activity) {
        if (AppConfig.getInstance().isShowPrivacyPolicy2) {
            EventUploadUtils.uploadPageEvent(activity);
        }
    }

    public static void uploadIdleEvent(final Activity activity) {
        // Uses the same one-shot idle scheduling as startAppUpload.
        Looper.myQueue().addIdleHandler(() -> {
            if (AppConfig.getInstance().isShowPrivacyPolicy2) {
                EventUploadUtils.uploadIdleEvent(activity);
            }
            return false;
        });
    }

    public static void onLeftClick(MvIView iView, View v) {
        int viewId = v.getId();
        // Only the left action bar icon finishes the activity; clicks on other views are ignored.
        if (viewId == R.id.iv_actionbar_left) {
            iView.activityFinish();

        }
    }

    public static int getViewStateInAnim() {
        return R.anim.view_state_in;
    }

}
