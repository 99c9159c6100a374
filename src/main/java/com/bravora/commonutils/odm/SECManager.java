/*
 * Holds four color resource ids in public static fields that any code may reassign. The private
 * constructor prevents instances.
 */
package com.bravora.commonutils.odm;

import com.bravora.modulesrc.R;

/**
 * 全局的odm项目的数据管理
 *
 *  仅仅用来存储简单的,基本数据结构或者可以供直接使用的变量
 *
 */

public final class SECManager {
    public static int colorMainId = R.color.color_main;
    public static int colorMinorId = R.color.color_minor;
    public static int colorMaskId = R.color.color_mask;
    public static int colorDividerId = R.color.color_divider;

    private SECManager(){

    }

}
