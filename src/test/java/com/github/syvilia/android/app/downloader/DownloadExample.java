/*
 * Downloads each URL from the example.urls property into the example.dir folder through the shared
 * DownloadManager, printing every listener callback and what addTask returned. It then pumps the
 * Robolectric main looper until the manager holds no tasks or 60 seconds pass.
 */
package com.github.syvilia.android.app.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Downloads the URLs given on the command line into a folder, printing each callback:
 * mvn -q test -Dtest=DownloadExample -Dexample.urls=URL[,URL...] -Dexample.dir=FOLDER/
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadExample {
    @Test
    public void download() throws InterruptedException {
        DownloadManager manager = DownloadManager.getInstance();
        manager.setListener(new DownloadManager.DownloadListener() {
            public void onStart(String url) { System.out.println("start " + url); }
            public void onProgress(String url, int percent, String speed) { System.out.println("progress " + url + " " + percent + "% " + speed); }
            public void onComplete(String url) { System.out.println("complete " + url); }
            public void onError(String url) { System.out.println("error " + url); }
            public void onCancel(String url) { System.out.println("cancel " + url); }
        });
        String dir = System.getProperty("example.dir");
        // The limit of -1 keeps empty pieces, so with the property unset the one URL is "" and
        // addTask is called with it anyway.
        for (String url : System.getProperty("example.urls", "").split(",", -1)) {
            // The name is the text after the last slash, or the whole URL when there is none,
            // since lastIndexOf then gives -1.
            String name = url.substring(url.lastIndexOf('/') + 1);
            System.out.println("addTask \"" + manager.addTask(new DownloadTask(url, name, dir, 0)) + "\"");
        }
        long end = System.currentTimeMillis() + 60000;
        while (manager.taskCount() > 0 && System.currentTimeMillis() < end) {
            // Messages posted to the main looper run only when the test idles it, so callbacks
            // print here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs messages queued after the loop's final check, such as callbacks sent as
        // the last task left.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
