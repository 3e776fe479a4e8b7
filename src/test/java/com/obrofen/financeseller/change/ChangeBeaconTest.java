/*
 * Checks the O10 change of a beacon's information. Edits are first kept only on the list screen,
 * and they reach the server only when the reason screen is submitted with a photo. The test opens
 * the store's single beacon, changes its floor and room, and returns to the list. It confirms the
 * stored floor is still the seeded "1", then submits and checks the new values and a change of
 * kind "beacon".
 */
package com.obrofen.financeseller.change;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.ChangeBeaconListActivity;
import com.obrofen.financeseller.contract.EditBeaconActivity;
import com.obrofen.financeseller.selllist.SelectMenDianActivity;

import org.junit.Test;

/** O10: change a beacon's information (edited locally, then submitted with a reason). */
public class ChangeBeaconTest extends ContractChanges {

    @Test
    public void editedBeaconIsSubmittedAndApplied() throws Exception {
        loginWithContract();
        SelectMenDianActivity stores = operate("变更设备信息", SelectMenDianActivity.class);
        ChangeBeaconListActivity beacons = openFirst(stores, list(stores, R.id.listview), ChangeBeaconListActivity.class);
        // The list loads asynchronously; its count of "1" matches the single beacon B-0501-01
        // installed by loginWithContract.
        waitUntil("the store's beacons", () -> "1".equals(text(beacons, R.id.beacon_count)));

        EditBeaconActivity edit = openFirst(beacons, list(beacons, R.id.listview), EditBeaconActivity.class);
        assertEquals("B-0501-01", text(edit, R.id.beacon_id));
        type(edit, R.id.edt_floor, "2");
        type(edit, R.id.edt_roomid, "201");
        click(edit, R.id.btn_bottom);
        // finishInto hands the editor's result back to the list screen, so the list holds the
        // edited values before anything is submitted.
        finishInto(beacons, edit);
        // The seeded floor was "1", so the unchanged value proves that closing the editor sends
        // nothing.
        assertEquals("nothing is sent before the reason", "1", server.store().row("beacon", beaconId).get("floor").getAsString());

        click(beacons, R.id.btn_right);
        ChangeResonActivity reason = opened(beacons, ChangeResonActivity.class);
        attachPhoto(reason, R.id.img_grid);
        // Submitting the reason applies the edit: the stored floor becomes "2" and houseno becomes
        // "201", replacing the seeded "101".
        assertEquals("设备信息变更申请成功", text(submitReason(reason, "设备移到二楼"), R.id.first_txt));

        JsonObject beacon = server.store().row("beacon", beaconId);
        assertEquals("2", beacon.get("floor").getAsString());
        assertEquals("201", beacon.get("houseno").getAsString());
        assertEquals("beacon", lastChange().get("kind").getAsString());
    }
}
