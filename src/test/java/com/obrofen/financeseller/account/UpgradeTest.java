package com.obrofen.financeseller.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.testing.StandInApp;
import com.obrofen.financeseller.utils.APKDownLoaderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J1's update check: a newer version on the stand-in is offered at the start, downloaded and handed to the installer. */
public class UpgradeTest extends StandInApp {

    @Test
    public void aNewerVersionIsDownloadedForTheInstaller() throws Exception {
        server.store().setSeed("app_latest_version", "1.1");
        launch();
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("发现新版本", text(offer, R.id.title));
        assertEquals("修复已知问题，提升稳定性。", text(offer, R.id.content));
        // A visible cancel button means the update may be put off.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.btn_cancel).getVisibility()); // 稍后再说: not forced
        tap(offer, R.id.btn_ok); // 立即升级

        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(APKDownLoaderService.class.getName(), download.getComponent().getClassName());
        // Robolectric records the started service without running it, so the service is built from
        // the captured intent and started here with startId 1.
        Robolectric.buildService(APKDownLoaderService.class, download).create().startCommand(0, 1);
        waitUntil("the installer", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("stand-in update financeseller-1.1.apk", new String(
                Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }
}
