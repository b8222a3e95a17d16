/*
 * Describes one image by an id and two paths, with a selection flag that starts false.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

/**
 * 图片选择
 * 
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
