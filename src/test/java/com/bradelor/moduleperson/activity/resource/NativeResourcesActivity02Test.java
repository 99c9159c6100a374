package com.bradelor.moduleperson.activity.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.PersonCloud;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.event.EventHub;
import com.bravora.commonutils.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The photos and videos saved on the phone, as the "me" page opens them: newest first, a photo
 * opens the gallery at its place among the photos, a video opens the player, and deleting (in the
 * list or from the gallery) removes the files.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeResourcesActivity02Test {

    private File older;
    private File newer;
    private File video;

    private static File write(String path, long time) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        file.setLastModified(time);
        return file;
    }

    @Before
    public void setUp() throws Exception {
        PersonCloud.startApp();
        older = write(FileUtils.getImagePath("cam1_1000.jpeg"), 1_000_000L);
        newer = write(FileUtils.getImagePath("cam1_3000.jpeg"), 3_000_000L);
        video = write(FileUtils.getVideoPath("cam1_2000.mp4"), 2_000_000L);
        write(FileUtils.getImagePath("notes.txt"), 4_000_000L);
    }

    private static void click(NativeResourcesActivity02 activity, int position) {
        RecyclerView list = activity.findViewById(R.id.native_resources_rv);
        shadowOf(Looper.getMainLooper()).idle();
        PersonCloud.click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.I5));
    }

    @Test
    public void photosOpenTheGalleryAndVideosThePlayer() {
        NativeResourcesActivity02 activity = Robolectric.buildActivity(NativeResourcesActivity02.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.native_resources_rv);
        assertEquals(3, list.getAdapter().getItemCount());

        click(activity, 2);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(NativeGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("INTENT_FILE_INDEX", -1));
        assertEquals(2, NativeGalleryActivity.sResourceList.size());
        assertEquals(newer.getAbsolutePath(), NativeGalleryActivity.sResourceList.get(0).getFilePath());

        NativeGalleryActivity shown = Robolectric.buildActivity(NativeGalleryActivity.class, gallery).setup().get();
        assertFalse(shown.isFinishing());

        // the gallery deleted the photo it showed first
        EventHub.getInstance().getListener().onEvent(0);
        assertFalse(newer.exists());

        click(activity, 1);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(NativePlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), player.getStringExtra("INTENT_FILE_PATH"));
    }

    @Test
    public void aVideosTileShowsItsLength() {
        // The host's part: the media retriever reads the video's length.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "46000");
        NativeResourcesActivity02 activity = Robolectric.buildActivity(NativeResourcesActivity02.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.native_resources_rv);
        TextView length = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.Q5);
        assertEquals("00:00:46", length.getText().toString());
    }

    @Test
    public void deletingTheSelectedFilesEmptiesTheList() {
        NativeResourcesActivity02 activity = Robolectric.buildActivity(NativeResourcesActivity02.class).setup().get();
        View delete = activity.findViewById(R.id.native_resources_delete_tv);
        PersonCloud.click(activity.findViewById(R.id.title_right_tv));
        // nothing chosen yet: delete is off
        assertFalse(delete.isEnabled());

        PersonCloud.click(activity.findViewById(R.id.native_resources_select_all_tv));
        assertTrue(delete.isEnabled());
        delete.performClick();

        assertFalse(older.exists());
        assertFalse(newer.exists());
        assertFalse(video.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_resources_empty_tv).getVisibility());
    }
}
