package com.galdarix.liip.driver.common;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图的共享数据
 */
public class Bimp {

    // 已选择的图片路径
    public static List<String> drr = new ArrayList<String>();

    // 是否从相册选择界面返回
    public static boolean act_bool = true;
}
