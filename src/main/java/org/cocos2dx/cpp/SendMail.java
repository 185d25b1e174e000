/*
 * Builds a send intent that carries an email address, subject, body and one file attached through
 * a FileProvider content URI, then starts a chooser for it. If the package named by GMAIL_PACKAGE
 * is installed, the intent is pinned to that package first.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import java.io.File;

public class SendMail {
    public static void openGmailWithAttachment(Activity context, String strAuthority, String strEmail, String strSubject, String strText, File fileAttachment) {
        String to[] = {strEmail};
        Intent emailIntent = new Intent();
        emailIntent.setType("vnd.android.cursor.dir/email");
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This grant lets the receiving app read the attachment's content URI.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_TEXT, strText);
        // strAuthority is the FileProvider authority; it must match a declared provider whose paths
        // cover the file, or getUriForFile throws.
        emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, strAuthority, fileAttachment));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, strSubject);

        // When the package is found, only its activities can receive the intent; otherwise any app
        // matching this action and type may be offered.
        if (isAppAvailable(context)) {
            emailIntent.setPackage(GMAIL_PACKAGE);
        }
        context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    private static final String GMAIL_PACKAGE = "com.google.android.gm";

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which maps to false.
     */
    private static Boolean isAppAvailable(Context appContext) {
        PackageManager pm = appContext.getPackageManager();
        boolean isAppAvailable;
        try {
            pm.getPackageInfo(GMAIL_PACKAGE, PackageManager.GET_ACTIVITIES);
            isAppAvailable = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppAvailable = false;
        }
        return isAppAvailable;
    }

}
