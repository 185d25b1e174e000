/*
 * Tests that NotificationsPlugin.show schedules an alarm, and that firing the alarm posts a
 * notification only while the foreground flag that AppActivity keeps is false. showAndDeliver
 * schedules one notification for 60 s, checks the alarm, fires its PendingIntent and runs the main
 * looper so what the alarm starts can post.
 */
package com.lorsarix.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class NotificationsPluginTest {

    private ActivityController<AppActivity> controller;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        alarms = shadowOf(controller.get().getSystemService(AlarmManager.class));
        notifications = controller.get().getSystemService(NotificationManager.class);
    }

    private void showAndDeliver() throws PendingIntent.CanceledException {
        long now = ShadowSystem.currentTimeMillis();
        // The delay is in seconds: 60 must give a trigger from 60000 ms up to, but not including,
        // 61000 ms after now.
        NotificationsPlugin.show("Reinforcements have arrived", 7, 60);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Android 12 and later reject a PendingIntent created without a mutability flag.
        assertTrue(alarm.operation.isImmutable());
        long delay = alarm.getTriggerAtMs() - now;
        assertTrue(delay >= 60000 && delay < 61000);

        alarm.operation.send();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void alarmBringsTheNotificationWhileTheAppIsAway() throws Exception {
        // Pausing writes the foreground flag false, which is what lets the delivered alarm post.
        controller.pause();
        // Uses the same id 7 as showAndDeliver, whose checks expect a 60 s alarm and the second
        // text, so a later show with the same id replaces the earlier alarm.
        NotificationsPlugin.show("Supplies are low", 7, 30);
        showAndDeliver();

        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("Reinforcements have arrived", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NotificationsPlugin.CHANNEL_ID, notification.getChannelId());
        assertEquals(new ComponentName(controller.get(), AppActivity.class),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent());

        NotificationsPlugin.cancel(7);
        // cancel also removes the alarm that is still scheduled for that id.
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void nothingIsPostedWhileTheAppIsInTheForeground() throws Exception {
        // setup leaves the activity resumed, so the flag is true and the delivered alarm posts
        // nothing.
        showAndDeliver();

        assertEquals(0, shadowOf(notifications).size());
    }
}
