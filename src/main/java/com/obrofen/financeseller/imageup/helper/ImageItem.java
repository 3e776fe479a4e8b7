package com.obrofen.financeseller.imageup.helper;

import java.io.Serializable;

/**
 * 照片bean
 * 
 */

public class ImageItem implements Serializable{

	/**id**/
	public String imageId;
	/**缩略图路径**/
	public String thumbnailPath;
	/**原图路径**/
	public String imagePath;

}
