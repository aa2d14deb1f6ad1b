/*
 * Saves the point where VOD playback stopped: stopPlay passes the position to saveVodHis, which
 * stamps it with the current time on the playing asset and writes the whole play-data list to
 * file.
 */
package com.meldenor.iptv.bu.process;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.AssetPlayData;

import java.util.Date;

public class VodPlayProcess {

    public void playContinuously() {
    }

    public void stopPlay(int curLastPlayTime) {
        saveVodHis(curLastPlayTime);
    }

    public void saveVodHis(int curLastPlayTime) {
        AssetPlayData apd = GrapeContext.curGrapeContext().getCurPlayVod();
        // With no current VOD, nothing is recorded or written.
        if (apd == null) return;
        apd.setCurLastPlayTime(curLastPlayTime);
        apd.setLastPlayDate(new Date());
        GrapeContext.curGrapeContext().getAssetPlayDataList().serializeToFile();
    }

}
