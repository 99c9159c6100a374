package com.bravora.commonutils.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.PermissionRequester;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.SimpleToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared confirm and list dialogs, toasts and permission requests the screens build on.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedDialogsTest {

    private final List<String> events = new ArrayList<>();

    private AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private ConfirmDialog2.ConfirmListener recorder() {
        return new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onDismiss(boolean byButton) {
                events.add("dismiss " + byButton);
            }

            @Override
            public void cancel(View view) {
                events.add("cancel");
            }

            @Override
            public void confirm(View view) {
                events.add("confirm");
            }
        };
    }

    @Test
    public void confirmDialogShowsItsTextsAndReportsTheButton() {
        ConfirmDialog2 dialog = new ConfirmDialog2(activity());
        dialog.setTitleText("Delete device");
        dialog.setMessageText("Remove the camera?");
        dialog.setListener(recorder());
        dialog.show();

        assertEquals(View.VISIBLE, dialog.titleView.getVisibility());
        assertEquals("Delete device", dialog.titleView.getText().toString());
        assertEquals("Remove the camera?", dialog.messageView.getText().toString());

        dialog.confirmButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm", "dismiss true"), events);
    }

    @Test
    public void confirmDialogWithoutTitleOrAutoDismissStaysAndBackIsNotAButton() {
        ConfirmDialog2 dialog = new ConfirmDialog2(activity());
        dialog.setAutoDismiss(false);
        dialog.setListener(recorder());
        dialog.show();
        assertEquals(View.GONE, dialog.titleView.getVisibility());

        dialog.cancelButton.performClick();
        assertTrue(dialog.isShowing());

        dialog.cancel();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel", "dismiss false"), events);
    }

    @Test
    public void listDialogReportsTheTappedRowAndCloses() {
        AppCompatActivity activity = activity();
        ListDialogFragment dialog = new ListDialogFragment();
        dialog.addItem("Rename");
        dialog.addTitledItem("Remove", "remove");
        List<String> tapped = new ArrayList<>();
        dialog.setOnItemClickListener((v, item, position) -> tapped.add(item.getTitle() + "@" + position));
        dialog.show(activity.getSupportFragmentManager(), "list");
        ShadowLooper.idleMainLooper();

        RecyclerView list = dialog.getDialog().findViewById(R.id.A0);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("remove@1"), tapped);
        assertNull(dialog.getDialog());

        ListDialogFragment other = new ListDialogFragment();
        other.addItem("Rename");
        other.show(activity.getSupportFragmentManager(), "list");
        ShadowLooper.idleMainLooper();
        TextView title = other.getDialog().findViewById(R.id.D);
        title.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(other.getDialog());
    }

    @Test
    public void toastShowsTextAndSkipsEmptyText() {
        Application app = (Application) activity().getApplicationContext();
        SimpleToast.showToast(app, "");
        assertNull(ShadowToast.getLatestToast());

        Thread worker = new Thread(() -> SimpleToast.showToast(app, "Saved"));
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionRequestAsksOnlyForWhatIsMissingAndReportsTheOutcome() {
        Activity activity = activity();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        int asked = PermissionUtil.requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 102);
        assertEquals(1, asked);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        PermissionRequester requester = new PermissionRequester();
        requester.setCallback(new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                events.add("granted " + requestCode);
            }

            @Override
            public void onPermissionDenied(int requestCode) {
                events.add("denied " + requestCode);
            }
        });
        int[] partly = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        requester.handleResult(102, partly);
        requester.startRequest(102);
        requester.handleResult(102, partly);
        requester.handleResult(102, new int[]{PackageManager.PERMISSION_GRANTED});
        requester.startRequest(108);
        requester.handleResult(108, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("denied 102", "granted 108"), events);
    }
}
