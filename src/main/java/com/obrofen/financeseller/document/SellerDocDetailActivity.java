/*
 * Shows one seller document whose id comes from the intent extra DOC_ID, and closes the activity
 * when that extra is missing (default -1). loadData sends the detail request. On a response with
 * code "0" it shows the content view and puts the response's string form into the text view;
 * otherwise it shows the error state.
 */
package com.obrofen.financeseller.document;

import android.os.Bundle;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.request.SellerDocDetailRequest;
import com.obrofen.financeseller.dataservice.response.SellerDocDetailResponse;

public class SellerDocDetailActivity extends BaseActivity {
	public static final String DOC_ID = "doc_id";
	private long mDocId;
	private SellerDocDetailRequest mRequest;
	private TextView mTextContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is read as an int and stored as a long, then cast back to int when the request
		// is built.
		mDocId = getIntent().getIntExtra(DOC_ID, -1);
		if (mDocId == -1)
			finish();
		setContentView(R.layout.activity_seller_doc_detail);
		mTextContent = (TextView) findViewById(R.id.content);
	}

	@Override
	public void loadData() {
		super.loadData();
		mRequest = new SellerDocDetailRequest(this);
		mRequest.setId((int) mDocId);
		NetUtils.doRequest(this, mRequest,
				new ResponseListener<SellerDocDetailResponse>() {

					@Override
					public void onResponse(SellerDocDetailResponse response) {
						if (response != null
								&& response.getCode().equals("0")) {
							showContent();
							showToast("成功");
							mTextContent.setText(response.toString());
						} else {
							showError();
						}
					}
				});

	}

}
