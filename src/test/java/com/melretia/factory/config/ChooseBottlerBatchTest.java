/*
 * Tests choosing a client and a pool batch after login, and what that choice stores locally. The
 * helper's chooseClientAndBatch drives both choosers and returns the next intent. The tests then
 * check the stored client id and count the rows in the local device-type config and pool tables.
 * In the expiry case the two steps are split, so the server tokens expire between choosing the
 * client and downloading the batch.
 */
package com.melretia.factory.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melretia.factory.FactoryManufacture;
import com.melretia.factory.FlowTestHelper;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.sqlite.SqLitePoolDataModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseBottlerBatchTest {
    @Rule
    public final FlowTestHelper h = new FlowTestHelper(true);

    @Before
    public void setUp() throws Exception {
        FlowTestHelper.logIn();
    }

    @Test
    public void chosenClientGetsDeviceConfigurationsAndBeaconPool() throws Exception {
        Intent next = h.chooseClientAndBatch();

        assertEquals(FactoryManufacture.class.getName(), next.getComponent().getClassName());
        // 0 is the default returned when no client id is stored, so reading 10 proves the choice
        // was saved.
        assertEquals(10, SPreferences.getFactoryClientId(h.app, 0));
        assertEquals(20, new SqLiteSmartDeviceTypeConfigModel().count(h.app));
        assertEquals(200, new SqLitePoolDataModel().count(h.app));
    }

    @Test
    public void anotherBatchReplacesTheStoredPool() throws Exception {
        h.chooseClientAndBatch();
        // Two downloads must leave 200 rows, not 400: the second batch replaces the first, and
        // every remaining row has BatchId 2.
        h.chooseClientAndBatch();

        assertEquals(200, new SqLitePoolDataModel().count(h.app));
        assertEquals(200, new SqLitePoolDataModel().count(h.app, "BatchId = ?", new String[]{"2"}));
    }

    @Test
    public void expiredSessionOnBatchDownloadStoresNoPool() {
        Intent batchIntent = h.chooseClient();
        // Tokens expire after the client is chosen but before the batch request, so only the batch
        // download is refused.
        h.server.expireTokens();
        Activity batch = h.chooseBatch(batchIntent);

        assertTrue(FlowTestHelper.latestDialogText().contains("Username and password does not exist"));
        assertNull(shadowOf(batch).getNextStartedActivity());
        // The refused download must store no pool rows at all.
        assertEquals(0, new SqLitePoolDataModel().count(h.app));
    }
}
