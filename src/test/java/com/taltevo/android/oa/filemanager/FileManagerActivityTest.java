/*
 * Drives FileManagerActivity under Robolectric through the four cases named by its tests, set up
 * by the download_permision extra and the file name: a zip that may be downloaded, a text file
 * that may be downloaded and previewed, a docx or mp3 that is only opened, and a zip that is
 * neither. A StubServer on a free port serves a fresh temporary folder, so a file exists only once
 * a test writes it there; this lets a test first see a failure and then a successful retry.
 * Helpers start the activity with fixed extras, wait by polling the main looper, find views and
 * nested fragments, and read the Intent the screen starts to open a file.
 */
package com.taltevo.android.oa.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taltevo.android.R;
import com.taltevo.android.databinding.ActivityFilemanagerSuperFileBinding;
import com.taltevo.android.databinding.FragmentFilemanagerCanDownloadAndCanOpenBinding;
import com.taltevo.android.databinding.FragmentFilemanagerCanDownloadAndNotOpenBinding;
import com.taltevo.android.databinding.FragmentFilemanagerNotDownloadAndCanOpenBinding;
import com.taltevo.android.databinding.FragmentFilemanagerNotDownloadAndNotOpenBinding;
import com.taltevo.android.oa.filemanager.fragment.FileManagerCanDownloadAndNotOpenFragment;
import com.taltevo.android.oa.filemanager.fragment.FileManagerMusicPlayerFragment;
import com.taltevo.android.oa.filemanager.fragment.FileManagerOpenFileFragment;
import com.taltevo.android.oa.filemanager.utils.FileManagerUtil;
import com.taltevo.stub.StubServer;
import com.taltevo.stubs.mediastore.DownloadsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;
    private File served;
    private ActivityController<FileManagerActivity> controller;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field roots = FileProvider.class.getDeclaredField("sCache"); // each test has other storage dirs
        // setAccessible lets the reflective read past the field's access modifier; get(null) works
        // because sCache is static.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Registers the DownloadsProvider stub for the "media" authority, as StartApp does for the
        // same screen.
        Robolectric.setupContentProvider(DownloadsProvider.class, "media");
        served = tmp.newFolder();
        // The folder starts empty, so a request for a file no test has written yet fails.
        server = new StubServer(0, served);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Apart from the name and the download flag, every start gets the same extras: a URL under
     * /files/ on the stub server, a uri key of "file-" plus the name, a stated size of 2048 and an
     * icon URL. controller is kept so that tests can recreate the activity.
     */
    private Activity start(String name, boolean download) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class)
                .putExtra("download_permision", download).putExtra("file_name", name)
                .putExtra("file_url", "http://127.0.0.1:" + server.getPort() + "/files/" + name)
                .putExtra("file_uri", "file-" + name).putExtra("file_size", 2048L)
                .putExtra("file_icon_url", "http://127.0.0.1:" + server.getPort() + "/files/icon.png");
        controller = Robolectric.buildActivity(FileManagerActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Polls for up to 10 seconds. Each round sleeps 20 ms so background work can progress, then
     * idles the main looper to run what it posted; after the deadline the assertion fails with
     * "timed out".
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Where a saved copy is expected: Download/taltevo under the external storage directory.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Download/taltevo/" + name);
    }

    /**
     * Takes the next Intent the activity started, requires a chooser that wraps an ACTION_VIEW
     * intent, and returns the inner intent's data URI as text.
     */
    private static String chooserData(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getData().toString();
    }

    @Test
    public void canDownloadNotOpen_downloadsIntoCacheThenSavesAndOpens() throws Exception {
        grantStorage();
        Activity activity = start("report.zip", true);
        View download = activity.findViewById(R.id.linear_filemanager_download);
        View retry = activity.findViewById(R.id.tv_filemanager_failure_retry);
        // report.zip does not exist yet, so this attempt fails with the download_failure toast and
        // the retry view stays shown.
        retry.performClick();
        until(() -> activity.getString(R.string.download_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(retry.isShown());
        Files.write(new File(served, "report.zip").toPath(), "zip bytes".getBytes(StandardCharsets.UTF_8));
        Thread.sleep(500); // the button ignores a second tap within 400 ms
        retry.performClick();
        // The second attempt finds the file, and the download view becomes visible once it has
        // finished.
        until(() -> download.getVisibility() == View.VISIBLE);

        // The cache entry is named by FileManagerUtil.getKeyByUri applied to the file_uri extra
        // "file-report.zip", not by the file name.
        File cache = new File(FileManagerConstants.FILE_MANAGER_EXTERNAL_STORAGE_DIRECTORY_CACHE_PATH,
                FileManagerUtil.getKeyByUri("file-report.zip"));
        // The cached bytes must not read as the plain text, yet the saved copy below must read
        // "zip bytes" again.
        assertFalse("encrypted", read(cache).equals("zip bytes"));
        activity.findViewById(R.id.tv_filemanager_save).performClick();
        assertEquals("zip bytes", read(saved("report.zip")));
        activity.findViewById(R.id.tv_filemanager_download_open).performClick();
        // The chooser gets a content URI under the app's FileProvider authority, not a file path.
        assertTrue(chooserData(activity).startsWith("content://com.taltevo.android.fileprovider/"));
    }

    @Test
    public void canDownloadNotOpen_deniedStorageClosesScreen() {
        Activity activity = start("report.zip", true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED for both permissions, after which the screen must
        // finish.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void canDownloadAndOpen_previewsFromCacheAndMenuSavesAndOpens() throws Exception {
        grantStorage();
        Files.write(new File(served, "notes.txt").toPath(), "hello notes".getBytes(StandardCharsets.UTF_8));
        Activity activity = start("notes.txt", true);
        until(() -> textShown(activity, "hello notes"));
        // The preview leaves no notes.txt copy in the external cache path.
        assertFalse(new File(FileManagerConstants.FILE_MANAGER_EXTERNAL_CACHE_PATH, "notes.txt").exists());

        ((ViewGroup) activity.findViewById(R.id.zl_navigation_bar)).getChildAt(0).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item id 0 saves the file into Download/taltevo, and item id 1 then opens that saved
        // copy, as the path in the chooser data shows.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(0));
        assertEquals("hello notes", read(saved("notes.txt")));
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        assertTrue(chooserData(activity).endsWith("/Download/taltevo/notes.txt"));

        // A docx with download_permision false is shown through the open-file preview fragment,
        // and recreating the screen must still leave exactly one preview.
        Files.write(new File(served, "handbook.docx").toPath(), new byte[]{1, 2, 3});
        start("handbook.docx", false);
        recreateShowsOnePreview("handbook.docx");

        // With the server stopped, notes.txt can come only from a copy kept by the earlier run, so
        // the preview must appear without a download.
        server.stop();
        Activity again = start("notes.txt", true);
        until(() -> textShown(again, "hello notes"));
        recreateShowsOnePreview("hello notes");
    }

    /** A recreated screen (a turned phone) keeps the restored preview and stacks no second one on it. */
    private void recreateShowsOnePreview(String text) throws Exception {
        // Recreating rebuilds the activity from its saved state, so the restored fragments must
        // not be joined by a second preview.
        controller.recreate();
        FragmentActivity activity = controller.get();
        until(() -> textShown(activity, text));
        // Counts nested fragments too, since the preview may sit in a child fragment manager.
        assertEquals(1, fragments(activity.getSupportFragmentManager(), FileManagerOpenFileFragment.class).size());
    }

    /**
     * Looks in the preview container for a TextView, directly or inside a ScrollView, whose text
     * equals the expected string; a missing container or any other view counts as not shown.
     */
    private static boolean textShown(Activity activity, String text) {
        FrameLayout view = activity.findViewById(R.id.filemanager_sfv_superfileview);
        View shown = view == null ? null : view.getChildAt(0);
        shown = shown instanceof ScrollView ? ((ScrollView) shown).getChildAt(0) : shown;
        return shown instanceof TextView && text.contentEquals(((TextView) shown).getText());
    }

    @Test
    public void downloadPercentagePast21Megabytes() {
        grantStorage();
        FragmentActivity activity = (FragmentActivity) start("report.zip", true);
        FileManagerCanDownloadAndNotOpenFragment fragment = (FileManagerCanDownloadAndNotOpenFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fl_filemanager_fragment);
        // 24 << 20 is 25,165,824 bytes; multiplied by 100 it is 2,516,582,400, beyond the int
        // maximum of 2,147,483,647, and both counts at that size must still show 100 percent.
        fragment.onDownloadSize(24 << 20, 24 << 20);
        assertEquals(activity.getString(R.string.oa_file_download_progress_format, 100),
                ((TextView) activity.findViewById(R.id.tv_filemanager_loading_hint)).getText().toString());
    }

    @Test
    public void notDownloadCanOpen_errorPageRetriesThenPlaysAudio() throws Exception {
        // Each source lasts 1000 ms and takes 60,000 ms to prepare, so the player is still
        // preparing when the activity is recreated; ASSERT makes a call in an invalid state fail
        // the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 60_000));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        Activity activity = start("song.mp3", false);
        String retry = activity.getString(R.string.retry);
        // song.mp3 is missing at first, so the screen shows a retry text, found by that visible
        // text.
        until(() -> findText(activity, retry) != null);
        Files.write(new File(served, "song.mp3").toPath(), new byte[]{1, 2, 3});
        findText(activity, retry).performClick();
        // Waits until the player fragment exists and has built its view.
        until(() -> player(activity) != null && player(activity).getView() != null);
        FileManagerMusicPlayerFragment player = player(activity);
        // The player gets the path of an existing local file and the icon URL from the extras.
        assertTrue(new File(player.requireArguments().getString("path")).isFile());
        assertTrue(player.requireArguments().getString("file_icon_url").endsWith("/files/icon.png"));
        controller.recreate(); // left while the player still prepares, then restored
        FragmentActivity restored = controller.get();
        // After the restore, the preview container is gone and exactly one player fragment exists.
        until(() -> restored.findViewById(R.id.filemanager_sfv_superfileview).getVisibility() == View.GONE);
        assertEquals(1, fragments(restored.getSupportFragmentManager(), FileManagerMusicPlayerFragment.class).size());
    }

    private static FileManagerMusicPlayerFragment player(Activity activity) {
        List<Fragment> players = fragments(((FragmentActivity) activity).getSupportFragmentManager(),
                FileManagerMusicPlayerFragment.class);
        return players.isEmpty() ? null : (FileManagerMusicPlayerFragment) players.get(0);
    }

    /**
     * Collects fragments of the given type depth-first, including those held in each fragment's
     * child manager.
     */
    private static List<Fragment> fragments(FragmentManager manager, Class<?> type) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                found.add(f);
            }
            found.addAll(fragments(f.getChildFragmentManager(), type));
        }
        return found;
    }

    private static View findText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case; only a
        // view that is shown is returned, otherwise null.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown()) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void notDownloadNotOpen_showsItsLayout() {
        Activity activity = start("archive.zip", false);
        // The layout for a file that may be neither downloaded nor opened shows the matching
        // message text.
        assertTrue(findText(activity, activity.getString(R.string.filemanager_not_download_and_not_open)) != null);
    }

    @Test
    public void bindingsBindTheirLayouts() {
        // Inflating each binding with the app theme checks that every layout inflates and that its
        // binding finds the views it expects; any exception fails the test.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ActivityFilemanagerSuperFileBinding.inflate(inflater);
        FragmentFilemanagerCanDownloadAndCanOpenBinding.inflate(inflater);
        FragmentFilemanagerCanDownloadAndNotOpenBinding.inflate(inflater);
        FragmentFilemanagerNotDownloadAndCanOpenBinding.inflate(inflater);
        FragmentFilemanagerNotDownloadAndNotOpenBinding.inflate(inflater);
    }
}
