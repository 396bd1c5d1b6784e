/*
 * Formats digits typed into an EditText as groups of four separated by spaces, such as "1234 5678
 * 9". beforeTextChanged empties digitBuffer and counts the spaces already present, onTextChanged
 * copies the new text into digitBuffer and sets reformatPending, and afterTextChanged strips the
 * spaces, regroups through formatGroups, writes the text back and moves the cursor past any newly
 * added space. The setText call in afterTextChanged runs all three callbacks again while
 * reformatPending is still true, so that onTextChanged clears the flag and the nested
 * afterTextChanged does nothing, which ends the loop.
 */
package com.talnedor.lysmk.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

public class BankCardTextWatcher2 implements TextWatcher
{
    /**
     * Copy of the field's full text after the current edit; emptied before every edit and stripped
     * of spaces before regrouping.
     */
    private StringBuffer digitBuffer;
    private EditText editText;
    private boolean reformatPending;
    private int lastLength;
    int currentLength;
    String formattedText;
    int cursorPosition;
    /**
     * Spaces in the text before the edit, compared with the spaces produced afterwards to decide
     * how far the cursor must move.
     */
    int spaceCount;

    public BankCardTextWatcher2(EditText editText)
    {
        digitBuffer = new StringBuffer();
        reformatPending = false;
        formattedText = "";
        spaceCount = 0;
        this.editText = editText;
        // DigitsKeyListener limits typed characters to digits; the spaces only ever come from
        // setText.
        this.editText.setKeyListener(new DigitsKeyListener());
    }
    
    /**
     * Appends each full group of four plus a space when the next group starts, then the last
     * group, full or partial, at the final index, and returns the spaces added. For "12345", j=4
     * adds "1234 " and, being last with i=0, also adds "5", giving "1234 5" and 1; "1234" gives
     * "1234" and 0; an empty string gives "" and 0.
     */
    public int formatGroups(String unformatted, EditText et)
    {        
        formattedText = ""; 
        int space = 0;
        for(int j = 0; j < unformatted.length(); j++)
        { 
            int i = j % 4;
            if(i == 0 && j != 0)
            {
                String digit = unformatted.substring(j - 4, j);
                formattedText += digit + " ";
                space++;
            } 
            if(j == unformatted.length() - 1)            
                formattedText += unformatted.substring(j - i);
            
        } 
        return space;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        int space;
        if(reformatPending)
        {
            cursorPosition = editText.getSelectionEnd();
            int i = 0;
            do
            {
                if(i >= digitBuffer.length())
                    break;
                if(digitBuffer.charAt(i) == ' ')
                    digitBuffer.deleteCharAt(i);
                else
                    i++;
            } while(true);
            space = formatGroups(digitBuffer.toString(), editText);
            // Typing a fifth digit turns "1234" into "1234 5": spaceCount was 0 and space is 1, so
            // the cursor moves from 5 to 6, after the new digit. When spaces do not increase, the
            // cursor is not shifted here.
            if(space > spaceCount)
                cursorPosition += space - spaceCount;
            if(cursorPosition > formattedText.length())
                cursorPosition = formattedText.length();
            else if(cursorPosition < 0)
                cursorPosition = 0;
            editText.setText(formattedText);
            Editable editable = editText.getText();
            if(editable.length() >= cursorPosition)
                Selection.setSelection(editable, cursorPosition);
            else
                Selection.setSelection(editable, editable.length());
            reformatPending = false;
        }
    }
   
    @Override
    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
    {
        formattedText = "";
        lastLength = charsequence.length();
        if(digitBuffer.length() > 0)
        {
            digitBuffer.delete(0, digitBuffer.length());
        }
        spaceCount = 0;
        for(int i = 0; i < charsequence.length(); i++)
        {
            if(charsequence.charAt(i) == ' ')
                spaceCount++;
        }
    }
  
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        currentLength = s.length();
        digitBuffer.append(s.toString());
        // Only edits that change the length of text longer than three characters are regrouped,
        // since shorter text needs no space.
        if(currentLength != lastLength && currentLength > 3 && !reformatPending)
        {
            reformatPending = true;
        } else
        {
            reformatPending = false;
        }
    }


}
