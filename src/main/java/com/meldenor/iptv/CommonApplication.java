/*
 * Application that starts InitService and sets Glide's view tag id when initialized. On
 * termination it clears GrapeContext and stops the same service.
 */
package com.meldenor.iptv;

import android.content.Intent;

import com.bumptech.glide.request.target.ViewTarget;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.helpers.base.BaseApplication;
import com.meldenor.iptv.ui.services.InitService;
import com.brivetor.oange.R;

public class CommonApplication extends BaseApplication {

    private Intent intent;
    @Override
    protected void init() {
        intent = new Intent(this, InitService.class);
        startService(intent);
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void onTerminate() {
        GrapeContext.curGrapeContext().clear();
        // Uses the intent kept from init, so the stop targets the service that was started.
        stopService(intent);
        super.onTerminate();
    }

    @Override
    protected boolean isDebug() {
        return true;
    }
}
