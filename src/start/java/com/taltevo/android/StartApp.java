/*
 * Runs the app under Robolectric with native graphics on a 360 by 640 dp screen and saves what two
 * screens draw as PNG files in target/start. Before each run, a StubServer starts on a free port
 * serving target/start/files, and the app's server address is pointed at it, so REST calls and
 * downloads go there; it is stopped afterwards. Each run builds an activity, lets the main looper
 * work for three seconds through settle, and then draws the window into a bitmap.
 */
package com.taltevo.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.oa.filemanager.FileManagerActivity;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.stub.StubServer;
import com.taltevo.stubs.mediastore.DownloadsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start commands (README): the app under Robolectric against the stub server, writing a PNG
 * of the first screen to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    /**
     * Resolved against the working directory; it holds the PNGs and the files folder that the stub
     * server serves.
     */
    private static final File OUT = new File("target/start");
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        OUT.mkdirs();
        // Port 0 lets the system choose a free port, which getPort reads back.
        server = new StubServer(0, new File(OUT, "files"));
        // Set before any activity starts, so every URL built by RestRequestBase.call() points at
        // the stub server.
        TaltevoApp.getBaseConfig().setServerAddress("http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The launcher: not logged on, it opens the logon screen. */
    @Test
    public void launcher() throws Exception {
        // MainActivity is only set up; the screen captured is the one it starts next, rebuilt from
        // that intent by class name.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        settle(3000);
        writePng(activity, "launcher.png");
    }

    /** The file-manager host on a text file that the stub server serves: downloaded, then previewed. */
    @Test
    public void fileManager() throws Exception {
        File files = new File(OUT, "files");
        files.mkdirs();
        // Written before the activity starts, so the download of /files/welcome.txt finds it.
        Files.write(new File(files, "welcome.txt").toPath(),
                "Welcome to Taltevo.\nThis file was downloaded from the stub server, cached and opened.\n"
                        .getBytes(StandardCharsets.UTF_8));
        // Mounted storage, the Downloads stub under the "media" authority and granted storage
        // permissions come first, so the screen can store the file without a permission prompt.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(DownloadsProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class)
                .putExtra("download_permision", true).putExtra("file_name", "welcome.txt")
                .putExtra("file_url", TaltevoApp.getBaseConfig().getServerAddress() + "/files/welcome.txt")
                .putExtra("file_uri", "/files/welcome.txt").putExtra("file_size", 84L);
        Activity activity = Robolectric.buildActivity(FileManagerActivity.class, intent).setup().get();
        settle(3000);
        writePng(activity, "file-manager.png");
    }

    /**
     * Real time passes between idle calls, so background work such as a download can finish and
     * post to the main looper, and the next idle runs what it posted; 3000 ms gives about 60
     * rounds of a 50 ms sleep.
     */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void writePng(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size after setup(); PNG is lossless, so the
        // quality of 100 does not change the output.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(OUT, name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }
}
