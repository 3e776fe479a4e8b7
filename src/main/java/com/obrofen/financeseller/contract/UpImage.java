package com.obrofen.financeseller.contract;

/**
 * One tile of an upload grid. src is the local file (or "addimg" for the add tile); url, image_path,
 * thumbnail_path and thumbnail_url come from the upload reply; upErr and uploadFinished track the
 * upload.
 */
public class UpImage {
	private String src = "";
	private String url;
	private String image_path;
	private String thumbnail_path;
	private String thumbnail_url;
	private boolean upErr;
	private boolean uploadFinished;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getThumbnail_path() {
		return thumbnail_path;
	}

	public void setThumbnail_path(String thumbnail_path) {
		this.thumbnail_path = thumbnail_path;
	}

	public String getThumbnail_url() {
		return thumbnail_url;
	}

	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}

	public boolean isUpErr() {
		return upErr;
	}

	public void setUpErr(boolean upErr) {
		this.upErr = upErr;
	}

	public boolean isUploadFinished() {
		return uploadFinished;
	}

	public void setUploadFinished(boolean uploadFinished) {
		this.uploadFinished = uploadFinished;
	}
}
