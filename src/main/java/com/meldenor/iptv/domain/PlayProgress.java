/*
 * Records playback progress for an asset and, optionally, one of its sub-assets. equals and
 * hashCode use only assetID. Two records with the same asset but different subAssetIDs are
 * therefore equal, and a HashSet keeps only one of them. find looks records up by subAssetID
 * instead.
 */
package com.meldenor.iptv.domain;

import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.HairUtils;

import java.util.List;
import java.util.Objects;

public class PlayProgress {

    private int totalPlayTime;
    private int lastPlayTime;
    private String assetID;
    private String playUrl;
    private String subAssetID;

    public int getTotalPlayTime() {
        return totalPlayTime;
    }

    public void setTotalPlayTime(int totalPlayTime) {

        this.totalPlayTime = totalPlayTime;
    }

    public int getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(int lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getSubAssetID() {
        return subAssetID;
    }

    public void setSubAssetID(String subAssetID) {
        this.subAssetID = subAssetID;
    }

    public static PlayProgress find(List<PlayProgress> pros, String subID) {
        // A null list, an empty list, or no match all give null.
        if (pros == null) return null;
        PlayProgress res = null;
        try {
            for (PlayProgress p : pros) {
                // The sub ID is read through HairUtils.text, with null as the default.
                String sub = HairUtils.text(null, () -> p.getSubAssetID());
                if (DUtils._equals(sub, subID)) {
                    // Returns the first matching record; any later records with the same sub ID
                    // are not reached.
                    return p;
                }
            }
        } catch (Exception e) {
        }
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlayProgress that = (PlayProgress) o;
        return DUtils._equals(assetID, that.assetID);
    }

    @Override
    public int hashCode() {
        // Hashes only assetID, to match equals.
        return Objects.hash(assetID);
    }
}
