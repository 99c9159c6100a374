package com.dalvafen.device.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The add-by-ID screen opens the scanner with key_from_id: a device code read from the camera or a
 * picked image comes back as the device ID; a code without an ID keeps the scanner open.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanForIdTest {

    private CodeScanActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeScanActivity.class)
                .putExtra("key_from_id", true);
        return Robolectric.buildActivity(CodeScanActivity.class, intent).setup().get();
    }

    @Test
    public void theScannedIdIsReturned() {
        CodeScanActivity scanner = open();

        scanner.parseResult("12345678", true);

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("12345678", shadowOf(scanner).getResultIntent().getStringExtra("key_content_data"));
    }

    @Test
    public void aCodeWithoutAnIdKeepsScanning() {
        CodeScanActivity scanner = open();

        scanner.parseResult("hello", false);

        assertTrue(!scanner.isFinishing());
    }
}
