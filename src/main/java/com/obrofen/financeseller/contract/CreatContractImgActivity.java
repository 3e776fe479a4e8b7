/*
 * Collects contract images in a grid whose first cell is an "addimg" placeholder that opens the
 * photo picker, prefilling from an existing contract when one is passed. Image selection and
 * upload are handled by the base class through upload(), with a cap of 13 images for this grid's
 * list. Save copies every uploaded image path into a ContractImage on the request and submits it.
 * Success opens AddVenderActivity with the new base contract id, and this screen closes once a
 * 1979 result comes back.
 */
package com.obrofen.financeseller.contract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.entity.ContractImage;
import com.obrofen.financeseller.dataservice.entity.Image;
import com.obrofen.financeseller.dataservice.request.ContractAddRequest;
import com.obrofen.financeseller.dataservice.response.ContractCreateResponse;
import com.obrofen.financeseller.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CreatContractImgActivity extends BaseUpImageActivity {
	private MyGridView img_grid;
	private List<UpImage> contract_imgs;
	private UpdateImgGridAdapter adapter;
	private Contract detail;
	private ContractAddRequest req;
	private TextView btn_save;
	private ContractImage images;
	
	/**
	 * Set while a create request is pending and cleared in the response, so repeated save taps
	 * send only one request.
	 */
	private boolean isGetData = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detail = getIntent().getParcelableExtra("detail");
		req= getIntent().getParcelableExtra("req");
		req.setContext(CreatContractImgActivity.this);
		setContentView(R.layout.activity_creatcontractimg);
		if ("1".equals(req.getContract_type())) {//电子合同
			setTopBarTitle("电子合同");
		}else if ("2".equals(req.getContract_type())) {//纸质合同
			setTopBarTitle("纸质合同");
		}
		btn_save = (TextView) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		img_grid = (MyGridView) findViewById(R.id.contract_grid);
		contract_imgs = new ArrayList<>();
		// The placeholder has only src set, so it has no image path and is left out when saving.
		UpImage img2 = new UpImage();
		img2.setSrc("addimg");
		contract_imgs.add(img2);
		adapter = new UpdateImgGridAdapter(CreatContractImgActivity.this, contract_imgs);
		img_grid.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the placeholder cell reacts to taps; image cells do nothing.
				if (contract_imgs.get(position).getSrc().startsWith("addimg"))
				{
					initSelectPhotoDialog();
				}
			}
		});
		
		if (detail != null) {
			List<Image> imgs = detail.getContract_imgs();
			if (imgs != null && imgs.size()>0) {
				for (int i = 0; i < imgs.size(); i++) {
					Image image = imgs.get(i);
					UpImage upimage = new UpImage();
                    upimage.setImage_path(image.getImage_path());
                    upimage.setThumbnail_path(image.getThumbnail_path());
                    upimage.setUrl(image.getImage());
                    upimage.setThumbnail_url(image.getThumbnail());
                    contract_imgs.add(upimage);
				}
				// Drop the "add" placeholder once the list is full
				if (contract_imgs.size() > 13)
				{
					contract_imgs.remove(0);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_save) {//点击完成
			images = new ContractImage();
			List<Image> imgs = new ArrayList<>();
			// Only entries with an image path are sent; prefilled images carry their server path,
			// so they count without being uploaded again.
			for (UpImage upimage : contract_imgs) {
				Image image = new Image();
				if (!TextUtils.isEmpty(upimage.getImage_path()))
				{
					image.setImage(upimage.getImage_path());
					image.setThumbnail(upimage.getThumbnail_path());
					imgs.add(image);
				}
			}
			if (imgs.size() == 0)
			{
				showToast("请上传至少一张图片");
				return;
			}

			images.setContractlist(imgs);
			req.setImages(images);
			
			showLoading("");
			creat();
		}
	}
	private void creat()
	{
		if (!isGetData)
		{
			isGetData = true;
			req.doRequest(new ResponseListener<ContractCreateResponse>() {

				@Override
				public void onResponse(ContractCreateResponse response) {
					dismissLoading();
					String err = "";
					isGetData = false;
					if (response != null)
					{
						if ("0".equals(response.getCode()))
						{
							Intent intent = new Intent(CreatContractImgActivity.this, AddVenderActivity.class);
							intent.putExtra("contractid", response.getBase_contract_id());
							intent.putExtra("merchantid", req.getMerchant_id());
							startActivity(intent);
							// The screen stays open on success; it closes only when the next
							// screen hands back 1979.
							return;
						} else
						{
							err = response.getMsg();
						}
					}

					if (TextUtils.isEmpty(err))
					{
						err = "网络连接失败";
					}

					showToast(err);

				}
			});
		}
	}
	@Override
	protected void upload(String url)
	{
		// Delegates to the base-class upload with a cap of 13, the list key
		// "contract_contractlist", and this screen's adapter and list.
		upload(url, 13, "contract_contractlist", adapter, contract_imgs);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes 1979 on to this screen's caller and finishes, so a finished flow closes the whole
		// chain of screens.
		if (resultCode == 1979) {
			setResult(1979);
			finish();
		}
	}
}
