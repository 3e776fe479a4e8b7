package com.obrofen.financeseller.beacon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elreza.code.CameraManager;
import com.elreza.code.ScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.change.ContractChanges;
import com.obrofen.financeseller.contract.EditBeaconActivity;
import com.obrofen.financeseller.map.BeaconMapActivity;
import com.obrofen.financeseller.view.PublicDialog;
import com.obrofen.tools.swipemenu.SwipeMenuLayout;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

/**
 * Steps of the beacon and work-order jobs on top of the contract the change tests make (also used after the
 * contract wizard): scanning a QR code with the scanner's camera, placing the beacon on the map, describing it,
 * and the swipe menus of the stores' and beacons' lists.
 */
public abstract class BeaconSteps extends ContractChanges {

    /** Codes of the stand-in's beacon stock (seed "beacon_stock"). */
    public static final String CODE = "YB24000101";
    public static final String CODE2 = "YB24000102";

    /** Opens the scanner the app just started and shows its camera a QR code; returns it after the code check. */
    public static ScanActivity scan(Activity from, String code) throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ScanActivity scan = opened(from, ScanActivity.class);
        SurfaceView surface = (SurfaceView) view(scan, R.id.surface);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(holder, 0, 640, 480);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        show(scan, code);
        return scan;
    }

    /** Lays the QR code into the scan window of the camera's next preview frame; waits for the code check. */
    public static void show(ScanActivity scan, String code) throws Exception {
        CameraManager manager = ReflectionHelpers.getField(scan, "cameraManager");
        Camera camera = ReflectionHelpers.getField(manager, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        Rect window = manager.getFramingRectInPreview();
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, window.width() * 3 / 4, window.width() * 3 / 4);
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 0xff);
        int left = window.centerX() - qr.getWidth() / 2;
        int top = window.centerY() - qr.getHeight() / 2;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    nv21[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        ShadowDialog.reset();
        shadowOf(camera).invokePreviewCallback(nv21);
        waitUntil("the code check", () -> scan.isFinishing() || ShadowDialog.getLatestDialog() instanceof PublicDialog);
    }

    /** On the map the scan opened, "确定" names the place at the map's centre and goes on to the beacon's details. */
    public static EditBeaconActivity place(BeaconMapActivity map, String address) {
        locate(map, address);
        EditBeaconActivity edit = opened(map, EditBeaconActivity.class);
        assertEquals(address, text(edit, R.id.address));
        return edit;
    }

    /** The geocoder names the place at the map's centre; "确定" hands it on and closes the map. */
    public static void locate(BeaconMapActivity map, String address) {
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, address);
        shadowOf((Geocoder) ReflectionHelpers.getField(map, "geocoder")).setFromLocation(Arrays.asList(place));
        click(map, R.id.btn_right);
        waitUntil("the address", map::isFinishing);
    }

    /** Types where the beacon hangs and taps "完成". */
    public static void describe(EditBeaconActivity edit, String building, String floor, String room) {
        type(edit, R.id.edt_build_name, building);
        type(edit, R.id.edt_floor, floor);
        type(edit, R.id.edt_roomid, room);
        click(edit, R.id.btn_right);
    }

    /** From the screen that just started the scanner: CODE scanned, placed at the address, described and saved. */
    public static void scanIn(Activity from, String address, String room) throws Exception {
        EditBeaconActivity edit = place(opened(scan(from, CODE), BeaconMapActivity.class), address);
        describe(edit, "东四商厦", "1", room);
        waitUntil("the beacon saved", edit::isFinishing);
    }

    /** Taps the swipe menu's entry of a row. */
    public static void swipe(ListView list, int i, int entry) {
        ((ViewGroup) ((SwipeMenuLayout) row(list, i)).getMenuView()).getChildAt(entry).performClick();
        settle();
    }
}
