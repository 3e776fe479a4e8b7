package com.obrofen.financeseller.imageup.helper;

import java.util.List;

/**
 * 相册bean
 * 
 */
public class ImageBucket {
	/**
	 * 图片数量
	 */
	public int count = 0;
	/**
	 * 文件夹名称
	 */
	public String bucketName;
	/**
	 * 图片列表
	 */
	public List<ImageItem> imageList;

}
