package com.bravora.modulemain.activity.backup;

import android.os.Bundle;
import android.widget.CalendarView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Picks the day whose memory card recordings are backed up (extras "uid_key", "channel"), then
 * opens the download screen for that day. Days after today can't be picked.
 */
public class VideoRecordSearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalendarView calendarView = new CalendarView(this);
        calendarView.setMaxDate(System.currentTimeMillis());
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> open(year, month, dayOfMonth));
        setContentView(calendarView);
    }

    /**
     * The download screens read the day as millis of local noon shifted to GMT, as the playback
     * screens pass it.
     */
    private void open(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.clear();
        calendar.set(year, month, day, 12, 0, 0);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", getIntent().getStringExtra("uid_key"));
        bundle.putInt("channel", getIntent().getIntExtra("channel", 0));
        bundle.putLong("key_select_info_time", calendar.getTimeInMillis());
        IRouter request = Router.build("com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity");
        request.with(bundle);
        request.go(this);
    }
}
