package com.obrofen.financeseller.dataservice.response;

/**
 * Reply of an image upload: url to show, file the server path to send back, thumbnail the
 * thumbnail path and thumbnail_url its URL.
 */
public class UploadResponse extends BaseResponse {
	private String url;
	private String file;
	private String thumbnail;
	private String thumbnail_url;

	public String getUrl() {
		return url;
	}

	public String getFile() {
		return file;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getThumbnail_url() {
		return thumbnail_url;
	}
}
