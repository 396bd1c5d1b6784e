/*
 * Formats a mobile number in an EditText as groups of three, four and four digits, keeping or
 * inserting spaces at indexes 3 and 8 and restoring the cursor after each edit. All work happens
 * in onTextChanged; its setText call fires the watcher again, and on that pass the rebuilt text
 * equals the input, so no further setText follows.
 */
package com.talnedor.lysmk.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MobileNumberTextWatcher implements TextWatcher {
    private EditText editText;

    public MobileNumberTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s == null || s.length() == 0) return;
        
        StringBuilder sb = new StringBuilder();
        // 去掉多余空格
        for(int i = 0;i < s.length(); i++){
            // Spaces already at indexes 3 and 8 are kept and all others dropped. When the builder
            // reaches length 4 or 9 without a trailing space, one is inserted before the last
            // character, so "12345678901" becomes "123 4567 8901".
            if(i != 3 && i != 8 && s.charAt(i) == ' '){
                continue;
            }
            sb.append(s.charAt(i));
            // 添加空格
            if(sb.length() == 4 || sb.length() == 9){
                if(sb.charAt(sb.length() - 1) == ' '){
                    continue;
                }else{
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }

         if(!sb.toString().equals(s.toString())){
             // 获取当前索引
             int location = start + 1;
             // 光标处为空格
             if(sb.charAt(start) == ' '){
                 if(before == 0){
                     location ++;
                 }else{
                     location --;
                 }
             }else{
                 // 处理删除
                 if(before == 1){
                     location --;
                 }
             }
             // 重新赋值
             editText.setText(sb.toString());
             // 粘贴等多字符输入时光标置于末尾
             if(count > 1){
                 location = editText.length();
             }
             // 重新设置当前光标位置
             editText.setSelection(location);
         }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
