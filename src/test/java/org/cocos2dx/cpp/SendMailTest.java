/*
 * Tests SendMail.openGmailWithAttachment: it starts a chooser wrapping an ACTION_SEND mail with
 * recipient, subject, text and a FileProvider content URI for a file in the app's files directory,
 * aimed at the Gmail package only when that package is installed.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SendMailTest {

    /**
     * Must match a FileProvider authority declared for the app; the last test shows an undeclared
     * one throws.
     */
    private static final String AUTHORITY = "com.skizze.wwii.fileprovider";

    private Activity activity;
    private File report;

    @Before
    public void startAppWithAFile() throws IOException {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Placed in getFilesDir(), which the expected URI below maps to the path name "files".
        report = new File(activity.getFilesDir(), "report.txt");
        try (FileOutputStream out = new FileOutputStream(report)) {
            out.write("log".getBytes());
        }
    }

    private Intent sendAndGetMail() {
        SendMail.openGmailWithAttachment(activity, AUTHORITY, "support@example.com", "Report", "See attached", report);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        return mail;
    }

    @Test
    public void mailCarriesTheFileAndAimsAtGmailWhenInstalled() {
        // Gmail is not installed yet, so the mail names no package and the chooser offers every
        // app that handles it.
        assertNull(sendAndGetMail().getPackage());

        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        shadowOf(activity.getPackageManager()).installPackage(gmail);

        Intent mail = sendAndGetMail();

        assertEquals("com.google.android.gm", mail.getPackage());
        assertArrayEquals(new String[] {"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See attached", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The URI path is the configured name "files" and the file's name, not the file's real
        // path on disk.
        assertEquals(Uri.parse("content://" + AUTHORITY + "/files/report.txt"), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test(expected = IllegalArgumentException.class)
    public void undeclaredAuthorityThrows() {
        // An authority with no declared provider ends in IllegalArgumentException before any
        // activity starts.
        SendMail.openGmailWithAttachment(activity, "com.example.none", "a@example.com", "s", "t", report);
    }
}
