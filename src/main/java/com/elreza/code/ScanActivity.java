/*
 * A camera scanning screen that reads a code and checks it with the server before going on to the
 * beacon map. onCreate stores the intent extras, builds one InnerHandler and the CameraManager,
 * and registers for surface callbacks. onResume and surfaceChanged both schedule MSG_INIT_CAMERA,
 * and the camera opens only once a surface of positive size is known; a successful open schedules
 * MSG_CAMERA_PREVIEWING, which requests a frame. Frames go to a DecodeThread, failures request
 * another frame, and decoded text goes to checkcode. A valid code starts BeaconMapActivity; an
 * invalid one shows a dialog, and dismissing it resumes scanning. onPause stops the thread, closes
 * the camera and drops pending messages.
 */
package com.elreza.code;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.request.BeaconCheckCodeRequest;
import com.obrofen.financeseller.dataservice.response.BeaconCheckCodeResponse;
import com.obrofen.financeseller.map.BeaconMapActivity;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.view.PublicDialog;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

public class ScanActivity extends Activity implements SurfaceHolder.Callback {
    private static final int TO_MAIDAN = 1;
    private static final String TAG = ScanActivity.class.getSimpleName();

    /**
     * Static, so every instance shares it; onCreate sets it back to false.
     */
    private static boolean dialogshow = false;

    private CameraManager cameraManager;
    private DecodeThread decodeThread;
    /**
     * True only between a surfaceChanged with positive width and height and the next
     * surfaceDestroyed; MSG_INIT_CAMERA opens the camera only while it is true.
     */
    private boolean hasSurface;
    /**
     * The InnerHandler created in onCreate; the camera manager and each decode thread are given it
     * so their messages reach this activity.
     */
    private Handler handler;

    private ViewfinderView viewfinderView;
    private SurfaceView surfaceView;

    private ProgressDialog progressDialog;

    /**
     * Last positive surface size from surfaceChanged, passed to openDriver when the camera starts.
     */
    private int surfaceWidth, surfaceHeight;
    /**
     * These extras are all forwarded to BeaconMapActivity; merchant_id and old_contract_id are
     * also sent with the check request.
     */
    private String merchant_id;
    private String old_contract_id;
    private String shopid;
    private String supplierid;
    private String jobid, source;

    private Handler mhandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_MAIDAN:
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // getStringExtra returns null for an absent extra, so any of these fields may be null.
        merchant_id = getIntent().getStringExtra("merchantid");
        old_contract_id = getIntent().getStringExtra("oldid");
        shopid = getIntent().getStringExtra("shopid");
        jobid = getIntent().getStringExtra("jobid");
		supplierid = getIntent().getStringExtra("supplierid");
		source = getIntent().getStringExtra("source");
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
        dialogshow = false;
        handler = new InnerHandler();
        // Created before findViews, which hands this same manager to the viewfinder.
        cameraManager = new CameraManager(getApplication());
        findViews();
    }


    private void findViews() {
        surfaceView = (SurfaceView) this.findViewById(R.id.surface);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Push buffers are the surface type older Android versions need for a camera preview.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


        viewfinderView = (ViewfinderView) this.findViewById(R.id.viewfinder);
        viewfinderView.attachCameraManager(cameraManager);


    }

    @Override
    public void onResume() {
        super.onResume();
        // If no surface exists yet, this delayed message does nothing, and surfaceChanged later
        // sends another one.
        sendInitCameraMessage();
        viewfinderView.start();

        // A new thread on each resume, because onPause quits and clears the previous one.
        decodeThread = new DecodeThread(cameraManager, null, null, viewfinderView);
        // Set before start so that the thread's results reach InnerHandler.
        decodeThread.setHandler(handler);
        decodeThread.start();
    }

    @Override
    public void onPause() {
        // The decode thread is stopped first, then the camera, then queued messages are dropped,
        // so a pending MSG_INIT_CAMERA cannot reopen the camera after the pause.
        quitDecodeThread();
        closeCamera();
        handler.removeMessages(Constants.MSG_PREVIEW);
        handler.removeMessages(Constants.MSG_DECODE_SUCCEEDED);
        handler.removeMessages(Constants.MSG_DECODE_FAILED);
        handler.removeMessages(Constants.MSG_INIT_CAMERA);
        handler.removeMessages(Constants.MSG_CAMERA_PREVIEWING);
        super.onPause();
    }

    private void sendInitCameraMessage() {
        // Removing any pending copy first means calls from onResume and surfaceChanged close
        // together end up as a single init 100 ms later.
        handler.removeMessages(Constants.MSG_INIT_CAMERA);
        Message message = Message.obtain(handler, Constants.MSG_INIT_CAMERA);
        handler.sendMessageDelayed(message, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any exception is logged and swallowed, which leaves the camera closed until another
     * MSG_INIT_CAMERA arrives.
     */
    private void initCamera(SurfaceHolder surfaceHolder, int width, int height) {
        Config.Log(TAG, "init camera");
        try {
            if (cameraManager != null) {
                cameraManager.openDriver(surfaceHolder, width, height);
                cameraManager.setHandler(handler);
                cameraManager.startPreview();
                sendCameraPreviewingMessage();
            }
        } catch (Exception e) {
            Config.Log(TAG, "init camera failed");
        }
    }

    private void sendCameraPreviewingMessage() {
        handler.removeMessages(Constants.MSG_CAMERA_PREVIEWING);
        Message message = Message.obtain(handler, Constants.MSG_CAMERA_PREVIEWING);
        handler.sendMessageDelayed(message, 100);
    }

    private void requestPreviewFrame() {
        // Requests one frame and switches the viewfinder to previewing, which hides its black mask
        // and starts the scan line.
        cameraManager.requestPreviewFrame();
        viewfinderView.previewing();
    }

    private void closeCamera() {
        if (cameraManager != null) {
            // Preview is stopped before the driver closes, and the manager's handler is then
            // cleared.
            cameraManager.stopPreview();
            cameraManager.closeDriver();
            cameraManager.setHandler(null);
        }
    }

    private void quitDecodeThread() {
        if (decodeThread != null) {
            // The handler is detached before quitting. join waits at most 500 ms and ignores
            // interruption, and the reference is dropped either way.
            decodeThread.setHandler(null);
            decodeThread.quit();
            try {
                decodeThread.join(500L);
            } catch (InterruptedException e) {
                // continue
            }
            decodeThread = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only a positive size counts as a usable surface; a zero size leaves hasSurface
        // unchanged.
        if (width > 0 && height > 0) {
            hasSurface = true;
            surfaceWidth = width;
            surfaceHeight = height;
            sendInitCameraMessage();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not closed here; onPause does that.
        hasSurface = false;
    }

    class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Messages that arrive after finish() are dropped.
            if (ScanActivity.this.isFinishing()) {
                Config.Log(TAG, "handleMessage at isFinishing");
                return;
            }
            switch (message.what) {
                case Constants.MSG_PREVIEW:
                    // obj carries the frame bytes and arg1 and arg2 carry two ints, all passed
                    // straight to the decode thread.
                    decodeThread.handleDecode((byte[]) message.obj, message.arg1, message.arg2);
                    break;
                case Constants.MSG_DECODE_SUCCEEDED:
                    Bundle bundle = message.getData();
                    // The bitmap is optional; it is null when the message has no bundle.
                    Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(Constants.KEY_BARCODE_BITMAP);
                    ScanActivity.this.handleDecode((Result) message.obj, barcode);
                    break;
                case Constants.MSG_DECODE_FAILED:
                    // After a failed decode the next frame is requested directly, without touching
                    // the viewfinder.
                    cameraManager.requestPreviewFrame();
                    break;
                case Constants.MSG_INIT_CAMERA:
                    if (hasSurface) {
                        initCamera(surfaceView.getHolder(), surfaceWidth, surfaceHeight);
                    }
                    break;
                case Constants.MSG_CAMERA_PREVIEWING:
                    requestPreviewFrame();
                    break;
            }
        }
    }

    private void handleDecode(Result content, Bitmap barcode) {
        // ResultParser turns the raw zxing Result into a typed result, and getDisplayResult gives
        // its text.
        ParsedResult parsedResult = ResultParser.parseResult(content);
        String currentResult = parsedResult.getDisplayResult();
        Config.Log(TAG, "handleDecode result:" + currentResult);
        // An empty text restarts scanning without contacting the server.
        if (TextUtils.isEmpty(currentResult)) {
            cameraManager.requestPreviewFrame();
            return;
        }
        checkcode(currentResult);
    }

    /**
     * No new frame is requested while the request runs; scanning resumes only when the error
     * dialog is dismissed, and a valid code ends the activity.
     */
    private void checkcode(final String beacons_code){
        BeaconCheckCodeRequest req = new BeaconCheckCodeRequest(this);
        req.setBeacons_code(beacons_code);
        // A null or empty id is sent as "0".
        req.setMerchant_id(TextUtils.isEmpty(merchant_id) ? "0" : merchant_id);
        req.setOld_contract_id(TextUtils.isEmpty(old_contract_id) ? "0" : old_contract_id);
        req.doRequest(new ResponseListener<BeaconCheckCodeResponse>() {

			@Override
			public void onResponse(BeaconCheckCodeResponse response) {
				String msg = "";
				Config.Log("xch", "checkcode ok");
				boolean isvalid = false;
				// The code counts as valid only if the response is non-null, its code is "0" and
				// is_valid is "1". For example, code "0" with is_valid "0" shows the server's
				// result_msg, while any other code leaves msg empty and shows the default text.
				if (response != null && "0".equals(response.getCode())) {
					if("1".equals(response.getIs_valid())){
						isvalid = true;
					} else {
						msg = response.getResult_msg();
					}
				}
				if(isvalid){
					// intent to next activity
					Intent i = new Intent(ScanActivity.this,
							BeaconMapActivity.class);
					// Forwards the scanned code and every extra read in onCreate, nulls included.
					i.putExtra("code", beacons_code);
					i.putExtra("shopid", shopid);
					i.putExtra("jobid", jobid);
					i.putExtra("supplierid", supplierid);
					i.putExtra("source", source);
					i.putExtra("oldid", old_contract_id);
					i.putExtra("merchantid", merchant_id);
					startActivity(i);
					// Finishing means Back from the map does not return to this scanner.
					finish();
				} else {
					if(TextUtils.isEmpty(msg)){
						msg = "无效的Beacon";
					}
					final PublicDialog dialog = new PublicDialog(
					ScanActivity.this);
					dialog.VisibileLine();
					dialog.setMessage(msg);
					dialog.setLeftBtn("确定",
							new View.OnClickListener() {
								@Override
								public void onClick(
										View arg0) {
									dialog.dismiss();
								}
							});

					// Dismissing the dialog restarts scanning with a new frame request and the
					// viewfinder animation.
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							requestPreviewFrame();
						}
					});
					dialog.show();
				}
			
			}
		});
    }

}
