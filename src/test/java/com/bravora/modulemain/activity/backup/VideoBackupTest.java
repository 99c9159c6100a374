package com.bravora.modulemain.activity.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bravora.modulemain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Recordings downloaded to the phone: they are listed by device and can be deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoBackupTest {

    private static File write(String name) throws IOException {
        File folder = BackupFiles.folder();
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    /** Clicks as a user does: ButterKnife's click listener takes the next click only after the main looper ran. */
    private static void click(View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsAndDeletesTheDevicesRecordings() throws IOException {
        File first = write("JA100_0_1700000000.mp4");
        File second = write("JA100_1_1700003600.mp4");
        File other = write("JA200_0_1700000000.mp4");
        File notVideo = write("JA100_0_1700000000.jpg");
        assertTrue(BackupFiles.devices().contains("JA100"));
        assertTrue(BackupFiles.devices().contains("JA200"));

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VideoBackupExploreActivity.class)
                .putExtra("uid_key", "JA100");
        ActivityController<VideoBackupExploreActivity> controller =
                Robolectric.buildActivity(VideoBackupExploreActivity.class, intent).setup();
        VideoBackupExploreActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.ja_recycler_view);
        // Only this device's videos: not the other device's, not the picture.
        assertEquals(2, list.getAdapter().getItemCount());

        click(activity.findViewById(R.id.common_title_right_fl));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_edit_cv).getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        click(list.getChildAt(0));
        click(activity.findViewById(R.id.bottom_edit_cv));

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, (first.exists() ? 1 : 0) + (second.exists() ? 1 : 0));
        assertTrue(other.exists());
        assertTrue(notVideo.exists());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_edit_cv).getVisibility());
    }

    @Test
    public void deleteWithNothingCheckedKeepsTheFiles() throws IOException {
        File file = write("JA300_0_1700000000.mp4");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VideoBackupExploreActivity.class)
                .putExtra("uid_key", "JA300");
        VideoBackupExploreActivity activity = Robolectric.buildActivity(VideoBackupExploreActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.common_title_right_fl));
        click(activity.findViewById(R.id.bottom_edit_cv));
        assertTrue(file.exists());
        assertFalse(((RecyclerView) activity.findViewById(R.id.ja_recycler_view)).getAdapter().getItemCount() == 0);
    }

    @Test
    public void tapGivesThePlayerAContentUri() throws Exception {
        // FileProvider keeps the roots it read in a static cache: an earlier test's own storage folder is forgotten.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        write("JA400_0_1700000000.mp4");
        ComponentName player = new ComponentName("org.example.player", "org.example.player.Play");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        ShadowPackageManager phone = Shadows.shadowOf(ApplicationProvider.getApplicationContext().getPackageManager());
        phone.addActivityIfNotPresent(player);
        phone.addIntentFilterForActivity(player, filter);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VideoBackupExploreActivity.class)
                .putExtra("uid_key", "JA400");
        VideoBackupExploreActivity activity = Robolectric.buildActivity(VideoBackupExploreActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.ja_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        click(list.getChildAt(0));
        assertEquals("content", Shadows.shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }
}
