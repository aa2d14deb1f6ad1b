/*
 * Shows a fixed update prompt with confirm and cancel buttons. Both buttons report to the one
 * click listener given at construction, so that listener must tell them apart by the clicked view.
 */
package com.meldenor.iptv.ui.dlg;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivetor.oange.R;

public class UpdateDlg extends DlgHlp.CstmDlg {
    private View.OnClickListener listener;

    public UpdateDlg(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int layout() {
        return R.layout.dlg_update;
    }

    @Override
    public void initView(View view) {

        TextView tv_msg = view.findViewById(R.id.dlgUUpdateTV);
        tv_msg.setText("发现新版本，请您更新应用");
        Button confirmBtn = view.findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(listener);
        // Made focusable and focused so remote-control users land on the confirm button when the
        // dialog opens.
        confirmBtn.setFocusable(true);
        confirmBtn.requestFocus();
        confirmBtn.setText(R.string.update);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(listener);

    }
}
