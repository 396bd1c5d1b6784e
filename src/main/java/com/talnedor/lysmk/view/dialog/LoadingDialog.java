/*
 * Builds a dialog that shows the dictValue of each given dictionary item as one row of a ListView,
 * with a close button that dismisses it. Everything is set up in the constructor, so the rows are
 * fixed once the dialog is created.
 */
package com.talnedor.lysmk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.action.GetBillTypeAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the names (dictValue) of the dictionary items loaded for a screen, with a close button.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, List<GetBillTypeAction.Response.DictQueryBillItem> items) {
        super(context, R.style.POSPassportDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_item_list, null);
        List<String> names = new ArrayList<>();
        // A null item list gives an empty list view rather than an error.
        if (items != null) {
            for (GetBillTypeAction.Response.DictQueryBillItem item : items) {
                names.add(item.dictValue);
            }
        }
        ListView list = (ListView) view.findViewById(R.id.lv_items);
        // Each name fills the tv_item_simple_list text view of one item_simple_list row.
        list.setAdapter(new ArrayAdapter<>(context, R.layout.item_simple_list, R.id.tv_item_simple_list, names));
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }
}
