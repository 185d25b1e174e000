/*
 * Schedules local notifications with AlarmManager and shows them when the alarm fires. show and
 * cancel are static and use the Activity stored by the one-argument constructor, so that
 * constructor must run first. Each alarm is a broadcast PendingIntent back to this receiver, keyed
 * by its tag. onReceive runs through the no-argument constructor and creates the channel. It skips
 * display while a stored foreground flag is true, and otherwise posts a notification that opens
 * the app's launch activity.
 */
package com.lorsarix.extensions;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

public class NotificationsPlugin
          extends BroadcastReceiver
{
  public static final int REQUEST_CODE       = 0;

  private static Activity app                = null;
  /**
   * Reads a flag written to shared preferences elsewhere; when the flag is missing the app counts
   * as in the foreground, so nothing is shown.
   */
  protected boolean isAppInForeground(Context _context)
  {
    SharedPreferences sharedPref = _context.getSharedPreferences("com.skizze.wwii", Context.MODE_PRIVATE);

    return sharedPref.getBoolean(_context.getString(com.skizze.wwii.R.string.app_in_foreground), true);
  }

  static String CHANNEL_ID        = "channel_syndicate";

  /**
   * Lets the system create the receiver when an alarm broadcast arrives.
   */
  public NotificationsPlugin()
  {
  }

  public NotificationsPlugin(Activity _app)
  {
    super();

    app = _app;

  }

  private void createNotificationChannel(Context _context)
  {
    // Notification channels exist only from API 26; creating one with an existing id changes
    // nothing, so this can run on every receive.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      CharSequence name = CHANNEL_ID;
      String description = CHANNEL_ID;
      int importance = NotificationManager.IMPORTANCE_DEFAULT;
      NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
      channel.setDescription(description);

      NotificationManager notificationManager = _context.getSystemService(NotificationManager.class);
      if (notificationManager != null) notificationManager.createNotificationChannel(channel);
    }
  }

  public static void show(String _message, int _tag, int _delay)
  {
    PendingIntent pendingIntent = getNotificationIntent(_message, _tag);

    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    // The delay is in seconds from now, so 3600 fires in one hour. AlarmManager.set may defer the
    // alarm on newer Android versions.
    calendar.add(Calendar.SECOND, _delay);

    AlarmManager alarmManager = (AlarmManager)app.getSystemService(Context.ALARM_SERVICE);
    if (alarmManager != null) alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
  }

  public static void cancel(int tag)
  {
    // The PendingIntent match uses the request code and target component, not extras, so a null
    // message still finds the alarm scheduled for this tag.
    PendingIntent pendingIntent = getNotificationIntent(null, tag);

    AlarmManager alarmManager = (AlarmManager)app.getSystemService(Context.ALARM_SERVICE);
    if (alarmManager != null) alarmManager.cancel(pendingIntent);
  }

  private static PendingIntent getNotificationIntent(String _message, int _tag)
  {
    Intent alarmIntent = new Intent(app, NotificationsPlugin.class);
    alarmIntent.putExtra("tag", _tag);
    alarmIntent.putExtra("message", _message);

    // Using the tag as request code means a new show with the same tag replaces the earlier alarm,
    // with FLAG_UPDATE_CURRENT updating its message.
    return PendingIntent.getBroadcast(app, _tag, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  @Override
  public void onReceive(Context _context, Intent _intent)
  {
    createNotificationChannel(_context);

    if (isAppInForeground(_context)) return;

    Intent launchIntent = _context.getPackageManager().getLaunchIntentForPackage(_context.getPackageName());
    PendingIntent contentIntent = PendingIntent.getActivity(_context, REQUEST_CODE, launchIntent, PendingIntent.FLAG_IMMUTABLE);

    Notification notification = new NotificationCompat.Builder(_context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentText(_intent.getStringExtra("message"))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build();

    NotificationManager notificationManager = (NotificationManager)_context.getSystemService(Context.NOTIFICATION_SERVICE);
    // The tag also serves as notification id, so a later notification with the same tag replaces
    // the one on screen.
    if (notificationManager != null) notificationManager.notify(_intent.getIntExtra("tag", 0), notification);
  }
}
