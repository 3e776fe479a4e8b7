/*
 * Builds a centred list dialog whose rows are labels taken from a list of maps. The chosen row
 * reaches the caller only through the Handler, as a Message carrying type and the row index, and
 * then the dialog closes. The constructor sets the content and the adapter, and onCreate, which
 * runs when the dialog is first shown, sizes the list and the window.
 */
package com.obrofen.financeseller.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.utils.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Single-choice list under a title. Each row shows the entry's "v" value, or the only value of a
 * one-entry map ({key: label}). A tap sends a Message with what = type and the row in the "index"
 * int to the handler, then dismisses the dialog.
 */
public class SelectDialog extends Dialog {

    private ListView listview;
    /**
     * Saved for onCreate, which uses it to decide whether to cap the list height.
     */
    private int rowCount;

    public SelectDialog(Context context, String txt_title, List<Map<String, String>> lists,
            final Handler handler, final int type) {
        super(context, R.style.Cate_Dialog);
        setContentView(R.layout.selectdialog_layout);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(txt_title);
        List<String> labels = new ArrayList<String>();
        if (lists != null) {
            for (Map<String, String> map : lists) {
                // A map without "v" takes its label from its values. The loop keeps the last value
                // it meets, so a single-entry map gives its only value.
                String label = map.get("v");
                if (label == null) {
                    for (String value : map.values()) {
                        label = value;
                    }
                }
                labels.add(label);
            }
        }
        rowCount = labels.size();
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(new ArrayAdapter<String>(context, R.layout.selectdialog_item, R.id.txt,
                labels));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message msg = new Message();
                msg.what = type;
                // getData creates the Message's Bundle when it has none, so the index can be put
                // straight in. The position is the adapter row, which matches the order of lists.
                msg.getData().putInt("index", position);
                handler.sendMessage(msg);
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Beyond 7 rows the list is capped at 300dp and scrolls.
        if (rowCount > 7) {
            listview.getLayoutParams().height = Config.convertDipOrPx(getContext(), 300);
        }
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window takes 85% of the screen width; for example, 1080px gives 918px.
        p.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
        getWindow().setAttributes(p);
    }
}
