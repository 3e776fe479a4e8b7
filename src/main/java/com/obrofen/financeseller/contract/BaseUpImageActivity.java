/*
 * Base for screens that attach photos: a dialog offers camera or gallery, and the resulting file
 * path goes to the abstract upload(String), which subclasses route to one of the two upload
 * helpers. Both helpers re-encode the file as a base64 JPEG and send it with UploadRequest. The
 * list helper adds an UpImage at once and fills in the server fields when the response arrives,
 * while the single-image helper toggles loading and error views and stores the server file in
 * field. Camera photos go to a timestamped file under a robot folder on external storage, and
 * every file in that folder is deleted in onDestroy.
 */
package com.obrofen.financeseller.contract;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.request.UploadRequest;
import com.obrofen.financeseller.dataservice.response.UploadResponse;
import com.obrofen.financeseller.image.AsyncImageView;
import com.obrofen.financeseller.imageup.ImageBucketActivity;
import com.obrofen.financeseller.imageup.SelectPhotoDialog;
import com.obrofen.financeseller.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public abstract class BaseUpImageActivity extends BaseActivity {
	/**
	 * Set by takePhoto and read back in onActivityResult when the camera returns with request code
	 * 101.
	 */
	protected Uri imageUri;
	protected SelectPhotoDialog selectPhotoDialog;
	/**
	 * Server file path from the latest successful single-image upload; each success overwrites it.
	 */
	protected String field;
	
	/**
	 * When true, onClick skips BaseActivity's handling and only reacts to the photo dialog
	 * buttons.
	 */
	private boolean isNoParantClick=false;
	public void setIsNoParaneClick(boolean issss){
		isNoParantClick=issss;
	}
	@Override
	public void onClick(View v) {
		if(!isNoParantClick){
			super.onClick(v);
		}
		switch (v.getId()) {
		// These cases use selectPhotoDialog, so initSelectPhotoDialog must have run first.
		case R.id.cancel:
			selectPhotoDialog.dismiss();
			break;
		case R.id.open_camera:
			takePhoto();
			selectPhotoDialog.dismiss();
			break;
		case R.id.select_photo:
			Intent intent2 = new Intent(this,ImageBucketActivity.class);
			// The gallery screen answers with result code 102 and the chosen path in the "imgurl"
			// extra.
			startActivityForResult(intent2,1);
			selectPhotoDialog.dismiss();
			break;
		}
	}
	protected void initSelectPhotoDialog(){
		selectPhotoDialog=new SelectPhotoDialog(this);
		Button open_camera=(Button) selectPhotoDialog.findViewById(R.id.open_camera);
		open_camera.setOnClickListener(this);
		Button select_photo=(Button) selectPhotoDialog.findViewById(R.id.select_photo);
		select_photo.setOnClickListener(this);
		Button cancel=(Button) selectPhotoDialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		selectPhotoDialog.show();
	}
	protected void takePhoto(){
		Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
		// A millisecond timestamp gives each capture its own file name.
		String picName = System.currentTimeMillis()+"";
		File file = new File(Environment.getExternalStorageDirectory(),"/robot/" + picName + ".JPEG");
		if (!file.exists()) { // 文件不存在
			file.getParentFile().mkdir();
		}
		imageUri = Uri.fromFile(file);
		// EXTRA_OUTPUT makes the camera write the full-size image to this file instead of
		// returning a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 101);
	}
	protected void upload(String url,int maxNum,final String uptype,final UpdateImgGridAdapter adapter,final List<UpImage> imgs){
		UploadRequest req = new UploadRequest(this);
		// The entry is shown before the request so the grid updates at once; the callback later
		// changes this same object.
		final UpImage img = new UpImage();
		img.setSrc(url);
		imgs.add(img);
		// Keeps at most maxNum entries by dropping the oldest: with maxNum 3 and three images, a
		// fourth removes the first.
		if(imgs.size()>maxNum){
			imgs.remove(0);
		}
		adapter.notifyDataSetChanged();
		req.setType(uptype);
		req.setImg(bitmaptoString(url));
		req.doRequest(new ResponseListener<UploadResponse>(){
			@Override
			public void onResponse(UploadResponse response) {
				// Code "0" means success; otherwise upErr is set so the adapter can mark the image
				// as failed.
				if(response != null && "0".equals(response.getCode())){
					img.setUpErr(false);
					img.setUploadFinished(true);
					img.setUrl(response.getUrl());
					img.setImage_path(response.getFile());
					img.setThumbnail_path(response.getThumbnail());
					img.setThumbnail_url(response.getThumbnail_url());
					adapter.notifyDataSetChanged();
				}else{
					img.setUpErr(true);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	protected void upload(String url,final String uptype,final AsyncImageView imgview,
			final View loading,final View err){
		// Shows the loading view and hides the error view; a null view is simply skipped.
		if(loading != null) loading.setVisibility(View.VISIBLE);
		if(err != null) err.setVisibility(View.GONE);
		UploadRequest req = new UploadRequest(this);
		req.setType(uptype);
		req.setImg(bitmaptoString(url));
		req.doRequest(new ResponseListener<UploadResponse>() {
			@Override
			public void onResponse(UploadResponse response) {
				if(loading != null) loading.setVisibility(View.GONE);
				if(response != null && "0".equals(response.getCode())){
					imgview.loadUrl(response.getUrl());
					field = response.getFile();
				}else{
					if(err != null) err.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	protected abstract void upload(String url);
	/**把图片文件转换成Base64字符串*/
	protected String bitmaptoString(String path){
		// 将Bitmap压缩成字节数组输出流    
		BitmapFactory.Options op = new BitmapFactory.Options();    
		// inScaled false keeps the file's own pixel size, and RGB_565 uses 2 bytes per pixel
		// instead of 4, so a 4000×3000 photo needs about 24 MB rather than 48 MB.
		op.inScaled = false;
        op.inPurgeable = true;    
        op.inPreferredConfig = Bitmap.Config.RGB_565;    //原来默认值是ARGB_8888    
        op.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path,op);  
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();    
		// Re-encodes at JPEG quality 100, whatever the source format was.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);    
		byte[] bytes = bStream.toByteArray();    
		// Base64.DEFAULT inserts a line break every 76 output characters.
		String string=Base64.encodeToString(bytes, Base64.DEFAULT);
		// The bitmap is released once its bytes have been copied into the stream.
		bitmap.recycle();
		return string;
	}
	
	private void deleteTmp(){
		File filePath = new File(Environment.getExternalStorageDirectory()+"/robot/");
		// listFiles returns null when the folder does not exist, in which case nothing is deleted.
		File[] file=filePath.listFiles();
		if(file!=null){
			for(int i=0;i<file.length;i++){
				file[i].delete();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		deleteTmp();
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera results are uploaded only while external storage is mounted; the saved path first
		// goes through Utils.getBitmapPath.
		if(requestCode == 101 && resultCode == Activity.RESULT_OK){
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				String path = imageUri.getPath();
				String tmpPath=Utils.getBitmapPath(this, path);
				upload(tmpPath);
			}else {
				Toast.makeText(this, "sd卡不可用", Toast.LENGTH_SHORT).show();
			}
		}else if(resultCode == 102){
			String url = data.getStringExtra("imgurl");
			upload(url);
		}
	}

}
