package com.melvitix.powerenter;

import android.graphics.Color;

/**
 * 汇集powerenter支持的全部属性
 */
public class KbdAttrSet {
    public String name = "CSII-POWERENTER";// 名称,appear in
    // broadcasts for
    // EditText's
    // identifiication

    public int textColor = Color.BLACK;// 输入文本颜色

    public char maskChar = '*';// 掩码字符

    public String inputPattern = "[:print:]+";// 输入内容限制正则表达式，默认不限制

    public int maxLength = 12;// 最大输入长度

    public int minLength = 6;// 最小输入长度

    public int encryptType = 0;// 加密输出类型

    public boolean randomKeys = true;// 设定键盘是否乱序

    public boolean vibrator = false;// 振动

    public boolean clearWhenOpenKbd = true;// 打开键盘时清空

    public boolean whenMaxCloseKbd = false;// 达到最大长度时自动关闭

    public boolean passwordMode = false;// 输入内容可见性

    public boolean upperCaseOnly = false;// 大小写模式（预留）

    public short keyBoardType = 0;// 键盘类型(数字，字母)

    public short keyBoardMode = 0;// 键盘模式

    public boolean delayOpen = false;// 延迟打开键盘

    public boolean immersiveStyle = false;// 沉浸式键盘

}
