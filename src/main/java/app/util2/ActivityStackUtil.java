/*
 * Gives access to the activity stack that QsHelper's screen helper keeps. Each call copies the
 * current stack into a fresh array and works on that copy, to find a class by position, test
 * whether an activity is present, or finish every activity of one class.
 */
package app.util2;

import android.app.Activity;

import com.garletix.qsbase.common.utils.QsHelper;

import java.util.List;

public class ActivityStackUtil {

    public static Class getActivityClass(int index) {
        Activity[] activities = getActivities();
        if (index >= activities.length) return null;
        return activities[index].getClass();
    }

    public static Activity[] getActivities() {
        List list = QsHelper.getScreenHelper().getActivityStack();
        return (Activity[]) list.toArray(new Activity[list.size()]);
    }

    public static boolean containsActivity(Activity activity) {
        if (activity == null) return false;
        Activity[] activities = getActivities();
        for (Activity a : activities) {
            // Compares by reference, so another instance of the same activity class does not count
            // as present.
            if (activity == a) return true;
        }
        return false;
    }

    public static boolean hasActivities() {
        return QsHelper.getScreenHelper().getActivityStack().size() > 0;
    }

    public static void finishActivities(Class<? extends Activity> clazz) {
        Activity[] activities = getActivities();
        for (Activity activity : activities) {
            // Exact class match, so activities of a subclass of clazz are left running.
            if (activity.getClass().equals(clazz)) {
                activity.finish();
            }
        }
    }
}
