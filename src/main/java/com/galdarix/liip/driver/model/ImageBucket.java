/*
 * Groups a named set of ImageItem objects with a count, as public fields with no accessors. The
 * count starts at 0 and is not tied to the list's size.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

/**
 * 图片分组Bean类
 * 
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

}
