/*
 * Checks the QC overview and details screens over rows saved straight into the local QC table.
 * storeResult saves one online-type result per call with fixed serials, a given day and an error
 * type, and the screens group those rows by day. The overview shows per-day counts by error type,
 * the details screen lists each result of a day, and both show an empty-state text when nothing is
 * stored.
 */
package com.melretia.factory.QC;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melretia.factory.R;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QCOverviewDetailsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Error type 0 is counted in the OK column and 22 in its own error column, as the overview
     * test reads them.
     */
    private void storeResult(String date, int errorType) {
        SqLiteQCInfoModel result = new SqLiteQCInfoModel();
        result.setCoolerSN("CSN0001");
        result.setBTSN("1234");
        result.setErrorType(errorType);
        result.setQcType(FactoryUtils.QC_ONLINE);
        result.setDate(date);
        // The date-time value begins with the same day string as the date, so both fields agree
        // for each row.
        result.setDateTime(date + " 10:00:00 AM");
        result.save(context);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewCountsResultsPerDayNewestFirst() {
        storeResult("2026-12-16", 0);
        storeResult("2026-12-16", 22);
        storeResult("2026-12-17", 0);
        // As the QC menus start it.
        QCOverview screen = Robolectric.buildActivity(QCOverview.class, new Intent(context, QCOverview.class).putExtra(FactoryUtils.QC_TYPE, 1)).setup().get();
        ExpandableListView list = screen.findViewById(R.id.qcOverViewExpandableList);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        // Three rows over two days give two groups with the later day first, so the earlier day
        // holding two rows is group 1.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("2026-12-17", adapter.getGroup(0));
        // The child view is inflated straight from the adapter with no convertView, so no group
        // has to be expanded first.
        View day = adapter.getChildView(1, 0, true, null, list);
        assertEquals("1", text(day, R.id.txtOK));
        assertEquals("1", text(day, R.id.txtErrorTwentyTwo));
        assertEquals("0", text(day, R.id.txtErrorSeven));
        // One OK and one error 22 give a total of 2, so the total counts every result of the day,
        // OK included.
        assertEquals("2", text(day, R.id.txtTotalErrorCount));
    }

    @Test
    public void detailsListEachResultOfTheDay() {
        storeResult("2026-12-16", 0);
        storeResult("2026-12-16", 22);
        QCDetails screen = Robolectric.buildActivity(QCDetails.class, new Intent(context, QCDetails.class).putExtra(FactoryUtils.QC_TYPE, 2)).setup().get();
        ExpandableListView list = screen.findViewById(R.id.qcDetailsExpandableList);

        View day = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        // Both results of the single day appear as children of one layout inside the first child
        // view.
        assertEquals(2, ((ViewGroup) day.findViewById(R.id.listChildDataLayout)).getChildCount());
    }

    @Test
    public void withoutResultsBothScreensSaySo() {
        // Built with no Intent extras and no stored rows, so the empty view is shown even without
        // a QC type.
        QCOverview overview = Robolectric.buildActivity(QCOverview.class).setup().get();
        assertEquals(View.VISIBLE, overview.findViewById(R.id.txtEmptyView).getVisibility());
        assertEquals("No QC Overview data are available", text(overview.getWindow().getDecorView(), R.id.txtEmptyView));
        QCDetails details = Robolectric.buildActivity(QCDetails.class).setup().get();
        assertEquals("No QC Details data are available", text(details.getWindow().getDecorView(), R.id.txtEmptyView));
    }
}
