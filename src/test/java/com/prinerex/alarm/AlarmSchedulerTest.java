/*
 * Checks the practice reminder from scheduling to the notification's tap. Settings are written
 * through FontPreference, then AlarmScheduler.setAlarm or nextTime is called, or the two receivers
 * are invoked directly with intents. The results are read from Robolectric's shadows of the alarm,
 * notification and activity managers.
 */
package com.prinerex.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prinerex.FontPreference;
import com.prinerex.old.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Collections;

/**
 * The practice reminder: scheduled at the stored time, shown on the chosen weekdays, and its
 * notification opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * With the switch on, the next alarm lands at the stored hour and minute. With it off, a
     * second setAlarm call leaves no alarm pending.
     */
    @Test
    public void theReminderIsScheduledAtTheStoredTimeAndCancelledWhenSwitchedOff() {
        FontPreference.getInstance().setAlarmNotifySwitch(true);
        FontPreference.getInstance().setAlarmTime("07:05");
        AlarmScheduler.setAlarm(app, false);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));

        FontPreference.getInstance().setAlarmNotifySwitch(false);
        AlarmScheduler.setAlarm(app, false);
        // A null here shows that switching off cancels the alarm set moments earlier, not just
        // that no new one is added.
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void theNextTimeIsTodayOrTomorrow() {
        Calendar now = Calendar.getInstance();
        now.set(2026, Calendar.MARCH, 2, 8, 0, 0);
        now.set(Calendar.MILLISECOND, 0);
        // From 08:00, "09:30" is still ahead today: 90 × 60 × 1000 = 5,400,000 ms later. "07:30"
        // has passed, so it falls on the next day: (23 × 60 + 30) × 60 × 1000 = 84,600,000 ms
        // later.
        long today = AlarmScheduler.nextTime("09:30", now.getTimeInMillis());
        long tomorrow = AlarmScheduler.nextTime("07:30", now.getTimeInMillis());
        assertEquals(90 * 60 * 1000L, today - now.getTimeInMillis());
        assertEquals((23 * 60 + 30) * 60 * 1000L, tomorrow - now.getTimeInMillis());
    }

    @Test
    public void theAlarmShowsTheReminderOnAChosenDayAndItsNotificationOpensTheApp() {
        FontPreference.getInstance().setAlarmNotifySwitch(true);
        FontPreference.getInstance().setAlarmTime("20:00");
        // The chosen days are stored as a string of Calendar day numbers, here only today's, so
        // the receiver posts exactly one notification.
        FontPreference.getInstance().setAlarmDays("" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        new AlarmReceiver().onReceive(app, new Intent());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), tap.getComponent().getClassName());

        // The app has no task, the case the reminder is for: the tap opens the app at its start.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        new NotificationReceiver().onReceive(app, tap);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noReminderOnADayThatIsNotChosen() {
        FontPreference.getInstance().setAlarmNotifySwitch(true);
        FontPreference.getInstance().setAlarmTime("20:00");
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and today % 7 + 1 is the next day,
        // wrapping 7 to 1. For example, 3 gives 4, so the stored day is never today.
        FontPreference.getInstance().setAlarmDays("" + (today % 7 + 1));
        new AlarmReceiver().onReceive(app, new Intent());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
